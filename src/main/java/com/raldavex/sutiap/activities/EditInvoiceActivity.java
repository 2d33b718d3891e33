/*
 * Shows one invoice line item for editing and sends the edited codes to the server. onCreate
 * parses the line item's fields from a JSON intent extra. It builds a description box, which is
 * added hidden, and one searchable spinner per account, class or product code field, and it
 * records each spinner's display flag, name and option list in parallel lists at the same index.
 * Picking an account or class code can start a relation lookup (GetMapTask), whose reply replaces
 * the option list of the other spinner. The update button maps each chosen value back to its key
 * and posts the result through UpdateLineItemTask, whose reply decides whether the screen closes.
 */
package com.raldavex.sutiap.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldavex.sutiap.R;
import com.raldavex.sutiap.adapters.CategorySearchAdapter;
import com.raldavex.sutiap.models.ApproveRejectDataModel;
import com.raldavex.sutiap.models.InvoiceApprovalRelationMapDataModel;
import com.raldavex.sutiap.models.InvoiceListModel;
import com.raldavex.sutiap.models.KeyValueModel;
import com.raldavex.sutiap.services.CustomHttpClient;
import com.raldavex.sutiap.services.ServiceUrls;
import com.raldavex.sutiap.utils.APSharedPreferences;
import com.raldavex.sutiap.utils.ConnectionDetector;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity's own item-selected handlers do nothing. assignValuesToMap installs them on a
 * spinner after swapping its options, which silences that spinner's earlier listener.
 */
public class EditInvoiceActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * mainJsonObject is the body posted by UpdateLineItemTask. jsonObj is the single line-item
     * entry inside it. The update click handler rebuilds both.
     */
    JSONObject mainJsonObject, jsonObj;

    /**
     * searchableSpinnerList, displayFields, displayFieldsNames, list and fieldNames are appended
     * together in one branch of onCreate, so index i in each refers to the same code field.
     */
    ArrayList<SearchableSpinner> searchableSpinnerList;
    LinearLayout layout, verticalLayout;
    String fieldItems, invoiceId, companyId, userId, fieldId, urlFromLogin, appVersion;
    ArrayList<InvoiceListModel> fieldsList;
    Button updatebtn;
    ArrayList<KeyValueModel> relationMapList, map;
    /**
     * Option list per spinner, at the same index as the spinner. The selection listener and the
     * update handler both resolve keys from here, and assignValuesToMap replaces slots in place.
     */
    ArrayList<ArrayList<KeyValueModel>> list;
    ProgressDialog progressDialog;
    ConnectionDetector connectionDetector;
    AlertDialog.Builder alertDialog;
    boolean isInternetPresent;
    ArrayList<String> displayFields, fieldNames, displayFieldsNames;
    /**
     * selectedKey and fRelation are read by createRequestObjectForRelationMap. fRelation is also
     * read by the selection listener and by assignValuesToMap.
     */
    String selectedKey, selectedValue, fRelation, selectedAccountsOrClassOrProductSpinner;
    boolean spinnerTouched, spinnerclicked = false;
    int check = 0;
    JSONObject mapJsonObject;
    InvoiceApprovalRelationMapDataModel invoiceApprovalRelationMapDataModel;
    ApproveRejectDataModel approveRejectDataModel;
    CategorySearchAdapter categoryAdapter;
    EditText fieldValuetv;
    LinearLayout.LayoutParams spinnerParams, commentslparams, textParams;
    /**
     * A history_flag of "yes" keeps the description read-only.
     */
    String history_flag, deviceType;
    TextInputLayout desTextLayout;

    @Override
    @SuppressLint("RtlHardcoded")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editlineitemlayout);
        // Base URL shared by both network tasks.
        urlFromLogin = ServiceUrls.Url;
        // initializeUi must run first: setOnclickListener attaches to the button that it finds,
        // and the field loop below fills the verticalLayout that it creates.
        initializeUi();
        setOnclickListener();
        // These lists must exist before the loop, because every code field appends to them.
        searchableSpinnerList = new ArrayList<>();
        displayFields = new ArrayList<>();
        displayFieldsNames = new ArrayList<>();
        list = new ArrayList<>();


        // Without extras no fields are built, and only the toolbar and the update button appear.
        Bundle bundle = getIntent().getExtras();
        fieldNames = new ArrayList<>();

        // This single builder is reused for every dialog on the screen. Each use therefore sets
        // title, message and positive button again, otherwise an earlier listener (one that calls
        // finish(), for example) would carry over.
        alertDialog = new AlertDialog.Builder(this);
        progressDialog = new ProgressDialog(EditInvoiceActivity.this);
        progressDialog.setIndeterminate(false);
        progressDialog.setCanceledOnTouchOutside(false);
        connectionDetector = new ConnectionDetector(this);
        appVersion = APSharedPreferences.getAppVersion(EditInvoiceActivity.this);
        // Built on a themed context so the floating hint uses the TextLabel style.
        desTextLayout = new TextInputLayout(new ContextThemeWrapper(this, R.style.TextLabel), null, 0);

        if (bundle != null) {

            fieldItems = bundle.getString("selectedLineItem");
            invoiceId = bundle.getString("invoiceId");

            history_flag = bundle.getString("history_flag");

            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<InvoiceListModel>>() {
            }.getType();
            // Replaces the empty list from initializeUi with the parsed fields, in the order the
            // JSON gives them.
            fieldsList = gson.fromJson(fieldItems, type);


            // Each field passes through three independent name and type tests, so one field can
            // match more than one block.
            for (int fieldIndex = 0; fieldIndex < fieldsList.size(); fieldIndex++) {


                if (fieldsList.get(fieldIndex).getFieldName().equalsIgnoreCase("Description")) {


                    // This id is sent as LineItemId when the update is posted.
                    fieldId = fieldsList.get(fieldIndex).getFieldId();
                    String fieldName = fieldsList.get(fieldIndex).getFieldName();


                    desTextLayout.setHint(fieldName);
                    desTextLayout.setHintTextAppearance(R.style.TextLabel);
                    desTextLayout.setErrorEnabled(false);
                    desTextLayout.setBoxStrokeColor(getResources().getColor(R.color.black));
                    // Although hidden, fieldValuetv is still read on update, so the description
                    // text goes back to the server either way.
                    desTextLayout.setVisibility(View.GONE);

                    fieldValuetv = new EditText(this);
                    fieldValuetv.setTextColor(Color.parseColor("#000000"));
                    fieldValuetv.setHintTextColor(getResources().getColor(R.color.black));
                    fieldValuetv.setTextSize(15);
                    String fieldValue = fieldsList.get(fieldIndex).getFieldValue();


                    // An empty value leaves the box blank instead of showing an empty string.
                    if (!fieldValue.isEmpty()) {
                        fieldValuetv.setText(fieldValue);

                    }

                    fieldValuetv.setEnabled(false);
                    desTextLayout.addView(fieldValuetv);
                    verticalLayout.addView(desTextLayout);


                    // The box stays disabled unless the field is editable ("Y") and the screen is
                    // not in history mode.
                    if (fieldsList.get(fieldIndex).getIsEditable().equalsIgnoreCase("Y")) {

                        if (fieldsList.get(fieldIndex).getFieldName().equalsIgnoreCase("Description")) {

                            if (!history_flag.equalsIgnoreCase("yes")) {

                                fieldValuetv.setEnabled(true);
                            }
                        }
                    }

                }


                if (fieldsList.get(fieldIndex).getFieldType().equalsIgnoreCase("text")) {

                    TextView textView = new TextView(this);
                    textView.setText(fieldsList.get(fieldIndex).getFieldName());
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setPadding(10, 10, 10, 10);
                }

                final String fieldName = fieldsList.get(fieldIndex).getFieldName();

                // Only these three names, compared ignoring case, get spinners. Their order in
                // fieldsList fixes the spinner positions, which the selection listener reads as 0
                // account, 1 class, 2 product.
                if (fieldName.equalsIgnoreCase("Account Codes") || fieldName.equalsIgnoreCase("Class Codes") || fieldName.equalsIgnoreCase("Product/Item Codes")) {

                    ArrayList<KeyValueModel> listitems = fieldsList.get(fieldIndex).getFieldMapList();

                    // Sorts by value with String.compareTo, which is case-sensitive: "Zeta" sorts
                    // before "apple". Sorting happens before the "Select" placeholder is inserted,
                    // so the placeholder stays first.
                    if (listitems.size() > 1) {
                        Collections.sort(listitems, new Comparator<KeyValueModel>() {
                            @Override
                            public int compare(KeyValueModel o1, KeyValueModel o2) {
                                return o1.getValue().compareTo(o2.getValue());
                            }
                        });
                    }

                    //display field name
                    TextView textView = new TextView(this);
                    textView.setText(fieldsList.get(fieldIndex).getFieldName());
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setTextColor(getResources().getColor(R.color.black));
                    textView.setPadding(10, 10, 10, 10);

                    SearchableSpinner spinner = new SearchableSpinner(this);


                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(10, 0, 0, 0);

                    spinner.setLayoutParams(params);

                    // Added before assignValuesToSpinner runs, because the listener installed
                    // there finds its own position by searching this list.
                    searchableSpinnerList.add(spinner);

                    // Display flag and name are kept at the spinner's index for the mandatory
                    // check in the update handler.
                    displayFields.add(fieldsList.get(fieldIndex).getFieldDisplay());
                    displayFieldsNames.add(fieldsList.get(fieldIndex).getFieldName());


                    View viewLine = new View(this);
                    viewLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
                    viewLine.setBackgroundColor(Color.parseColor("#000000"));

                    LinearLayout linLayout = new LinearLayout(this);
                    linLayout.setOrientation(LinearLayout.VERTICAL);


                    commentslparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                    textParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.4f);
                    textParams.setMargins(40, 10, 0, 0);

                    linLayout.addView(textView);
                    linLayout.addView(spinner);
                    linLayout.setPadding(0, 10, 0, 10);
                    verticalLayout.addView(linLayout);
                    verticalLayout.addView(viewLine);
                    // List slot and field name are appended in step with the spinner so that index
                    // i still lines up across all five lists.
                    list.add(fieldsList.get(fieldIndex).getFieldMapList());
                    fieldNames.add(fieldsList.get(fieldIndex).getFieldName());
                    // Passes the current value so the spinner opens on it, and passes the
                    // relation, which overwrites fRelation.
                    assignValuesToSpinner(spinner, listitems, fieldsList.get(fieldIndex).getFieldValue(), fieldsList.get(fieldIndex).getFieldRelation(), fieldsList.get(fieldIndex).getIsEditable(), fieldsList.get(fieldIndex).getFieldDisplay());
                }

            }

            // verticalLayout is attached only once, after every field view has been added to it.
            layout.addView(verticalLayout);


        }

    }

    public void initializeUi() {
        // The toolbar becomes the action bar, and its home arrow is handled in
        // onOptionsItemSelected.
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        layout = (LinearLayout) findViewById(R.id.layout);

        verticalLayout = new LinearLayout(EditInvoiceActivity.this);
        verticalLayout.setOrientation(LinearLayout.VERTICAL);
        updatebtn = (Button) findViewById(R.id.updatebtn);
        fieldsList = new ArrayList<InvoiceListModel>();
        map = new ArrayList<KeyValueModel>();

        // Encrypted company and user ids from the saved login, sent as query parameters by both
        // tasks.
        companyId = APSharedPreferences.getLoggedInUserDetails(getApplicationContext()).getEncrCompanyId();
        userId = APSharedPreferences.getLoggedInUserDetails(getApplicationContext()).getEncrUserId();

    }

    public void setOnclickListener() {

        updatebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Fresh objects on each click, so values from an earlier attempt that returned
                // early are not reused.
                JSONArray jsonArray = new JSONArray();
                mainJsonObject = new JSONObject();

                jsonObj = new JSONObject();

                try {

                    jsonObj.put("LineItemId", fieldId);
                    // The text is read even though the box may be disabled or hidden, so the
                    // unchanged description is sent back.
                    jsonObj.put("DescriptionField", fieldValuetv.getText().toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }




                if (searchableSpinnerList != null && searchableSpinnerList.size() > 0) {
                    for (int i = 0; i < searchableSpinnerList.size(); i++) {

                        SearchableSpinner selectedSpinnerTV = searchableSpinnerList.get(i);

                        String displayField = displayFields.get(i);

                        // The text of the selected item is compared with option values below and
                        // with the "Select" placeholder.
                        String selectedValueOfSpinner = selectedSpinnerTV.getSelectedItem().toString();

                        String displayFieldName = displayFieldsNames.get(i);

                        // display flag "2" marks a mandatory field
                        if (displayField.equalsIgnoreCase("2")) {
                            // One unset mandatory spinner aborts the whole update: the dialog is
                            // shown and no request is sent.
                            if (selectedValueOfSpinner.equalsIgnoreCase("Select")) {
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage("Please enter " + displayFieldName + " field");
                                alertDialog.setPositiveButton("OK", null);
                                alertDialog.show();
                                return;
                            }
                        }

                        // Looks up the option list at the same index as the spinner, which may
                        // have been replaced by a relation lookup.
                        ArrayList<KeyValueModel> codesList = list.get(i);
                        String fName = fieldNames.get(i);

                        for (int k = 0; k < codesList.size(); k++) {

                            // Exact, case-sensitive match, and the first match wins. If nothing
                            // matches, no code key is written for this field.
                            if (codesList.get(k).getValue().equals(selectedValueOfSpinner)) {

                                String selectedCodeId = codesList.get(k).getKey();

                                try {
                                    // "Account" is tested before "Product" and "Class". With the
                                    // three exact names accepted in onCreate, each field maps to
                                    // exactly one JSON key.
                                    if (fName.contains("Account")) {
                                        jsonObj.put("account_codes", selectedCodeId);
                                    } else if (fName.contains("Product")) {
                                        jsonObj.put("product_item_Codes", selectedCodeId);
                                    } else if (fName.contains("Class")) {
                                        jsonObj.put("class_codes", selectedCodeId);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                System.out.println("value:" + jsonObj.toString());
                                break;
                            }
                        }
                    }
                }

                // The request body is a one-element array under invoice_gl_code_authentication.
                jsonArray.put(jsonObj);

                try {
                    mainJsonObject.put("invoice_gl_code_authentication", jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The request is sent only after every spinner passes the mandatory check.
                createRequestObjectForUpdate();
            }
        });
    }

    /**
     * Fills a spinner with its options, preselects the stored value, locks it when not editable,
     * and installs the listener that can start relation lookups.
     */
    public void assignValuesToSpinner(final SearchableSpinner spinner, ArrayList<KeyValueModel> listitems, String fieldValue, String fieldRelation, String isEditable, String flagOfDisplay) {


        // Overwritten on every call, so after onCreate this holds the relation of the last code
        // field built.
        fRelation = fieldRelation;

        // Placeholder with key "0" at position 0. It shifts every real option down by one and is
        // the text the mandatory check rejects.
        listitems.add(0, new KeyValueModel("0", "Select"));
        CategorySearchAdapter categoryAdapter = new CategorySearchAdapter(this, listitems);
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(categoryAdapter);

        int select = 0;
        // Case-insensitive search for the stored value, for example "4000 Sales" found at position
        // 3 gives select = 3. An empty or unknown value finds nothing and leaves 0, the
        // placeholder.
        for (int i = 0; i < listitems.size(); i++) {
            if (fieldValue.equalsIgnoreCase(listitems.get(i).getValue())) {
                select = i;
                break;
            }
        }

        // The selection is set before the listener below is attached.
        spinner.setSelection(select, false);
        categoryAdapter.notifyDataSetChanged();

        // Only "N" disables. Any other value, including "Y", leaves the spinner editable.
        if (isEditable.equalsIgnoreCase("N")) {
            spinner.setEnabled(false);
        }


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long id) {

                int spinnerIndex = 0;
                // Finds this spinner's position so that it can pick the matching option list and
                // the account/class/product role.
                for (int i = 0; i < searchableSpinnerList.size(); i++) {

                    if (spinner.equals(searchableSpinnerList.get(i))) {

                        if (i == 0) {
                            selectedAccountsOrClassOrProductSpinner = "accounts";

                        } else if (i == 1) {
                            selectedAccountsOrClassOrProductSpinner = "class";

                        } else if (i == 2) {
                            selectedAccountsOrClassOrProductSpinner = "product";
                        }

                        spinnerIndex = i;

                        break;
                    }
                }

                // A negative index would mean no row. For any other index the row is read from the
                // list at the same position.
                if (index >= 0) {

                    // Reads from list instead of the adapter, so the lookup assumes the stored
                    // list has the adapter's order, including the leading placeholder.
                    selectedValue = list.get(spinnerIndex).get(index).getValue();
                    System.out.println("value" + selectedValue);

                    selectedKey = list.get(spinnerIndex).get(index).getKey();


                    // Only the account spinner under "Account Codes&Class Codes", or the class
                    // spinner under the two class-first relations, starts a lookup. The product
                    // spinner never does.
                    if (selectedAccountsOrClassOrProductSpinner.equalsIgnoreCase("accounts") && fRelation.equalsIgnoreCase("Account Codes&Class Codes")) {

                        createRequestObjectForRelationMap();

                    }


                    if (selectedAccountsOrClassOrProductSpinner.equalsIgnoreCase("class") && (fRelation.equalsIgnoreCase("Class Codes&Account Codes") || fRelation.equalsIgnoreCase("Department-Class-Accounts"))) {
                        createRequestObjectForRelationMap();

                    }


                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private class UpdateLineItemTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... arg0) {

            String resultStatus = "";
            try {

                // The access token is read when the request is made. All ids travel in the query
                // string, and the edits travel in the posted body.
                String updateLineItemUrl = urlFromLogin + "updateCostCodesReq.htm?userId=" + userId + "&companyId=" + companyId + "&invoiceId=" + invoiceId + "&accessToken=" + APSharedPreferences.getAccessToken(getApplication()) + "&deviceType=android&version=" + appVersion;
                // Posts mainJsonObject, which the click handler filled just before starting this
                // task.
                String result = CustomHttpClient.executeHttpPost(updateLineItemUrl, mainJsonObject);
                System.out.println("");
                // The client's "Unavailable" marker and an empty reply are both treated as a
                // failed call.
                if (result.equalsIgnoreCase("Unavailable") || result.equals("")) {
                    resultStatus = "Unavailable";
                } else {
                    System.out.println("UpdateLineItemTask.doInBackground response......" + result);
                    approveRejectDataModel = new ApproveRejectDataModel(result);
                    // A reply whose status is "failed" ends as "Fail". Lowercase "success" still
                    // matches "Success" in onPostExecute, because that check ignores case.
                    resultStatus = new JSONObject(result).optString("status").equalsIgnoreCase("failed") ? "Fail" : "success";
                }


            } catch (Exception ex) {
                ex.printStackTrace();
                // Any exception, including a reply that is not valid JSON, is reported as
                // Unavailable.
                resultStatus = "Unavailable";
            }

            return resultStatus;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @SuppressLint("JavascriptInterface")
        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result.equalsIgnoreCase("Success")) {

                alertDialog.setTitle("Success");
                // The message comes from the model parsed in doInBackground, which exists in both
                // the success and the fail paths.
                alertDialog.setMessage(approveRejectDataModel.getMessage());
                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The static flag is set before closing, so the approve/reject screen can
                        // tell that an edit went through.
                        ApproveRejectInvoiceActivity.callOnResume = true;
                        finish();
                    }
                });
                alertDialog.show();

            } else if (result.equalsIgnoreCase("Fail")) {

                alertDialog.setTitle("Alert");
                alertDialog.setMessage(approveRejectDataModel.getMessage());
                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A failed update also closes the screen on OK, but it leaves the refresh
                        // flag alone.
                        finish();
                    }
                });
                alertDialog.show();

            } else if (result.equalsIgnoreCase("Unavailable")) {

                alertDialog.setTitle("Loading Failed!");
                alertDialog.setMessage("Service Temporarily Unavailable");
                // The null listener only closes the dialog, so the user stays here and can tap
                // update again.
                alertDialog.setPositiveButton("OK", null);
                alertDialog.show();
            }
        }
    }

    /**
     * Checks connectivity before starting the task, and shows a dialog instead when there is no
     * network.
     */
    public void createRequestObjectForUpdate() {
        isInternetPresent = connectionDetector.isConnectingToInternet();

        if (isInternetPresent) {
            new UpdateLineItemTask().execute();
        } else {
            alertDialog.setTitle("No Network");
            alertDialog.setMessage("You must connect to Wi-Fi or cellular data network to perform this operation");
            alertDialog.setPositiveButton("OK", null);
            alertDialog.show();
        }

    }

    public void createRequestObjectForRelationMap() {
        isInternetPresent = connectionDetector.isConnectingToInternet();

        if (isInternetPresent) {
            // Captures selectedKey and fRelation as they are now, so a later selection cannot
            // change a request that is already built.
            mapJsonObject = new JSONObject();
            try {
                mapJsonObject.put("relation_id", selectedKey);
                mapJsonObject.put("code_relation_type", fRelation);
                mapJsonObject.put("message_filter", "");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            new GetMapTask().execute();
        } else {
            alertDialog.setTitle("No Network");
            alertDialog.setMessage("You must connect to Wi-Fi or cellular data network to perform this operation");
            alertDialog.setPositiveButton("OK", null);
            alertDialog.show();
        }

    }

    private class GetMapTask extends AsyncTask<Void, Void, String> {


        @Override
        protected String doInBackground(Void... arg0) {
            String resultStatus = "";
            try {

                String getRelationMap = urlFromLogin + "getCostCodesRelationReq.htm?userId=" + userId + "&companyId=" + companyId + "&invoiceId=" + invoiceId + "&accessToken=" + APSharedPreferences.getAccessToken(getApplication()) + "&deviceType=android&version=" + appVersion;

                String result = CustomHttpClient.executeHttpPost(getRelationMap, mapJsonObject);
                System.out.println("");
                if (result.equalsIgnoreCase("Unavailable") || result.equals("")) {
                    resultStatus = "Unavailable";
                } else {
                    System.out.println("GetMapTask.doInBackground response......" + result);
                    invoiceApprovalRelationMapDataModel = new InvoiceApprovalRelationMapDataModel(result);
                    // Any non-empty reply that the model constructor accepts counts as success.
                    // This task never returns "Fail".
                    resultStatus = "success";
                }


            } catch (Exception ex) {
                ex.printStackTrace();
                resultStatus = "Unavailable";
            }

            return resultStatus;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @SuppressLint("JavascriptInterface")
        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result.equalsIgnoreCase("Success")) {

                // Runs on the UI thread, where the spinners may be rebuilt.
                assignValuesToMap();

            } else if (result.equalsIgnoreCase("Fail")) {

            } else if (result.equalsIgnoreCase("Unavailable")) {

                alertDialog.setTitle("Loading Failed!");
                alertDialog.setMessage("Service Temporarily Unavailable");
                alertDialog.setPositiveButton("OK", null);
                alertDialog.show();
            }
        }
    }

    /**
     * Replaces the dependent spinner's options with those from the relation reply, keeps its
     * current choice when that is still offered, and detaches its lookup listener.
     */
    public void assignValuesToMap() {

        // Shared by both branches. Only one branch can run, because fRelation matches different
        // strings in each.
        boolean matchStatus = false;

        if (fRelation.equalsIgnoreCase("Account Codes&Class Codes")) {

            // Class codes for the class spinner at position 1.
            relationMapList = invoiceApprovalRelationMapDataModel.getClassCodeMapList();

            Collections.sort(relationMapList, new Comparator<KeyValueModel>() {
                @Override
                public int compare(KeyValueModel o1, KeyValueModel o2) {
                    return o1.getValue().compareTo(o2.getValue());
                }
            });

            // Inserted after sorting so the placeholder stays first, as in onCreate.
            relationMapList.add(0, new KeyValueModel("0", "Select"));


            // Remove and re-add at the same index keeps the other slots in place, so list slot 1
            // still matches spinner 1 for the listener and the update handler.
            list.remove(1);
            list.add(1, relationMapList);


            // Assumes the class spinner is at position 1, that is, the second code field in the
            // intent data.
            SearchableSpinner spinner = searchableSpinnerList.get(1);

            // Saved before the adapter swap. If "Retail" was chosen and the new list has "retail",
            // the case-insensitive match keeps it selected.
            String curr_value = spinner.getSelectedItem().toString();
            categoryAdapter = new CategorySearchAdapter(this, relationMapList);
            categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(categoryAdapter);

            for (int j = 0; j < relationMapList.size(); j++) {
                if (relationMapList.get(j).getValue().equalsIgnoreCase(curr_value)) {

                    spinner.setSelection(j, false);
                    matchStatus = true;
                    break;
                }
            }

            if (!matchStatus) {
                // Otherwise the spinner falls back to the placeholder, which the update handler
                // rejects when the field's display flag is "2".
                spinner.setSelection(0, false);
            }

            categoryAdapter.notifyDataSetChanged();

            // From here on this spinner's selections go to the activity's empty handlers. It no
            // longer starts relation lookups, and it no longer updates selectedKey or
            // selectedValue. The selection callback fired by the new adapter also cannot
            // start another lookup.
            spinner.setOnItemSelectedListener(this);

        }


        if (fRelation.equalsIgnoreCase("Class Codes&Account Codes") || (fRelation.equalsIgnoreCase("Department-Class-Accounts"))) {

            // Account codes for the account spinner at position 0.
            relationMapList = invoiceApprovalRelationMapDataModel.getAccountcodeMapList();

            Collections.sort(relationMapList, new Comparator<KeyValueModel>() {
                @Override
                public int compare(KeyValueModel o1, KeyValueModel o2) {
                    return o1.getValue().compareTo(o2.getValue());
                }
            });

            relationMapList.add(0, new KeyValueModel("0", "Select"));

            // Replaces slot 0 in place so that it keeps matching spinner 0.
            list.remove(0);
            list.add(0, relationMapList);


            SearchableSpinner spinner = searchableSpinnerList.get(0);

            String curr_value = spinner.getSelectedItem().toString();
            categoryAdapter = new CategorySearchAdapter(this, relationMapList);
            categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(categoryAdapter);

            // This loop has no break, so when several entries match ignoring case, the last of
            // them is selected.
            for (int j = 0; j < relationMapList.size(); j++) {
                if (relationMapList.get(j).getValue().equalsIgnoreCase(curr_value)) {

                    spinner.setSelection(j, false);
                    matchStatus = true;
                }
            }

            if (!matchStatus) {
                spinner.setSelection(0, false);
            }

            categoryAdapter.notifyDataSetChanged();

            // As above, this spinner's selections go to the activity's empty handlers and no
            // longer update selectedKey or selectedValue.
            spinner.setOnItemSelectedListener(this);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home arrow closes the screen without sending anything.
            case android.R.id.home:
                finish(); // close this activity and return to preview activity (if there is any)
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
