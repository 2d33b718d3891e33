/*
 * Parses an approvals list response in two passes over the same string. The LoginDataModel
 * superclass reads the string first, using the context. Then each element of the approvals array
 * becomes an InvoiceModel, parsed from its own serialized text.
 */
package com.raldavex.sutiap.models;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceApprovalsDataModel extends LoginDataModel {

    JSONObject jsonObject;

    public ArrayList<InvoiceModel> getInvoiceApprovalsList() {
        return invoiceApprovalsList;
    }

    public void setInvoiceApprovalsList(ArrayList<InvoiceModel> invoiceApprovalsList) {
        this.invoiceApprovalsList = invoiceApprovalsList;
    }

    ArrayList<InvoiceModel> invoiceApprovalsList;


    public InvoiceApprovalsDataModel(String dataModel,Context context){
        super(dataModel, context);

        try {
            jsonObject = new JSONObject(dataModel);

            // The approvals key is required. If it is missing or not an array, getJSONArray throws
            // before the list is created, leaving invoiceApprovalsList null. An empty array gives
            // an empty list.
            JSONArray approvalsArray = jsonObject.getJSONArray("approvals");
            invoiceApprovalsList=new ArrayList<>();

            for (int i=0;i<approvalsArray.length();i++){
                invoiceApprovalsList.add(new InvoiceModel(approvalsArray.getJSONObject(i).toString()));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
