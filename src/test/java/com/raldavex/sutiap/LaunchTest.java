/*
 * Boots the app through its launcher intent under Robolectric, prints a plain-text outline of the
 * first screen, then checks the login fields' hints and icons and the fixed labels on that screen.
 * The test hands the activity's decor view to describe, which walks the view tree depth-first and
 * appends to one shared StringBuilder, so the printed lines follow layout order.
 */
package com.raldavex.sutiap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.raldavex.sutiap.utils.CustomInputField;
import com.raldavex.sutiap.utils.CustomPasswordField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the launcher does and prints what its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensTheLoginScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The activity is resolved from the package manager instead of being named, so the test
        // follows whatever the manifest declares as the launcher entry; with no such entry launch
        // is null and the next line throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() drives the activity through create, start and resume, so the layout is inflated
        // before any view is read.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        StringBuilder screen = new StringBuilder();
        describe(activity.getWindow().getDecorView(), screen);
        System.out.println(activity.getClass().getSimpleName() + " shows:\n" + screen);

        CustomInputField userName = activity.findViewById(R.id.userNameEditView);
        CustomPasswordField password = activity.findViewById(R.id.passwordEditView);
        // Each custom field exposes its EditText as inputEditText, and the icon checks below
        // assume child 0 of the wrapper is an ImageView; a different child order fails with a
        // ClassCastException.
        assertEquals("Username", userName.inputEditText.getHint().toString());
        assertEquals("Password", password.inputEditText.getHint().toString());
        assertTrue(((ImageView) userName.getChildAt(0)).getDrawable() != null);
        assertTrue(((ImageView) password.getChildAt(0)).getDrawable() != null);
        assertEquals("Remember me", ((CheckBox) activity.findViewById(R.id.chkRememberPwd)).getText().toString());
        assertEquals("Forgot password?", ((TextView) activity.findViewById(R.id.forgotPasswordTextView)).getText().toString());
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.applicationVersion)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.copyRight)).getText().toString().contains("All Rights Reserved"));
    }

    /**
     * Writes one line per visible TextView, which includes subclasses such as CheckBox and
     * EditText, and one "image" line per visible ImageView. It then recurses into children.
     */
    private static void describe(View view, StringBuilder screen) {
        // Returning before the recursion means a hidden container hides its whole subtree from the
        // outline.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            screen.append("  ").append(view.getClass().getSimpleName()).append(": ")
                    .append(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]").append('\n');
        } else if (view instanceof ImageView) {
            screen.append("  image\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
