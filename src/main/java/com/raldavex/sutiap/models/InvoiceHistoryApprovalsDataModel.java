/*
 * Parses an approval-history response in two passes over the same string. The LoginDataModel
 * superclass reads the string first, using the context. Then each element of the apprHistoryDets
 * array becomes an InvoiceHistoryModel, parsed from its own serialized text.
 */
package com.raldavex.sutiap.models;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceHistoryApprovalsDataModel extends LoginDataModel {

    JSONObject jsonObject;

    public ArrayList<InvoiceHistoryModel> getInvoiceApprovalsList() {
        return invoiceApprovalsList;
    }

    public void setInvoiceApprovalsList(ArrayList<InvoiceHistoryModel> invoiceApprovalsList) {
        this.invoiceApprovalsList = invoiceApprovalsList;
    }

    ArrayList<InvoiceHistoryModel> invoiceApprovalsList;


    public InvoiceHistoryApprovalsDataModel(String dataModel,Context context){
        super(dataModel, context);

        try {
            jsonObject = new JSONObject(dataModel);

            // If apprHistoryDets is missing or not an array, this throws before the list is
            // created, so getInvoiceApprovalsList returns null. An empty array gives an empty
            // list.
            JSONArray approvalsArray = jsonObject.getJSONArray("apprHistoryDets");
            invoiceApprovalsList=new ArrayList<>();

            for (int i=0;i<approvalsArray.length();i++){
                invoiceApprovalsList.add(new InvoiceHistoryModel(approvalsArray.getJSONObject(i).toString()));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
