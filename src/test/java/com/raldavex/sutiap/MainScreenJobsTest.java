/*
 * Exercises MainActivity after sign-in: the history list and its date filter, and the drawer menu
 * rows for contact, rating and log out. It also covers back handling, drafts, the invoice form
 * with its lines screen, and how displayView maps titles to fragments. Each test starts from
 * signIn, which yields the activity controller. Menu rows are tapped through clickMenuRow, which
 * idles the main looper so posted work and dialogs settle before anything is asserted. List rows
 * are read through the adapters' getView, so a row is checked whether or not it is on screen.
 * Connectivity, dialogs and toasts are driven and inspected through Robolectric shadows.
 */
package com.raldavex.sutiap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.raldavex.sutiap.activities.ApproveRejectInvoiceActivity;
import com.raldavex.sutiap.activities.InvoiceLines;
import com.raldavex.sutiap.activities.LoginActivity;
import com.raldavex.sutiap.fragments.ApprovalsFragment;
import com.raldavex.sutiap.fragments.CreateInvoiceFragment;
import com.raldavex.sutiap.fragments.DraftsFragment;
import com.raldavex.sutiap.fragments.SettingsFragment;
import com.raldavex.sutiap.utils.APSharedPreferences;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 15-22: history and its filter, contact, rating, log out, back, drafts, the invoice form and
 * settings.
 */
public class MainScreenJobsTest extends AppTestBase {

    /**
     * The shared application context, whose preferences and connectivity service the app itself
     * reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void historyListsDecidedInvoicesFiltersByDateAndOpensThemReadOnly() {
        ActivityController<MainActivity> controller = signIn();
        MainActivity main = controller.get();
        // Menu row 1 opens the history screen; the call waits for its list and passes the expected
        // row count of three.
        clickMenuRow(main, 1);
        ListView history = awaitList(main, R.id.invoice_invoiceAprovalsListView, 3);
        // Row 1 is a rejected invoice. Its approved amount shows 0.00 while the other amount field
        // holds the invoice total, and the label keeps its trailing space.
        View row = history.getAdapter().getView(1, null, history);
        assertEquals("INV-2026-481", text(row, R.id.history_invoiceCode));
        assertEquals("Rejected", text(row, R.id.status));
        assertEquals("1339.20", text(row, R.id.history_invoiceAmount1));
        assertEquals("0.00", text(row, R.id.history_invoiceAmount));
        assertEquals("Approved Amount($) ", text(row, R.id.history_invoice_amountlabel1));

        main.findViewById(R.id.filterimage).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        EditText from = filter.findViewById(R.id.fromdate);
        EditText to = filter.findViewById(R.id.todate);
        // Apply checks the from field first and then the to field, setting an error on the first
        // empty one.
        filter.findViewById(R.id.applytbtn).performClick();
        assertEquals("Please select a date", from.getError().toString());

        // Focusing the from field opens a DatePickerDialog. The picker's month is zero-based, so
        // index 9 is written into the field as month 10.
        from.requestFocus();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 9, 5);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the picker's callback write the field before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("10/05/2026", from.getText().toString());
        filter.findViewById(R.id.applytbtn).performClick();
        assertEquals("Please select a date", to.getError().toString());

        to.setText("11/10/2026");
        filter.findViewById(R.id.applytbtn).performClick();
        // Ends that fall exactly on row dates keep all three rows, which shows that both ends of
        // the range are included.
        assertEquals("both ends included", 3, history.getAdapter().getCount());
        assertFalse(filter.isShowing());

        main.findViewById(R.id.filterimage).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // The filter dialog reopens showing the last applied from date.
        assertEquals("10/05/2026", ((EditText) again.findViewById(R.id.fromdate)).getText().toString());
        ((EditText) again.findViewById(R.id.fromdate)).setText("10/20/2026");
        ((EditText) again.findViewById(R.id.todate)).setText("10/20/2026");
        again.findViewById(R.id.applytbtn).performClick();
        // A range that starts and ends on the same day keeps only the invoice dated that day.
        assertEquals("a single day", 1, history.getAdapter().getCount());
        assertEquals("INV-2026-481", text(history.getAdapter().getView(0, null, history), R.id.history_invoiceCode));

        // Tapping a history row opens ApproveRejectInvoiceActivity with the numeric part of the
        // invoice code as invoiceId. A decided invoice is shown with its approve and reject
        // buttons gone.
        history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("481", open.getStringExtra("invoiceId"));
        ApproveRejectInvoiceActivity invoice = Robolectric.buildActivity(ApproveRejectInvoiceActivity.class, open).setup().get();
        await("the invoice", () -> ((ViewGroup) invoice.findViewById(R.id.amountLayout)).getChildCount() > 0);
        assertEquals(View.GONE, invoice.findViewById(R.id.buttonsLayout).getVisibility());

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Cycling pause and resume while offline shows the No Network alert and drops the filter,
        // bringing back the full list. Row positions still map to the matching invoice ids
        // afterwards.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        controller.pause().resume();
        assertEquals("No Network", shadowOf(awaitAlert()).getTitle().toString());
        assertEquals("the whole list again", 3, history.getAdapter().getCount());
        String firstRow = text(history.getAdapter().getView(0, null, history), R.id.history_invoiceCode);
        history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
        assertEquals(firstRow, "INV-2026-" + shadowOf(main).getNextStartedActivity().getStringExtra("invoiceId"));
        // The saved network is restored so the following filter runs online.
        shadowOf(connectivity).setActiveNetworkInfo(network);

        main.findViewById(R.id.filterimage).performClick();
        Dialog none = ShadowDialog.getLatestDialog();
        ((EditText) none.findViewById(R.id.fromdate)).setText("10/06/2026");
        ((EditText) none.findViewById(R.id.todate)).setText("10/07/2026");
        none.findViewById(R.id.applytbtn).performClick();
        // A range with no invoices empties the list and shows the no-data text. The filter icon
        // stays visible so the filter can still be reset.
        assertEquals("no row left to tap", 0, history.getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.invoice_noDataToDisplayTextView).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.filterimage).getVisibility());

        main.findViewById(R.id.filterimage).performClick();
        // Reset drops the date range and brings back all three rows.
        ShadowDialog.getLatestDialog().findViewById(R.id.resetbtn).performClick();
        assertEquals(3, ((ListView) main.findViewById(R.id.invoice_invoiceAprovalsListView)).getAdapter().getCount());
    }

    @Test
    public void contactUsSendsAMailToSupportOrSaysThereIsNoMailApp() {
        MainActivity main = signIn().get();
        clickMenuRow(main, 2);
        // Menu row 2 starts a chooser that wraps a message/rfc822 send intent to the support
        // address. The body carries the app version, a device id and the OS version.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("support@vendor.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(body, body.contains("App Version :1.0") && body.contains("Device ID :") && body.contains("OS Version :"));

        // With checkActivities(true), startActivity throws when nothing can handle the intent,
        // which sends the app down its no-mail-client toast path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        clickMenuRow(main, 2);
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateUsNeedsStarsBeforeItThanksTheUser() {
        MainActivity main = signIn().get();
        ListView menu = main.findViewById(R.id.menuListView);
        // The menu is shrunk to two rows' height and scrolled so position 2 is the first visible
        // row. This makes clickMenuRow map row 3 to child 1 instead of child 3.
        menu.getLayoutParams().height = menu.getChildAt(0).getHeight() * 2;
        menu.requestLayout();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        menu.setSelectionFromTop(2, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("a short, scrolled menu", 2, menu.getFirstVisiblePosition());
        clickMenuRow(main, 3);
        Dialog rating = ShadowDialog.getLatestDialog();
        // Submitting with no stars shows a toast and keeps the dialog open. Submitting with four
        // stars thanks the user and closes it. The contact row still opens the chooser afterwards.
        rating.findViewById(R.id.submit_rating).performClick();
        assertEquals("Please select rating", ShadowToast.getTextOfLatestToast());
        assertTrue(rating.isShowing());

        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(4);
        rating.findViewById(R.id.submit_rating).performClick();
        assertEquals("Thank you, we have received your feedback", ShadowToast.getTextOfLatestToast());
        assertFalse(rating.isShowing());
        clickMenuRow(main, 2);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void logOutAsksFirstThenClearsTheSessionAndOpensLogin() {
        MainActivity main = signIn().get();
        clickMenuRow(main, 4);
        AlertDialog ask = awaitAlert();
        assertEquals("Are you sure you want to log out?", messageOf(ask));
        // Declining keeps the activity running. Confirming starts LoginActivity, finishes
        // MainActivity, and empties both the stored user details and MyPrefsFile.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());

        clickMenuRow(main, 4);
        awaitAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), awaitStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals("", APSharedPreferences.getLoggedInUserDetails(context).getEncrUserId());
        assertTrue(context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void backClosesTheDrawerFirstThenAsksToExit() {
        MainActivity main = signIn().get();
        main.findViewById(R.id.navigationMenuImageView).performClick();
        // The drawer state is read through static fields on MainActivity, and the call waits until
        // the given condition holds.
        awaitDrawn(main, "the open drawer", () -> MainActivity.drawerLayout.isDrawerOpen(MainActivity.leftRL));
        Dialog before = ShadowDialog.getLatestDialog();
        main.onBackPressed();
        awaitDrawn(main, "the closed drawer", () -> !MainActivity.drawerLayout.isDrawerOpen(MainActivity.leftRL));
        // The first back press only closes the drawer, so no new dialog is created. The second
        // press asks to exit, and confirming finishes the activity.
        assertSame(before, ShadowDialog.getLatestDialog());

        main.onBackPressed();
        AlertDialog exit = awaitAlert();
        assertEquals("Are you sure you want to exit?", messageOf(exit));
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("the exit", main::isFinishing);
    }

    @Test
    public void draftsListTheBundledDraftsWithTheirActions() {
        MainActivity main = signIn().get();
        // Titles passed to displayView carry two leading spaces, and the action bar title shows
        // the same text.
        main.displayView("  Drafts");
        // The drafts list must have at least two attached children before child 1 can be read as
        // the second draft.
        await("the drafts", () -> main.findViewById(R.id.invoice_DraftsListView) != null
                && ((RecyclerView) main.findViewById(R.id.invoice_DraftsListView)).getChildCount() >= 2);
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.invoice_DraftsListView)).getAdapter().getItemCount());
        View row = ((RecyclerView) main.findViewById(R.id.invoice_DraftsListView)).getChildAt(1);
        String[] values = {text(row, R.id.invoice_id), text(row, R.id.invoice_name), text(row, R.id.vendor), text(row, R.id.createdOn),
                text(row, R.id.invoiceDate), text(row, R.id.amount), text(row, R.id.status)};
        // Joining the row's fields with spaces checks id, name, vendor, created date, invoice
        // date, amount and status in a single assertion.
        assertEquals("DR-1002 Cloud hosting Blue Sky Hosting 12/01/2026 11/30/2026 385.50 Draft", String.join(" ", values));
        assertEquals("  Drafts", ((TextView) main.findViewById(R.id.actionBarTitleTextview)).getText().toString());

        row.findViewById(R.id.actions_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        main.displayView("  Create Invoice");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Opening Create Invoice and then popping the back stack rebuilds the drafts screen. Its
        // adapter must still hold three items, which means the drafts were not appended a second
        // time.
        main.getSupportFragmentManager().popBackStackImmediate();
        assertEquals("no draft twice", 3, ((RecyclerView) main.findViewById(R.id.invoice_DraftsListView)).getAdapter().getItemCount());
    }

    @Test
    public void invoiceFormBuildsItsRowsAndKeepsTheLinesSavedOnTheLinesScreen() throws Exception {
        ActivityController<MainActivity> controller = signIn();
        MainActivity main = controller.get();
        main.displayView("  Create Invoice");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewGroup form = main.findViewById(R.id.createInvoiceLayout);
        // The form builds five rows. Row 0 is a drop-down whose text box is gone, row 1 is
        // editable on white, and row 3 is read-only on 0xFFDDDDDD grey.
        assertEquals(5, form.getChildCount());
        assertEquals(View.VISIBLE, form.getChildAt(0).findViewById(R.id.spinner_value).getVisibility());
        assertEquals(View.GONE, form.getChildAt(0).findViewById(R.id.edittext_value).getVisibility());
        assertTrue(form.getChildAt(1).findViewById(R.id.edittext_value).isEnabled());
        assertEquals(0xFFFFFFFF, ((ColorDrawable) form.getChildAt(1).getBackground()).getColor());
        assertFalse(form.getChildAt(3).findViewById(R.id.edittext_value).isEnabled());
        assertEquals(0xFFDDDDDD, ((ColorDrawable) form.getChildAt(3).getBackground()).getColor());

        // The lines link starts InvoiceLines through the intent kept here as request, so the
        // result can later be fed back for that same request.
        main.findViewById(R.id.invoiceLinesTxt).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(InvoiceLines.class.getName(), request.getComponent().getClassName());
        InvoiceLines lines = Robolectric.buildActivity(InvoiceLines.class, request).setup().get();
        ViewGroup cards = lines.findViewById(R.id.linearlayout);
        // The lines screen opens with two cards. Adding a line appends a third card whose first
        // value is empty.
        assertEquals(2, cards.getChildCount());

        lines.findViewById(R.id.addLineItem).performClick();
        assertEquals(3, cards.getChildCount());
        EditText newValue = cardValue(cards.getChildAt(2), 0);
        assertEquals("", newValue.getText().toString());
        newValue.setText("Stapler");
        // Deleting card 0 shifts the rest down, so the old card 1 moves to index 0 and the new
        // card to index 1.
        cards.getChildAt(0).findViewById(R.id.deleteButton).performClick();
        assertEquals(2, cards.getChildCount());
        cardValue(cards.getChildAt(0), 1).setText("3");
        // Save returns the cards as a JSON array of arrays, one inner array per card. Each inner
        // array holds objects whose fieldValue follows the field order.
        lines.findViewById(R.id.save).performClick();
        Intent result = shadowOf(lines).getResultIntent();
        JSONArray saved = new JSONArray(result.getStringExtra("result"));
        assertEquals(2, saved.length());
        assertEquals("3", saved.getJSONArray(0).getJSONObject(1).getString("fieldValue"));
        assertEquals("Toner cartridge", saved.getJSONArray(0).getJSONObject(0).getString("fieldValue"));
        assertEquals("Stapler", saved.getJSONArray(1).getJSONObject(0).getString("fieldValue"));

        // Feeding the result back to MainActivity makes the next lines request carry the same JSON
        // in its jsonArray extra, so saved lines survive reopening.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        main.findViewById(R.id.invoiceLinesTxt).performClick();
        JSONArray reopened = new JSONArray(shadowOf(main).getNextStartedActivity().getStringExtra("jsonArray"));
        assertEquals(saved.toString(), reopened.toString());
    }

    @Test
    public void displayViewMapsTitlesToScreensAndKeepsTheShownOne() {
        MainActivity main = signIn().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After sign-in the container holds ApprovalsFragment, and the action bar title reads
        // Invoice Approval.
        Fragment approvals = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(approvals instanceof ApprovalsFragment);
        assertEquals("Invoice Approval", ((TextView) main.findViewById(R.id.actionBarTitleTextview)).getText().toString());

        main.displayView("Approvals");
        main.displayView("Drafts");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Neither call replaced the shown fragment, because the same ApprovalsFragment instance is
        // still in the container.
        assertSame(approvals, main.getSupportFragmentManager().findFragmentById(R.id.frame_container));

        main.displayView("Settings");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof SettingsFragment);
        assertEquals("Settings", ((TextView) main.findViewById(R.id.actionBarTitleTextview)).getText().toString());
        // Once Settings replaces the approvals screen, the approvals list view is no longer in the
        // hierarchy.
        assertNull("not the approvals screen", main.findViewById(R.id.invoiceAprovalsListView));
        main.displayView("  Create Invoice");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof CreateInvoiceFragment);
        main.displayView("  Drafts");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof DraftsFragment);
    }

    /**
     * ListView children are indexed from the first visible position, so for position 3 with first
     * visible 2, child 1 is clicked. The adapter's item id is passed along, and the looper is
     * idled so the click's posted work runs before the caller asserts.
     */
    private static void clickMenuRow(MainActivity main, int position) {
        ListView menu = main.findViewById(R.id.menuListView);
        menu.performItemClick(menu.getChildAt(position - menu.getFirstVisiblePosition()), position, menu.getAdapter().getItemId(position));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Returns the textview_value view in the given row of a card's invoiceLines_sublayout. The
     * cast requires that view to be an EditText.
     */
    private static EditText cardValue(View card, int row) {
        return (EditText) ((ViewGroup) card.findViewById(R.id.invoiceLines_sublayout)).getChildAt(row).findViewById(R.id.textview_value);
    }
}
