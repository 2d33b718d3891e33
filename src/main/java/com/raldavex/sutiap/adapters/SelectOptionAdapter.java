/*
 * Adapts a list of FieldModel options for a spinner, showing each option's text. getItem returns
 * the whole FieldModel, so a caller can read more than the label from the selection. The closed
 * view uses spinner_list_item and the dropdown uses spinnerlist with padding; rows are inflated
 * anew on each call.
 */
package com.raldavex.sutiap.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldavex.sutiap.R;
import com.raldavex.sutiap.models.FieldModel;

import java.util.ArrayList;

/**
 * this is the the field select option adapter
 * it holds all the options of a field
 */
public class SelectOptionAdapter  extends BaseAdapter {

	Context c;
	ArrayList<FieldModel> objects;

	public SelectOptionAdapter(Context context,
			ArrayList<FieldModel> objects) {
		this.c = context;
		this.objects = objects;	
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public Object getItem(int i) {
		return objects.get(i);
	}

	@Override
	public long getItemId(int position) {
		// Every option reports id 0, so a selection must be identified by position or through
		// getItem.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {		
		// The context must be an Activity, or this cast throws ClassCastException.
		LayoutInflater inflater=((Activity) c).getLayoutInflater();
		View row=inflater.inflate(R.layout.spinner_list_item, parent, false);
		TextView label=(TextView)row.findViewById(R.id.spinner_item);		
		label.setText(objects.get(position).getOptionText());
		return row;
	}

	 public View getDropDownView(int position, View convertView, ViewGroup parent) {		
		 LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 View row = inflater.inflate(R.layout.spinnerlist, parent, false);
		 TextView label = (TextView) row.findViewById(R.id.spinner_item);
		 label.setPadding(20, 20, 10, 20);
		 label.setText(objects.get(position).getOptionText());
		 return row;
	 }

}
