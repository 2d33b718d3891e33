/*
 * Turns a JSON response into a list of reject reason names, putting the placeholder "Select" first
 * whenever the rejectreasons array has at least one element.
 */
package com.raldavex.sutiap.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RejectReasonsDataModel {
    ArrayList<String> rejectReasonsList;
    public ArrayList<String> getRejectReasonsList() {
        return rejectReasonsList;
    }

    public void setRejectReasonsList(ArrayList<String> rejectReasonsList) {
        this.rejectReasonsList = rejectReasonsList;
    }
    JSONObject jsonObject1 ;
    String status,invRejReasonName,statusCode;
    public RejectReasonsDataModel(String result) {

        try {
            jsonObject1 = new JSONObject(result);


            // A missing rejectreasons key leaves the list null, and an empty array gives an empty
            // list without "Select". For [{"invRejReasonName":"Late"},{}], the list is "Select",
            // "Late", "".
            if(jsonObject1.has("rejectreasons"))
            {    rejectReasonsList=new ArrayList<>();
                JSONArray rejectreasons=jsonObject1.getJSONArray("rejectreasons");
                for(int i=0;i<rejectreasons.length();i++)
                {

                    if(i==0)
                    {
                        rejectReasonsList.add("Select") ;

                    }
                    JSONObject jsonObject = rejectreasons.getJSONObject(i);
                    invRejReasonName = jsonObject.isNull("invRejReasonName")?"":jsonObject.getString("invRejReasonName");

                    rejectReasonsList.add(invRejReasonName) ;
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }
}
