/*
 * Builds a document from the text of one JSON object in a single step: the constructor reads all
 * three keys, and the getters only return what it stored.
 */
package com.raldavex.sutiap.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One invoice document: its name, its type ("pdf" or an image type) and its content as Base64.
 * Missing or JSON null keys give "".
 */
public class FileModel {

    String fileName;
    String fileType;
    String fileContent;

    public FileModel(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            fileName = jsonObject.isNull("fileName") ? "" : jsonObject.getString("fileName");
            fileType = jsonObject.isNull("fileType") ? "" : jsonObject.getString("fileType");
            fileContent = jsonObject.isNull("fileContent") ? "" : jsonObject.getString("fileContent");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileContent() {
        return fileContent;
    }
}
