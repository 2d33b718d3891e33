/*
 * Builds an invoice form at runtime from the bundled CreateInvoice.json asset and lets the user
 * open the invoice lines screen. onCreateView prepares the dialogs and the logged-in user's ids,
 * then initializeUi reads the asset through loadJSONFromAsset. It adds one label-and-input row per
 * "summary" entry and keeps the "lineItems" array as JSON text. That text is sent to InvoiceLines
 * when the link is tapped and replaced by onActivityResult when that screen returns RESULT_OK, so
 * the next tap sends the edited version.
 */
package com.raldavex.sutiap.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.raldavex.sutiap.R;
import com.raldavex.sutiap.activities.InvoiceLines;
import com.raldavex.sutiap.services.ServiceUrls;
import com.raldavex.sutiap.utils.APSharedPreferences;
import com.raldavex.sutiap.utils.ConnectionDetector;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateInvoiceFragment extends Fragment {


    public static final String MY_PREFS_NAME = "MyPrefsFile";
    AlertDialog.Builder alertDialog;
    ProgressDialog progressDialog;
    ConnectionDetector connectionDetector;
    JSONObject sendData;
    String userServerUrl;
    String urlFromLogin = "";

    /**
     * Both encrypted ids are read from the logged-in user's details each time the view is created.
     */
    String encrCompanyId, encrUserId, invoiceLineItemsArray;


    TextView invoiceLinesTxt;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.create_invoice, null);
        connectionDetector = new ConnectionDetector(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(false);
        progressDialog.setCanceledOnTouchOutside(false);
        alertDialog = new AlertDialog.Builder(getActivity());

        encrCompanyId = APSharedPreferences.getLoggedInUserDetails(getActivity()).getEncrCompanyId();
        encrUserId = APSharedPreferences.getLoggedInUserDetails(getActivity()).getEncrUserId();

        initializeUi(rootView);


        // An empty or missing "url" preference (getString defaults to "") selects ServiceUrls.Url;
        // any other saved value is used as is.
        SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        String savedUrl = prefs.getString("url", "");

        if (savedUrl.equals("")) {

            urlFromLogin = ServiceUrls.Url;

        } else {

            urlFromLogin = savedUrl;

        }

        return rootView;
    }

    /**
     * Builds the invoice form fields and the invoice lines link
     * from the CreateInvoice.json asset.
     */
    private void initializeUi(View rootView){

        invoiceLinesTxt = (TextView) rootView.findViewById(R.id.invoiceLinesTxt);

        String json = loadJSONFromAsset();
        try {
            JSONObject reader = new JSONObject(json);
            JSONArray jsonArray = reader.getJSONArray("summary");

            JSONArray invoiceLineItemsArr = reader.getJSONArray("lineItems");
            // Kept as text so it can travel as an Intent extra; the listener below reads this
            // field at click time, not the local array.
            invoiceLineItemsArray = invoiceLineItemsArr.toString();


            invoiceLinesTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent =  new Intent(getActivity(), InvoiceLines.class);
                    intent.putExtra("jsonArray", invoiceLineItemsArray);
                    // Request code 1 is the case onActivityResult handles; other codes leave the
                    // stored line items untouched.
                    startActivityForResult(intent, 1);
                }
            });


            int ln=jsonArray.length();
            for(int i=0; i<ln; i++){
                JSONObject jsonobject = jsonArray.getJSONObject(i);
                String fieldName = jsonobject.getString("fieldName");
                String fieldValue = jsonobject.getString("fieldValue");
                // The value is not kept, but the call still throws when an entry lacks "fieldId",
                // which ends the loop through the catch and leaves later entries unbuilt.
                jsonobject.getString("fieldId");
                String fieldType = jsonobject.getString("fieldType");
                String isEditable = jsonobject.getString("isEditable");
                LayoutInflater layoutInflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Service.LAYOUT_INFLATER_SERVICE);
                final View addView = layoutInflater.inflate(R.layout.createinvoice_item_layout, null);

                final TextView textOut = (TextView) addView.findViewById(R.id.textview_key);
                final EditText editTextField = (EditText) addView.findViewById(R.id.edittext_value);
                final Spinner spinnerField = (Spinner) addView.findViewById(R.id.spinner_value);
                RelativeLayout layoutBg = addView.findViewById(R.id.layyout);

                textOut.setText(fieldName);

                // For textField and textArea the saved value is shown, and the row is editable
                // only when isEditable is exactly "y", so "Y" or "yes" give a disabled field on a
                // light gray background. Select Field swaps the text box for the spinner; any
                // other type shows the label with the layout's default input views.
                if(fieldType.equals("textField") || fieldType.equals("textArea")){
                    editTextField.setText(fieldValue);
                    editTextField.setHint(fieldName);
                    Boolean editField = false;
                    if(isEditable.equals("y")){
                        editField = true;
                    }
                    editTextField.setFocusable(editField);
                    editTextField.setFocusableInTouchMode(editField);
                    editTextField.setClickable(editField);
                    editTextField.setEnabled(editField);
                    if(editField){
                        layoutBg.setBackgroundColor(getResources().getColor(R.color.white));
                    }else{
                        layoutBg.setBackgroundColor(getResources().getColor(R.color.LightGray));
                    }

                }else if(fieldType.equals("Select Field")){
                    editTextField.setVisibility(View.GONE);
                    spinnerField.setVisibility(View.VISIBLE);
                }



                // Rows are appended to the container in the order of the summary array, one per
                // entry.
                LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.createInvoiceLayout);
                layout.addView(addView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            }


            Log.d("TAG", "networkConnectionFinished: "+jsonArray.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    //after returning from the invoice lines screen
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode) {
            case (1) : {
            // Only a RESULT_OK return replaces the line items; a cancelled screen keeps the
            // previous JSON.
            if (resultCode == Activity.RESULT_OK) {
                System.out.println(data.getStringExtra("result"));
                invoiceLineItemsArray = data.getStringExtra("result");
               }
            }
        }

    }

    /**
     * This method is load Json Objects from my Asset files.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {

            InputStream is = getActivity().getAssets().open("CreateInvoice.json");

            // The buffer is sized from available() and filled by one read, then decoded as UTF-8;
            // on IOException the method returns null instead of text.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

}
