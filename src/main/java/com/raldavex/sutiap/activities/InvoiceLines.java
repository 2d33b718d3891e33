/*
 * Shows an editable form of invoice lines built from a JSON array of arrays passed in the
 * "jsonArray" extra, and hands the edited lines back to the caller when Save is tapped. Each inner
 * array becomes one row view in linearLayout, with one key/value item per field object. The field
 * list holds one JSON string per row at the same index as that row's view in linearLayout, so
 * adding, editing and deleting rows all find their position with indexOfChild. Text watchers
 * rewrite a row's JSON on every edit, and Save returns the joined list as the "result" extra with
 * RESULT_OK.
 */
package com.raldavex.sutiap.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldavex.sutiap.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceLines extends AppCompatActivity {
    LinearLayout linearLayout;
    ImageView addLineItembtn;
    Button save;
    ScrollView scrollView;
    /**
     * Parsed form of the incoming extra; it stays null if parsing fails, and the add button reuses
     * it as the template for new rows.
     */
    JSONArray linesArray = null;


    /**
     * One serialized JSON array per row, in the same order as the row views in linearLayout; with
     * rows A and B the list is [A, B], and deleting A shifts B to index 0 in both the list and the
     * layout.
     */
    ArrayList<String> list = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, which is why this call comes
        // first.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.activity_invoice_lines);

        linearLayout = (LinearLayout) findViewById(R.id.linearlayout);
        save = (Button) findViewById(R.id.save);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        addLineItembtn = (ImageView) findViewById(R.id.addLineItem);

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Asking the window to draw bar backgrounds and clearing the translucent flag lets the
        // status bar color set next take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(this.getResources().getDrawable(R.color.darkblue));

        LayoutInflater inflater = this.getLayoutInflater();
        View view = inflater.inflate(R.layout.actionbar_titletext_layout, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        TextView textviewTitle = (TextView) view.findViewById(R.id.actionbar_textview);
        textviewTitle.setText("Invoice Lines");
        actionBar.setCustomView(view, params);
        actionBar.setDisplayShowCustomEnabled(true);
        // The built-in title is hidden so that only the centered custom view shows the heading.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.color.white);
        actionBar.setHomeButtonEnabled(true);


        String dataReceived = getIntent().getStringExtra("jsonArray");
        Log.d("TAG", "onCreate: received data " + dataReceived);
        try {
            // The expected shape is an array of arrays of objects with fieldName and fieldValue. A
            // JSONException here leaves no rows, and one raised while building rows keeps only the
            // rows built before it.
            linesArray = new JSONArray(dataReceived);
            viewInvoiceLinesLayout(linesArray);

            System.out.println(linesArray.toString(2));

        } catch (JSONException e) {
            e.printStackTrace();
        }


        addLineItembtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addnewInvoiceLinesLayout(linesArray);

                // Posting defers the scroll until after the next layout pass, so the new row
                // already has a height and the scroll reaches it.
                scrollView.post(new Runnable() {
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });


            }
        });


        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                System.out.println(list.toString());
                Intent intent = new Intent();
                // ArrayList.toString joins the row strings with ", " inside brackets, so two rows
                // give a string of the form [[...], [...]], which is itself a JSON array of
                // arrays.
                intent.putExtra("result", list.toString());
                setResult(Activity.RESULT_OK, intent);
                finish();

            }
        });


    }

    /**
     * Appends one blank row whose field names come only from the first inner array of linesArray,
     * since the loop reads index 0 alone. Every value starts as an empty string in both the view
     * and the row JSON.
     */
    private void addnewInvoiceLinesLayout(JSONArray linesArray) {
        try {


            for (int i = 0; i < 1; i++) {
                JSONArray jsonArray = linesArray.getJSONArray(i);

                LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View layout = inflater.inflate(R.layout.invoice_lines_layout, null);

                LinearLayout sublayout = (LinearLayout) layout.findViewById(R.id.invoiceLines_sublayout);

                Button deleteButton = (Button) layout.findViewById(R.id.deleteButton);
                // Per-row JSON state shared by this row's watchers; each watcher rewrites only its
                // own slot finalJ.
                final JSONArray finalArray = new JSONArray();
                // This local shadows the field of the same name but looks up the same container
                // view.
                final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearlayout);


                for (int j = 0; j < jsonArray.length(); j++) {
                    Log.d("TAG", "addnewInvoiceLinesLayout: " + jsonArray.getJSONObject(j).toString());
                    final View itemLayout = inflater.inflate(R.layout.invoice_lines_item_layout, null);
                    TextView textview_key = (TextView) itemLayout.findViewById(R.id.textview_key);
                    TextView textview_value = (TextView) itemLayout.findViewById(R.id.textview_value);

                    String key = jsonArray.getJSONObject(j).getString("fieldName");
                    textview_key.setText(key);
                    textview_value.setText("");
                    final JSONObject object = new JSONObject();
                    object.put("fieldName", key);
                    object.put("fieldValue", "");
                    finalArray.put(j, object);
                    final int finalJ = j;
                    textview_value.addTextChangedListener(new TextWatcher() {
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        public void afterTextChanged(Editable s) {
                            try {
                                object.put("fieldValue", s);
                                finalArray.put(finalJ, object);

                                // The row's position is looked up at edit time rather than stored,
                                // because deleting a row above it shifts its index.
                                list.set(linearLayout.indexOfChild(layout), finalArray.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    });
                    sublayout.addView(itemLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                }
                linearLayout.addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The index is read before removeView, since a removed row is no longer a
                        // child and indexOfChild would then return -1.
                        int index = linearLayout.indexOfChild(layout);

                        linearLayout.removeView(layout);
                        Log.d("TAG", "testing2: " + index);

                        // Removing by the same index keeps the list aligned with the remaining
                        // child views.
                        list.remove(index);

                    }
                });

                Log.d("TAG", "testing4: " + linearLayout.indexOfChild(layout));
                // The row was just appended, so its index is the last child position and the new
                // list entry lands in the matching slot.
                list.add(linearLayout.indexOfChild(layout), finalArray.toString());


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds one row per inner array of linesArray, prefilled with each field's name and value.
     * Every object must carry both fieldName and fieldValue, or getString throws and the remaining
     * rows are skipped.
     */
    private void viewInvoiceLinesLayout(JSONArray linesArray) {

        try {

            for (int i = 0; i < linesArray.length(); i++) {
                JSONArray jsonArray = linesArray.getJSONArray(i);

                LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View layout = inflater.inflate(R.layout.invoice_lines_layout, null);

                Button deleteButton = (Button) layout.findViewById(R.id.deleteButton);
                LinearLayout sublayout = (LinearLayout) layout.findViewById(R.id.invoiceLines_sublayout);

                final JSONArray finalArray = new JSONArray();
                final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearlayout);


                for (int j = 0; j < jsonArray.length(); j++) {
                    Log.d("TAG", "viewInvoiceLinesLayout: " + jsonArray.getJSONObject(j).toString());
                    final View itemLayout = inflater.inflate(R.layout.invoice_lines_item_layout, null);
                    TextView textview_key = (TextView) itemLayout.findViewById(R.id.textview_key);
                    TextView textview_value = (TextView) itemLayout.findViewById(R.id.textview_value);

                    String key = jsonArray.getJSONObject(j).getString("fieldName");
                    String value = jsonArray.getJSONObject(j).getString("fieldValue");
                    textview_key.setText(key);
                    textview_value.setText(value);
                    final JSONObject object = new JSONObject();
                    object.put("fieldName", key);
                    object.put("fieldValue", value);
                    // The row JSON starts as a copy of the incoming values, so a row that is never
                    // edited is returned unchanged on Save.
                    finalArray.put(j, object);
                    final int finalJ = j;

                    textview_value.addTextChangedListener(new TextWatcher() {
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        public void afterTextChanged(Editable s) {
                            try {
                                object.put("fieldValue", s);
                                finalArray.put(finalJ, object);

                                // Prefilled rows use the same index lookup as added rows, so both
                                // kinds share one position scheme in list.
                                list.set(linearLayout.indexOfChild(layout), finalArray.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    });
                    sublayout.addView(itemLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                }
                linearLayout.addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int index = linearLayout.indexOfChild(layout);

                        linearLayout.removeView(layout);


                        Log.d("TAG", "testing2: " + index);

                        list.remove(index);

                    }
                });

                Log.d("TAG", "testing3: " + linearLayout.indexOfChild(layout));
                // Each prefilled row appends its entry in turn, so the list is built in the same
                // order as the incoming array.
                list.add(linearLayout.indexOfChild(layout), finalArray.toString());

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation finishes without calling setResult, so the caller receives RESULT_CANCELED
        // and the edits are dropped.
        if (item.getItemId() == android.R.id.home) {
            finish();    //close this activity and return to the previous activity (if there is any)
        }
        return super.onOptionsItemSelected(item);
    }
}
