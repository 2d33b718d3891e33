/*
 * Runs the app's main screen: a full-screen activity with a custom toolbar and a navigation drawer
 * whose five entries either swap a fragment into the frame container, open an email chooser or a
 * rating dialog, or ask to log out. onCreate reads the logged-in user's name, photo and unit logo
 * from APSharedPreferences, builds the menu lists, wires up the drawer, and then shows Approvals
 * or rebuilds a saved fragment list. displayView turns a menu title into an index. For a new
 * fragment, addFragmentToList files it under the current selectedTab in loadedFragmentsStack and
 * then replaces the container. The static drawerLayout, leftRL and activityContext fields are set
 * during onCreate and shared by these methods, and the visited-fragments log is written back to
 * preferences whenever the activity pauses, stops or is destroyed.
 */
package com.raldavex.sutiap;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldavex.sutiap.activities.LoginActivity;
import com.raldavex.sutiap.fragments.ApprovalsFragment;
import com.raldavex.sutiap.fragments.ApprovalsHistoryFragment;
import com.raldavex.sutiap.fragments.CreateInvoiceFragment;
import com.raldavex.sutiap.fragments.DraftsFragment;
import com.raldavex.sutiap.fragments.SettingsFragment;
import com.raldavex.sutiap.models.NavigationMenuModel;
import com.raldavex.sutiap.utils.APSharedPreferences;
import com.raldavex.sutiap.utils.ConnectionDetector;
import com.raldavex.sutiap.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Several fields are static so other code can reach the running screen and its drawer; since
 * onCreate assigns them, they point at whichever instance ran onCreate most recently.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Name of the private preferences file that logoutTheUser empties completely.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    public static DrawerLayout drawerLayout;
    public static LinearLayout leftRL;
    /**
     * Assigned to this in onCreate; displayView, reCreateStack, saveVisitedLog and the dialog
     * handlers reach the fragment manager and preferences through it.
     */
    public static MainActivity activityContext;
    /**
     * Two minutes in milliseconds: 2 * 60 * 1000 = 120000, the length a MyCountDownTimer built
     * with these values counts down.
     */
    public final long startTime = 2 * 60 * 1000;
    /**
     * One tick per second, 1000 ms.
     */
    public final long interval = 1 * 1000;
    public boolean timerHasStarted = false;
    int approvalCount;
    ImageView navigationMenuImageView, actionBarTitleImageView, actionBarNotificationImageView;
    TextView actionBarTitleTextview;
    ListView menu_listView;
    RelativeLayout userimage_details;
    TextView username;
    ImageView userimage;
    ArrayList<String> appVisitingLog;
    /**
     * Position of the last tapped drawer row; -1 means no row has been tapped yet, so there is no
     * earlier row to repaint.
     */
    int save = -1;
    NavigationMenuAdapter menuAdapter;
    ActionBar actionBar;
    ImageView userProfileImageView, inOutBoardIcon, teamTimeOffIcon, newtimeoffImageView, filterAllTimeOffImageView, fragmentReloadImageView;
    private String[] navigationMenuList;
    private ArrayList<String> sideMenuArrayList;
    private ArrayList<Integer> sideMenuArrayListWhiteIcons, sideMenuArrayListBlackIcons;
    JSONObject sendData;
    private Context context = MainActivity.this;
    boolean firstTimeLoad = true;
    int[] menuImageList_white;
    ConnectionDetector connectionDetector;
    public ImageLoader imageLoader;
    boolean isInternetPresent;
    String employeeType, enableHolidayList, enableBirthdayList, enableAllTimeOff, isTimeOffRequest, inOutBoardStatus,
            isEligibleToApplyTimeOff, enableShiftScheduling, showTimeSheet, enableAddressBook, showTeamTimeoffCalendar, isEligibleForClkinClkout;

    int i = 0;
    // supporting fields
    private Boolean exit = false;
    private Toolbar mToolbar;


    private ActionBarDrawerToggle mDrawerToggle;
    String userServerUrl;
    String havingTmgmtModule;
    /**
     * Fragment lists keyed by tab number; addFragmentToList appends to the list for selectedTab,
     * and reCreateStack fills one list from saved class names.
     */
    protected SparseArray<List<Fragment>> loadedFragmentsStack = new SparseArray<List<Fragment>>();
    /**
     * Title of the fragment last shown by displayView, compared against menu titles so a repeat
     * tap only closes the drawer.
     */
    String displayingFragmentName;
    /**
     * Key into loadedFragmentsStack; displayView sets it before addFragmentToList reads it.
     */
    int selectedTab;

    private static final int REQUEST_CODE = 1;
    /**
     * Tab keys for loadedFragmentsStack. As int fields they start at 0 and no method here assigns
     * them, so dashboard and addressBook both select key 0.
     */
    int addressBook, holidayList, birthdayList, dashboard, timeOff, timesheet, shiftschedulecalendar,
            userprofile;
    EditText comment;
    String rating, ratingComments;
    RatingBar ratingbar;
    Button submit_rating_btn;
    /**
     * Starting with an empty title instead of null lets the equalsIgnoreCase call in the menu
     * click handler and the equals call in onBackPressed run before any fragment has been shown.
     */
    public MainActivity() {
        displayingFragmentName = "";
    }

    /**
     * Runs on every touch, key or trackball event; whatever the flag held before, the two checks
     * leave timerHasStarted set to true.
     */
    @Override
    public void onUserInteraction() {
        if (timerHasStarted) {
            timerHasStarted = false;
        }

        if (!timerHasStarted) {
            timerHasStarted = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        loadedFragmentsStack = new SparseArray<List<Fragment>>();
        activityContext = this;
        // Kept public so fragments can reach one shared loader through the activity.
        imageLoader = new ImageLoader(getApplicationContext());

        userimage_details = (RelativeLayout) findViewById(R.id.userDetails);
        username = (TextView) findViewById(R.id.userName);
        userimage = (ImageView) findViewById(R.id.userIcon);

        username.setText(APSharedPreferences.getLoginPersonName(getApplicationContext()));
        // The photo is stored as Base64 text; an empty string means there is no photo, and the
        // bundled default image is used instead.
        if (!APSharedPreferences.getLoggedInUserDetails(getApplicationContext()).getPhotoUrl().isEmpty()) {
            // NO_WRAP decodes text without line breaks; BitmapFactory returns null for bytes it
            // cannot decode, which leaves the image view empty.
            byte[] decodedString = Base64.decode(APSharedPreferences.getLoggedInUserDetails(getApplicationContext()).getPhotoUrl(), Base64.NO_WRAP);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            userimage.setImageBitmap(bitmap);

        } else {
            userimage.setImageResource(R.drawable.user_default);
        }

        // Hides the status bar for the whole window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Runtime permissions exist only from API 23, so older devices skip the request; the
        // answer arrives asynchronously and onCreate carries on without waiting for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Let the layout extend into the display cutout area
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // SHORT_EDGES lets content draw into a cutout on the short edges of the screen in both
            // orientations.
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

        }

        // assignValues must run before initDrawer, because initDrawer calls
        // setDataToNavigationMenu, which loops over the menu lists that assignValues creates.
        // initActionBar must finish before the drawer callbacks and click listeners below use its
        // views.
        assignValues();
        initActionBar();
        initDrawer();
        connectionDetector = new ConnectionDetector(MainActivity.this);

        APSharedPreferences.saveInOutBoardStatus(MainActivity.this, inOutBoardStatus);
        // The unit logo uses the same Base64 scheme as the photo; an empty value falls back to the
        // bundled app logo.
        if (!APSharedPreferences.getLoggedInUserDetails(getApplicationContext()).getunitLogo().isEmpty()) {
            byte[] decodedString = Base64.decode(APSharedPreferences.getLoggedInUserDetails(getApplicationContext()).getunitLogo(), Base64.NO_WRAP);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

            actionBarTitleImageView.setImageBitmap(bitmap);
        } else {
            actionBarTitleImageView.setImageResource(R.drawable.sutiap_logo);
        }

        // Builds a second adapter over the same lists, replacing the one set inside initDrawer, so
        // menuAdapter refers to the adapter now attached to the list.
        setDataToNavigationMenu();
        // The toggle receives the drawer's open and close events; its overrides switch the header
        // between the title text and the user's photo and name.
        mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.drawable.menu, R.string.drawer_open, R.string.drawer_close) {

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);

                // After the first open or close, getView stops forcing row 0 to its highlighted
                // icon unless row 0 is the checked row.
                firstTimeLoad = false;
                // Nudges the menu icon 5 pixels right while the drawer is closed, and back to 0
                // when it is open.
                navigationMenuImageView.setTranslationX(5);

                userimage_details.setVisibility(View.GONE);
                userimage.setVisibility(View.GONE);
                username.setVisibility(View.GONE);
                actionBarTitleTextview.setVisibility(View.VISIBLE);

            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                firstTimeLoad = false;
                navigationMenuImageView.setTranslationX(0);
                // Hides any soft keyboard a fragment's text field left open, so it does not stay
                // over the drawer.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(drawerView.getWindowToken(), 0);

                userimage_details.setVisibility(View.VISIBLE);
                userimage.setVisibility(View.VISIBLE);
                username.setVisibility(View.VISIBLE);
                actionBarTitleTextview.setVisibility(View.GONE);

            }
        };

        drawerLayout.setDrawerListener(mDrawerToggle);

        // Tapping the menu icon toggles the drawer and swaps the header views straight away,
        // before the drawer listener's callbacks fire when the slide ends.
        navigationMenuImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerOpen(leftRL)) {
                    System.out.println("MainActivity.onClick drawer opened..");
                    actionBarTitleTextview.setVisibility(View.VISIBLE);
                    userimage_details.setVisibility(View.GONE);
                    drawerLayout.closeDrawer(leftRL);
                } else {
                    System.out.println("MainActivity.onClick drawer closed..");
                    actionBarTitleTextview.setVisibility(View.GONE);
                    userimage_details.setVisibility(View.VISIBLE);
                    drawerLayout.openDrawer(leftRL);
                }
            }
        });

        // The logo is a second toggle; when opening, it also refreshes the adapter so getView
        // reads the approvals count again for row 0.
        actionBarTitleImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerOpen(leftRL)) {
                    actionBarTitleTextview.setVisibility(View.VISIBLE);
                    userimage_details.setVisibility(View.GONE);
                    drawerLayout.closeDrawer(leftRL);
                } else {
                    menuAdapter.notifyDataSetChanged();
                    actionBarTitleTextview.setVisibility(View.GONE);
                    userimage_details.setVisibility(View.VISIBLE);
                    drawerLayout.openDrawer(leftRL);
                }
            }
        });


        // following block loads the tab view after orientation change
        if (savedInstanceState == null) {
            // A fresh start shows Approvals. After a recreation the fragment manager restores the
            // container itself, and only the per-tab fragment list is rebuilt here.
            displayView("Approvals");

        } else {
            if (savedInstanceState.containsKey("SelectedTab")) {
                //reCreating the previous state
                int previousSelectedTab = Integer.parseInt(savedInstanceState.getString("SelectedTab"));
                // The tab number is stored as a string and parsed back, so a non-numeric value
                // would throw NumberFormatException.
                reCreateStack(previousSelectedTab);
            }
        }

    }

    /**
     * Fills three parallel lists by index: title, normal icon and highlighted icon. They must stay
     * the same length and order, because getView and the click handler index them by row position.
     * Log Out must stay last, since the click handler treats the final row as logout.
     */
    private void assignValues() {
        sideMenuArrayListBlackIcons = new ArrayList<Integer>();
        sideMenuArrayList = new ArrayList<String>();
        sideMenuArrayListWhiteIcons = new ArrayList<Integer>();


        sideMenuArrayList.add("Approvals");
        sideMenuArrayListBlackIcons.add(R.drawable.sm_approvals);
        sideMenuArrayListWhiteIcons.add(R.drawable.sm_approvals);

        sideMenuArrayList.add("Approval History");
        sideMenuArrayListBlackIcons.add(R.drawable.dash_history);
        sideMenuArrayListWhiteIcons.add(R.drawable.dash_history);


        sideMenuArrayList.add("Contact Us");
        sideMenuArrayListBlackIcons.add(R.drawable.sm_contactus);
        sideMenuArrayListWhiteIcons.add(R.drawable.sm_contactus);

        sideMenuArrayList.add("Rate Us");
        sideMenuArrayListBlackIcons.add(R.drawable.sm_rateus);
        sideMenuArrayListWhiteIcons.add(R.drawable.sm_rateus);

        sideMenuArrayList.add("Log Out");
        sideMenuArrayListBlackIcons.add(R.drawable.logout);
        // Only Log Out has a highlighted icon that differs from its normal one; for the rows
        // above, both lists hold the same drawable.
        sideMenuArrayListWhiteIcons.add(R.drawable.sm_timeoff_selected);

        menuImageList_white = new int[]{R.drawable.sm_dashboard_selected, R.drawable.sm_addressbook_selected, R.drawable.sm_birthdaylist_selected,
                R.drawable.sm_holidaylist_selected, R.drawable.sm_alltimeoff_selected, R.drawable.sm_timesheet_selected, R.drawable.sm_shiftcalendar_white, R.drawable.sm_profile_selected, R.drawable.sm_timeoff_selected};

    }

    /**
     * Looks up the toolbar views. The title text starts hidden while the logo fills the bar;
     * onDrawerClosed and the icon taps show it again.
     */
    @SuppressLint("InflateParams")
    private void initActionBar() {

        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        navigationMenuImageView = (ImageView) findViewById(R.id.navigationMenuImageView);
        actionBarTitleImageView = (ImageView) findViewById(R.id.actionBarTitleImageView);
        actionBarTitleTextview = (TextView) findViewById(R.id.actionBarTitleTextview);
        actionBarTitleTextview.setVisibility(View.GONE);
    }

    /**
     * Binds the static drawer fields, adds a version footer under the menu, attaches the adapter
     * and installs the row click handler.
     */
    private void initDrawer() {
        leftRL = (LinearLayout) findViewById(R.id.drawer_layout_list);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);


        menu_listView = (ListView) findViewById(R.id.menuListView);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //assign footer view id to a variable
        View footer = inflater.inflate(R.layout.footer_layout, null, false);
        TextView versionOfApp = (TextView) footer.findViewById(R.id.versionOfApp);

        //Adding footer view to listview
        menu_listView.addFooterView(footer, null, false);
        //setting Adapter to display navigationMenu
        setDataToNavigationMenu();


        // position counts rows from 0 with no header, so it is also an index into
        // sideMenuArrayList. The footer was added with isSelectable false.
        menu_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // updates ui programmatically
                firstTimeLoad = false;
                // Rebinding every row makes getView apply the new checked state and drop the
                // first-load highlight on row 0.
                menuAdapter.notifyDataSetChanged();
                ImageView icon = (ImageView) view.findViewById(R.id.navigationMenuIcon);

                // reset the background of previously selected items

                // Child views are counted from the first row on screen, and a row scrolled off
                // screen has no view to repaint.
                View firstRow = parent.getChildAt(0 - parent.getFirstVisiblePosition());
                // Row 0 loses its highlight background whenever a different row is tapped; when
                // row 0 itself is tapped, its background is left alone.
                if (position != 0 && firstRow != null) {
                    firstRow.setBackgroundColor(Color.parseColor("#f0f0f0"));
                }

                // Example: after a tap on row 1 and then row 3, save is 1, so row 1's background
                // is reset; tapping row 1 again leaves it as it is.
                if (save != -1) {
                    View savedRow = parent.getChildAt(save - parent.getFirstVisiblePosition());
                    if (save != position && savedRow != null) {
                        savedRow.setBackgroundColor(Color.parseColor("#f0f0f0"));
                    }
                }


                save = position;

                // The last row is Log Out: with five entries, position 4 closes the drawer and
                // asks for confirmation instead of showing a view.
                if (position == sideMenuArrayList.size() - 1) {
                    drawerLayout.closeDrawer(leftRL);
                    logoutTheUser();

                } else {
                    final String displayingTitle = sideMenuArrayList.get(position);
                    // A title equal to the one on screen, ignoring case, only closes the drawer.
                    // Contact Us and Rate Us never become displayingFragmentName because
                    // displayView builds no fragment for them, so tapping either again still opens
                    // the chooser or the dialog.
                    if (!displayingFragmentName.equalsIgnoreCase(displayingTitle)) {
                        displayView(displayingTitle);

                    } else {
                        drawerLayout.closeDrawer(leftRL);
                    }

                }

            }
        });
    }

    /**
     * Every row model gets the same background colour and its normal icon. Single-choice mode lets
     * getView ask isItemChecked for the last tapped row.
     */
    public void setDataToNavigationMenu() {
        ArrayList<NavigationMenuModel> navigationMenu = new ArrayList<NavigationMenuModel>();
        for (int i = 0; i < sideMenuArrayList.size(); i++) {
            navigationMenu.add(new NavigationMenuModel(R.color.menuItemBackGroundColor, sideMenuArrayListBlackIcons.get(i), sideMenuArrayList.get(i)));
        }

        menuAdapter = new NavigationMenuAdapter(this, navigationMenu);
        menu_listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        menu_listView.setAdapter(menuAdapter);

        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Works in two steps: the title becomes an index, with unknown titles giving -1, and the index
     * then picks a fragment class or an action. Titles must match exactly, including the two
     * leading spaces in the Drafts and Create Invoice cases.
     */
    public void displayView(String displayingFragmentName) {
        Fragment fragment = null;

        // The fragment currently in the container, used to skip rebuilding a screen that is
        // already showing.
        Fragment fragmentCheck = activityContext.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        System.out.println("MainActivity.displayView..........fragment name.." + displayingFragmentName);

        int i;
        String preTitle = null;
        Bundle extras = new Bundle();
        // Every new fragment receives this bundle with DisplayOnlineData set to false.
        extras.putBoolean("DisplayOnlineData",false);

        switch (displayingFragmentName) {
            case "Approvals":
                i = 0;
                break;
            case "Approval History":
                i = 1;
                break;
            case "  Drafts":
                i = 2;
                break;
            case "  Create Invoice":
                i = 3;
                break;
            case "Settings":
                i = 4;
                break;
            case "Contact Us":
                i = 5;
                break;
            case "Rate Us":
                i = 6;
                break;

            default:
                i = -1;
        }

        switch (i) {
            case 0: {
                // If the container already holds this fragment type, fragment stays null, so the
                // final block logs its error line and displayingFragmentName is left unchanged.
                if (fragmentCheck instanceof ApprovalsFragment) {
                    drawerLayout.closeDrawer(leftRL);
                } else {
                    fragment = new ApprovalsFragment();
                }
                drawerLayout.closeDrawer(leftRL);
                selectedTab = dashboard;
                preTitle = "Invoice Approval";
                break;
            }
            case 1: {
                if (fragmentCheck instanceof ApprovalsHistoryFragment) {
                    drawerLayout.closeDrawer(leftRL);
                } else {
                    fragment = new ApprovalsHistoryFragment();
                }
                drawerLayout.closeDrawer(leftRL);
                selectedTab = dashboard;
                preTitle = "Approval History";
                break;
            }
            case 2: {
                if (fragmentCheck instanceof DraftsFragment) {
                    drawerLayout.closeDrawer(leftRL);
                } else {
                    fragment = new DraftsFragment();
                }
                drawerLayout.closeDrawer(leftRL);
                selectedTab = dashboard;
                preTitle = "  Drafts";
                break;
            }
            case 3: {
                if (fragmentCheck instanceof CreateInvoiceFragment) {
                    drawerLayout.closeDrawer(leftRL);
                } else {
                    fragment = new CreateInvoiceFragment();
                }
                drawerLayout.closeDrawer(leftRL);
                selectedTab = dashboard;
                preTitle = "  Create Invoice";
                break;
            }
            case 4: {
                if (fragmentCheck instanceof SettingsFragment) {
                    drawerLayout.closeDrawer(leftRL);
                } else {
                    fragment = new SettingsFragment();
                }
                // Unlike the other fragment cases, Settings closes the drawer here only when it is
                // already showing; otherwise the drawer closes in the final block after the
                // fragment is added.
                selectedTab = addressBook;
                preTitle = "Settings";
                break;
            }

            // Contact Us and Rate Us start an action rather than a fragment, so fragment stays
            // null and the final block logs its error line for them as well.
            case 5: {

                drawerLayout.closeDrawer(leftRL);
                contact_method();
                break;
            }
            case 6: {

                drawerLayout.closeDrawer(leftRL);
                showratingPopUp();
                break;
            }
            case -1:
                break;
        }


        // Only a newly built fragment changes the title, receives the extras, is pushed, and
        // becomes displayingFragmentName. Example: displayView("Approval History") while Approvals
        // is showing sets the title to Approval History and records that name.
        if (fragment != null) {
            actionBarTextChange(preTitle);

            fragment.setArguments(extras);
            addFragmentToList(fragment);
            drawerLayout.closeDrawer(leftRL);
            this.displayingFragmentName = displayingFragmentName;
        } else {
            // error in creating fragment
            Log.e("MainActivity", "Error in creating fragment");
        }

    }

    /**
     * Only changes the text; whether the title is visible depends on the drawer state.
     */
    public void actionBarTextChange(String title) {

        actionBarTitleTextview.setText(title);
    }

    /**
     * INVISIBLE, not GONE, keeps the icon's space in the toolbar, so the other toolbar views do
     * not shift when it hides.
     */
    public void actionBarRefreshVisibility(boolean yes) {

        if (yes) {
            fragmentReloadImageView.setVisibility(View.VISIBLE);
        } else {
            fragmentReloadImageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds an HTML body from the device model, app version and OS release, and offers it to a
     * chooser of apps that handle message/rfc822, the email MIME type. If the version lookup
     * fails, only the stack trace is printed and no chooser opens; with no email app installed the
     * user sees a toast.
     */
    public void contact_method() {
        try {
            String devicemodel = "Device ID :" + android.os.Build.MODEL + "<br/>";
            String appversion = "App Version :" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName + "<br/>";
            String OSversion = "OS Version :" + android.os.Build.VERSION.RELEASE + "<br/>";

            Intent emailintent = new Intent(Intent.ACTION_SEND);
            emailintent.setType("message/rfc822");
            emailintent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@vendor.example"});
            emailintent.putExtra(Intent.EXTRA_SUBJECT, "SutiExpense Android");
            // Html.fromHtml turns the br tags into line breaks and the b tag into bold text in the
            // message body.
            emailintent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<p><b> User Info : </b></p>" + devicemodel + appversion + OSversion));
            startActivity(Intent.createChooser(emailintent, "Send mail..."));
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();

        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Touching outside the dialog does not dismiss it, so it closes only after a valid submit or
     * the back key.
     */
    public void showratingPopUp() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
        LayoutInflater li = getLayoutInflater();
        //Inflating the rating dialog layout
        View dialogView = li.inflate(R.layout.rating_dialog, null);
        alert.setView(dialogView);
        final AlertDialog ratingdialog = alert.create();

        ratingdialog.setCanceledOnTouchOutside(false);
        //Display the dialog
        ratingdialog.show();
        ratingbar = (RatingBar) dialogView.findViewById(R.id.ratingBar);
        // The RatingBar's progress drawable is a LayerDrawable whose layer at index 2 draws the
        // filled stars; tinting that layer opaque yellow (ARGB 0xffffff00) colours only the
        // selected stars.
        LayerDrawable stars = (LayerDrawable) ratingbar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(0xffffff00, PorterDuff.Mode.SRC_ATOP);
        comment = (EditText) dialogView.findViewById(R.id.rating_comments);
        submit_rating_btn = (Button) dialogView.findViewById(R.id.submit_rating);

        submit_rating_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The values are kept in the fields rating and ratingComments. A zero rating shows
                // a toast and keeps the dialog open, while 3.5 stars, for example, closes it with
                // a thank-you toast.
                rating = String.valueOf(ratingbar.getRating());
                ratingComments = comment.getText().toString();

                if (ratingbar.getRating() == 0) {
                    Toast.makeText(getApplicationContext(), "Please select rating", Toast.LENGTH_LONG).show();
                } else {
                    ratingdialog.cancel();
                    Toast.makeText(getApplicationContext(), "Thank you, we have received your feedback", Toast.LENGTH_LONG).show();
                }


            }
        });
    }

    /**
     * Rebuilds one tab's list from fragment class names saved in preferences, creating each
     * fragment through its public no-argument constructor by reflection. A name that cannot be
     * loaded or instantiated prints its stack trace and is skipped, so the list can be shorter
     * than the saved one. The fragments are only recorded in loadedFragmentsStack; none is
     * attached to the container.
     */
    private void reCreateStack(int selectedTab) {
        List<String> previouslyLoadedFragmentsStackList = new ArrayList<>();
        previouslyLoadedFragmentsStackList.addAll(APSharedPreferences.getLoadedFragments(activityContext));
        List<Fragment> tabBasedViewsList = new ArrayList<>();
        for (int j = 0; j < previouslyLoadedFragmentsStackList.size(); j++) {
            try {
                tabBasedViewsList.add(((Fragment) Class.forName(previouslyLoadedFragmentsStackList.get(j)).newInstance()));
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        loadedFragmentsStack.append(selectedTab, tabBasedViewsList);

    }

    /**
     * Drops the lists for every tab at once.
     */
    protected void clearStackList() {
        loadedFragmentsStack.clear();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    protected void onDestroy() {
        // The visited log is saved again on destroy, after the pause and stop hooks below have
        // already written it.
        Log.v("NavigationDrawer", "OnDestroy");
        super.onDestroy();
        saveVisitedLog();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Appends to the list for selectedTab, creating that list on first use, then replaces the
     * container's fragment and adds the transaction to the back stack under no name. commit runs
     * asynchronously, so findFragmentById may not return the new fragment straight after this
     * call.
     */
    public void addFragmentToList(Fragment fragmentObj) {


        if (loadedFragmentsStack.get(selectedTab) != null) {
            loadedFragmentsStack.get(selectedTab).add(fragmentObj);
        } else {
            List<Fragment> fragmentsList = new ArrayList<>();
            fragmentsList.add(fragmentObj);
            loadedFragmentsStack.append(selectedTab, fragmentsList);

        }

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, fragmentObj).addToBackStack(null).commit();

    }


    /**
     * Three outcomes, checked in order: an open drawer closes, the Address Book title swallows the
     * press with only a console line, and anything else asks whether to exit. super.onBackPressed
     * is not called, so back does not pop the fragment back stack that addFragmentToList builds.
     */
    @Override
    public void onBackPressed() {

        if (drawerLayout.isDrawerOpen(leftRL)) {
            drawerLayout.closeDrawer(leftRL);
        } else if (displayingFragmentName.equals("Address Book")) {
            System.out.println("displayingFragmentName" + displayingFragmentName);

        } else {
            openQuitDialog();
        }
    }

    /**
     * The dialog is not cancelable, so the user must pick a button. Yes removes the stored custom
     * approver name keys before finishing; No only dismisses the dialog.
     */
    private void openQuitDialog() {
        AlertDialog.Builder alert_confirm = new AlertDialog.Builder(MainActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        alert_confirm.setMessage("Are you sure you want to exit?");
        alert_confirm.setCancelable(false);
        alert_confirm.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialoginterface, int i) {
                APSharedPreferences.removeCustomApproversNameKeys(activityContext);
                finish();
            }
        }).setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog alert = alert_confirm.create();
        alert.show();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause is the earliest of the three hooks that call saveVisitedLog, so the log reaches
        // preferences as soon as the activity leaves the foreground.
        saveVisitedLog();
    }



    @Override
    protected void onStop() {
        super.onStop();
        saveVisitedLog();
    }

    // save the visited log to Shared preferences
    public void saveVisitedLog() {
        // The remove call runs first, so the save that follows does not start from an older stored
        // entry.
        APSharedPreferences.removeVisitedFragmentsLog(activityContext);
        APSharedPreferences.saveVisitedFragmentsLog(activityContext, appVisitingLog);
    }

    /**
     * Replaces appVisitingLog with a new list filled from preferences; saveVisitedLog writes that
     * list back.
     */
    public void getVisitedLog() {
        appVisitingLog = new ArrayList<>();
        appVisitingLog.addAll(APSharedPreferences.getVisitedFragmentsLog(activityContext));
    }

    /**
     * Yes removes the user record and empties the MyPrefsFile store, opens LoginActivity with
     * camefrom set to SplashActivity, and finishes this activity. commit writes synchronously, so
     * the store is empty before the login screen starts. No cancels the dialog and leaves the user
     * logged in.
     */
    public void logoutTheUser() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        alertDialogBuilder.setMessage("Are you sure you want to log out?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                          public void onClick(final DialogInterface dialog, int id) {
                                              APSharedPreferences.removeLoggedInUserDetails(activityContext);
                                              SharedPreferences preferences = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                                              preferences.edit().clear().commit();
                                              Intent intent = new Intent();
                                              intent.setClass(MainActivity.this, LoginActivity.class);
                                              intent.putExtra("camefrom", "SplashActivity");
                                              startActivity(intent);
                                              finish();
                                          }
                                      }
                )
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                            }
                        }
                );


        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    public void openInactiveAlert() {
        // Shows nothing; it only finishes the activity, and MyCountDownTimer calls it when its
        // countdown ends.
        finish();
    }

    /**
     * Binds drawer rows from the menu models by position. It is an inner class because getView
     * reads the activity's icon lists, firstTimeLoad and menu_listView.
     */
    public class NavigationMenuAdapter extends BaseAdapter {

        // Declare Variables
        Context context;
        ArrayList<NavigationMenuModel> totalDataList;

        public NavigationMenuAdapter(Context context, ArrayList<NavigationMenuModel> list) {
            this.context = context;
            this.totalDataList = list;
        }

        @Override
        public int getCount() {
            return this.totalDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return this.totalDataList.get(position);
        }

        @Override
        public long getItemId(int rowItem) {
            // The row id comes from the model's hashCode, not from the position.
            return this.totalDataList.get(rowItem).hashCode();
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = null;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Recycles the row view the list passes in and inflates a new one only when there is
            // none.
            if (convertView == null) {
                v = inflater.inflate(R.layout.navigation_menu_item, null);
            } else {
                v = convertView;
            }

            TextView menuItemTitle = (TextView) v.findViewById(R.id.navigationMenuName);
            ImageView icon = (ImageView) v.findViewById(R.id.navigationMenuIcon);
            LinearLayout body = (LinearLayout) v.findViewById(R.id.navigationMenuLayout);
            // The count is read from preferences on every row bind, so notifyDataSetChanged is
            // enough to refresh the number on row 0.
            approvalCount = APSharedPreferences.getApprovalsCount(MainActivity.this);

            NavigationMenuModel item = totalDataList.get(position);
            menuItemTitle.setText(item.getName());

            // Row 0 shows its highlighted icon on first load, and so does any checked row; every
            // other row gets its normal icon, the menu background and dark grey text.
            if (position == 0 && firstTimeLoad) {
                icon.setImageResource(sideMenuArrayListWhiteIcons.get(position));
            } else if (menu_listView.isItemChecked(position)) {
                icon.setImageResource(sideMenuArrayListWhiteIcons.get(position));
            } else {
                icon.setImageResource(item.getIcon());
                body.setBackgroundResource(item.getColor());
                menuItemTitle.setTextColor(Color.parseColor("#4b4b4b"));
            }

            if (position == 0) {


                // Example: a stored count of 3 turns the first row's title into "Approvals   ( 3
                // )".
                menuItemTitle.setText(item.getName() + "   ( " + approvalCount + " )");


            }


            return v;


        }

    }

    /**
     * Counts down over the given total in steps of the given interval; with startTime 120000 and
     * interval 1000 it ticks about once a second for two minutes. Ticks do nothing, and the end
     * finishes the activity through openInactiveAlert.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            openInactiveAlert();

        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }
}
