/*
 * Renders invoice history rows from invoicehistorylistitem, one per InvoiceHistoryModel, showing
 * invoice number, vendor, invoice date, the original amount, the approved amount and the status.
 * The approved-amount label takes its currency symbol from the logged-in user's currency code in
 * APSharedPreferences, converted by getCurrencySymbol. Rows alternate between two background
 * drawables by position, and a recycled view is reused when the list passes one in.
 */
package com.raldavex.sutiap.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldavex.sutiap.R;
import com.raldavex.sutiap.models.InvoiceHistoryModel;
import com.raldavex.sutiap.utils.APSharedPreferences;

import java.util.ArrayList;
import java.util.Currency;

/**
 * this is the invoice approvals history adapter
 * it hold all the dataitems to display in the
 * listView of the invoice approvals history
 */

public class InvoiceHistoryApprovalsAdapter extends BaseAdapter{
	ArrayList<InvoiceHistoryModel> totalDataList;
	Context context;


	public InvoiceHistoryApprovalsAdapter(Context context, ArrayList<InvoiceHistoryModel> totalDataList) {
		super();
		this.context=context;	
		this.totalDataList=totalDataList;
	}

	@Override
	public int getCount() {
		return totalDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return totalDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id equals the position, so it matches the index handed to item click listeners.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A recycled row is reused as is; every text field and the background are overwritten
		// below, so nothing from its earlier position remains.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.invoicehistorylistitem, null);


		TextView historyInvoiceCode = (TextView) convertView.findViewById(R.id.history_invoiceCode);
		TextView historyVendorName = (TextView) convertView.findViewById(R.id.history_vendorNme);
		TextView invoiceDate = (TextView) convertView.findViewById(R.id.invoiceDate);
		// The view with suffix 1 holds the original invoice amount, while history_invoiceAmount
		// holds the approver's amount that the "Approved Amount" label describes.
		TextView invoiceAmount = (TextView) convertView.findViewById(R.id.history_invoiceAmount1);
		TextView approvedAmount = (TextView) convertView.findViewById(R.id.history_invoiceAmount);
		TextView status=(TextView) convertView.findViewById(R.id.status);
		TextView approvedamount_label=(TextView) convertView.findViewById(R.id.history_invoice_amountlabel1);

		System.out.println("InvoiceHistoryApprovalsAdapter.getView"+APSharedPreferences.getLoggedInUserDetails(context).getCurrencycode());
		// With code "USD" and a US default locale the label reads "Approved Amount($) ", including
		// the trailing space.
		approvedamount_label.setText("Approved Amount("+getCurrencySymbol(APSharedPreferences.getLoggedInUserDetails(context).getCurrencycode())+") ");


		InvoiceHistoryModel bean = totalDataList.get(position);
		historyInvoiceCode.setText(bean.getInvoiceNumber());
		approvedAmount.setText(bean.getApprover_amount());	
		invoiceDate.setText(bean.getInvoiceDate());
		historyVendorName.setText(bean.getCustomerNme());

		invoiceAmount.setText(bean.getInvoiceAmount());
		status.setText(bean.getInvoicestatus());

		System.out.println("inside adapter class");
		System.out.print("position"+position);

		// Set on every call because a recycled view keeps its old drawable; even positions get
		// listselector_latest, odd positions get listalternate_selector.
		if(position%2==0){
			convertView.setBackground(context.getResources().getDrawable(R.drawable.listselector_latest));
		}else{
			convertView.setBackground(context.getResources().getDrawable(R.drawable.listalternate_selector));
		}


		return convertView;
	}
	public static String getCurrencySymbol(String currencyCode) {
		// Currency.getInstance throws IllegalArgumentException for a non-ISO 4217 code and
		// NullPointerException for null; the symbol depends on the default locale.
		Currency currency = Currency.getInstance(currencyCode);
		System.out.println("ApproveRejectInvoiceActivity.getCurrencySymbol"+currency.getSymbol());

		return currency.getSymbol();
	}
}
