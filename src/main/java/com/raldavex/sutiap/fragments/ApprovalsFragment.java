/*
 * Loads the current user's pending invoice approvals from the server and lists them, opening
 * ApproveRejectInvoiceActivity when one is tapped. onCreateView reads the company and user ids and
 * picks the base URL; onResume builds the request and, if a network is present, runs
 * GetInvoiceApprovalsTask, so the list reloads each time the fragment resumes. The task fetches
 * off the main thread, wraps the reply in InvoiceApprovalsDataModel and saves the approvals count,
 * then onPostExecute either fills the list through setInvoiceApprovalsListDataToUI or shows an
 * alert. invoiceApprovalsList is shared by the adapter and the click listener.
 */
package com.raldavex.sutiap.fragments;

import android.app.AlertDialog;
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.raldavex.sutiap.R;
import com.raldavex.sutiap.activities.ApproveRejectInvoiceActivity;
import com.raldavex.sutiap.adapters.InvoiceApprovalsAdapter;
import com.raldavex.sutiap.models.InvoiceApprovalsDataModel;
import com.raldavex.sutiap.models.InvoiceModel;
import com.raldavex.sutiap.services.CustomHttpClient;
import com.raldavex.sutiap.services.ServiceUrls;
import com.raldavex.sutiap.utils.APSharedPreferences;
import com.raldavex.sutiap.utils.ConnectionDetector;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalsFragment extends Fragment {

	/**
	 * Preferences file in which the server URL is read under the key "url".
	 */
	public  static final String MY_PREFS_NAME = "MyPrefsFile";

	ListView invoiceAprovalsListView;
	InvoiceApprovalsDataModel invoiceApprovalsDataModel;
	ArrayList<InvoiceModel> invoiceApprovalsList;
	boolean isInternetPresent;
	ConnectionDetector connectionDetector;
	TextView noListDataTextView;
	AlertDialog.Builder alertDialog;
	ProgressDialog progressDialog;
	String encrCompanyId;
	String encrUserId;
	JSONObject sendData;
	String loginRequestString;

	FirebaseAnalytics mfirebase;
	/**
	 * One Bundle is reused for every analytics event, so keys from earlier loads stay in it.
	 */
	Bundle bundle= new Bundle();
	String userServerUrl;
	/**
	 * Base URL for requests; onCreateView sets it before onResume starts the task, so the task
	 * reads a set value.
	 */
	String urlFromLogin="";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)  {

		View v = inflater.inflate(R.layout.invoiceapprovals, null);
		connectionDetector=new ConnectionDetector(getActivity());
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setIndeterminate(false);
		progressDialog.setCanceledOnTouchOutside(false);
		invoiceApprovalsList=new ArrayList<InvoiceModel>();
		alertDialog=new AlertDialog.Builder(getActivity());
		encrCompanyId=APSharedPreferences.getLoggedInUserDetails(getActivity()).getEncrCompanyId();
		encrUserId=APSharedPreferences.getLoggedInUserDetails(getActivity()).getEncrUserId();

		initializeUi(v);


		//get the  url from preferences
		SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
		// A missing or blank saved URL falls back to ServiceUrls.Url; any other saved value is
		// used instead.
		String savedUrl = prefs.getString("url", "");
		if(savedUrl.equals(""))
		{
			urlFromLogin=ServiceUrls.Url;
		}
		else{

			urlFromLogin=savedUrl;
		}
		return v;
	}	

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so coming back from another activity fetches the list again.
		createRequestObjectForInvoiceApprovalsData();

		System.out.println("ApprovalsFragment.onResume/////////////////// ,,,,,,,,,,,,,,,,,,,,,,,,,,,");
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Attached here because initializeUi has already found the ListView in onCreateView, which
		// runs before onActivityCreated.
		uIOnClickActions();
	}


	/**
	 * initializing the  ui
	 */
	public void initializeUi(View v) {

		noListDataTextView= (TextView) v.findViewById(R.id.noDataToDisplayTextView);
		invoiceAprovalsListView=(ListView) v.findViewById(R.id.invoiceAprovalsListView);
		mfirebase= FirebaseAnalytics.getInstance(getActivity());

	}


	/**
	 * adding onItem click listener to
	 * the listView
	 */

	public void uIOnClickActions() {

		invoiceAprovalsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Skips a missing or empty list; position indexes the same list the adapter was
				// given, so the tapped row and the invoice read here match.
				if (invoiceApprovalsList != null
						&& invoiceApprovalsList.size() > 0) {
					Bundle bundle = new Bundle();
					bundle.putString("invoiceId",invoiceApprovalsList.get(position).getInvoiceId());
					bundle.putString("invoicename",invoiceApprovalsList.get(position).getInvoiceNumber());
					bundle.putString("history", "no");
					Intent intent = new Intent(getActivity(),ApproveRejectInvoiceActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);

				}

			}
		});

	}



	/**
	 * building the request json object and, when
	 * connected, loading the invoice approvals
	 */
	public void createRequestObjectForInvoiceApprovalsData() {

		sendData = new JSONObject();

		try {
			sendData.put("companyId", encrCompanyId);
			sendData.put("userId", encrUserId);
			sendData.put("deviceType", "android");

			loginRequestString=sendData.toString();

		} catch (JSONException e) {
			// On a JSON failure the request string is left empty rather than holding a partial
			// body.
			loginRequestString = "";
			e.printStackTrace();
		}

		// Without a network no task starts, the list keeps what it showed before and an alert asks
		// the user to connect.
		isInternetPresent = connectionDetector.isConnectingToInternet();

		if (isInternetPresent)	{
			new GetInvoiceApprovalsTask().execute();
		} else {
			alertDialog.setTitle("No Network");
			alertDialog.setMessage("You must connect to Wi-Fi or cellular data network to perform this operation");
			alertDialog.setPositiveButton("OK", null);
			alertDialog.show();

		}
	}



	/**
	 * get the invoices from the response
	 * and passing these to the adapter 
	 */

	public void setInvoiceApprovalsListDataToUI() {
		// Replaces the shared list with the model's list; invoiceApprovalsDataModel must already
		// be set, which doInBackground does before returning "success".
		invoiceApprovalsList = invoiceApprovalsDataModel.getInvoiceApprovalsList();
			if (invoiceApprovalsList.size() > 0) {
				InvoiceApprovalsAdapter approvalsAdapter = new InvoiceApprovalsAdapter(getActivity(),invoiceApprovalsList);
				invoiceAprovalsListView.setAdapter(approvalsAdapter);
				approvalsAdapter.notifyDataSetChanged();

			} else {
				// An empty adapter is still set so rows from an earlier load disappear; the
				// no-records text becomes the ListView's empty view and the alert shows the
				// model's message.
				invoiceAprovalsListView.setAdapter(new InvoiceApprovalsAdapter(getActivity(),invoiceApprovalsList));
				noListDataTextView.setVisibility(View.VISIBLE);
				noListDataTextView.setText(R.string.noRecordsInList);
				invoiceAprovalsListView.setEmptyView(noListDataTextView);
				alertDialog.setTitle("Alert");
				alertDialog.setMessage(invoiceApprovalsDataModel.getMessage());
				alertDialog.setPositiveButton("OK", null);
				alertDialog.show();

			}

	}
	/**
	 * A subclass that sends the http get request for the invoice
	 * approvals in the background and shows the result afterwards
	 */

	public class GetInvoiceApprovalsTask extends AsyncTask<Void, Void, String> {

		/**
		 * Returns only "success" or "Unavailable"; any exception, including a failed count parse,
		 * is caught and reported as "Unavailable".
		 */
		@Override
		protected String doInBackground(Void... params) {
			String result = "";

			try {
				System.out.println("GetInvoiceApprovalsTask.doInBackground................");


				Log.d("TAG", "doInBackground: "+urlFromLogin+"invApprovalsPage.htm?userId="+encrUserId+"&companyId="+encrCompanyId);
				// The query appends userId, companyId and the stored access token to urlFromLogin;
				// with ids U and C and token T it ends
				// "invApprovalsPage.htm?userId=U&companyId=C&accessToken=T".
				String responseString = CustomHttpClient
						.executeHttpGet(urlFromLogin+"invApprovalsPage.htm?userId="+encrUserId+"&companyId="+encrCompanyId+"&accessToken="+APSharedPreferences.getAccessToken(getActivity()));

				System.out.println("response :"+responseString);

				// A reply of "Unavailable" in any letter case, or an empty body, counts as
				// unavailable.
				if (!responseString.equalsIgnoreCase("Unavailable")
						&& !responseString.equals("")) {
					invoiceApprovalsDataModel = new InvoiceApprovalsDataModel(responseString,getActivity());
					// The count is saved only when the key appears in the raw text; if its value
					// is not numeric, such as "abc", parseInt throws and the result becomes
					// "Unavailable" although the model was already built.
					if(responseString.contains("approvalsCount"))
					{
						JSONObject jsonObject = new JSONObject(responseString);

						System.out.println("GetInvoiceApprovalsTask.doInBackgroundwq wq  wq  w   qw"+jsonObject.getString("approvalsCount"));

						APSharedPreferences.saveApprovalsCount(getActivity(), Integer.parseInt(jsonObject.getString("approvalsCount")));
					}
					result = "success";

				} else {
					result = "Unavailable";
				}

			} catch (Exception exception) {
				exception.printStackTrace();
				result = "Unavailable";
			}
			return result;
		}



		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog opens before the request starts, and onPostExecute dismisses it
			// whatever the result.
			progressDialog.setMessage("Loading...");
			progressDialog.show();

		}

		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// Event name and key both include the result, so a successful load logs "get invoice
			// listsuccess" with value "success".
			bundle.putString("get invoice list"+result, result);
			mfirebase.logEvent("get invoice list"+result, bundle);	

			// The match ignores case, so the lowercase "success" from doInBackground selects this
			// branch.
			if (result.equalsIgnoreCase("Success")) {

				setInvoiceApprovalsListDataToUI();

			} else if (result.equalsIgnoreCase("Fail")) {

				noListDataTextView.setVisibility(View.VISIBLE);
				noListDataTextView.setText(R.string.noRecordsInList);
				invoiceAprovalsListView.setEmptyView(noListDataTextView);
				alertDialog.setTitle("Alert");
				alertDialog.setMessage(invoiceApprovalsDataModel.getMessage());
				alertDialog.setPositiveButton("OK", null);
				alertDialog.show();

			} else if (result.equalsIgnoreCase("Unavailable")) {

				// Covers network errors, empty or "Unavailable" replies and any exception in
				// doInBackground; the list is left unchanged.
				alertDialog.setTitle("Loading Failed!");
				alertDialog.setMessage("Service Temporarily Unavailable");
				alertDialog.setPositiveButton("OK", null);
				alertDialog.show();
			}
		}
	}
}
