/*
 * Runs the sign-in screen: it fills the fields with a saved username, password and remember-me
 * choice, checks the typed credentials, and posts them as JSON on an AsyncTask. On success it
 * stores the returned session details and opens MainActivity. A second path collects a username in
 * a pop-up dialog and posts a forgot-password request the same way. Both paths share one sendData
 * object, one ProgressDialog and one AlertDialog.Builder. Each request builder must fill sendData
 * before its task runs, and each task shows the progress dialog before the call and dismisses it
 * in onPostExecute. A horizontal fling anywhere on the screen is caught before child views see it,
 * and a right-to-left fling leaves for UrlActivity.
 */
package com.raldavex.sutiap.activities;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.raldavex.sutiap.MainActivity;
import com.raldavex.sutiap.R;
import com.raldavex.sutiap.UrlActivity;
import com.raldavex.sutiap.models.ForgotPasswordDataModel;
import com.raldavex.sutiap.models.LoginDataModel;
import com.raldavex.sutiap.services.CustomHttpClient;
import com.raldavex.sutiap.services.ServiceUrls;
import com.raldavex.sutiap.utils.APSharedPreferences;
import com.raldavex.sutiap.utils.ConnectionDetector;
import com.raldavex.sutiap.utils.CustomInputField;
import com.raldavex.sutiap.utils.CustomPasswordField;
import com.raldavex.sutiap.utils.Validation;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All screen state lives in fields so the button listeners, both tasks and the dialogs read the
 * same values. userName and password are captured by validateInputFields and read again when they
 * are stored after a successful login.
 */
public class LoginActivity extends AppCompatActivity {
    TextView actionBarTitleTextview;
    ImageView navigationMenuImageView;
    EditText userNameAlertEditText;
    LinearLayout mainLayout;
    ScrollView scroll;
    LoginActivity activity;
    ProgressDialog progressDialog;
    /**
     * isUpdatedversion starts as the text false and is replaced by the value from a login
     * response; the other strings are filled while the screen runs.
     */
    String userName, password, pwdFromSharedPreferences, userNameFromSharedpreferences, forgotPasswordUserName, appVersion, loginRequestString, networkIpAddress, deviceId, isUpdatedversion = "false";
    CustomPasswordField showPassword, passwordEditView;
    CustomInputField userNameEditView;
    Button logInButton, forgotPwdCancelButton, forgotPwdOkButton;
    TextView applicationVersion, forgotPasswordTextView, copyRight;
    AlertDialog.Builder alertDialog;
    ConnectionDetector connectionDetector;
    boolean isInternetPresent, rememberPwdCheckBoxIsChecked;
    double currentLocationLatitude, currentLocationLongitude;
    float x1, x2, y1, y2;
    LoginDataModel loginDataModel;
    SignInTask asyncTask;
    ForgotPasswordTask forgotpasswordTask;
    CheckBox chkRememberPwd;
    JSONObject sendData;
    ActionBar actionBar;
    Dialog forgotPassworddialog;
    ForgotPasswordDataModel forgotPasswordDataModel;
    /**
     * A fling counts as a swipe only if all three hold: its vertical drift is at most
     * SWIPE_MAX_OFF_PATH pixels, it covers more than SWIPE_MIN_DISTANCE pixels horizontally, and
     * it moves faster than SWIPE_THRESHOLD_VELOCITY pixels per second along x.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    private GestureDetector gestureDetector;
    EditText url;
    /**
     * One Bundle is reused for every analytics event, so each event also carries the keys that
     * earlier results put into it during the life of this activity.
     */
    Bundle bundle = new Bundle();
    /**
     * Names the preferences file where the server address from a login response is stored under
     * the key url.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    FirebaseAnalytics mfirebase;
    /**
     * The forgot-password address and response are printed only while this is false.
     */
    boolean isProductionServerUrl = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        activity = this;
        // On Android P and later the window may draw into a display cutout on the short edges, and
        // the no-limits flag lets the layout extend past the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // Both network tasks share this dialog. Touches outside it are ignored so it cannot be
        // dropped mid-request, though onBackPressed still dismisses it.
        progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setIndeterminate(false);
        progressDialog.setCanceledOnTouchOutside(false);
        mfirebase = FirebaseAnalytics.getInstance(this);
        gestureDetector = new GestureDetector(this, new SwipeDetector());
        // This single builder serves every alert. It is not cancelable, so an alert closes only
        // through its button, and because settings stay on the builder each caller sets the title,
        // message and button again before show.
        alertDialog =new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        alertDialog.setCancelable(false);
        connectionDetector = new ConnectionDetector(activity);
        // The stored values are only placed into the fields by initializeUi, so they must be
        // loaded before that call.
        userNameFromSharedpreferences = APSharedPreferences.getLoggedInUserName(activity);
        pwdFromSharedPreferences = APSharedPreferences.getLoggedInUserPassword(activity);
        rememberPwdCheckBoxIsChecked = APSharedPreferences.getRememberCheckBoxIsChecked(activity);
        // The task is created up front so onBackPressed always has a task to cancel, even before
        // any login attempt.
        asyncTask = new SignInTask();

        // Keeps the keyboard closed when the screen opens, even though initializeUi may give the
        // password field focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initializeUi();
        uIOnClickActions();
    }

    /**
     * Does nothing when no view has focus, since the window token comes from the focused view.
     */
    public void hideSoftKeyboard() {
        if(getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void initializeUi() {
        Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);
        chkRememberPwd = findViewById(R.id.chkRememberPwd);
        url = findViewById(R.id.url);
        // Places the cursor after any text already in the url field.
        url.setSelection(url.getText().length());
        userNameEditView = findViewById(R.id.userNameEditView);
        userNameEditView.setImageResource(R.drawable.user);
        userNameEditView.inputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        userNameEditView.setHint("Username");
        userNameEditView.setEditTextMaxLength(50);
        passwordEditView = findViewById(R.id.passwordEditView);
        passwordEditView.setImageResource(R.drawable.key);
        passwordEditView.inputEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD| InputType.TYPE_CLASS_TEXT);
        passwordEditView.setEditTextMaxLength(50);
        passwordEditView.setHint("Password");
        forgotPasswordTextView = findViewById(R.id.forgotPasswordTextView);
        copyRight = findViewById(R.id.copyRight);
        copyRight.setText("\u00a9 "+currentYear+" RaldaVex, Inc. All Rights Reserved");
        logInButton = findViewById(R.id.logInButton);
        // show saved username  in the text box
        if (userNameFromSharedpreferences != null && !userNameFromSharedpreferences.equals("")) {
            userNameEditView.setText(userNameFromSharedpreferences);
            // With a saved username, focus moves straight to the password field.
            passwordEditView.requestFocus();
        }
        // show saved password in the text box
        if (pwdFromSharedPreferences != null && !pwdFromSharedPreferences.equals("")) {
            passwordEditView.setText(pwdFromSharedPreferences);
            // This step runs after the username step, so when both are restored the password field
            // ends up focused with the cursor placed by moveCursor.
            passwordEditView.moveCursor(passwordEditView.getText().toString().trim());
            passwordEditView.requestFocusFromTouch();
        }
        // check "Remember Me" check box if it is checked earlier
        if (rememberPwdCheckBoxIsChecked == true) {
            chkRememberPwd.setChecked(true);
        } else {
            chkRememberPwd.setChecked(false);
        }
        // retrieve application version
        applicationVersion = (TextView) findViewById(R.id.applicationVersion);
        // The version string comes from APSharedPreferences, read through the application context.
        applicationVersion.setText("Version "+APSharedPreferences.getAppVersion(getApplication()));
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden again because the focus requests above may have raised it.
        imm.hideSoftInputFromWindow(logInButton.getWindowToken(), 0);
    }
    /**
     * Replaces this screen with UrlActivity using the slide animations. Calling finish removes the
     * login screen from the back stack, so Back from UrlActivity does not return here.
     */
    private void onSwipeLeft() {
        Intent i=new Intent(this,UrlActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        finish();
    }
    /**
     * Right swipes are recognised and consumed but trigger nothing.
     */
    protected void onSwipeRight() {
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Running the detector in dispatchTouchEvent lets it see every touch before child views
        // such as the text fields, so a fling that starts on a field still counts.
        if (gestureDetector != null) {
            if (gestureDetector.onTouchEvent(ev))
                //If the gestureDetector handles the event, a swipe has been
                //executed and no more needs to be done.
                return true;
        }
        return super.dispatchTouchEvent(ev);
    }
    @Override
    public boolean onTouchEvent(MotionEvent touchevent) {
        // Touches that reach the activity after no child consumed them are fed to the same
        // detector.
        return gestureDetector.onTouchEvent(touchevent);
    }
    public class SwipeDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            // Too much vertical travel rejects the fling; returning false leaves the touch to
            // normal handling.
            if (Math.abs(event1.getY() - event2.getY()) > SWIPE_MAX_OFF_PATH)
                return false;
            // A rightward fling needs the end x to exceed the start x by more than
            // SWIPE_MIN_DISTANCE, with the x speed, in either sign, above the threshold.
            if (event2.getX() > event1.getX() && event2.getX() - event1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                onSwipeRight();
                return true;
            }
            // Example: a fling from x 300 to x 100 with y changing by 30 and velocityX -800. It
            // moves 200 pixels, above 120, at speed 800, above 200, so onSwipeLeft runs and true
            // marks the touch consumed.
            if (event1.getX() > event2.getX() && event1.getX() - event2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                onSwipeLeft();
                return true;
            }
            return false;
        }
    }
    public void uIOnClickActions() {
        logInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard first; the Done action below validates without hiding it.
                hideSoftKeyboard();
                validateInputFields();
            }
        });

        passwordEditView.inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done key triggers validation. Returning false leaves the event
                // unconsumed, so the keyboard's default Done handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    validateInputFields();
                }
                return false;
            }
        });

        forgotPasswordTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showForgotPasswordPopUp();
            }
        });
    }

    public void showForgotPasswordPopUp() {
        // A new dialog is built each time, and the field is replaced so later callbacks act on the
        // newest dialog.
        forgotPassworddialog = new Dialog(LoginActivity.this);
        forgotPassworddialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        forgotPassworddialog.setContentView(R.layout.forgot_password_alertdialog);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = forgotPassworddialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        // Dialog occupies full screen width and its height wraps contents
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        userNameAlertEditText = forgotPassworddialog.findViewById(R.id.userNameAlertEditText);
        // The pop-up starts with the username typed on the main screen, trimmed, with the cursor
        // after it.
        userNameAlertEditText.setText(userNameEditView.getText().toString().trim());
        userNameAlertEditText.setSelection(userNameAlertEditText.getText().length());
        forgotPwdCancelButton = forgotPassworddialog.findViewById(R.id.alertPwdCancelButton);
        forgotPwdOkButton = forgotPassworddialog.findViewById(R.id.alertPwdOkButton);
        forgotPwdCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forgotPassworddialog.dismiss();
            }
        });
        forgotPwdOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank username does nothing: no request is sent and the dialog stays open.
                forgotPasswordUserName = userNameAlertEditText.getText().toString().trim();
                if (forgotPasswordUserName != null && !forgotPasswordUserName.isEmpty()) {
                    setRequestObjectForgotPassword();
                }

            }
        });
        forgotPassworddialog.show();
    }

    /**
     * Builds the forgot-password body into the shared sendData field, which ForgotPasswordTask
     * reads when it runs, so this must complete before execute.
     */
    public void setRequestObjectForgotPassword() {
        sendData = new JSONObject();
        try {
            sendData.put("usn", forgotPasswordUserName);
            sendData.put("appversion",APSharedPreferences.getAppVersion(getApplication()));
            sendData.put("deviceModel",APSharedPreferences.getDeviceModel(getApplication()));
            sendData.put("deviceType", "android");
            loginRequestString = sendData.toString();
        } catch (JSONException exception) {
            // A JSONException only empties loginRequestString and is printed; the network check
            // below runs either way.
            loginRequestString = "";
            exception.printStackTrace();
        }

        // With no connection no task is started and a network alert is shown over the still-open
        // pop-up.
        isInternetPresent = connectionDetector.isConnectingToInternet();
        // check for Internet status
        if (isInternetPresent) {
            forgotpasswordTask = new ForgotPasswordTask();
            forgotpasswordTask.execute();
        } else {
            alertDialog.setTitle("No Network");
            alertDialog.setMessage("You must connect to Wi-Fi or cellular data network to perform this operation");
            alertDialog.setPositiveButton("OK", null);
            alertDialog.show();
        }
    }

    /**
     * Posts sendData to the forgotPassword endpoint off the main thread. It reduces the reply to
     * success, Fail or Unavailable, which onPostExecute turns into an alert.
     */
    public class ForgotPasswordTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            String loginResult = "";
            String forgotPasswordResponse = "";
            try {
                // No separator is added between ServiceUrls.Url and the path name.
                forgotPasswordResponse = CustomHttpClient.executeHttpPost(ServiceUrls.Url + "forgotPassword", sendData);
                if(isProductionServerUrl==false){
                    System.out.println(ServiceUrls.Url + "forgotPassword");
                    System.out.println("Response forgotPassword... "+forgotPasswordResponse);
                }
                // An empty reply or the text Unavailable, in any case, means the service could not
                // be reached. Otherwise the reply is parsed into the model that onPostExecute
                // reads the message from.
                if (!forgotPasswordResponse.equalsIgnoreCase("Unavailable") && !forgotPasswordResponse.equals("")) {
                    forgotPasswordDataModel = new ForgotPasswordDataModel(forgotPasswordResponse, activity);
                    // Success needs both status code 200 and status success, compared ignoring
                    // case; any other parsed reply is Fail and shows the server's message.
                    if (forgotPasswordDataModel.getStatusCode().equalsIgnoreCase("200") && forgotPasswordDataModel.getStatus().equalsIgnoreCase("success")) {
                        loginResult = "success";
                    } else {
                        loginResult = "Fail";
                    }
                } else {
                    loginResult = "Unavailable";
                }
            } catch (Exception exception) {
                // Any exception, including one thrown while parsing, is reported as Unavailable.
                loginResult = "Unavailable";
                exception.printStackTrace();
            }
            return loginResult;
        }

        @Override
        protected void onPostExecute(String loginResult) {
            super.onPostExecute(loginResult);
            progressDialog.dismiss();
            // The event name joins the prefix and the result, for example forgotPasswordsuccess,
            // and the same text is stored in the shared bundle under that name.
            bundle.putString("forgotPassword" + loginResult, loginResult);
            mfirebase.logEvent("forgotPassword" + loginResult, bundle);
            if (loginResult.equalsIgnoreCase("success")) {
                alertDialog.setTitle("Success");
                // Only success closes the pop-up; on Fail or Unavailable it stays open with the
                // typed username.
                forgotPassworddialog.dismiss();
                alertDialog.setMessage(forgotPasswordDataModel.getMessage());
                alertDialog.setPositiveButton("OK", null);
                alertDialog.show();
            } else if (loginResult.equalsIgnoreCase("Fail")) {
                alertDialog.setTitle("Alert");
                alertDialog.setMessage(forgotPasswordDataModel.getMessage());
                alertDialog.setPositiveButton("OK", null);
                alertDialog.show();
            } else if (loginResult.equalsIgnoreCase("Unavailable")) {
                alertDialog.setTitle("Login Failed!");
                alertDialog.setMessage("Service Temporarily Unavailable");
                alertDialog.setPositiveButton("OK", null);
                alertDialog.show();
            }
        }
    }

    /**
     * Reads both fields trimmed into userName and password, which later code reuses when storing
     * them. The username is checked first, so when both fail Validation.isNotNull only the
     * username alert appears.
     */
    public void validateInputFields() {
        userName = userNameEditView.getText().toString().trim();
        password = passwordEditView.getText().toString().trim();
        if (!Validation.isNotNull(userName)) {
            alertDialog.setTitle("Alert");
            alertDialog.setMessage("Username is required");
            alertDialog.setPositiveButton("OK", null);
            alertDialog.show();
        } else if (!Validation.isNotNull(password)) {
            alertDialog.setTitle("Alert");
            alertDialog.setMessage("Password is required");
            alertDialog.setPositiveButton("OK", null);
            alertDialog.show();
        } else {
            setLoginRequestObject();
        }
    }

    /**
     * The login body carries the credentials, the app version, the device model and the fixed
     * device type android. Like the forgot-password path, it fills the shared sendData before the
     * task reads it.
     */
    public void setLoginRequestObject() {
        sendData = new JSONObject();
        try {
            sendData.put("userName", userName);
            sendData.put("passWord", password);
            sendData.put("appversion",APSharedPreferences.getAppVersion(getApplication()));
            sendData.put("deviceType", "android");
            sendData.put("deviceModel",APSharedPreferences.getDeviceModel(getApplication()));
            loginRequestString = sendData.toString();
        } catch (Exception e) {
            loginRequestString = "";
            e.printStackTrace();
        }
        isInternetPresent = connectionDetector.isConnectingToInternet();
        // check for Internet status
        if (isInternetPresent) {
            // A new SignInTask is made for each attempt because an AsyncTask instance can run only
            // once; the field keeps the latest so onBackPressed cancels that one.
            asyncTask = new SignInTask();
            asyncTask.execute();
        } else {
            alertDialog.setTitle("No Network");
            alertDialog.setMessage("You must connect to Wi-Fi or cellular data network to perform this operation");
            alertDialog.setPositiveButton("OK", null);
            alertDialog.show();
        }
    }

    private class SignInTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait...Authenticating");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            String loginResult = "";
            String loginData = "";
            try {
                String firebase_token = APSharedPreferences.getfirebaseToken(activity);
                // The app version, device type and Firebase token also travel in the query string,
                // alongside the JSON body.
                loginData = CustomHttpClient.executeHttpPost(ServiceUrls.Url + "userAuthentication.htm?version=" + APSharedPreferences.getAppVersion(getApplication()) + "&deviceType=android&firebaseToken=" + firebase_token, sendData);
                // Any non-empty reply other than Unavailable is parsed and first marked success;
                // the status check below may then change that.
                if (!loginData.equalsIgnoreCase("Unavailable") && !loginData.equals("")) {
                    loginDataModel = new LoginDataModel(loginData, activity);
                    loginResult = "success";
                } else {
                    loginResult = "Unavailable";
                }
                // A status of failed, ignoring case, turns the result into Unavailable, so
                // onPostExecute shows the model's message under the Login Failed title.
                if (loginDataModel.getStatus().equalsIgnoreCase("failed")) {
                    loginResult = "Unavailable";
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                loginResult = "Unavailable";
            }
            return loginResult;
        }

        @Override
        protected void onPostExecute(String loginResult) {
            super.onPostExecute(loginResult);
            progressDialog.dismiss();
            bundle.putString("login_result" + loginResult, loginResult);
            mfirebase.logEvent("login_result" + loginResult, bundle);
            // On success the username, person name, details, access token and server address are
            // stored before MainActivity opens.
            if (loginResult.equalsIgnoreCase("success")) {
                APSharedPreferences.saveLoggedInUserName(activity, userName);

                Log.d("TAG", "onPostExecute: server_url "+loginDataModel.getserver_Url());

                System.out.println("SignInTask.onPostExecute.......... login username"+loginDataModel.toString());
                APSharedPreferences.saveLoginPersonName(activity,loginDataModel.getLoginPerson());
                APSharedPreferences.saveLoggedInUserDetails(activity, loginDataModel);
                APSharedPreferences.saveRememberCheckBoxIsChecked(activity, false);
                APSharedPreferences.saveAccessToken(activity, loginDataModel.getAccessToken());
                APSharedPreferences.saveUrlFromServer(activity,loginDataModel.getserver_Url());
                // When the response names a server, that address plus /loginAuthentication/ is
                // stored under url in MY_PREFS_NAME; a server value S is stored as
                // S/loginAuthentication/. An empty value leaves any earlier stored address as it
                // was.
                if (!loginDataModel.getserver_Url().isEmpty()){
                    Log.d("TAG", "onPostExecute: testststststs" );
                    SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                    editor.putString("url", loginDataModel.getserver_Url()+"/loginAuthentication/");
                    editor.apply();
                }

                // Records the update flag from the response in isUpdatedversion.
                isUpdatedversion = loginDataModel.getIsUpdatedVersion();
                APSharedPreferences.saveLoggedInUserName(activity, userName);
                APSharedPreferences.saveLoggedInUserDetails(activity, loginDataModel);
                // The remember-me box decides what is stored. If checked, the typed password and
                // the flag true are saved; if unchecked, any stored password is removed and false
                // is saved, overriding the false written above.
                if (chkRememberPwd.isChecked()) {
                    APSharedPreferences.saveLoggedInUserPassword(activity, password);
                    APSharedPreferences.saveRememberCheckBoxIsChecked(activity, true);
                } else {
                    APSharedPreferences.removeLoggedInUserPassword(activity);
                    APSharedPreferences.saveRememberCheckBoxIsChecked(activity, false);
                }
                sendUserIntoApp();
            } else if (loginResult.equalsIgnoreCase("Fail")) {
                if(!loginDataModel.getStatusCode().equalsIgnoreCase("422")) {
                    alertDialog.setTitle("Alert");
                    alertDialog.setMessage(loginDataModel.getStatus());
                    alertDialog.setPositiveButton("OK", null);
                    alertDialog.show();
                }
            } else if (loginResult.equalsIgnoreCase("Exception in Loading Xml")) {
                alertDialog.setTitle("Login Failed!");
                alertDialog.setPositiveButton("OK", null);
                alertDialog.show();
            } else if (loginResult.equalsIgnoreCase("Unavailable")) {
                alertDialog.setTitle("Login Failed!");
                // The server's message is preferred when a model exists and its message is
                // non-empty; otherwise a generic text is shown.
                if (loginDataModel != null && loginDataModel.getMessage().length() > 0) {
                    alertDialog.setMessage(loginDataModel.getMessage());
                } else {
                    alertDialog.setMessage("Service Temporarily Unavailable");
                }
                alertDialog.setPositiveButton("OK", null);
                alertDialog.show();
            }
        }
    }

    /**
     * Opens MainActivity with the extra camefrom set to LoginActivity, then finishes this screen
     * so Back does not return to the login form.
     */
    public void sendUserIntoApp() {
            Intent intent = new Intent();
            intent.setClass(activity, MainActivity.class);
            intent.putExtra("camefrom", "LoginActivity");
            startActivity(intent);
            finish();
    }

    @Override
    public void onBackPressed() {
        // Closes any progress dialog and cancels the latest sign-in task, passing true so its
        // worker thread may be interrupted, before leaving the screen.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        asyncTask.cancel(true);
        finish();
        super.onBackPressed();
    }

    /**
     * Asks whether to update. Update opens the app's store page and closes this screen; Cancel
     * stores the same credentials and details as a successful login, then enters the app.
     */
    public void showUpdateAppAlert() {
        alertDialog.setTitle("Update Available");
        alertDialog.setMessage("A new and improved version of SutiAP is available now. Do you want to update ? ");
        alertDialog.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                String packageName = getPackageName();
                try {
                    // The market scheme opens the store app. If no activity handles it, the web
                    // store page for the same package id opens instead.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {

                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                dialog.dismiss();
                finish();
            }
        });

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Uses the userName, password and loginDataModel left by the last login attempt,
                // so this alert only makes sense after a completed login.
                APSharedPreferences.saveLoggedInUserName(activity, userName);
                if (chkRememberPwd.isChecked()) {
                    APSharedPreferences.saveLoggedInUserPassword(activity, password);
                    APSharedPreferences.saveRememberCheckBoxIsChecked(activity, true);
                } else {
                    APSharedPreferences.removeLoggedInUserPassword(activity);
                    APSharedPreferences.saveRememberCheckBoxIsChecked(activity, false);
                }
                APSharedPreferences.saveLoggedInUserDetails(activity, loginDataModel);
                sendUserIntoApp();
            }
        });
        alertDialog.show();
    }
}
