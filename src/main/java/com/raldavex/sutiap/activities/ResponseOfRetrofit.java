/*
 * Holds the status and message text of a reply, without getters.
 */
package com.raldavex.sutiap.activities;

/**
 * Reply of the approve call; the screen only checks that the call succeeded.
 */
public class ResponseOfRetrofit {

    String status;
    String message;
}
