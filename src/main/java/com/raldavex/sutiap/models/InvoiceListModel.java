/*
 * Parses one JSON object describing an invoice field into string properties and a list of
 * key/value pairs, all inside the constructor, then exposes them through plain getters and
 * setters. Missing keys and JSON-null values become empty strings rather than null. A parse error
 * is only printed, and any field the parse has not reached yet stays null.
 */
package com.raldavex.sutiap.models;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceListModel {

    String fieldName;
    String isEditable;
    String fieldType;
    String fieldValue;
    String fieldId;
    /**
     * Starts empty, so input with no "fieldMap" key yields an empty list, not null. The getter
     * returns this same list, so changes a caller makes to it show up here.
     */
    ArrayList<KeyValueModel> fieldMapList = new ArrayList<>();
    /**
     * Holds the parsed object after construction; nothing else in this class reads it.
     */
    JSONObject jsonObject;
    String fieldDisplay;
    String fieldRelation;
    public String getFieldRelation() {
        return fieldRelation;
    }

    public void setFieldRelation(String fieldRelation) {
        this.fieldRelation = fieldRelation;
    }

    public String getFieldDisplay() {
        return fieldDisplay;
    }

    public void setFieldDisplay(String fieldDisplay) {
        this.fieldDisplay = fieldDisplay;
    }



    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getIsEditable() {
        return isEditable;
    }

    public void setIsEditable(String isEditable) {
        this.isEditable = isEditable;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public ArrayList<KeyValueModel> getFieldMapList() {
        return fieldMapList;
    }

    public void setFieldMapList(ArrayList<KeyValueModel> fieldMapList) {
        this.fieldMapList = fieldMapList;
    }

    /**
     * Example: {"fieldName":"Amount","fieldMap":{"a":"1"}} gives fieldName "Amount", "" for every
     * other string field, and one KeyValueModel("a","1") in the list.
     */
    public InvoiceListModel(String json) {
        try {
            jsonObject = new JSONObject(json);

            fieldName = jsonObject.isNull("fieldName") ? "" : jsonObject.getString("fieldName");
            isEditable = jsonObject.isNull("isEditable") ? "" : jsonObject.getString("isEditable");
            fieldType = jsonObject.isNull("fieldType") ? "" : jsonObject.getString("fieldType");
            fieldValue = jsonObject.isNull("fieldValue") ? "" : jsonObject.getString("fieldValue");
            fieldId = jsonObject.isNull("fieldId") ? "" : jsonObject.getString("fieldId");
            fieldDisplay = jsonObject.isNull("fieldDisplay") ? "" : jsonObject.getString("fieldDisplay");
            // Read from the key "fieldRealtion" exactly as spelled here; a key spelled any other
            // way leaves this empty.
            fieldRelation = jsonObject.isNull("fieldRealtion") ? "" : jsonObject.getString("fieldRealtion");
           // Only has() is checked here. An explicit null "fieldMap" makes getJSONObject throw and
           // jump to the catch, which leaves the list empty.
           if(jsonObject.has("fieldMap")){
               JSONObject fieldmapObject = jsonObject.getJSONObject("fieldMap");
               Iterator<String> temp = fieldmapObject.keys();
               while(temp.hasNext()) {
                   String key = temp.next();
                   String value = fieldmapObject.getString(key);
                   fieldMapList.add(new KeyValueModel(key,value));
               }
           }


        } catch (JSONException e) {
            // The exception is only printed and construction still completes. Fields set before
            // the error keep their values, and later ones stay null.
            e.printStackTrace();
        }


    }
}
