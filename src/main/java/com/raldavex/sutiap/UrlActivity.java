/*
 * First screen, where the user types the single sign-on base URL. The Go button checks the URL,
 * passes it as the "userText" extra to ClientWebViewLogin, and closes this screen. A right fling
 * anywhere switches to LoginActivity with a slide animation: dispatchTouchEvent feeds every touch
 * to the gesture detector before the views see it, and SwipeDetector decides the direction. The
 * footer shows the stored app version and the current year.
 */
package com.raldavex.sutiap;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raldavex.sutiap.activities.ClientWebViewLogin;
import com.raldavex.sutiap.activities.LoginActivity;
import com.raldavex.sutiap.utils.APSharedPreferences;

import java.util.Calendar;

public class UrlActivity extends AppCompatActivity {
    Button goButton;
    EditText urltxt;
    TextView  applicationVersion,copyRight;
    /**** For Swipe ****/
    private static final int SWIPE_MIN_DISTANCE = 120;
    /**
     * Thresholds are in pixels and pixels per second: a fling must stay within 250 vertically,
     * cover more than 120 horizontally and exceed 200 horizontal speed.
     */
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    private GestureDetector gestureDetector;
    /**** For Swipe ****/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_url);
        goButton=findViewById(R.id.goButton);
        urltxt=findViewById(R.id.url);
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness and length are checked, not format, so a 14-character entry shows
                // the error while any 15-character text passes.
                if(urltxt.getText().toString().isEmpty()){
                    urltxt.setError("Please enter url");
                    urltxt.requestFocus();
                }
                else if(urltxt.getText().toString().length()<15){
                    urltxt.setError("Please enter valid url");
                    urltxt.requestFocus();
                }
                else{
                    Intent loginintent = new Intent( UrlActivity.this, ClientWebViewLogin.class);
                    loginintent.putExtra("userText",urltxt.getText().toString());
                    startActivity(loginintent);
                    // Finishing drops this screen from the back stack.
                    finish();
                }
            }
        });
        int year = Calendar.getInstance().get(Calendar.YEAR);
        /******** For Swipe ************/
        gestureDetector = new GestureDetector(this, new SwipeDetector());
        /******** For Swipe ************/
        applicationVersion = (TextView)findViewById(R.id.applicationVersion);
        applicationVersion.setText("Version "+ APSharedPreferences.getAppVersion(getApplication()));
        copyRight=(TextView)findViewById(R.id.copyRight);
        copyRight.setText("\u00A9"+" "+ year + " Acme Software, Inc. All Rights Reserved");

        // From API 28 the window lays out edge to edge and extends into display cutouts on the
        // short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            getWindow().setFlags( WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // Keeps the keyboard closed on entry even though the URL field is in the layout.
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
    /******** For Swipe ************/
    public class SwipeDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Mostly vertical flings are ignored. For example, a move from y=100 to y=400 drifts
            // 300 and returns false before any direction check.
            if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                return false;
            // Right fling example: x moving from 100 to 300 with velocityX 900 passes all three
            // tests (200 > 120, 900 > 200).
            if (e2.getX() > e1.getX() && e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                onSwipeRight();
                return true;
            } else if (e1.getX() > e2.getX() && e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                onSwipeLeft();
                return true;
            }
            return false;
        }
    }

    private void onSwipeLeft() {

    }

    /**
     * overridePendingTransition must follow startActivity to apply to this transition; finish then
     * drops this screen.
     */
    protected void onSwipeRight() {
        startActivity(new Intent( UrlActivity.this, LoginActivity.class));
        final int enter_anim = R.anim.slide_in_2;
        final int exit_anim = R.anim.slide_out_2;
        overridePendingTransition(enter_anim, exit_anim);
        finish();
    }
    /**
     * When the detector consumes an event, returning true stops it from reaching the button or
     * text field. The null check covers touches that arrive before onCreate assigns the detector.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (gestureDetector != null) {
            if (gestureDetector.onTouchEvent(e))
                // If the gestureDetector handles the event => Don't propagate
                // further
                return true;
        }
        return super.dispatchTouchEvent(e);
    }
    @Override
    public boolean onTouchEvent(MotionEvent me) {
        return gestureDetector.onTouchEvent(me);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
