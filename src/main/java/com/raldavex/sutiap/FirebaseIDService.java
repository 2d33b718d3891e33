/*
 * Runs when Firebase issues a new instance token. It removes any double quotes, stores the token
 * through APSharedPreferences, and sets the shared static flag callAPIforSavingDeviceToken, which
 * this class only ever sets to true.
 */
package com.raldavex.sutiap;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.raldavex.sutiap.utils.APSharedPreferences;

public class FirebaseIDService extends FirebaseInstanceIdService {
    public static boolean callAPIforSavingDeviceToken=false;

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String refreshedToken = FirebaseInstanceId.getInstance().getToken().replace("\"","");
        APSharedPreferences.savefirebaseToken(getApplicationContext(),refreshedToken);
        callAPIforSavingDeviceToken=true;
    }
}
