/*
 * Retrofit endpoint for saving notes: a POST to addNotes.htm that sends the user, company,
 * invoice, token, note text, device type and version, all as URL query parameters.
 */
package com.raldavex.sutiap.activities;

import retrofit2.Call;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SaveNotes {

    @Headers("Content-Type:application/json")
    @POST("addNotes.htm?")
    Call<ResponseOfNotes> SaveNotesStatus(@Query("userId") String userId, @Query("companyId") String companyId, @Query("invoiceId") String invoiceId, @Query("accessToken") String accessToken, @Query("notes") String notes, @Query("deviceType") String deviceType,
                                          @Query("version") String version);
}
