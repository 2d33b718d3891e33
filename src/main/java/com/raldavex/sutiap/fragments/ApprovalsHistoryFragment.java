/*
 * Shows the logged-in user's invoice approval history in a list and lets the user narrow it to a
 * date range in memory. onCreateView sets up the views and picks the server base URL.
 * onActivityCreated wires the row and filter handlers, and each onResume starts a fresh fetch.
 * GetInvoiceApprovalsTask downloads and parses the history off the main thread, then
 * setInvoiceApprovalsListDataToUI binds it. The filter dialog copies matching rows from
 * invoiceApprovalsList into invoiceApprovalsListforfilter, and the filter flag tells the row click
 * handler which of the two lists the visible adapter was built from.
 */
package com.raldavex.sutiap.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.raldavex.sutiap.MainActivity;
import com.raldavex.sutiap.R;
import com.raldavex.sutiap.activities.ApproveRejectInvoiceActivity;
import com.raldavex.sutiap.adapters.InvoiceHistoryApprovalsAdapter;
import com.raldavex.sutiap.models.InvoiceHistoryApprovalsDataModel;
import com.raldavex.sutiap.models.InvoiceHistoryModel;
import com.raldavex.sutiap.services.CustomHttpClient;
import com.raldavex.sutiap.services.ServiceUrls;
import com.raldavex.sutiap.utils.APSharedPreferences;
import com.raldavex.sutiap.utils.ConnectionDetector;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalsHistoryFragment extends Fragment {

    /**
     * Company and user ids from the stored login details, read in onCreateView and sent as query
     * parameters on each history request.
     */
    String encrCompanyId,encrUserId;

    /**
     * JSON form of the request, rebuilt on each fetch; set to an empty string if building the JSON
     * throws.
     */
    String loginRequestString;
    JSONObject sendData;
    boolean isInternetPresent;
    ConnectionDetector connectionDetector;
    ProgressDialog progressDialog;
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    AlertDialog.Builder alertDialog;
    /**
     * Base URL that the request path is appended to; set in onCreateView, which runs before
     * onResume can start a fetch.
     */
    String urlFromLogin="";

    InvoiceHistoryApprovalsDataModel invoiceApprovalsDataModel;
    /**
     * Full history from the last successful fetch; setInvoiceApprovalsListDataToUI replaces this
     * reference with the model's list.
     */
    ArrayList<InvoiceHistoryModel> invoiceApprovalsList;
    /**
     * Rows of the full list whose invoice date falls in the chosen range; cleared on Reset and
     * rebuilt on each Apply.
     */
    ArrayList<InvoiceHistoryModel> invoiceApprovalsListforfilter;
    ListView invoiceAprovalsListView;

    TextView noListDataTextView;

    String userServerUrl;
    ImageView filterimage;
    DatePickerDialog picker;
    /**
     * Text of the last applied from and to fields, put back into the dialog when it is reopened
     * while a filter is active.
     */
    String fromdatestring = "";
    String todatestring = "";
    /**
     * True while the list view shows the filtered list; only Apply sets it, and Reset and onResume
     * clear it.
     */
    Boolean filter = false;

    FirebaseAnalytics mfirebase;
    /**
     * Shared by every task run, so each analytics event adds a key here and keys from earlier
     * results go out again with later events.
     */
    Bundle bundle = new Bundle();


    public ApprovalsHistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.invoice_approvals_history,null);
        connectionDetector = new ConnectionDetector(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(false);
        progressDialog.setCanceledOnTouchOutside(false);
        invoiceApprovalsList = new ArrayList<InvoiceHistoryModel>();
        invoiceApprovalsListforfilter = new ArrayList<InvoiceHistoryModel>();

        alertDialog = new AlertDialog.Builder(getActivity());


        encrCompanyId = APSharedPreferences.getLoggedInUserDetails(getActivity()).getEncrCompanyId();
        encrUserId = APSharedPreferences.getLoggedInUserDetails(getActivity()).getEncrUserId();

        initializeUi(view);

        // getString returns an empty string when no url is stored, so a missing key and an empty
        // value both fall back to ServiceUrls.Url.
        SharedPreferences prefs_url = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        String serverUrl = prefs_url.getString("url", "");

        if(serverUrl.equals("")){
            urlFromLogin =  ServiceUrls.Url;
        }else{
            urlFromLogin =  serverUrl;
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the navigation drawer whenever this screen comes back to the front.
        MainActivity.drawerLayout.closeDrawer(MainActivity.leftRL);
        // The full list is shown again at once, so a reload that fails leaves rows and clicks
        // on the same list.
        if (filter) {
            invoiceAprovalsListView.setAdapter(new InvoiceHistoryApprovalsAdapter(getActivity(), invoiceApprovalsList));
        }
        filter =false;
        // Runs on every resume, including the return from the invoice screen, so the history is
        // reloaded each time.
        createRequestObjectForInvoiceApprovalsData();
        System.out.println("ApprovalsFragment.onResume/////////////////// ,,,,,,,,,,,,,,,,,,,,,,,,,,,");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the list view and filter icon found by initializeUi already
        // exist when the listeners are attached.
        uIOnClickActions();
    }

    //Initialize User Interface
    public void initializeUi(View view){
        mfirebase = FirebaseAnalytics.getInstance(getActivity());
        noListDataTextView = view.findViewById(R.id.invoice_noDataToDisplayTextView);
        invoiceAprovalsListView = view.findViewById(R.id.invoice_invoiceAprovalsListView);
        filterimage = view.findViewById(R.id.filterimage);
    }

    //User defined methods for UI Onclick Actions
    public void uIOnClickActions(){
        invoiceAprovalsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Bundle bundle = new Bundle();
                // position indexes whichever list the current adapter was built from. For example,
                // with a filter applied, position 0 is the first matching invoice, not the first
                // invoice in the full list.
                if (!filter) {
                    bundle.putString("invoiceId", invoiceApprovalsList.get(position).getInvoiceId());
                    bundle.putString("invoicename", invoiceApprovalsList.get(position).getInvoiceNumber());
                }else {
                    bundle.putString("invoiceId", invoiceApprovalsListforfilter.get(position).getInvoiceId());
                    bundle.putString("invoicename", invoiceApprovalsListforfilter.get(position).getInvoiceNumber());
                }
                bundle.putString("history","yes");
                Intent intent = new Intent(getActivity(), ApproveRejectInvoiceActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        filterimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(getActivity());
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.filterdialog);

                final EditText fromdate =  dialog.findViewById(R.id.fromdate);
                final EditText todate = dialog.findViewById(R.id.todate);
                final Button reset = dialog.findViewById(R.id.resetbtn);

                final Button submit = dialog.findViewById(R.id.applytbtn);

                // Reopening the dialog while a filter is active shows the range in use, and the
                // pickers then start from those dates.
                if (filter){
                    fromdate.setText(fromdatestring);
                    todate.setText(todatestring);
                }

                fromdate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // The picker opens only when the field gains focus; losing focus does
                        // nothing.
                        if (hasFocus) {
                            // The picker starts on today's date unless the field already holds a
                            // date, which is applied below.
                            final Calendar mcurrentDate = Calendar.getInstance();
                            final int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                            final int mMonth = mcurrentDate.get(Calendar.MONTH);
                            final int mYear = mcurrentDate.get(Calendar.YEAR);

                            picker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                                @SuppressLint("SetTextI18n")
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    // getting values from the pickers and adding into textfield
                                    String monthStr = String.valueOf(monthOfYear);
                                    String dayStr = String.valueOf(dayOfMonth);
                                    // DatePicker months run from 0 to 11, so one is added and
                                    // months 1 to 9 get a leading zero. For example, monthOfYear 2
                                    // gives "03" and monthOfYear 10 gives "11"; a day of 5 becomes
                                    // "05".
                                    if (monthOfYear < 9) {
                                        int mon = ++monthOfYear;
                                        monthStr = "0" + mon;
                                    } else {
                                        monthOfYear = monthOfYear + 1;
                                        monthStr = String.valueOf(monthOfYear);
                                    }
                                    if (dayOfMonth < 10) {
                                        dayStr = "0" + dayOfMonth;
                                    }
                                    fromdate.setText(monthStr + "/" + dayStr + "/" + year);
                                    // Dropping focus lets the next tap on the field gain focus
                                    // again and reopen the picker; otherwise the field would keep
                                    // focus and no further focus change would fire.
                                    fromdate.clearFocus();

                                }

                            }, mYear, mMonth, mDay);
                            // Reads the field's MM/dd/yyyy text back into the picker. For example,
                            // "03/05/…" splits into month 3 and day 5, and updateDate receives the
                            // 0-based month 2.
                            String date =fromdate.getText().toString();
                            if (!date.isEmpty()) {
                                String[] days =date.split("/");
                                String monthstrings =days[0];
                                String daystrings =days[1];
                                String yearstrings =days[2];

                                int day =  Integer.parseInt(daystrings);
                                int month = Integer.parseInt(monthstrings);
                                int year = Integer.parseInt(yearstrings);

                                picker.updateDate(year, month - 1,day);
                            }
                            picker.show();
                        }
                    }
                });

                // Same as the from field, for the end of the range. The picker field is shared and
                // holds whichever dialog was opened last.
                todate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            final Calendar mcurrentDate = Calendar.getInstance();
                            final int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                            final int mMonth = mcurrentDate.get(Calendar.MONTH);
                            final int mYear = mcurrentDate.get(Calendar.YEAR);

                            picker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                                @SuppressLint("SetTextI18n")
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    // getting values from the pickers and adding into textfield
                                    String monthStr = String.valueOf(monthOfYear);
                                    String dayStr = String.valueOf(dayOfMonth);
                                    if (monthOfYear < 9) {
                                        int mon = ++monthOfYear;
                                        monthStr = "0" + mon;
                                    } else {
                                        monthOfYear = monthOfYear + 1;
                                        monthStr = String.valueOf(monthOfYear);
                                    }
                                    if (dayOfMonth < 10) {
                                        dayStr = "0" + dayOfMonth;
                                    }
                                    todate.setText(monthStr + "/" + dayStr + "/" + year);
                                    todate.clearFocus();

                                }
                            }, mYear, mMonth, mDay);
                            String date =todate.getText().toString();
                            if (!date.isEmpty()) {
                                String[] days =date.split("/");
                                String monthstrings =days[0];
                                String daystrings =days[1];
                                String yearstrings =days[2];

                                int day =  Integer.parseInt(daystrings);
                                int month = Integer.parseInt(monthstrings);
                                int year = Integer.parseInt(yearstrings);

                                picker.updateDate(year, month - 1,day);
                            }
                            picker.show();

                        }
                    }
                });

                // Reset drops the range and the filtered rows, then shows the full list again.
                reset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        filter = false;
                        fromdatestring = "";
                        todatestring = "";
                        invoiceApprovalsListforfilter.clear();
                        // When the full list is empty nothing is rebound, and the icon and any
                        // current rows are left as they are.
                        if (invoiceApprovalsList.size() > 0) {
                            InvoiceHistoryApprovalsAdapter adapter = new InvoiceHistoryApprovalsAdapter(getActivity(), invoiceApprovalsList);
                            invoiceAprovalsListView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            filterimage.setVisibility(View.VISIBLE);
                        }
                        dialog.dismiss();
                    }
                });

                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both dates are required. From is checked first, so when both are empty
                        // only the from field shows an error.
                        if (!(fromdate.getText().toString().isEmpty())) {
                            if (!(todate.getText().toString().isEmpty())){
                                filter = true;
                                fromdatestring = fromdate.getText().toString();
                                todatestring = todate.getText().toString();
                                invoiceApprovalsListforfilter.clear();
                                // Each pass parses the item's date and both field values with a
                                // fresh MM/dd/yyyy formatter.
                                for (int i=0;i<invoiceApprovalsList.size();i++){
                                    Date invoiceDate = null,startDate = null,endDate = null;
                                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                                    try {
                                        invoiceDate = sdf.parse(invoiceApprovalsList.get(i).getInvoiceDate());
                                        startDate = sdf.parse(fromdate.getText().toString());
                                        endDate =sdf.parse(todate.getText().toString());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // Both ends are included, so invoices dated exactly on the
                                    // from or to date match. Invoice dates are parsed with the
                                    // same MM/dd/yyyy pattern as the fields.
                                    if (!invoiceDate.before(startDate) && !invoiceDate.after(endDate)){
                                        invoiceApprovalsListforfilter.add(invoiceApprovalsList.get(i));
                                    }

                                }
                                // The adapter is replaced once the whole list is matched, even when
                                // nothing matched, so no earlier rows stay; the list view shows the
                                // empty view only while the adapter is empty. The filter icon stays
                                // for Reset.
                                InvoiceHistoryApprovalsAdapter adapter = new InvoiceHistoryApprovalsAdapter(getActivity(), invoiceApprovalsListforfilter);
                                invoiceAprovalsListView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                // Gives the empty view its text so a range with no matches shows
                                // the no-records message.
                                noListDataTextView.setText(R.string.noRecordsInList);
                                invoiceAprovalsListView.setEmptyView(noListDataTextView);
                                dialog.dismiss();
                            }else {
                                todate.setError("Please select a date");
                            }

                        }else {
                            fromdate.setError("Please select a date");
                        }
                    }
                });

                dialog.show();
                // Applied after show, this stretches the dialog to the full screen width and fits
                // its height to its content.
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        });
    }

    //Create request object for Get Invoice Approvals Data Model API
    public void createRequestObjectForInvoiceApprovalsData(){
        // Holds the company id, the user id and the device type; a JSONException leaves
        // loginRequestString empty.
        sendData = new JSONObject();
        try {

            sendData.put("companyId", encrCompanyId);
            sendData.put("userId", encrUserId);
            sendData.put("deviceType","android");
            loginRequestString = sendData.toString();
        } catch (JSONException e) {
            loginRequestString = "";
            e.printStackTrace();
        }

        // The task starts only when a connection is present. Without one, the progress dialog
        // never appears and the rows already shown stay.
        isInternetPresent = connectionDetector.isConnectingToInternet();
        if (isInternetPresent) {
            new GetInvoiceApprovalsTask().execute();
        } else {
            // Internet connection is not present
            alertDialog.setTitle("No Network");
            // The builder is reused for every alert; each show builds a new dialog from its
            // current title and message.
            alertDialog.setMessage("You must connect to Wi-Fi or cellular data network to perform this operation");
            alertDialog.setPositiveButton("OK", null);
            alertDialog.show();
        }
    }

    // ASYNC Task for fetching the approval history from the server
    public class GetInvoiceApprovalsTask extends AsyncTask<Void, Void, String> {

        /**
         * Shows the progress dialog on the main thread before the background work starts;
         * onPostExecute dismisses it for every result.
         */
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }
        @Override
        protected String doInBackground(Void... params) {

            String result;
            String response;
            try {
                System.out.println("GetInvoiceApprovalsTask.doInBackground................");
                Log.d("TAG", "doInBackground: "+urlFromLogin + "approvalInvoiceHistory.htm?userId=" + encrUserId + "&companyId=" + encrCompanyId);
                // Plain GET request: the user id, company id and access token are appended as
                // query parameters to the base URL.
                response = CustomHttpClient.executeHttpGet(urlFromLogin + "approvalInvoiceHistory.htm?userId=" + encrUserId + "&companyId=" + encrCompanyId+"&accessToken="+APSharedPreferences.getAccessToken(getActivity()));
                System.out.println("response :" + response);

                // A response of "Unavailable" in any letter case, or an empty response, maps to
                // Unavailable. Any other response is parsed into the model here, on the background
                // thread.
                if(response.equalsIgnoreCase("Unavailable") || response.equals(""))
                    result = "Unavailable";
                else {
                    invoiceApprovalsDataModel = new InvoiceHistoryApprovalsDataModel(response,getActivity());
                    result = "success";
                }

            }catch (Exception e){
                // Any exception, including one thrown while the model parses the response, is
                // reported as Unavailable.
                e.printStackTrace();
                result = "Unavailable";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            // The event name carries the result, for example "get approval history listsuccess"
            // after a good fetch.
            bundle.putString("get approval history list" + result, result);
            mfirebase.logEvent("get approval history list" + result, bundle);

            // The case-insensitive check lets "success" from doInBackground match "Success".
            if(result.equalsIgnoreCase("Success")){
                setInvoiceApprovalsListDataToUI();
            }else if(result.equalsIgnoreCase("Fail")){

                noListDataTextView.setVisibility(View.VISIBLE);
                noListDataTextView.setText(R.string.noRecordsInList);
                invoiceAprovalsListView.setEmptyView(noListDataTextView);
                alertDialog.setTitle("Alert");
                alertDialog.setMessage(invoiceApprovalsDataModel.getMessage());
                alertDialog.setPositiveButton("OK", null);
                alertDialog.show();
            }
            else if(result.equalsIgnoreCase("Unavailable")){
                // Shown for empty or "Unavailable" responses and for exceptions; the rows already
                // shown stay in place.
                alertDialog.setTitle("Loading Failed!");
                alertDialog.setMessage("Service Temporarily Unavailable");
                alertDialog.setPositiveButton("OK", null);
                alertDialog.show();
            }

        }
    }

    //Set Invoice Approvals List Data to UserInterface
    public void setInvoiceApprovalsListDataToUI(){

        // Only the full-list reference changes; the filtered list keeps rows from the earlier data
        // until the next Apply or Reset.
        invoiceApprovalsList = invoiceApprovalsDataModel.getInvoiceApprovalsList();
        // Display invoice approvals list data to UI
            if (invoiceApprovalsList.size() > 0) {
                InvoiceHistoryApprovalsAdapter adapter = new InvoiceHistoryApprovalsAdapter(getActivity(), invoiceApprovalsList);
                invoiceAprovalsListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                filterimage.setVisibility(View.VISIBLE);
            } else {

                // An empty adapter is still bound so earlier rows disappear. The server's message
                // is shown, and the filter icon is hidden because there is nothing to filter.
                invoiceAprovalsListView.setAdapter(new InvoiceHistoryApprovalsAdapter(getActivity(), invoiceApprovalsList));
                noListDataTextView.setVisibility(View.VISIBLE);
                noListDataTextView.setText(R.string.noRecordsInList);
                invoiceAprovalsListView.setEmptyView(noListDataTextView);
                alertDialog.setTitle("Alert");
                alertDialog.setMessage(invoiceApprovalsDataModel.getMessage());
                alertDialog.setPositiveButton("OK", null);
                alertDialog.show();
                filterimage.setVisibility(View.GONE);
            }

    }


}
