/*
 * Performs single sign-on inside a WebView. onCreate posts to the base URL from UrlActivity's
 * "userText" extra plus the auth path, and exposes this activity to page script as
 * MobileSSOInterface. The page ends the flow by calling closeActivity with a status and
 * URL-encoded login details. On success the details are parsed into LoginDataModel, stored through
 * APSharedPreferences and a private preferences file, and MainActivity opens. A failure status, a
 * load error or a confirmed back press returns the user to LoginActivity. Dialogs from
 * closeActivity go through showOnUiThread.
 */
package com.raldavex.sutiap.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.raldavex.sutiap.MainActivity;
import com.raldavex.sutiap.R;
import com.raldavex.sutiap.models.LoginDataModel;
import com.raldavex.sutiap.utils.APSharedPreferences;

import java.net.URLDecoder;

import org.apache.http.util.EncodingUtils;

    public class ClientWebViewLogin extends AppCompatActivity implements DialogInterface.OnClickListener,View.OnTouchListener {
        WebView webView;
        public String webUrl;
        public String uRL;
        public static String user;
        ClientWebViewLogin activity;
        private android.app.AlertDialog err_alertDialog;
        public SharedPreferences pref;
        LoginDataModel loginDataModel;
        /**
         * Name of the private preferences file that receives the login base URL followed by
         * "/loginAuthentication/" after a successful sign-in.
         */
        public static final String MY_PREFS_NAME = "MyPrefsFile";

        SharedPreferences.Editor editor;
        public String response;
        public Dialog progressDialog;
        /**
         * Starts as "false" and is replaced by the login data's update flag on success.
         */
        String isUpdatedversion="false";
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.weblogin);
            // The launching intent must carry extras with "userText"; with no extras, getExtras
            // returns null and this line throws.
            webUrl = getIntent().getExtras().getString("userText");
            webView = (WebView) findViewById(R.id.webView1);
            final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar1);
            webView.getSettings().setJavaScriptEnabled(true);
            // Page script sees this activity as MobileSSOInterface. On API 17+ it can call only
            // methods marked @JavascriptInterface, which here means closeActivity.
            webView.addJavascriptInterface(this, "MobileSSOInterface");
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setAppCacheEnabled(false);
            // Sends a POST with no form fields, so base B becomes B/mobilauth.htm?ssoFrom=android.
            webView.postUrl(webUrl + "/mobilauth.htm?ssoFrom=android", EncodingUtils.getBytes("", "UTF-8"));
            Log.d("weview url", "onCreate: " + webUrl+"/mobilauth.htm?ssoFrom=android");
            webView.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Only the first finished page hides the bar; after that the bar is gone and
                    // isShown is false.
                    if (progressBar != null && progressBar.isShown()) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
                // Any load failure reported here, such as an unreachable host, shows a toast,
                // opens LoginActivity and closes this screen.
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Toast.makeText(ClientWebViewLogin.this, "Please enter valid single sign on(SSO) URL", Toast.LENGTH_SHORT).show();
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    Intent loginintent = new Intent(ClientWebViewLogin.this, LoginActivity.class);
                    startActivity(loginintent);
                    finish();
                }
            });
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
        /**
         * Back does not call super, so the screen closes only on Yes, which opens LoginActivity;
         * No just dismisses the dialog.
         */
        public void onBackPressed() {
            AlertDialog.Builder builder = new AlertDialog.Builder( ClientWebViewLogin.this);
            builder.setMessage("Do you want to cancel the Login");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Intent loginintent = new Intent( ClientWebViewLogin.this, LoginActivity.class);
                    startActivity(loginintent);
                    finish();
                }
            });
            builder.setNegativeButton("No", null);
            AlertDialog alert = builder.create();
            alert.show();
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

        }

        /**
         * The page script calls this on the WebView's bridge thread, not the UI thread, passing a
         * status and URL-encoded login details.
         */
        @JavascriptInterface
        public void closeActivity(String status, String loginDetails) {
            try {
                System.out.println("status returnssssssssssssssssss"+status);
                // Decoding turns %20 and + into spaces. If it throws, the raw string is kept
                // because the reassignment never happens.
                loginDetails = URLDecoder.decode(loginDetails, "UTF-8");

            }catch(Exception e){

            }
            response =loginDetails;
            Bundle extras = new Bundle();
            pref = PreferenceManager.getDefaultSharedPreferences(this);
            editor = pref.edit();
            // Status "fail" always ends at LoginActivity through the OK button. Any other status
            // counts as success only if the details contain encrUserId.
            if (status.equals("fail")) {
                AlertDialog.Builder dialog = new AlertDialog.Builder( ClientWebViewLogin.this);
                dialog.setMessage("Please enter valid single sign on(SSO) URL");
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent loginintent = new Intent( ClientWebViewLogin.this, LoginActivity.class);
                        startActivity(loginintent);
                        finish();
                    }
                });
                showOnUiThread(dialog);
            } else {
                if (response.contains("encrUserId")) {
                    try {
                          loginDataModel=new LoginDataModel(response, ClientWebViewLogin.this);
                        APSharedPreferences.saveLoggedInUserName(this,loginDataModel.getUserName());
                        Log.d("TAG", "onPostExecute: server_url "+loginDataModel.getserver_Url());
                        System.out.println("SignInTask.onPostExecute.......... login username - " + loginDataModel.getUserName());
                        APSharedPreferences.saveLoginPersonName(this,loginDataModel.getLoginPerson());
                        APSharedPreferences.saveLoggedInUserDetails(this,loginDataModel);
                        // SSO sign-in stores the remember-me box as unchecked.
                        APSharedPreferences.saveRememberCheckBoxIsChecked(this,false);
                        APSharedPreferences.saveAccessToken(this,loginDataModel.getAccessToken());
                        // Order matters: the server-reported URL is saved first, then the model's
                        // URL is overwritten with the typed base URL. The file below therefore
                        // stores the typed one, for example B/loginAuthentication/.
                        APSharedPreferences.saveUrlFromServer(this,loginDataModel.getserver_Url());
                        loginDataModel.setserver_Url(webUrl);
                        // This tests the typed URL, which UrlActivity forwards only when it has 15
                        // or more characters, so on that path it is not empty.
                        if(!loginDataModel.getserver_Url().isEmpty()){
                            Log.d("TAG", "onPostExecute: testststststs");
                            SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                            editor.putString("url", loginDataModel.getserver_Url()+"/loginAuthentication/");
                            editor.apply();
                        }
                        isUpdatedversion=loginDataModel.getIsUpdatedVersion();
                        Intent loginintent = new Intent(this, MainActivity.class);
                        // Marks the origin for MainActivity; finishing afterwards removes the web
                        // login from the back stack.
                        loginintent.putExtra("camefrom","LoginActivity");
                        startActivity(loginintent);
                            finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The status is neither "fail" nor a recognisable payload, so the same OK
                    // dialog leading back to LoginActivity is shown.
                    AlertDialog.Builder dialog = new AlertDialog.Builder( ClientWebViewLogin.this);
                    dialog.setMessage("Please enter valid single sign on(SSO) URL1");
                    dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent loginintent = new Intent(ClientWebViewLogin.this, LoginActivity.class);
                            startActivity(loginintent);
                            finish();
                        }
                    });
                    showOnUiThread(dialog);
                }

            }

        }

        /**
         * The bridge calls closeActivity on its own thread, which has no looper for a dialog.
         */
        private void showOnUiThread(final AlertDialog.Builder dialog) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.create().show();
                }
            });
        }

        /**
         * Returns true only when an active network exists and reports both connected and
         * available; getActiveNetworkInfo needs the network-state permission.
         */
        public boolean checkNetworkAtStart() {
            ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // if no network is available networkInfo will be null, otherwise
            // check if we are connected
            if (networkInfo == null)
                return false;

            if (!networkInfo.isConnected())
                return false;
            if (!networkInfo.isAvailable())
                return false;
            return true;
        }
    }
