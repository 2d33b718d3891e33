/*
 * Parses one JSON object into five string fields describing a field option. The constructor reads
 * each key once, and the fields are exposed through plain getters and setters. Any key that is
 * missing or JSON null becomes an empty string.
 */
package com.raldavex.sutiap.models;

import org.json.JSONException;
import org.json.JSONObject;

public class FieldModel {

    /**
     * Keeps the parsed source object after construction.
     */
    JSONObject jsonObject2;
    String statusId,fieldOptionDetailsId,optionText,matrixFieldOptionDetailsid;

    public String getFieldColumnDetailsId() {
        return fieldColumnDetailsId;
    }

    public void setFieldColumnDetailsId(String fieldColumnDetailsId) {
        this.fieldColumnDetailsId = fieldColumnDetailsId;
    }

    String fieldColumnDetailsId;
    public String getMatrixFieldOptionDetailsid() {
        return matrixFieldOptionDetailsid;
    }

    public void setMatrixFieldOptionDetailsid(String matrixFieldOptionDetailsid) {
        this.matrixFieldOptionDetailsid = matrixFieldOptionDetailsid;
    }


    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getFieldOptionDetailsId() {
        return fieldOptionDetailsId;
    }

    public void setFieldOptionDetailsId(String fieldOptionDetailsId) {
        this.fieldOptionDetailsId = fieldOptionDetailsId;
    }

    public String getOptionText() {
        return optionText;
    }

    public void setOptionText(String optionText) {
        this.optionText = optionText;
    }

    public FieldModel(String dataModel){
        try {
            // A malformed string throws here, before any assignment below runs, so all five fields
            // stay null instead of empty.
            jsonObject2 = new JSONObject(dataModel);

            statusId=jsonObject2.isNull("statusId") ? "" : jsonObject2.getString("statusId");
            fieldOptionDetailsId=jsonObject2.isNull("fieldOptionDetailsId") ? "" : jsonObject2.getString("fieldOptionDetailsId");
            optionText=jsonObject2.isNull("optionText") ? "" : jsonObject2.getString("optionText");
            // The key is spelled with a lowercase "id", matching the field name. Keys are
            // case-sensitive, so a key cased "Id" would not be found and would give an empty
            // string.
            matrixFieldOptionDetailsid=jsonObject2.isNull("matrixFieldOptionDetailsid") ? "" : jsonObject2.getString("matrixFieldOptionDetailsid");
            fieldColumnDetailsId=jsonObject2.isNull("fieldColumnDetailsId") ? "" : jsonObject2.getString("fieldColumnDetailsId");

        } catch (JSONException e) {
            // Not rethrown, so the caller receives the object with only the fields set before the
            // failure.
            e.printStackTrace();
        }
    }
}
