/*
 * Parses a JSON response holding a status string and two flat objects, account_code_map and
 * class_code_map. The entries of each object become a list of KeyValueModel pairs, taking the key
 * as the key and its string value as the value. Both lists are created before either map is read,
 * so the getters return empty lists rather than null when a map key is absent.
 */
package com.raldavex.sutiap.models;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceApprovalRelationMapDataModel {

    /**
     * The parsed response, kept after construction.
     */
    JSONObject jsonObject;
    String status;

    public ArrayList<KeyValueModel> getAccountcodeMapList() {
        return accountcodeMapList;
    }

    public void setAccountcodeMapList(ArrayList<KeyValueModel> accountcodeMapList) {
        this.accountcodeMapList = accountcodeMapList;
    }

    ArrayList<KeyValueModel> accountcodeMapList;

    public ArrayList<KeyValueModel> getClassCodeMapList() {
        return classCodeMapList;
    }

    public void setClassCodeMapList(ArrayList<KeyValueModel> classCodeMapList) {
        this.classCodeMapList = classCodeMapList;
    }

    ArrayList<KeyValueModel> classCodeMapList;

    public InvoiceApprovalRelationMapDataModel(String dataModel){
        try {
            jsonObject = new JSONObject(dataModel);

            status=jsonObject.isNull("status") ? "" : jsonObject.getString("status");

            // Created after the status read and before the has checks. If the JSONObject
            // constructor or the status read throws, this is skipped and both lists stay null.
            accountcodeMapList =new ArrayList<>();
            classCodeMapList=new ArrayList<>();

            if (jsonObject.has("account_code_map")){
                JSONObject accountCodeMapObj = jsonObject.getJSONObject("account_code_map");
                Iterator<String> keys = accountCodeMapObj.keys();
                while (keys.hasNext()){
                    String key = keys.next();
                    // Unlike ApproveRejectDataModel, null values are not filtered out: every key
                    // is passed to getString. A failure there ends the parse, leaving any
                    // remaining entries and class_code_map unread.
                    String value = accountCodeMapObj.getString(key);

                    accountcodeMapList.add(new KeyValueModel(key,value));
                }

            }

            if (jsonObject.has("class_code_map")){
                JSONObject classCodeMapObj = jsonObject.getJSONObject("class_code_map");
                Iterator<String> keys = classCodeMapObj.keys();
                while (keys.hasNext()){
                    String key = keys.next();
                    String value = classCodeMapObj.getString(key);

                    classCodeMapList.add(new KeyValueModel(key,value));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
