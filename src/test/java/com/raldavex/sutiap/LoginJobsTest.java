/*
 * Drives the login screens end to end under Robolectric against the inherited backend. It covers
 * password login, remember-me, validation and offline refusals, and forgot password. It also
 * covers swipe navigation to the single sign-on address screen, the sign-on page's JavaScript
 * bridge, and Firebase token and push handling. Most tests type into LoginActivity and then wait,
 * through base-class helpers, for the started Intent or the latest AlertDialog. Results are read
 * back from APSharedPreferences and from the MyPrefsFile preferences the app writes. The two
 * private helpers at the end synthesize a horizontal swipe and post a form directly to the
 * backend.
 */
package com.raldavex.sutiap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.raldavex.sutiap.activities.ClientWebViewLogin;
import com.raldavex.sutiap.activities.LoginActivity;
import com.raldavex.sutiap.utils.APSharedPreferences;
import com.raldavex.sutiap.utils.CustomInputField;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Jobs 1-5, 23 and 24: the login screen, password login, forgot password, single sign-on and push.
 */
public class LoginJobsTest extends AppTestBase {

    /**
     * Robolectric's application context is the one the app code uses, so the preferences and
     * system services read here are the ones the activities wrote.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void passwordLoginSavesTheSessionAndOpensTheMainScreen() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped for an in-memory stream while the login runs, so anything the app
        // prints can be searched for the access token. The finally block restores the real stream
        // even if the wait fails.
        System.setOut(new PrintStream(printed, true));
        Intent main;
        try {
            main = awaitStarted(typeLogin("jdoe", "Welcome1"));
        } finally {
            System.setOut(out);
        }
        // The token is read only after the login has saved it, so the check compares the real
        // stored token against everything that was printed.
        assertFalse("the token stays out of the log", printed.toString().contains(APSharedPreferences.getAccessToken(context)));

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("U1001", APSharedPreferences.getLoggedInUserDetails(context).getEncrUserId());
        assertEquals("Jane Doe", APSharedPreferences.getLoginPersonName(context));
        assertFalse(APSharedPreferences.getAccessToken(context).isEmpty());
        // The login stores the backend's authentication endpoint under the key url, built as the
        // base address followed by /loginAuthentication/.
        assertEquals(backend.base() + "/loginAuthentication/",
                context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getString("url", ""));
    }

    @Test
    public void rememberMeFillsTheNextLoginScreenAndUncheckedForgetsThePassword() {
        // The first login, with the box checked, stores the credentials. A fresh LoginActivity is
        // built afterwards to prove the fields are refilled from storage and not from the old
        // instance.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CustomInputField) login.findViewById(R.id.userNameEditView)).setText("jdoe");
        ((CustomInputField) login.findViewById(R.id.passwordEditView)).setText("Welcome1");
        ((CheckBox) login.findViewById(R.id.chkRememberPwd)).setChecked(true);
        login.findViewById(R.id.logInButton).performClick();
        // Waiting for the started activity ensures the login, and therefore its saving, has
        // finished before the next screen is built.
        awaitStarted(login);

        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("jdoe", ((CustomInputField) next.findViewById(R.id.userNameEditView)).getText().toString());
        assertEquals("Welcome1", ((CustomInputField) next.findViewById(R.id.passwordEditView)).getText().toString());
        assertTrue(((CheckBox) next.findViewById(R.id.chkRememberPwd)).isChecked());

        ((CheckBox) next.findViewById(R.id.chkRememberPwd)).setChecked(false);
        // Logging in again with the box unchecked must clear the stored password and the flag; the
        // username is not asserted on the third screen.
        next.findViewById(R.id.logInButton).performClick();
        awaitStarted(next);
        LoginActivity third = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("", ((CustomInputField) third.findViewById(R.id.passwordEditView)).getText().toString());
        assertFalse(((CheckBox) third.findViewById(R.id.chkRememberPwd)).isChecked());
    }

    @Test
    public void refusedLoginShowsTheServiceMessage() {
        // The backend refuses the wrong password, and its message is shown verbatim under a fixed
        // title.
        typeLogin("jdoe", "wrong");
        AlertDialog alert = awaitAlert();
        assertEquals("Login Failed!", shadowOf(alert).getTitle().toString());
        assertEquals("Invalid username or password", messageOf(alert));
    }

    @Test
    public void missingFieldsAndNoNetworkStopTheLoginBeforeAnyRequest() {
        typeLogin("", "Welcome1");
        assertEquals("Username is required", messageOf(awaitAlert()));
        // Resetting the dialog history ensures the next alert read is the new one and not the
        // alert just checked.
        ShadowDialog.reset();
        // A password made only of spaces is treated as missing, just like an empty field.
        typeLogin("jdoe", "  ");
        assertEquals("Password is required", messageOf(awaitAlert()));
        ShadowDialog.reset();

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity check fail before any request is made. The
        // null from getNextStartedActivity proves that no screen was opened.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LoginActivity login = typeLogin("jdoe", "Welcome1");
        AlertDialog alert = awaitAlert();
        assertEquals("No Network", shadowOf(alert).getTitle().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordSendsTheNameAndShowsTheServiceAnswer() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CustomInputField) login.findViewById(R.id.userNameEditView)).setText("jdoe");
        // The forgot-password dialog copies the username already typed on the login screen into
        // its own field.
        login.findViewById(R.id.forgotPasswordTextView).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.userNameAlertEditText);
        assertEquals("jdoe", name.getText().toString());

        // Confirming sends the name to the backend. On success the dialog closes and an alert
        // containing the name is shown.
        dialog.findViewById(R.id.alertPwdOkButton).performClick();
        AlertDialog success = awaitAlert();
        assertEquals("Success", shadowOf(success).getTitle().toString());
        assertTrue(messageOf(success).contains("jdoe"));
        assertFalse(dialog.isShowing());

        login.findViewById(R.id.forgotPasswordTextView).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.userNameAlertEditText)).setText("nobody");
        dialog.findViewById(R.id.alertPwdOkButton).performClick();
        // A refusal uses the generic Alert title with the backend's message as the text.
        AlertDialog refused = awaitAlert();
        assertEquals("Alert", shadowOf(refused).getTitle().toString());
        assertEquals("No account found for username nobody", messageOf(refused));

        // With an empty name the OK click does nothing visible: the dialog stays open and no newer
        // dialog replaces it. The history is cleared first so that the last assertion can prove
        // this.
        ShadowDialog.reset();
        login.findViewById(R.id.forgotPasswordTextView).performClick();
        Dialog empty = ShadowDialog.getLatestDialog();
        ((EditText) empty.findViewById(R.id.userNameAlertEditText)).setText("");
        empty.findViewById(R.id.alertPwdOkButton).performClick();
        assertTrue(empty.isShowing());
        assertEquals(empty, ShadowDialog.getLatestDialog());
    }

    @Test
    public void swipesMoveBetweenLoginAndTheSingleSignOnAddress() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A right-to-left swipe (x from 600 to 100) opens UrlActivity; the opposite swipe from
        // UrlActivity leads back to login.
        swipe(login, 600, 100);
        Intent url = shadowOf(login).getNextStartedActivity();
        assertEquals(UrlActivity.class.getName(), url.getComponent().getClassName());

        UrlActivity urlActivity = Robolectric.buildActivity(UrlActivity.class, url).setup().get();
        EditText address = urlActivity.findViewById(R.id.url);
        Button go = urlActivity.findViewById(R.id.goButton);
        // The address is checked in order: empty, then not valid, then accepted. A bare
        // scheme-and-host address counts as not valid.
        go.performClick();
        assertEquals("Please enter url", address.getError().toString());
        address.setText("http://sso");
        go.performClick();
        assertEquals("Please enter valid url", address.getError().toString());
        address.setText(backend.base());
        go.performClick();
        // An accepted address is passed to ClientWebViewLogin in the userText extra.
        Intent web = shadowOf(urlActivity).getNextStartedActivity();
        assertEquals(ClientWebViewLogin.class.getName(), web.getComponent().getClassName());
        assertEquals(backend.base(), web.getStringExtra("userText"));

        UrlActivity again = Robolectric.buildActivity(UrlActivity.class).setup().get();
        swipe(again, 100, 600);
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void singleSignOnPageHandsTheLoginToTheApp() throws Exception {
        String address = backend.base();
        ClientWebViewLogin web = Robolectric.buildActivity(ClientWebViewLogin.class,
                new Intent().putExtra("userText", address)).setup().get();
        // The WebView's JavaScript interface named MobileSSOInterface is the activity itself, so
        // calling its method directly does what the page script would do.
        ClientWebViewLogin bridge = (ClientWebViewLogin) shadowOf((WebView) web.findViewById(R.id.webView1))
                .getJavascriptInterface("MobileSSOInterface");

        // The backend answers the posted sign-on form with a script call closeActivity('status',
        // 'payload'). The pattern captures both quoted arguments: the first is limited to word
        // characters, the second to anything but a quote.
        Matcher call = Pattern.compile("closeActivity\\('(\\w+)', '([^']*)'\\)")
                .matcher(post(address + "/mobilauth.htm?ssoFrom=android", "userName=asmith&passWord=Secret22"));
        assertTrue(call.find());
        // Passing the arguments to the bridge completes the sign-on. MainActivity starts, and the
        // second user's id and the endpoint address are saved.
        bridge.closeActivity(call.group(1), call.group(2));

        assertEquals(MainActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertEquals("U1002", APSharedPreferences.getLoggedInUserDetails(context).getEncrUserId());
        assertEquals(address + "/loginAuthentication/",
                context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getString("url", ""));
    }

    @Test
    public void failedSingleSignOnAndBackReturnToLogin() throws Exception {
        ClientWebViewLogin web = Robolectric.buildActivity(ClientWebViewLogin.class,
                new Intent().putExtra("userText", backend.base())).setup().get();
        // closeActivity runs on its own thread and is joined, as bridge calls from a page arrive
        // off the main thread. The alert it raises is then awaited from the test thread.
        Thread bridgeThread = new Thread(() -> web.closeActivity("fail", ""));
        bridgeThread.start();
        bridgeThread.join();
        AlertDialog alert = awaitAlert();
        assertEquals("Please enter valid single sign on(SSO) URL", messageOf(alert));
        // Confirming the failure alert returns to LoginActivity.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), awaitStarted(web).getComponent().getClassName());

        ClientWebViewLogin other = Robolectric.buildActivity(ClientWebViewLogin.class,
                new Intent().putExtra("userText", backend.base())).setup().get();
        // Pressing back on the sign-on page asks for confirmation instead of leaving at once.
        other.onBackPressed();
        assertEquals("Do you want to cancel the Login", messageOf(awaitAlert()));
    }

    @Test
    public void refreshedPushTokenIsSentWithTheNextLogin() {
        // onTokenRefresh stores the current Firebase token in preferences. The following login
        // must send that same token, which the backend records per user name.
        Robolectric.buildService(FirebaseIDService.class).create().get().onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, APSharedPreferences.getfirebaseToken(context));

        awaitStarted(typeLogin("jdoe", "Welcome1"));
        assertEquals(token, backend.firebaseTokenOf("jdoe"));
    }

    @Test
    public void pushMessageCreatesTheNotificationChannel() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The first message, with a data map and two texts, must create the notification channel.
        // The second, whose texts are null, only has to be handled without throwing.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("invoiceId", "501"), "Invoice waiting", "INV-2026-501 needs approval"));
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notifications.getNotificationChannel("my_channel_01"));
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("invoiceId", "502"), null, null));
    }

    /**
     * Sends down, move and up events at height 400, with the move at the horizontal midpoint 50 ms
     * after the down. For 600 to 100 the move lands at 350. All three events share start as their
     * down time, so they form one gesture.
     */
    private static void swipe(android.app.Activity activity, float fromX, float toX) {
        long start = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, 400, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(start, start + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 400, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(start, start + 100, MotionEvent.ACTION_UP, toX, 400, 0));
    }

    private static String post(String url, String form) throws Exception {
        // setDoOutput turns the request into a POST carrying the UTF-8 form bytes. No content type
        // is set, and the body is read fully as UTF-8.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // An error status makes getInputStream throw, so a failed post fails the test instead of
        // returning an error page.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
