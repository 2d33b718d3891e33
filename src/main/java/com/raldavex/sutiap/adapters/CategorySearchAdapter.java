/*
 * Supplies spinner rows for a list of KeyValueModel entries, showing each entry's value text.
 * Count and items are read straight from the list given to the constructor rather than from
 * ArrayAdapter's own storage. The closed spinner draws through spinner_list_item and the open
 * dropdown through spinnerlist with extra padding, each building a new row per call.
 */
package com.raldavex.sutiap.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raldavex.sutiap.R;
import com.raldavex.sutiap.models.KeyValueModel;

import java.util.ArrayList;

/**
 * this is the the category search adapter it
 * holds all the categories to display in a spinner
 */
public class CategorySearchAdapter extends ArrayAdapter<String>{

	Context c;
	ArrayList<KeyValueModel> objects;	

	public CategorySearchAdapter(Context context, ArrayList<KeyValueModel> objects) {
		// The layout given to super is only ArrayAdapter's default; getView and getDropDownView
		// inflate their own rows.
		super(context, R.layout.spinner_list_item);
		this.c = context;
		this.objects = objects;		
	}

	public int getCount(){
		return objects.size();
	}

	public String getItem(int i){
		// Returns the value text, so the item at index i is the same string the row shows, not the
		// key.
		return objects.get(i).getValue();

	}

	public long getItemId(int i){
		return 0;

	}

	public View getView(int position, View convertView, ViewGroup parent) {		
		// The context must be an Activity, or this cast throws ClassCastException.
		LayoutInflater inflater=((Activity) c).getLayoutInflater();
		View row=inflater.inflate(R.layout.spinner_list_item, parent, false);
		TextView label=(TextView)row.findViewById(R.id.spinner_item);		
		label.setText(objects.get(position).getValue());
		return row;
	}

	 public View getDropDownView(int position, View convertView, ViewGroup parent) {		
		 LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 View row = inflater.inflate(R.layout.spinnerlist, parent, false);
		 TextView label = (TextView) row.findViewById(R.id.spinner_item);
		 label.setPadding(20, 20, 10, 20);
		 label.setText(objects.get(position).getValue());
		 return row;
	 }

}
