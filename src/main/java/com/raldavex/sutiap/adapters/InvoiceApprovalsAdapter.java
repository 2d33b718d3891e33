/*
 * Renders pending invoices as rows of invoicelistitem, filling number, amount, submitted date,
 * vendor and due date from each InvoiceModel. The amount label is rebuilt per row from the
 * logged-in user's currency code in APSharedPreferences, turned into a symbol by
 * getCurrencySymbol. Rows alternate between two background drawables by position, and a recycled
 * view is reused when the list passes one in.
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
import com.raldavex.sutiap.models.InvoiceModel;
import com.raldavex.sutiap.utils.APSharedPreferences;

import java.util.ArrayList;
import java.util.Currency;

/**
 * this is the invoice approvals adapter
 * it hold all the dataitems to display in the
 * listView of the ApprovalsFragment
 */

public class InvoiceApprovalsAdapter extends BaseAdapter {

	ArrayList<InvoiceModel> totalDataList;
	Context context;

	public InvoiceApprovalsAdapter(Context context,
			ArrayList<InvoiceModel> totalDataList) {
		super();
		this.context = context;
		this.totalDataList = totalDataList;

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
			convertView = inflater.inflate(R.layout.invoicelistitem, null);

		TextView invoiceCode = (TextView) convertView.findViewById(R.id.invoiceCode);
		TextView invoice_amount = (TextView) convertView.findViewById(R.id.invoiceAmount);
		TextView submitedDate = (TextView) convertView.findViewById(R.id.submitedDate);
		TextView vendorNme = (TextView) convertView.findViewById(R.id.vendorNme);
		TextView dueDate=(TextView) convertView.findViewById(R.id.dueDate);
		TextView amnt_label=(TextView) convertView.findViewById(R.id.invoice_amountlabel);
		System.out.println("InvoiceApprovalsAdapter.getView"+APSharedPreferences.getLoggedInUserDetails(context).getCurrencycode());
		// With currency code "USD" and a US default locale this label reads "Amount($)".
		amnt_label.setText("Amount("+getCurrencySymbol(APSharedPreferences.getLoggedInUserDetails(context).getCurrencycode())+")");
		InvoiceModel bean = totalDataList.get(position);
		invoiceCode.setText(bean.getInvoiceNumber());
		invoice_amount.setText(bean.getInvoiceAmount());	
		submitedDate.setText(bean.getSubmittedDate());
		vendorNme.setText(bean.getCustomerNme());
		dueDate.setText(bean.getInvoiceDueDate());

		System.out.println("inside adapter class");
		System.out.print("position"+position);

		// The background is set on every call because a recycled view keeps its old drawable; rows
		// 0, 2, 4 get listselector_latest and rows 1, 3 get listalternate_selector.
		if(position%2==0){
			convertView.setBackground(context.getResources().getDrawable(R.drawable.listselector_latest));

		}else{
			convertView.setBackground(context.getResources().getDrawable(R.drawable.listalternate_selector));
		}



		return convertView;
	}

	public static String getCurrencySymbol(String currencyCode) {
		// Currency.getInstance throws IllegalArgumentException for a code that is not ISO 4217 and
		// NullPointerException for null; getSymbol uses the default locale, so one code can give
		// different symbols on different devices.
		Currency currency = Currency.getInstance(currencyCode);
		System.out.println("ApproveRejectInvoiceActivity.getCurrencySymbol"+currency.getSymbol());

		return currency.getSymbol();
	}


}
