/*
 * Retrofit interface that fetches the notes for one invoice with a GET. It is keyed by user,
 * company, invoice and access token, with device type and version, and the response is converted
 * into ResponseOfNotes.
 */
package com.raldavex.sutiap.activities;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface GetNotes {
    @GET("viewNotesInfo.htm?")
    @Headers("Content-Type:application/json")
    Call<ResponseOfNotes> GetNotesStatus(
            @Query("userId") String userId,
            @Query("companyId") String companyId,
            @Query("invoiceId") String invoiceId,
            @Query("accessToken") String accessToken,
            @Query("deviceType") String deviceType,
            @Query("version") String version
    );
}
