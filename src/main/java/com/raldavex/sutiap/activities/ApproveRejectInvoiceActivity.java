/*
 * Shows one invoice so a reviewer can approve or reject it. The line items, totals and attachment
 * thumbnails are built at run time from a server response. onCreate reads the invoice id and the
 * server base URL, then starts GetDataForApproveOrRejectTask, whose parsed ApproveRejectDataModel
 * feeds addDataToView; notes are fetched alongside through Retrofit. Approving goes through a
 * comments prompt to approveUsingRetrofit, which posts the Description edits gathered in
 * descriptionEdits. Rejecting loads reasons with GetRejectedReasons, shows showReasonsPopup and
 * sends the choice through DoApproveRejectTask; both buttons reset reject and rejectedReason
 * before their flow starts. PDF attachments are written to the public Downloads folder and deleted
 * again when the user backs out.
 */
package com.raldavex.sutiap.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raldavex.sutiap.R;
import com.raldavex.sutiap.adapters.SpinnerDropDownAdapter;
import com.raldavex.sutiap.models.ApproveRejectDataModel;
import com.raldavex.sutiap.models.FileModel;
import com.raldavex.sutiap.models.InvoiceApprovalsDataModel;
import com.raldavex.sutiap.models.InvoiceListModel;
import com.raldavex.sutiap.models.RejectReasonsDataModel;
import com.raldavex.sutiap.services.CustomHttpClient;
import com.raldavex.sutiap.services.ServiceUrls;
import com.raldavex.sutiap.utils.APSharedPreferences;
import com.raldavex.sutiap.utils.ConnectionDetector;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApproveRejectInvoiceActivity extends AppCompatActivity{

	Button approveButton,rejectButton;
  	LinearLayout verticalLayout,amountLayout,imageviewLayout;
  	/**
  	 * Row weights: a normal field row uses textParams 0.32, columnParams 0.02 and spinnerParams
  	 * 0.65 (0.99 of the width). A Description row swaps the last for editParams 0.55 plus
  	 * editIconParams 0.1. A totals row uses amounttextParams 0.78, columnParams 0.02 and
  	 * amountValueParams 0.2. Each instance is shared by every row using it, so changing one, as
  	 * textParams.setMargins does in addDataToView, changes all those views.
  	 */
  	LinearLayout.LayoutParams spinnerParams,commentslparams,columnParams,textParams,editParams,verticalParams,editIconParams;
  	TextView columnView;
  	MaterialSpinner materialSpinner;
  	TextInputLayout textInputLayout;
  	TextInputEditText textInputEditText;
  	boolean isInternetPresent;
  	ConnectionDetector connectionDetector;
  	ProgressDialog progressDialog;
  	LinearLayout.LayoutParams amounttextParams, amountValueParams;
  	/**
  	 * One builder reused for every alert in the activity. Each use overwrites title, message and
  	 * positive button, and anything a branch does not set keeps its value from the previous use.
  	 */
  	AlertDialog.Builder alertDialog;
  	ApproveRejectDataModel approveRejectDataModel;
  	InvoiceApprovalsDataModel invoiceApprovalsDataModel;
  	RelativeLayout buttonsLayout;
  	String userServerUrl;
  	/**
  	 * Preferences file whose "url" entry, when non-empty, replaces ServiceUrls.Url as the base of
  	 * every request made here.
  	 */
  	public static final String MY_PREFS_NAME = "MyPrefsFile";
  	private static final int REQUEST_CODE = 1;
  	/**
  	 * One thumbnail per entry of documentList, added in the same order, so a thumbnail's index
  	 * here is the index of its document.
  	 */
  	ArrayList<ImageView> imagesList;
  	/**
  	 * Line items as received: each inner list holds one item's fields, and the order matches the
  	 * order in which Description edit icons go into editImagesList.
  	 */
  	ArrayList<ArrayList<InvoiceListModel>> invoiceList;
  	ArrayList<InvoiceListModel> fieldsList;
  	ArrayList<InvoiceListModel> selectedFieldList;
  	/**
  	 * Edit icons of Description rows in display order; the touch handler maps an icon's position
  	 * here to the same position in invoiceList.
  	 */
  	ArrayList<ImageView> editImagesList;
  	/**
  	 * Base names of PDFs written to Downloads; deleteDownloadedFiles removes "<name>.pdf" for
  	 * each. It is not cleared in this class, so a reload appends the same names again.
  	 */
  	ArrayList<String> fileNames;
  	ArrayList<byte[]> byteArray;
  	String companyId;
  	String userId;
  	Bitmap decodedByte;
  	ArrayList<FileModel> documentList;
  	ArrayList<Bitmap> bitMapList;
  	ArrayList<View> viewsList;
  	JSONObject sendData;
    TextView poNumberValue,empNameValue,vendorValue,
              testHgValue,shipToValue,invoiceDateValue,invoiceIdValue,invoiceNumberValue,invoiceDueDateValue,
              invoiceTypeValue,currencyTypeValue,billToValue,paymentTermValue,invoiceAmount,invoiceTaxAmount,
              createdOnValue,submitedOnValue,invoiceStateValue,statusSubmitedvalue;
     String fieldType;
  	String invoiceId,invoice_name,history_flag;
  	 /**
  	  * Static, so it survives across activity instances; when true, onResume reloads the invoice.
  	  * Nothing in this class assigns it.
  	  */
  	 public static boolean callOnResume;
  	 RejectReasonsDataModel rejectReasonsDataModel;
  	 ArrayList<String> rejectedReasonsList;
  	 Dialog dialog;
  	 /**
  	  * Pending Description edits as objects {LineItemId, DescriptionField}, at most one per
  	  * LineItemId. addDataToView recreates it empty on every render, and approveUsingRetrofit
  	  * sends it under "loginAuthentication".
  	  */
  	 JSONArray descriptionEdits;
  	 JSONObject jsonObject;
  	 ImageView editImageView;
  	 FirebaseAnalytics mfirebase;
  	 /**
  	  * Reused for every analytics event, so each logged event also carries the keys put there by
  	  * earlier ones.
  	  */
  	 Bundle bundle=new Bundle();
  	/**
  	 * Set by the reason popup's Continue button and the spinner; sent as the comments and remarks
  	 * of the reject request.
  	 */
  	String rejectComments = "",rejectedReason = "";
  	 String selectedSpinnerItemId;
  	 /**
  	  * Base for both the hand-built GET URLs and Retrofit, resolved in onCreate before any request
  	  * starts. The GET paths such as "getInvoiceInfo.htm?..." are appended directly, and
  	  * Retrofit's baseUrl rejects a URL without a trailing slash, so the value needs to end in
  	  * "/".
  	  */
  	 String urlFromLogin = "";
  	 /**
  	  * "N" hides the Description edit icons, which stay in the layout as INVISIBLE; any other
  	  * value shows them.
  	  */
  	 String showEditIcon;
  	 /**
  	  * Optional approval comment from the prompt, sent as the comments parameter of the approve
  	  * call.
  	  */
  	 String comments = "";
  	 /**
  	  * Picks the reject URL in DoApproveRejectTask and decides whether its success path closes the
  	  * reason dialog; each decision button sets it before its flow begins.
  	  */
  	 boolean reject = true;
  	 List<String> editedDescriptionList = new ArrayList<>();

    //NOTES DATA
   List<NotesInfo> notesArray = new ArrayList<>();

  /**
   * Order matters here. The extras must be read before initializeUi, which puts invoice_name in
   * the toolbar label. urlFromLogin must be resolved before the invoice load and the notes fetch,
   * because both build their URLs from it.
   */
  @Override
       public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approvereject);

        // Each field row spans the width with 10 px side margins; setMargins takes pixels, not dp.
        commentslparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
        commentslparams.setMargins(10,0,10,0);
        verticalParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,0.32f);
        columnParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,0.02f);
        spinnerParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,0.65f);
        amounttextParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,0.78f);
        amountValueParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,0.2f);
        editParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,0.55f);
        editIconParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,0.1f);

         StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        // The system-bar flag and setStatusBarColor exist from Lollipop (API 21); older versions
        // keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            // let the window draw the system bar backgrounds:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(this.getResources().getColor(android.R.color.black));
        }

        connectionDetector = new ConnectionDetector(this);
        progressDialog = new ProgressDialog(this);
  	     progressDialog.setIndeterminate(false);
  	     progressDialog.setCanceledOnTouchOutside(false);
  	     alertDialog = new AlertDialog.Builder(ApproveRejectInvoiceActivity.this);
  	     mfirebase = FirebaseAnalytics.getInstance(this);

  	     // The launching intent supplies "invoiceId", "invoicename" and "history"; a "history" of
  	     // "yes" in any case opens the invoice read-only.
  	     Bundle extras = getIntent().getExtras();
  	     if (extras != null) {
  	    	 invoiceId = extras.getString("invoiceId");
  	    	 invoice_name = extras.getString("invoicename");
  	    	history_flag = extras.getString("history");
  	     }
         // Read once here and sent with every request made by this screen.
         companyId = APSharedPreferences.getLoggedInUserDetails(getApplicationContext()).getEncrCompanyId();
         userId = APSharedPreferences.getLoggedInUserDetails(getApplicationContext()).getEncrUserId();

        initializeUi();
        uIClickActions();

      // An empty stored value means no override, so the default ServiceUrls.Url is used.
      SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
	  String restoredText = prefs.getString("url", "");
	  if (restoredText.equals("")) {
		  urlFromLogin=ServiceUrls.Url;
	  }else {
		  urlFromLogin=restoredText;
	  }

    // Only asks for write access when it is missing, and the result is ignored. addDataToView
    // checks the permission again for each PDF attachment.
    isStoragePermissionGranted();
    createRequestObjectForInvoiceApproveOrReject();
    // The null text and dialog are fine on the GetNotes path, which uses neither.
    addAndGetNotesData("GetNotes",null,null);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloads only when the static flag asks for it; a normal return from another screen does not
    // refetch.
    if (callOnResume) {
      createRequestObjectForInvoiceApproveOrReject();
    }
  }

  /**
   * Binds views and creates the working lists. It must run before uIClickActions, which sets
   * listeners on the buttons found here, and before addDataToView, which fills these lists.
   */
  public void initializeUi() {
      approveButton = (Button) findViewById(R.id.approve);
	    rejectButton = (Button) findViewById(R.id.reject);
	    verticalLayout=(LinearLayout)findViewById(R.id.verticalLayout);
	    buttonsLayout = (RelativeLayout) findViewById(R.id.buttonsLayout);
	    amountLayout=(LinearLayout)findViewById(R.id.amountLayout);
	    imageviewLayout=(LinearLayout)findViewById(R.id.imageviewLayout);
      Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
      TextView label=(TextView)findViewById(R.id.approval_label);
      LinearLayout addNoteslayout = (LinearLayout)findViewById(R.id.addNoteslayout);
      label.setText(invoice_name);
      setSupportActionBar(toolbar);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeButtonEnabled(true);

      addNoteslayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Passes the live notesArray; the dialog lists what it holds at the moment of the tap,
          // so notes still loading do not appear.
          showNotesDialog(notesArray);
        }
      });

      rejectedReasonsList = new ArrayList<>();
      imagesList = new ArrayList<ImageView>();
      fileNames = new ArrayList<String>();
      byteArray=new ArrayList<byte[]>();
      documentList = new ArrayList<FileModel>();
      bitMapList = new ArrayList<Bitmap>();
      viewsList = new ArrayList<View>();
      fieldsList = new ArrayList<InvoiceListModel>();
      selectedFieldList = new ArrayList<InvoiceListModel>();
      editImagesList = new ArrayList<>();


    }

   //ADD NOTES AND GET NOTES

  private void showNotesDialog(List<NotesInfo> notesInfoList) {
    // Builds a fresh notes dialog on each call, with a character counter, the reader's name, a
    // save button and the existing notes. Because it is not cancelable, only Cancel or a
    // successful save closes it.
    Dialog dialog = new Dialog(ApproveRejectInvoiceActivity.this);
    dialog.setCancelable(false);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.notes_dialog_layout);
    Button okButton, cancelButton;
    EditText notesEdit;
    TextView userName, textcount;

    notesEdit = (EditText) dialog.findViewById(R.id.noteEdittext);
    userName = (TextView) dialog.findViewById(R.id.notesUserName);
    textcount = (TextView) dialog.findViewById(R.id.textlength);
    notesEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @SuppressLint("SetTextI18n")
      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Counts down from 250; for example, with 40 characters typed, 250 - 40 = 210 and the
        // label reads "210/250". It only displays the count.
        int result = 250 - notesEdit.getText().length();
        textcount.setText(result + "/250");
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });
    okButton = (Button) dialog.findViewById(R.id.ok_btn);
    userName.setText(APSharedPreferences.getLoginPersonName(getApplicationContext()));
    okButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Empty input is refused with an inline error. Text made only of spaces passes, since it
        // is not trimmed.
        if (notesEdit.getText().toString().isEmpty()) {
          notesEdit.setError("Please Enter Notes");
        } else {
          // Passes this dialog so the save callback can close it once the server accepts the note.
          addAndGetNotesData("SaveNotes", notesEdit.getText().toString(), dialog);
        }
      }
    });
    cancelButton = (Button) dialog.findViewById(R.id.cancel_btn);
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });

    LinearLayout notesListLayout = (LinearLayout) dialog.findViewById(R.id.noteslistLayout);
    TextView username, notesType, notes;
              // Each note becomes one inflated row showing the user name, "(type - timestamp)" and
              // the text; a null or empty list leaves the section empty.
              if (notesInfoList != null && notesInfoList.size() > 0) {
                Log.d("testtest1", "showNotesDialog: " + notesInfoList.toString());
                for (int i = 0; i < notesInfoList.size(); i++) {
                  NotesInfo notesInfo = notesInfoList.get(i);
                  // Inflated with no parent, so the root's layout params from XML are dropped;
                  // addView below supplies full width and wrapped height instead.
                  View view = ((LayoutInflater) getApplicationContext()
                      .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.noteslayout, null);
                  username = (TextView) view.findViewById(R.id.username);
                  notesType = (TextView) view.findViewById(R.id.notesTypeandTime);
                  notes = (TextView) view.findViewById(R.id.notes);
                  username.setText(notesInfo.getUserName());
                  notesType.setText("(" + notesInfo.getNotesType() + " - " + notesInfo.getCreatedTimestamp() + ")");
                  notes.setText(notesInfo.getNotes());
                  notesListLayout.addView(view, new ViewGroup.LayoutParams(
                      ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
              }

    dialog.show();
    // Applied after show() so the dialog window spans the full screen width.
    dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
  }

  /**
   * Saves or fetches notes through Retrofit, chosen by methodType: "SaveNotes" in any case posts
   * notesText, and any other value fetches. A new Retrofit client is built on every call. The
   * shared progress dialog is shown here and dismissed in both callbacks.
   */
  private void addAndGetNotesData(String methodType, String notesText, Dialog mdialog) {

    Retrofit retrofit = new Retrofit.Builder()
        .baseUrl(urlFromLogin)
        .addConverterFactory(GsonConverterFactory.create())
        .build();
    retrofit2.Call<ResponseOfNotes> call;
    progressDialog.setMessage("Loading...");
    progressDialog.show();
    if (methodType.equalsIgnoreCase("SaveNotes")) {
      SaveNotes saveNotes = retrofit.create(SaveNotes.class);
      call = saveNotes.SaveNotesStatus(userId, companyId,
          invoiceId,
          APSharedPreferences.getAccessToken(this.getApplication()),
          notesText,
          "android",
          APSharedPreferences.getAppVersion(getApplication())
      );
    } else {
      GetNotes getNotes = retrofit.create(GetNotes.class);
      call = getNotes.GetNotesStatus(userId, companyId,
          invoiceId,
          APSharedPreferences.getAccessToken(this.getApplication()),
          "android",
          APSharedPreferences.getAppVersion(getApplication()));
    }
    // Retrofit delivers these callbacks on the Android main thread, so they can touch views
    // directly.
    call.enqueue(new retrofit2.Callback<ResponseOfNotes>() {
      @SuppressLint("SetTextI18n")
      @Override
      public void onResponse(@NonNull retrofit2.Call<ResponseOfNotes> call, @NonNull Response<ResponseOfNotes> response) {

        if (response.isSuccessful()) {
          // A successful save shows the server's message, triggers a GetNotes call to refresh
          // notesArray and the count badge, and closes the notes dialog.
          if (methodType.equalsIgnoreCase("SaveNotes")) {
            Toast.makeText(ApproveRejectInvoiceActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
            addAndGetNotesData("GetNotes", null, null);
            mdialog.dismiss();
          } else {
            // The list is emptied before refilling so repeated fetches do not duplicate notes. The
            // badge is touched only when notes exist, so with none returned it keeps what it
            // showed before.
            notesArray.clear();
            if (response.body().getNotesInfo() != null && response.body().getNotesInfo().size() > 0) {
              notesArray.addAll(response.body().getNotesInfo());
              TextView notesCount = (TextView) findViewById(R.id.notesCount);
              notesCount.setVisibility(View.VISIBLE);
              notesCount.setText(Integer.toString(notesArray.size()));
            }
          }
        } else {
          // Any non-2xx response closes the screen once the user taps OK.
          ApproveRejectInvoiceActivity.this.alertDialog.setTitle("Alert !");
          ApproveRejectInvoiceActivity.this.alertDialog.setMessage("Unable Process the Request now. Please try again later");
          ApproveRejectInvoiceActivity.this.alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              finish();
            }
          });
          ApproveRejectInvoiceActivity.this.alertDialog.show();
        }
        progressDialog.dismiss();
      }

      @Override
      public void onFailure(@NonNull retrofit2.Call<ResponseOfNotes> call, @NonNull Throwable t) {
        // Network and conversion errors are only logged, and the screen stays open.
        Log.d("TAG", "onResponse: " + t.toString());
        progressDialog.dismiss();
      }
    });
  }


  /**
   * Wires the two decision buttons. Both first clear rejectedReason and set reject, so state from
   * an earlier attempt does not carry into the new flow.
   */
  public void uIClickActions(){
    approveButton.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View arg0) {
        rejectedReason="";
        reject = false;
        Log.d("TAG", "afterTextChanged: "+descriptionEdits);
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(ApproveRejectInvoiceActivity.this);
        // The comment is optional; empty text is sent as an empty comments value.
        final EditText edittext=new EditText(ApproveRejectInvoiceActivity.this);
          builder.setMessage("Comments(optional)");
          builder.setView(edittext);
            // Set up the buttons
          builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
               public void onClick(DialogInterface dialog, int which) {
                  comments=edittext.getText().toString();
                  // OK stores the text and approves at once; approval does not go through the
                  // reject-reason flow.
                  approveUsingRetrofit();
               }
          });
          builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                 @Override
                  public void onClick(DialogInterface dialog, int which) {
                      dialog.dismiss();
                      }
          });
          builder.show();
        }
    });

    rejectButton.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
            rejectedReason="";
	 	    reject = true;
        // This title on the shared builder is overwritten by the next alert before it is shown;
        // the confirmation itself uses its own builder.
        alertDialog.setTitle("Confirm Reject");
        AlertDialog.Builder alert = new AlertDialog.Builder(ApproveRejectInvoiceActivity.this);
           alert.setTitle("Confirm Reject");
           alert.setMessage("The selected Invoice report will be rejected. Do you want to continue?");
         alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface d, int button) {
                 // Confirming starts the reason fetch; the reject request is sent only after a
                 // reason is chosen in showReasonsPopup.
                 createRequestObject();
              }
         }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface d, int button) {
                d.dismiss();
              }
         }).show();
        }
       });
    }

  /**
   * Posts the approval with the Description edits as the JSON body. Ids, comment, token, platform
   * and app version go as further parameters. A transport failure lands in onFailure and leaves
   * the screen open.
   */
  private void approveUsingRetrofit() {

    Retrofit retrofit = new Retrofit.Builder()
        .baseUrl(urlFromLogin)
        .addConverterFactory(GsonConverterFactory.create())
        .build();
    progressDialog.setMessage("Loading...");
    progressDialog.show();
    Approve approve = retrofit.create(Approve.class);

    // With one edit, the body is {"loginAuthentication":[{"LineItemId":"7","DescriptionField":"New
    // text"}]}. If descriptionEdits is still null because no invoice has been rendered, org.json's
    // put with a null value removes the key and the body is {}.
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("loginAuthentication", descriptionEdits);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Converted from org.json to a Gson JsonObject because the Retrofit converter here is Gson,
    // which writes Gson trees as plain JSON.
    JsonParser jsonParser = new JsonParser();
    JsonObject gsonObject=jsonParser.parse(jsonObject.toString()).getAsJsonObject();

    retrofit2.Call<ResponseOfRetrofit> call = approve.ApproveStatus(gsonObject,
        userId,
        companyId,
        invoiceId,
        comments,
        APSharedPreferences.getAccessToken(this.getApplication()),
        "android",
        APSharedPreferences.getAppVersion(getApplication())
    );

    Log.d("gson data", "Retrofit Call: " + gsonObject.toString());
    call.enqueue(new retrofit2.Callback<ResponseOfRetrofit>() {

      @Override
      public void onResponse(@NonNull retrofit2.Call<ResponseOfRetrofit> call, @NonNull Response<ResponseOfRetrofit> response) {

        Log.d("TAG", "onResponse: "+response.toString());
		    // Success and an HTTP error both finish the activity on OK, returning the user to the
		    // previous screen either way.
		    if(response.isSuccessful()) {
		    	alertDialog.setTitle("Success");
	            alertDialog.setMessage("Approved Successfully");
	            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                   finish();
	                }
	              });
	            alertDialog.show();

		    }else{
		    	alertDialog.setTitle("Alert !");
	            alertDialog.setMessage("Unable Approve now. Please try again later");
		    	alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                   finish();
	                }
	              });
	            alertDialog.show();
		    }
		    progressDialog.dismiss();
      }

      @Override
      public void onFailure(@NonNull retrofit2.Call<ResponseOfRetrofit> call, @NonNull Throwable t) {
        Log.d("TAG", "onResponse: "+t.toString());
        alertDialog.setTitle("Alert !");
        alertDialog.setMessage("Unable Approve now. Please try again later");
        // A null listener means OK just closes the alert and the screen stays.
        alertDialog.setPositiveButton("OK", null);
        alertDialog.show();
        progressDialog.dismiss();
      }
    });


  }

  /**
   * The toolbar Up arrow follows the back path, so downloaded PDFs are deleted there too.
   */
  @Override
    public boolean onOptionsItemSelected(MenuItem item) {
         int id = item.getItemId();
         if(id == android.R.id.home) {
         onBackPressed();
         return true;
    }
   return super.onOptionsItemSelected(item);
   }

  /**
   * Loads the invoice only when a connection is reported; otherwise it shows an alert and leaves
   * the current content as is.
   */
  public void createRequestObjectForInvoiceApproveOrReject() {
      isInternetPresent = connectionDetector.isConnectingToInternet();
	// check for Internet status
	 if (isInternetPresent) {
		 new GetDataForApproveOrRejectTask().execute();
	 } else {
	   // Internet connection is not present
	   // Ask user to connect to Internet
       alertDialog.setTitle("No Network");
       alertDialog.setMessage("You must connect to Wi-Fi or cellular data network to perform this operation");
       alertDialog.setPositiveButton("OK", null);
       alertDialog.show();
	 }
   }

  /**
   * Fetches reject reasons only when online; the reason popup opens from that task's success path.
   */
  public void createRequestObject() {
      isInternetPresent = connectionDetector.isConnectingToInternet();
      // check for Internet status
      if (isInternetPresent) {
    	  new GetRejectedReasons().execute();
      } else {
           // Internet connection is not present
           // Ask user to connect to Internet
           alertDialog.setTitle("No Network");
           alertDialog.setMessage("You must connect to Wi-Fi or cellular data network to perform this operation");
           alertDialog.setPositiveButton("OK", null);
           alertDialog.show();
      }
  }

  /**
   * Rebuilds the whole invoice screen from approveRejectDataModel: thumbnails first, then one row
   * group per line item with a separator, then the totals block. Old views, icons and thumbnails
   * are removed first so a reload does not stack duplicates. It runs on the main thread after the
   * model is set, as GetDataForApproveOrRejectTask.onPostExecute does. When the model has no line
   * item list, the activity closes.
   */
  public void addDataToView() {
    showEditIcon = approveRejectDataModel.getLineitemedit();
    if (invoiceList != null) {
      invoiceList.clear();
      if (selectedFieldList != null) {
        selectedFieldList.clear();
      }
    }
    if (documentList != null) {
      documentList.clear();
    }
    // Replaced by the model's lists; the clears above only empty the previous ones.
    invoiceList=approveRejectDataModel.getInvoiceList();
   documentList=approveRejectDataModel.getDocumentsList();

    if(verticalLayout!=null){
      verticalLayout.removeAllViews();
      amountLayout.removeAllViews();
       editImagesList.clear();
      imageviewLayout.removeAllViews();
      imagesList.clear();
    }

       if(documentList!=null){

         for(int i=0;i<documentList.size();i++){
          ImageView imageView=new ImageView(this);
          // Each thumbnail is a fixed 500 x 500 px box with 20 px padding on the right, laid out
          // in a row.
          LinearLayout.LayoutParams thumbnailParams = new LinearLayout.LayoutParams(500,500);
          imageView.setLayoutParams(thumbnailParams);
          imageView.setPadding(0,0,20,0);
          final String fileName=documentList.get(i).getFileName();
          // PDFs are written into Downloads as "<fileName>.pdf" and their first page rendered, but
          // only on API 23 and later with write permission granted. Without permission the request
          // is made and the thumbnail stays empty; below API 23 a PDF entry gets no file and no
          // image.
          if(documentList.get(i).getFileType().equalsIgnoreCase("pdf")){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
              File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
              File pdfFile = new File(downloadsDir, fileName + ".pdf");
              // Rejects names that resolve outside Downloads, such as "../x", so nothing is
              // written for them or listed for deletion.
              if (isInsideFolder(downloadsDir, pdfFile)) {
              fileNames.add(fileName);
              byte[] data = Base64.decode(documentList.get(i).getFileContent(), Base64.NO_WRAP);


              // try-with-resources closes the stream even when the write fails. A failed write is
              // only logged, and rendering is still attempted.
              try (FileOutputStream outputStream = new FileOutputStream(pdfFile)) {
                outputStream.write(data);

              } catch (IOException e) {
                e.printStackTrace();
              }

              try {
                openPdfFromDownloads(imageView,fileName);
              } catch (IOException e) {
                e.printStackTrace();
              }
              }

                }else {
              ActivityCompat.requestPermissions(this,
                  new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                  REQUEST_CODE);
            }
          }
          }else{
            // Other types are decoded as images; bytes BitmapFactory cannot decode give a null
            // bitmap and a blank thumbnail.
            byte[] decodedString = Base64.decode(documentList.get(i).getFileContent(), Base64.DEFAULT);
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length));
          }
          // Added for every document, PDF or not, so imagesList indices stay equal to documentList
          // indices.
          imagesList.add(imageView);
          imageviewLayout.addView(imageView);

          imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
            // The tapped thumbnail's position in imagesList is the index of its document.
            int index=0;
            if(imagesList.size()>0){
               index = imagesList.indexOf(imageView);
            }
            if(documentList.get(index).getFileType().equalsIgnoreCase("pdf")){
              final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName + ".pdf");
              Uri uri = Uri.fromFile(file);
              Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
              pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
              pdfIntent.setDataAndType(uri, "application/pdf");
              try
              {
                // NEW_TASK is required because the intent is started from the application context
                // rather than from this activity.
                pdfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(pdfIntent);
              }
              catch(ActivityNotFoundException e)
              {
                Toast.makeText(ApproveRejectInvoiceActivity.this, "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
              }
            }else{
                // Images open in ReceiptActivity, which receives the document as JSON together
                // with its position.
                Intent intent = new Intent(ApproveRejectInvoiceActivity.this, ReceiptActivity.class);
                Gson gson = new Gson();
                String ret = gson.toJson(documentList.get(index));
                Bundle bundle = new Bundle();
                bundle.putInt("position", index);
                bundle.putString("data", ret);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            }
          });
        }
      }

        // "yes" in any case marks a history view, so the decision buttons are hidden.
        if (history_flag.equalsIgnoreCase("yes")) {
        	buttonsLayout.setVisibility(View.GONE);

        }
        else{
        	buttonsLayout.setVisibility(View.VISIBLE);
        }
        // A fresh array per render; the text watchers attached below fill it.
        descriptionEdits  = new JSONArray();
			if(invoiceList!=null){
				// Declared outside the loops so the padding step after each group reaches that
				// group's last row.
				LinearLayout linearLayout=null;
				for(int j=0;j<invoiceList.size();j++) {
						fieldsList=invoiceList.get(j);
						for(int i=0;i<fieldsList.size();i++) {
							linearLayout = new LinearLayout(ApproveRejectInvoiceActivity.this);
							linearLayout.setEnabled(true);
							linearLayout.setLayoutParams(commentslparams);
							linearLayout.setOrientation(LinearLayout.HORIZONTAL);
							columnView = new TextView(ApproveRejectInvoiceActivity.this);
							columnView.setLayoutParams(columnParams);
							columnView.setText(": ");
							TextView textView = new TextView(ApproveRejectInvoiceActivity.this);
							textView.setLayoutParams(textParams);
							textView.setTextColor(Color.parseColor("#000000"));
							// Mutates the shared textParams, so this margin applies to every label
							// that uses it.
							textParams.setMargins(10, 0, 0, 0);

              String fieldName = fieldsList.get(i).getFieldName();

            // Unit Price and Amount labels carry a currency: the conversion type when present,
            // else the domestic currency symbol. For example, "Amount" with conversion "EUR" reads
            // "Amount(EUR)", and with none and domestic "USD" in an en_US locale it reads
            // "Amount($)". With neither, the label stays blank.
            if (fieldName.equalsIgnoreCase("Unit Price")||fieldName.equalsIgnoreCase("Amount")) {
              if(approveRejectDataModel.getConversionType()!=null&& !approveRejectDataModel.getConversionType().equals("")&&approveRejectDataModel.getConversionType().length()>0){
                textView.setText(fieldName + "(" + approveRejectDataModel.getConversionType() + ")");
              }else{
                if (approveRejectDataModel.getDomesticcurrency() != null) {
                  textView.setText(fieldName + "(" + getCurrencySymbol(approveRejectDataModel.getDomesticcurrency()) + ")");
                }
              }
            } else {
              textView.setText(fieldName);
            }
            textView.setTextColor(getResources().getColor(R.color.black));
                final EditText editText = new EditText(ApproveRejectInvoiceActivity.this);
                editText.setTextColor(Color.parseColor("#000000"));
                editText.setPadding(0,10,0,10);

                String fieldValue = fieldsList.get(i).getFieldValue();
                final ImageView editImageView = new ImageView(ApproveRejectInvoiceActivity.this);
                editImageView.setImageDrawable(getResources().getDrawable(R.drawable.edit_icon));
                editImageView.setPadding(10,0,5,0);
                // Description rows get the narrower 0.55 field so the 0.1 edit icon fits on the
                // same row.
                if(fieldsList.get(i).getFieldName().equalsIgnoreCase("Description")){
                  editText.setLayoutParams(editParams);
                  editImageView.setLayoutParams(editIconParams);
                }else {
                  editText.setLayoutParams(spinnerParams);
                }
                // Only a Description field marked "Y" outside history mode can be typed into; its
                // text is tracked for the approval body.
                if(fieldsList.get(i).getIsEditable().equalsIgnoreCase("Y")&& fieldsList.get(i).getFieldName().equalsIgnoreCase("Description") && !history_flag.equalsIgnoreCase("yes")){
                  editText.setEnabled(true);
                  editText.setBackgroundResource(R.drawable.edittextbackground);
                  final String id = fieldsList.get(i).getFieldId();
                  // Added before the initial setText below, so rendering itself fires
                  // afterTextChanged. That seeds descriptionEdits with each editable description's
                  // current text, which is "---" when the value was empty.
                  editText.addTextChangedListener(new TextWatcher() {
                     @Override
                     public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                     }

                     @Override
                     public void onTextChanged(CharSequence s, int start, int before, int count) {

                  }
                  @Override
                  public void afterTextChanged(Editable editable) {
                  // Each change builds a new entry. Typing "ab" into line item 7 leaves [{7,"a"}]
                  // after the first key; after the second, the old entry is removed and [{7,"ab"}]
                  // remains.
                  jsonObject = new JSONObject();
                  try {
                  jsonObject.put("LineItemId",id);
                  jsonObject.put("DescriptionField",editable.toString());
                  if (descriptionEdits.length() == 0) {
                  descriptionEdits.put(jsonObject);
                  }
                  else {
                    // replace any earlier edit of the same line item
                    for (int t = 0; t < descriptionEdits.length(); t++) {
                  try {
                  if (descriptionEdits.getJSONObject(t).getString("LineItemId").equalsIgnoreCase(jsonObject.getString("LineItemId"))) {
                        descriptionEdits.remove(t);
                        }
                      } catch (JSONException e) {
                        e.printStackTrace();
                        }
                      }
                     descriptionEdits.put(jsonObject);
                       }
                    } catch (JSONException e) {
                      e.printStackTrace();
                    }
                  }
                });
                }else{
                  // Not focusable and without a background, so the value reads as plain text.
                  editText.setFocusable(false);
                  editText.setClickable(true);
                  editText.setBackground(null);
                }
                System.out.println("ApproveRejectInvoiceActivity.addDataToView field value....................................."+fieldValue);
                // Both branches show the value the same way; an empty value appears as "---".
                if(fieldName.equalsIgnoreCase("Unit Price")||fieldName.equalsIgnoreCase("Amount")){
                  System.out.println("ApproveRejectInvoiceActivity.addDataToView"+approveRejectDataModel.getConversionType());
                  if(approveRejectDataModel.getConversionType()!=null&& !approveRejectDataModel.getConversionType().equals("")&&approveRejectDataModel.getConversionType().length()>0){
                    if(!fieldValue.isEmpty()) {
                      editText.setText(fieldValue);
                    }else{
                      editText.setText("---");
                    }
                  }else{
                    if(!fieldValue.isEmpty()) {
                      editText.setText(fieldValue);
                    }else{
                      editText.setText("---");
                    }
                  }
                }else {
                  if (!fieldValue.isEmpty()) {
                    editText.setText(fieldValue);
                  } else {
                    editText.setText("---");
                  }
                }
                editText.setTextColor(getResources().getColor(R.color.black));
                  linearLayout.addView(textView);
                  linearLayout.addView(columnView);
                  linearLayout.addView(editText);
                // Only Description rows get an icon. With showEditIcon "N" the icon is still added
                // and listed but INVISIBLE, so it takes no touches yet keeps editImagesList
                // aligned with invoiceList.
                if( fieldsList.get(i).getFieldName().equalsIgnoreCase("Description")){
                    if(showEditIcon.equalsIgnoreCase("N")) {
                      linearLayout.addView(editImageView);
                      editImagesList.add(editImageView);
                      editImageView.setVisibility(View.INVISIBLE);
                    }else{
                      linearLayout.addView(editImageView);
                      editImagesList.add(editImageView);
                    }
                  }

                  verticalLayout.addView(linearLayout);
                // The k-th icon opens line item k of invoiceList, which holds when each item has
                // exactly one Description field. The item's fields go to EditInvoiceActivity as
                // JSON with the invoice id and history flag. Icons made for other rows are never
                // added to the layout, so their listener never fires.
                editImageView.setOnTouchListener(new OnTouchListener() {
                  @Override
                  public boolean onTouch(View view, MotionEvent motionEvent) {
                    int index = 0;
                 for(int i=0;i<editImagesList.size();i++){
                if(editImageView.equals(editImagesList.get(i))){
                index=i;
                break;
                    }
                  }
                  selectedFieldList = invoiceList.get(index);
                  Intent intent = new Intent(ApproveRejectInvoiceActivity.this,EditInvoiceActivity.class);
                  Bundle bundle = new Bundle();
                  Gson gson = new Gson();
                  String ret = gson.toJson(selectedFieldList);
                  bundle.putString("selectedLineItem", ret);
                  bundle.putString("invoiceId", invoiceId);
                  bundle.putString("history_flag", history_flag);
                  intent.putExtras(bundle);
                  startActivity(intent);
                  return false;
                  }
                });

              }
            // Both parities set white, so the groups are not striped.
            final int mod = j % 2;
            if (mod == 0) {
              verticalLayout.setBackgroundColor(getResources().getColor(R.color.white));
              } else if (mod == 1) {
            verticalLayout.setBackgroundColor(getResources().getColor(R.color.white));
            }
            if (linearLayout != null) {
              linearLayout.setPadding(0, 0, 0, 0);
            }
            // After each line item group, a 2 px grey separator with 10 px above and below.
            View view = new View(this);
            LinearLayout.LayoutParams reviewTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
            reviewTextParams.setMargins(0, 10,0,10);
            view.setLayoutParams(reviewTextParams);
            view.setBackgroundColor(Color.parseColor("#B3B3B3"));
            verticalLayout.addView(view);
            }
            // Totals block: each row is label, colon and value at weights 0.78/0.02/0.2. Labels
            // follow the same currency suffix rule as the Unit Price and Amount labels, and values
            // are shown as received.
            LinearLayout layout = new LinearLayout(ApproveRejectInvoiceActivity.this);
            TextView subTotal = new TextView(ApproveRejectInvoiceActivity.this);
            subTotal.setTextColor(Color.parseColor("#000000"));
            subTotal.setLayoutParams(amounttextParams);
            subTotal.setGravity(Gravity.RIGHT);
           TextView value = new TextView(ApproveRejectInvoiceActivity.this);
            columnView = new TextView(ApproveRejectInvoiceActivity.this);
            columnView.setLayoutParams(columnParams);
            columnView.setText(": ");
            if(approveRejectDataModel.getConversionType()!=null&& !approveRejectDataModel.getConversionType().equals("")&&approveRejectDataModel.getConversionType().length()>0){
              subTotal.setText("Sub Total" + "(" + approveRejectDataModel.getConversionType() + ")");
              }else{
              subTotal.setText("Sub Total" + "(" + getCurrencySymbol(approveRejectDataModel.getDomesticcurrency()) + ")");
               }
            value.setTextColor(Color.parseColor("#000000"));
            value.setLayoutParams(amountValueParams);
            if(approveRejectDataModel.getConversionType()!=null&& !approveRejectDataModel.getConversionType().equals("")&&approveRejectDataModel.getConversionType().length()>0){
              value.setText(approveRejectDataModel.getSubTotal());
              }else{
              value.setText(approveRejectDataModel.getSubTotal());
               }
            layout.addView(subTotal);
            layout.addView(columnView);
            layout.addView(value);
            amountLayout.addView(layout);

            LinearLayout taxLayout = new LinearLayout(ApproveRejectInvoiceActivity.this);
            TextView taxTotal = new TextView(ApproveRejectInvoiceActivity.this);
            taxTotal.setTextColor(Color.parseColor("#000000"));
            taxTotal.setLayoutParams(amounttextParams);
            taxTotal.setSingleLine(true);
            taxTotal.setGravity(Gravity.RIGHT);
            TextView taxValue = new TextView(ApproveRejectInvoiceActivity.this);
            columnView = new TextView(ApproveRejectInvoiceActivity.this);
            columnView.setLayoutParams(columnParams);
            columnView.setText(": ");
            if(approveRejectDataModel.getConversionType()!=null&& !approveRejectDataModel.getConversionType().equals("")&&approveRejectDataModel.getConversionType().length()>0){
              taxTotal.setText("Tax Amount" + "(" + approveRejectDataModel.getConversionType() + ")");
              }else{
              taxTotal.setText(" Tax Amount" + "(" + getCurrencySymbol(approveRejectDataModel.getDomesticcurrency()) + ")");
              }
            taxValue.setTextColor(Color.parseColor("#000000"));
            taxValue.setLayoutParams(amountValueParams);
            if(approveRejectDataModel.getConversionType()!=null&& !approveRejectDataModel.getConversionType().equals("")&&approveRejectDataModel.getConversionType().length()>0){
              taxValue.setText(approveRejectDataModel.getTaxAmount());
              }else{
              taxValue.setText(approveRejectDataModel.getTaxAmount());
              }
            taxLayout.addView(taxTotal);
            taxLayout.addView(columnView);
            taxLayout.addView(taxValue);
            amountLayout.addView(taxLayout);

            LinearLayout discountLayout=new LinearLayout(ApproveRejectInvoiceActivity.this);
            TextView discountAmount = new TextView(ApproveRejectInvoiceActivity.this);
            discountAmount.setTextColor(Color.parseColor("#000000"));
            discountAmount.setLayoutParams(amounttextParams);
            discountAmount.setSingleLine(true);
            discountAmount.setGravity(Gravity.RIGHT);
            columnView = new TextView(ApproveRejectInvoiceActivity.this);
            columnView.setLayoutParams(columnParams);
            columnView.setText(": ");
            TextView discountValue = new TextView(ApproveRejectInvoiceActivity.this);

            if(approveRejectDataModel.getConversionType()!=null&& !approveRejectDataModel.getConversionType().equals("")&&approveRejectDataModel.getConversionType().length()>0){
              discountAmount.setText(" Discount Amount" + "(" + approveRejectDataModel.getConversionType() + ")");
              }else {
              discountAmount.setText("Discount Amount" + "(" + getCurrencySymbol(approveRejectDataModel.getDomesticcurrency()) + ")");
              }
            discountValue.setTextColor(Color.parseColor("#000000"));
            discountValue.setLayoutParams(amountValueParams);
            if(approveRejectDataModel.getConversionType()!=null&& !approveRejectDataModel.getConversionType().equals("")&&approveRejectDataModel.getConversionType().length()>0){
              // The discount is shown negated by prefix only; for example, "12.50" displays as
              // "-12.50".
              discountValue.setText("-" + approveRejectDataModel.getDiscountAmount());
              }else{
              discountValue.setText("-" + approveRejectDataModel.getDiscountAmount());
               }
            discountLayout.addView(discountAmount);
            discountLayout.addView(columnView);
            discountLayout.addView(discountValue);
            amountLayout.addView(discountLayout);

            LinearLayout totalLayout=new LinearLayout(ApproveRejectInvoiceActivity.this);
            TextView totalAmount = new TextView(ApproveRejectInvoiceActivity.this);
            totalAmount.setGravity(Gravity.RIGHT);
            totalAmount.setTextColor(Color.parseColor("#000000"));
            totalAmount.setLayoutParams(amounttextParams);
            columnView= new TextView(ApproveRejectInvoiceActivity.this);
            columnView.setLayoutParams(columnParams);
            columnView.setText(": ");
            if(approveRejectDataModel.getConversionType()!=null&& !approveRejectDataModel.getConversionType().equals("")&&approveRejectDataModel.getConversionType().length()>0){
              totalAmount.setText("Total Amount" + "(" + approveRejectDataModel.getConversionType() + ")");
              }else{
              totalAmount.setText("Total Amount" + "(" + getCurrencySymbol(approveRejectDataModel.getDomesticcurrency()) + ")");
             }
            TextView totalValue = new TextView(ApproveRejectInvoiceActivity.this);
            totalValue.setTextColor(Color.parseColor("#000000"));
            totalValue.setLayoutParams(amountValueParams);
            if(approveRejectDataModel.getConversionType()!=null&& !approveRejectDataModel.getConversionType().equals("")&&approveRejectDataModel.getConversionType().length()>0){
              totalValue.setText(approveRejectDataModel.getTotalAmount());
              }else{
              totalValue.setText(approveRejectDataModel.getTotalAmount());
              }
            totalLayout.addView(totalAmount);
            totalLayout.addView(columnView);
            totalLayout.addView(totalValue);
            amountLayout.addView(totalLayout);

            // A domestic total row is added only when the model has a non-empty conversion amount.
            // Its label uses the domestic currency symbol and stays blank without one; its value
            // is the conversion amount.
            if(approveRejectDataModel.getConversionAmount()!=null && approveRejectDataModel.getConversionAmount().length()>0){

              LinearLayout domesticTotalLayout=new LinearLayout(ApproveRejectInvoiceActivity.this);
              TextView domesticTotal = new TextView(ApproveRejectInvoiceActivity.this);
              domesticTotal.setTextColor(Color.parseColor("#000000"));
              domesticTotal.setLayoutParams(amounttextParams);
              domesticTotal.setGravity(Gravity.RIGHT);
              columnView= new TextView(ApproveRejectInvoiceActivity.this);
              columnView.setLayoutParams(columnParams);
              columnView.setText(": ");
              if(approveRejectDataModel.getDomesticcurrency()!=null){
                domesticTotal.setText("Total Amount" + "(" + getCurrencySymbol(approveRejectDataModel.getDomesticcurrency()) + ")");
                }
              TextView domesticTotalValue = new TextView(ApproveRejectInvoiceActivity.this);
              domesticTotalValue.setTextColor(Color.parseColor("#000000"));
              domesticTotalValue.setLayoutParams(amountValueParams);
              if(approveRejectDataModel.getDomesticcurrency()!=null){
                domesticTotalValue.setText(approveRejectDataModel.getConversionAmount());
                }else{
                domesticTotalValue.setText(approveRejectDataModel.getConversionAmount());
                 }
              domesticTotalLayout.addView(domesticTotal);
              domesticTotalLayout.addView(columnView);
              domesticTotalLayout.addView(domesticTotalValue);
              amountLayout.addView(domesticTotalLayout);
               }

             LinearLayout approvedLayout=new LinearLayout(ApproveRejectInvoiceActivity.this);
              TextView approvedAmount = new TextView(ApproveRejectInvoiceActivity.this);
              approvedAmount.setTextColor(Color.parseColor("#000000"));
              approvedAmount.setLayoutParams(amounttextParams);
              approvedAmount.setGravity(Gravity.RIGHT);
              columnView= new TextView(ApproveRejectInvoiceActivity.this);
              columnView.setLayoutParams(columnParams);
              columnView.setText(": ");
            if(approveRejectDataModel.getConversionType()!=null&& !approveRejectDataModel.getConversionType().equals("")&&approveRejectDataModel.getConversionType().length()>0){
              // The conversion type is trimmed only on this label.
              approvedAmount.setText("Approved Amount"+"("+approveRejectDataModel.getConversionType().trim()+")");
              }else{
              approvedAmount.setText("Approved Amount"+"("+getCurrencySymbol(approveRejectDataModel.getDomesticcurrency())+")");
            }
              TextView approvedValue = new TextView(ApproveRejectInvoiceActivity.this);
              approvedValue.setTextColor(Color.parseColor("#000000"));
              approvedValue.setLayoutParams(amountValueParams);
              approvedValue.setSingleLine(true);
            if(approveRejectDataModel.getConversionType()!=null&& !approveRejectDataModel.getConversionType().equals("")&&approveRejectDataModel.getConversionType().length()>0){
              approvedValue.setText(approveRejectDataModel.getApproveramount());
              }else{
              approvedValue.setText(approveRejectDataModel.getApproveramount());
               }
            approvedLayout.addView(approvedAmount);
            approvedLayout.addView(columnView);
            approvedLayout.addView(approvedValue);
            amountLayout.addView(approvedLayout);
            }else{
            // With no line item list in the model, the screen closes without a message.
            finish();
            }
    }

  /**
   * A null or empty code, as an invoice with no domestic currency has, gives no symbol.
   * Currency.getInstance throws on an unknown code. The symbol depends on the default locale:
   * "USD" gives "$" in en_US but can be "US$" elsewhere.
   */
  public static String getCurrencySymbol(String currencyCode) {
    if (currencyCode == null || currencyCode.isEmpty()) {
      return "";
    }
    Currency currency = Currency.getInstance(currencyCode);
    System.out.println("ApproveRejectInvoiceActivity.getCurrencySymbol" + currency.getSymbol());
    return currency.getSymbol();
  }

		  /**
		   * Fetches the invoice with a plain GET on a background thread and parses it into
		   * approveRejectDataModel. doInBackground returns only "success" or "Unavailable".
		   * AsyncTask runs onPreExecute, then doInBackground, then onPostExecute on the main
		   * thread, where the screen is rendered or an alert shown.
		   */
		  private class GetDataForApproveOrRejectTask extends AsyncTask<Void, Void, String> {

	        @Override
	        protected String doInBackground(Void... nothing) {

	            String status = "";
	             try {

			         String url = urlFromLogin
			        		 +  "getInvoiceInfo.htm?userId=" + userId
			    			 + "&companyId=" + companyId
			    			 + "&invoiceId=" +invoiceId
			    			 + "&accessToken=" +APSharedPreferences.getAccessToken(ApproveRejectInvoiceActivity.this.getApplication());
	                 String response = CustomHttpClient.executeHttpGet(url);
					 System.out.println("");

						 // "Unavailable" in any case, or an empty body, counts as a failed load;
						 // any exception, including a parse error thrown by the model constructor,
						 // does too.
						 if (response.equalsIgnoreCase("Unavailable") || response.equals("")) {
							 status = "Unavailable";
						 } else {
							 System.out.println("GetDataForApproveOrRejectTask.doInBackground response......" + response);

							 // Assigned on the worker thread and read by addDataToView in
							 // onPostExecute, which runs only after this method returns.
							 approveRejectDataModel = new ApproveRejectDataModel(response);
							 status = "success";
						 }


	            } catch (Exception e) {
	                e.printStackTrace();
					status = "Unavailable";
	             }
	                 return status;
	           }

	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	            progressDialog.setMessage("Loading...");
	            progressDialog.show();
	        }

	     @SuppressLint("JavascriptInterface")
		 @Override
	     protected void onPostExecute(String result) {
	                super.onPostExecute(result);
	                progressDialog.dismiss();

             // The event name and key embed the result; for example, "approvalReject datasuccess".
             bundle.putString("approvalReject data" + result, result);
                 mfirebase.logEvent("approvalReject data" + result, bundle);
                 Log.d("TAG", "onPostExecute: testing  " + bundle.toString());

                 // The comparison ignores case, so the "success" returned above matches.
                 if (result.equalsIgnoreCase("Success")) {
	            	addDataToView();
	            } else if (result.equalsIgnoreCase("Fail")) {
	            	 alertDialog.setTitle("Alert");
	            	 alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	                  public void onClick(DialogInterface dialog, int which) {
	                     finish();
	                  }
	                });
	            	 alertDialog.show();
	                } else if (result.equalsIgnoreCase("Unavailable")) {
	                	// On failure the alert only closes; the screen stays open with whatever it
	                	// showed before.
	                	alertDialog.setTitle("Loading Failed!");
	                	alertDialog.setMessage("Service Temporarily Unavailable");
	                	alertDialog.setPositiveButton("OK", null);
	                	alertDialog.show();
	            }
	     }
}

	 /**
	  * Loads the company's reject reasons in the background; success stores the list and opens the
	  * reason popup.
	  */
	 public class GetRejectedReasons extends AsyncTask<Void, Void, String> {

		@Override
	        protected String doInBackground(Void... nothing) {

	            String status = "";
	             try {

			         String url = urlFromLogin
			        		 + "rejectedReasons.htm?"
			        		 + "companyId=" + companyId
			        		 + "&accessToken=" +APSharedPreferences.getAccessToken(ApproveRejectInvoiceActivity.this.getApplication());

	                 String response = CustomHttpClient.executeHttpGet(url);

	                 if (response.equalsIgnoreCase("Unavailable") || response.equals("")) {
	                     status = "Unavailable";
	                 } else {
	                	 rejectReasonsDataModel= new RejectReasonsDataModel(response);
	                	 status = "success";
	                 }

	            } catch (Exception e) {
	               e.printStackTrace();
	               status = "Unavailable";
	             }
	                 return status;
	           }

	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	            progressDialog.setMessage("Loading...");
	            progressDialog.show();
	        }

	        @Override
	        protected void onPostExecute(String result) {
	                super.onPostExecute(result);
	                progressDialog.dismiss();
	                if (result.equalsIgnoreCase("Success")) {
	                	// Replaces the list that showReasonsPopup builds its spinner adapter from.
	                	rejectedReasonsList = rejectReasonsDataModel.getRejectReasonsList() ;
	                	showReasonsPopup();
	                } else if (result.equalsIgnoreCase("Fail")) {
	                	 alertDialog.setTitle("Alert");
	                	 alertDialog.setMessage(invoiceApprovalsDataModel.getMessage());
	                	 alertDialog.setPositiveButton("OK", null);
	                	 alertDialog.show();
	                } else if (result.equalsIgnoreCase("Unavailable")) {
	                	alertDialog.setTitle("Loading Failed!");
	                	alertDialog.setMessage("Service Temporarily Unavailable");
	                	alertDialog.setPositiveButton("OK", null);
	                	alertDialog.show();
	            }
	  	}
	}

	/**
	 * Sends the decision as a GET. With reject true it builds rejectInvoice.htm, with the chosen
	 * reason as remarks and the popup text as comments; otherwise it builds approvalInvoice.htm,
	 * with the approval comment as remarks.
	 */
	public class DoApproveRejectTask extends AsyncTask<Void, Void, String> {

		@Override
	        protected String doInBackground(Void... nothing) {

	            String status = "";
	             try {

	            	 String url;
	            	 if (reject) {
	            		 System.out.println("DoApproveRejectTask.doInBackground" + comments);
	            		 url = urlFromLogin
                                 + "rejectInvoice.htm?userId=" +userId
                                 +  "&companyId=" + companyId
                                 + "&invoiceId=" +invoiceId
                                 		+ "&remarks=" +URLEncoder.encode(rejectedReason)
                                        + "&comments=" + URLEncoder.encode(rejectComments)
                                 + "&accessToken=" +APSharedPreferences.getAccessToken(ApproveRejectInvoiceActivity.this.getApplication());

	            	 }
                     else {
                         url = urlFromLogin
                                 + "approvalInvoice.htm?userId=" +userId
                                 + "&companyId=" + companyId
                                 + "&invoiceId=" +invoiceId
                                 + "&remarks="+URLEncoder.encode(comments)
                                 + "&accessToken=" +APSharedPreferences.getAccessToken(ApproveRejectInvoiceActivity.this.getApplication());

                         // the access token is left out of the log
                         System.out.println("DoApproveRejectTask.doInBackground request   "+url.substring(0, url.indexOf("&accessToken=")));
	            	 }

	            	 String response = CustomHttpClient.executeHttpGet(url);
	            	 if (!reject) {
	            		 System.out.println("DoApproveRejectTask.doInBackground   "+response);
	            	 }

					if (response.equalsIgnoreCase("Unavailable") || response.equals("")) {
						status = "Unavailable";
					} else {
						// Parsed with the activity as context; its getMessage supplies the text of
						// the result alert.
						invoiceApprovalsDataModel = new InvoiceApprovalsDataModel(response, ApproveRejectInvoiceActivity.this);
						status = "success";
					}

			} catch (Exception e) {
				e.printStackTrace();
				status = "Unavailable";
			}
			return status;
		}

	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	            progressDialog.setMessage("Loading...");
	            progressDialog.show();
	        }

	        @Override
	        protected void onPostExecute(String result) {
	                super.onPostExecute(result);
	                progressDialog.dismiss();

                 // The event name and key embed the result, as in the invoice load.
                 bundle.putString("approv&Reject task" + result, result);
                 mfirebase.logEvent("approv&Reject task" + result, bundle);

					if (result.equalsIgnoreCase("Success")) {
					if (reject) {
						// On reject the reason popup is still open and is closed before the result
						// alert. The dialog field is set by showReasonsPopup, the only path that
						// starts this task.
						dialog.dismiss();
					}
						alertDialog.setTitle("Success");
						alertDialog.setMessage(invoiceApprovalsDataModel.getMessage());
						alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
						});
	                	alertDialog.show();
					} else if (result.equalsIgnoreCase("Fail")) {
						alertDialog.setTitle("Alert");
						alertDialog.setMessage(invoiceApprovalsDataModel.getMessage());
						alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
						});
						alertDialog.show();
					} else if (result.equalsIgnoreCase("Unavailable")) {
						alertDialog.setTitle("Loading Failed!");
	                	alertDialog.setMessage("Service Temporarily Unavailable");
						alertDialog.setPositiveButton("OK", null);
					    alertDialog.show();
	            }
	  	}
	}

	 /**
	  * Returns true when write access is held, which is always the case below API 23, where it is
	  * granted at install. Otherwise it starts the runtime request and returns false; the user's
	  * answer arrives asynchronously.
	  */
	 public  boolean isStoragePermissionGranted() {
	    	  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	             if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
	                        == PackageManager.PERMISSION_GRANTED) {
	                 Log.v("tag","Permission is granted");
	                 return true;
	             } else {

	                 Log.v("tag","Permission is revoked");
	                 ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
	                 return false;
	             }
	         }
	         else { //permission is automatically granted on sdk<23 upon installation
	             Log.v("tag","Permission is granted");
	             return true;
	         }
	    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison, and the appended
     * separator stops a sibling such as "Download2" from matching "Download". With Downloads at
     * "/storage/emulated/0/Download" and the name "../x", the file resolves to
     * "/storage/emulated/0/x.pdf", which lacks the prefix "/storage/emulated/0/Download/", so the
     * result is false. An IOException also gives false.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Renders only page 0, at the page's size in points. A 612 x 792 page gives a 612 x 792
     * ARGB_8888 bitmap of 612 × 792 × 4 = 1,938,816 bytes, which the ImageView scales into its 500
     * x 500 box. An unreadable file throws IOException to the caller, which logs it.
     */
    void openPdfFromDownloads(ImageView vs,String fileName) throws IOException {

        PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName + ".pdf"), ParcelFileDescriptor.MODE_READ_ONLY));
        PdfRenderer.Page page = renderer.openPage(0);
        Bitmap bmp = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.render(bmp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        vs.setImageBitmap(bmp);
        // The page is closed before its renderer; PdfRenderer allows only one open page at a time.
        page.close();
        renderer.close();
        }

      /**
       * Deletes the PDFs written during this visit, then closes; finish() does the closing instead
       * of super.
       */
      @Override
    public void onBackPressed() {
        deleteDownloadedFiles();
        finish();
    }

    public void deleteDownloadedFiles(){
    // Duplicate names left by reloads do no harm: deleting an absent file just returns false, and
    // the result is not checked.
    for(int i=0;i<fileNames.size();i++){
      File listFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileNames.get(i) + ".pdf");

        listFile.delete();
      }
     }

		/**
		 * Builds a new reason dialog per call and stores it in the dialog field so
		 * DoApproveRejectTask can close it after a successful reject. Cancel and the close text
		 * both only dismiss it.
		 */
		public void showReasonsPopup() {
			dialog = new Dialog(ApproveRejectInvoiceActivity.this);
			dialog.setContentView(R.layout.rejectreasons);
			Button cancel, continueButton;
			TextView rejectCommentstext;
			Spinner spinner;

			rejectCommentstext = (TextView) dialog.findViewById(R.id.rejectcomments);
			spinner = (Spinner) dialog.findViewById(R.id.reasonslayoutspinner);
			cancel = (Button) dialog.findViewById(R.id.cancelbtn);
			continueButton = (Button) dialog.findViewById(R.id.continuebtn);
			TextView textView = (TextView) dialog.findViewById(R.id.close);

			SpinnerDropDownAdapter spinnerDropDownAdapter = new SpinnerDropDownAdapter(ApproveRejectInvoiceActivity.this, rejectedReasonsList);
			spinner.setAdapter(spinnerDropDownAdapter);
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});

			continueButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reset on every Continue, then set to the trimmed text when there is any.
					rejectComments = "";
					if (!rejectCommentstext.getText().toString().isEmpty()) {
						rejectComments = rejectCommentstext.getText().toString().trim();
					}

					// A reason is required: an empty value or "select" in any case shows an alert
					// and keeps the popup open.
					if (!rejectedReason.isEmpty()) {
						if (!rejectedReason.equalsIgnoreCase("select")) {
							createRequestObjectToApproveReject();
						} else {
							alertDialog.setTitle("Alert");
							alertDialog.setMessage("Please select at least one reason");
							alertDialog.setPositiveButton("OK", null);
							alertDialog.show();
						}
					} else {
						alertDialog.setTitle("Alert");
						alertDialog.setMessage("Please select at least one reason");
						alertDialog.setPositiveButton("OK", null);
						alertDialog.show();
					}
				}
			});

			// The spinner also reports its initial position 0 after layout, so rejectedReason
			// takes the first entry without a tap. The "select" check above refuses it when that
			// entry is a prompt.
			spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					rejectedReason = rejectedReasonsList.get(position).trim();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
			dialog.show();
		}

			/**
			 * Fills sendData with company, user and platform, then sends the reject decision only
			 * when online. Offline, it shows an alert and the reason popup stays open.
			 */
			public void createRequestObjectToApproveReject() {
			sendData = new JSONObject();
			try {
			  sendData.put("companyId", companyId);
			  sendData.put("userId", userId);
			  sendData.put("deviceType", "android");

			} catch (JSONException e) {
			  e.printStackTrace();
			  }

				isInternetPresent = connectionDetector.isConnectingToInternet();
	                // check for Internet status
			 if (isInternetPresent) {
				new DoApproveRejectTask().execute();
			 } else {
	        // Internet connection is not present
			// Ask user to connect to Internet
	          alertDialog.setTitle("No Network");
	          alertDialog.setMessage("You must connect to Wi-Fi or cellular data network to perform this operation");
	          alertDialog.setPositiveButton("OK", null);
			  alertDialog.show();
			}
		}
}
