/*
 * Shows a list of invoice drafts read from the bundled drafts.json asset. initializeUi copies each
 * entry of its "drafts" array into seven parallel string lists, one per column, and hands those
 * same list objects to DraftsAdapter. The adapter binds row i from index i of each list. Each
 * row's actions button opens a full-width dialog built from action_button_layout. onCreateView
 * also prepares the dialogs, the logged-in user's ids and the server URL before returning the
 * view.
 */
package com.raldavex.sutiap.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.raldavex.sutiap.R;
import com.raldavex.sutiap.services.ServiceUrls;
import com.raldavex.sutiap.utils.APSharedPreferences;
import com.raldavex.sutiap.utils.ConnectionDetector;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DraftsFragment extends Fragment {


    public static final String MY_PREFS_NAME = "MyPrefsFile";
    AlertDialog.Builder alertDialog;
    ProgressDialog progressDialog;
    ConnectionDetector connectionDetector;
    JSONObject sendData;
    String userServerUrl;
    String urlFromLogin = "";

    String encrCompanyId, encrUserId;


    RecyclerView recyclerView;

    /**
     * The same index across all seven lists describes one draft, so they must grow together and
     * stay equal in length; the adapter reads each by that index and takes its count from
     * createdOnId.
     */
    ArrayList<String> invoice_id = new ArrayList<String>();
    ArrayList<String> invoice_name = new ArrayList<String>();
    ArrayList<String> vendor = new ArrayList<String>();
    ArrayList<String> createdOnId = new ArrayList<String>();
    ArrayList<String> invoiceDate = new ArrayList<String>();
    ArrayList<String> amount = new ArrayList<String>();
    ArrayList<String> status = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.invoice_drafts, null);
        connectionDetector = new ConnectionDetector(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(false);
        progressDialog.setCanceledOnTouchOutside(false);
        alertDialog = new AlertDialog.Builder(getActivity());

        encrCompanyId = APSharedPreferences.getLoggedInUserDetails(getActivity()).getEncrCompanyId();
        encrUserId = APSharedPreferences.getLoggedInUserDetails(getActivity()).getEncrUserId();

        initializeUi(rootView);


        // getString falls back to "", which selects ServiceUrls.Url; a non-empty saved "url" value
        // wins.
        SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        String savedUrl = prefs.getString("url", "");

        if (savedUrl.equals("")) {

            urlFromLogin = ServiceUrls.Url;

        } else {

            urlFromLogin = savedUrl;

        }

        return rootView;
    }

    private void initializeUi(View rootView){



        recyclerView = (RecyclerView) rootView.findViewById(R.id.invoice_DraftsListView);

        String json = loadJSONFromAsset();
        try {

            JSONObject reader = new JSONObject(json);

            // A view recreated from the back stack fills the same lists again.
            invoice_id.clear();
            invoice_name.clear();
            vendor.clear();
            createdOnId.clear();
            invoiceDate.clear();
            amount.clear();
            status.clear();

            // The array is looked up again on each pass. A JSONException from any missing key
            // jumps to the catch, so entries added before it stay in the lists but the adapter is
            // never attached and nothing is shown.
            for(int i=0; i<reader.getJSONArray("drafts").length(); i++){
                JSONObject reader_Object=reader.getJSONArray("drafts").getJSONObject(i);

                // Keys map to columns as invoiceNumber to id, invoiceCode to name, customerNme to
                // vendor and invoiceCreatedDate to created on.
                String invoice_id_string = reader_Object.getString("invoiceNumber");
                String invoice_name_string = reader_Object.getString("invoiceCode");
                String vendor_string = reader_Object.getString("customerNme");
                String createdOnId_string = reader_Object.getString("invoiceCreatedDate");
                String invoiceDate_string = reader_Object.getString("invoiceDate");
                String amount_string = reader_Object.getString("invoiceAmount");
                String status_string = reader_Object.getString("invStatus");

                // All seven adds run for every entry, keeping the lists aligned; after three
                // entries every list has size 3.
                invoice_id.add(invoice_id_string);
                invoice_name.add(invoice_name_string);
                vendor.add(vendor_string);
                createdOnId.add(createdOnId_string);
                invoiceDate.add(invoiceDate_string);
                amount.add(amount_string);
                status.add(status_string);


                Log.d("TAG", "initializeUi: "+reader_Object.getString("invoiceNumber"));


            }


            // The adapter keeps references to these lists, not copies, so whatever they hold at
            // bind time is what the rows show.
            DraftsAdapter draftsAdapter = new DraftsAdapter(getActivity(), invoice_id, invoice_name, vendor, createdOnId, invoiceDate, amount, status);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(draftsAdapter);


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }



    /**
     * This method is load Json Objects from my Asset files.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {

            InputStream is = getActivity().getAssets().open("drafts.json");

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

    /**
     * This adapter class is used for the drafts list.
     */
    private class DraftsAdapter extends RecyclerView.Adapter<DraftsAdapter.MyViewHolder> {

        FragmentActivity context;

        ArrayList<String> adpinvoice_id;
        ArrayList<String> adpinvoice_name;
        ArrayList<String> adpvendor;
        ArrayList<String> adpcreatedOn;
        ArrayList<String> adpinvoiceDate;
        ArrayList<String> adpamount;
        ArrayList<String> adpstatus;



        //constructor
        public DraftsAdapter(FragmentActivity context,
                      ArrayList<String> adpinvoice_id,
                      ArrayList<String> adpinvoice_name,
                      ArrayList<String> adpvendor,
                      ArrayList<String> adpcreatedOn,
                      ArrayList<String> adpinvoiceDate,
                      ArrayList<String> adpamount,
                      ArrayList<String> adpstatus
                      ) {

            this.adpinvoice_id = adpinvoice_id;
            this.adpinvoice_name = adpinvoice_name;
            this.adpvendor = adpvendor;
            this.adpcreatedOn = adpcreatedOn;
            this.adpinvoiceDate = adpinvoiceDate;
            this.adpamount = adpamount;
            this.adpstatus = adpstatus;
            this.context = context;


        }

        /**
         * On Create View Holder Method.
         */
        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

            // Inflating against the parent with attachToRoot false applies the RecyclerView's
            // layout params while leaving the attaching to the RecyclerView.
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.drafts_item_layout, viewGroup, false);
            return new MyViewHolder(itemView);

        }

        /**
         * On bind view Holder Method.
         * Fills the row with the draft details and opens the actions dialog
         * when the actions button is clicked.
         */
        @Override
        public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {

            // Position i indexes every list in parallel; it stays in range as long as all lists
            // have the size returned by getItemCount.
            myViewHolder.invoice_id.setText(adpinvoice_id.get(i));
            myViewHolder.invoice_name.setText(adpinvoice_name.get(i));
            myViewHolder.vendor.setText(adpvendor.get(i));
            myViewHolder.createdOn.setText(adpcreatedOn.get(i));
            myViewHolder.invoiceDate.setText(adpinvoiceDate.get(i));
            myViewHolder.amount.setText(adpamount.get(i));
            myViewHolder.status.setText(adpstatus.get(i));

            // The listener is set again on each bind because holders are reused for other
            // positions. Each click builds a new cancelable dialog, so repeated taps open separate
            // dialogs.
            myViewHolder.actions_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Dialog dialog = new Dialog(getActivity());
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.action_button_layout);
                    dialog.show();

                    // The window is resized after show() to span the full width while its height
                    // wraps the dialog content.
                    Window window = dialog.getWindow();
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

                }
            });




        }

        /***
         * Returns the number of drafts.
         */
        @Override
        public int getItemCount() {
            // Any of the seven lists would give the same count because they are filled together.
            return adpcreatedOn.size();
        }


        /**
         * Holds the views of a single draft row.
         */
        private class MyViewHolder extends RecyclerView.ViewHolder {
            /**
             * Views are found once when the holder is created, so binding only sets text and the
             * listener.
             */
            TextView invoice_id,invoice_name,vendor,createdOn,invoiceDate,amount,status;
            Button actions_btn;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);

                invoice_id = itemView.findViewById(R.id.invoice_id);
                invoice_name = itemView.findViewById(R.id.invoice_name);
                vendor = itemView.findViewById(R.id.vendor);
                createdOn = itemView.findViewById(R.id.createdOn);
                invoiceDate = itemView.findViewById(R.id.invoiceDate);
                amount = itemView.findViewById(R.id.amount);
                status = itemView.findViewById(R.id.status);
                actions_btn = itemView.findViewById(R.id.actions_btn);
            }
        }


    }

}
