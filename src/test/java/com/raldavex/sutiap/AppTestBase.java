/*
 * Gives each Robolectric test its own InvoiceServer, loaded from the JSON data file, and points
 * the app's static ServiceUrls.Url at it before any screen is built. The app's HTTP work runs on
 * other threads while its callbacks run on the main looper, so tests wait through await, which
 * idles the looper and polls a condition instead of sleeping for a fixed time. The other helpers
 * wrap that loop for dialogs, started activities and lists, and signIn chains the login screen
 * into the main screen.
 */
package com.raldavex.sutiap;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.raldavex.sutiap.activities.ApproveRejectInvoiceActivity;
import com.raldavex.sutiap.activities.LoginActivity;
import com.raldavex.sutiap.services.ServiceUrls;
import com.raldavex.sutiap.utils.CustomInputField;

import invoiceserver.InvoiceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs each test against a fresh invoice service stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected InvoiceServer backend;

    @Before
    public void startBackend() throws Exception {
        // Retrofit then delivers its callbacks on the main looper, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
        backend = new InvoiceServer(0, Paths.get("stubs/backend/invoice-data.json"));
        // Adds the "/" that ServiceUrls.Url is expected to end in; because the field is static, it
        // has to be set before any activity is built.
        ServiceUrls.Url = backend.base() + "/";
        // A fresh process has no invoice reload pending from an earlier line item update.
        ApproveRejectInvoiceActivity.callOnResume = false;
    }

    @After
    public void stopBackend() {
        // Stopping it after each test means the next test starts again from the data file.
        backend.stop();
    }

    /**
     * Idles the main looper until the condition holds, so background work and its callbacks run.
     */
    protected static void await(String what, BooleanSupplier condition) {
        // About 20 seconds in all; each pass idles 20 ms of looper time and then sleeps 20 ms of
        // real time.
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs the looper tasks that fall due within the next 20 ms, advancing the paused
            // clock, so posted callbacks and delayed UI work run before the condition is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails with the given description once the deadline passes without the condition
            // holding.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            try {
                // Gives background threads, such as network calls, real time to progress before
                // the next pass.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Like await, but also draws the window each time, which is what moves the drawer's slide.
     */
    protected static void awaitDrawn(Activity activity, String what, BooleanSupplier condition) {
        // One off-screen 480x800 canvas is reused for every draw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        await(what, () -> {
            activity.getWindow().getDecorView().draw(canvas);
            return condition.getAsBoolean();
        });
    }

    /**
     * The dialog shown last, once it is no longer a progress dialog.
     */
    protected static Dialog awaitDialog() {
        // Ignores progress dialogs, so a loading indicator is not mistaken for the result, and
        // waits for a dialog that is still showing.
        await("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    protected static AlertDialog awaitAlert() {
        // Throws ClassCastException if the latest dialog is not an AlertDialog.
        return (AlertDialog) awaitDialog();
    }

    protected static String messageOf(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    protected static Intent awaitStarted(Activity activity) {
        // peek leaves the intent queued and getNext then removes it, so the next call waits for a
        // newer start.
        await("an activity start", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static ListView awaitList(Activity activity, int id) {
        return awaitList(activity, id, -1);
    }

    /**
     * The list, once its adapter is set and, unless rows is -1, holds that many rows.
     */
    protected static ListView awaitList(Activity activity, int id, int rows) {
        await("the list", () -> {
            ListView list = activity.findViewById(id);
            return list != null && list.getAdapter() != null && (rows < 0 || list.getAdapter().getCount() == rows);
        });
        return activity.findViewById(id);
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    protected static LoginActivity typeLogin(String userName, String password) {
        // setup runs create, start and resume, so the fields exist before any text is typed.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CustomInputField) login.findViewById(R.id.userNameEditView)).setText(userName);
        ((CustomInputField) login.findViewById(R.id.passwordEditView)).setText(password);
        ((Button) login.findViewById(R.id.logInButton)).performClick();
        // Callers wait with awaitStarted for the screen that the login starts.
        return login;
    }

    /**
     * Logs in through the login screen and opens the main screen it starts.
     */
    protected static ActivityController<MainActivity> signIn() {
        return signIn("jdoe", "Welcome1");
    }

    protected static ActivityController<MainActivity> signIn(String userName, String password) {
        // The intent the login screen started is passed on unchanged, so MainActivity gets the
        // same extras as on a device.
        Intent main = awaitStarted(typeLogin(userName, password));
        return Robolectric.buildActivity(MainActivity.class, main).setup();
    }
}
