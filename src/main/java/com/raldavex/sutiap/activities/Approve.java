/*
 * Retrofit interface for an invoice approval POST. It sends a JSON body plus query parameters
 * naming user, company, invoice, remarks, access token, device type and version, and returns a
 * Call the caller executes or enqueues.
 */
package com.raldavex.sutiap.activities;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Approve {
    /**
     * Retrofit leaves out any query parameter whose argument is null.
     */
    @Headers("Content-Type:application/json")
    @POST("approvalInvoiceReq.htm?")
    Call<ResponseOfRetrofit> ApproveStatus(
            @Body JsonObject object,
            @Query("userId") String userId,
            @Query("companyId") String companyId,
            @Query("invoiceId") String InvoiceId,
            @Query("remarks") String remarks,
            @Query("accessToken") String accessToken,
            @Query("deviceType") String deviceType,
            @Query("version") String version
    );
}
