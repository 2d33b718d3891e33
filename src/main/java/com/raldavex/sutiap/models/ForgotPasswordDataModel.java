/*
 * Adds nothing of its own: the constructor passes the reply and the context straight to
 * LoginDataModel's parsing.
 */
package com.raldavex.sutiap.models;

import android.content.Context;

/**
 * The forgot-password reply: statusCode, status and message, read as in a login reply.
 */
public class ForgotPasswordDataModel extends LoginDataModel {

    public ForgotPasswordDataModel(String response, Context context) {
        super(response, context);
    }
}
