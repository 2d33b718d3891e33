/*
 * Drives the app end to end against the per-test server. Each test signs in through the login
 * screen and then works the main screen and drawer, the approvals and history lists, one invoice's
 * lines, amounts, documents and notes, approving and rejecting, the receipt zoom, the hand-off to
 * a PDF viewer and the line item editor. Screens are built with Robolectric controllers from the
 * intents that the screen before them started, so each step follows the same path as on a device.
 * Expected texts and counts come from the server's data for the users jdoe and asmith. The helpers
 * at the end find views by their position in the built layouts.
 */
package com.raldavex.sutiap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import android.support.design.widget.TextInputLayout;

import com.raldavex.sutiap.activities.ApproveRejectInvoiceActivity;
import com.raldavex.sutiap.activities.EditInvoiceActivity;
import com.raldavex.sutiap.activities.ReceiptActivity;
import com.raldavex.sutiap.fragments.ApprovalsFragment;
import com.raldavex.sutiap.fragments.ApprovalsHistoryFragment;
import com.raldavex.sutiap.utils.APSharedPreferences;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 6-14: the main screen, the approvals list and everything done on one invoice.
 */
public class InvoiceJobsTest extends AppTestBase {

    /**
     * The application context, used to read the saved approvals count and string resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Checks the header after sign-in, that the approvals fragment loads three invoices, the
     * drawer's titled rows, and that the menu icon opens the drawer and the title image closes it.
     */
    @Test
    public void mainScreenShowsTheUserAndTogglesTheDrawer() {
        MainActivity main = signIn().get();
        ListView menu = main.findViewById(R.id.menuListView);
        ListView approvals = awaitList(main, R.id.invoiceAprovalsListView);

        // The display name comes from the login reply, and the user icon is the default drawable
        // resource.
        assertEquals("Jane Doe", ((TextView) main.findViewById(R.id.userName)).getText().toString());
        assertEquals(R.drawable.user_default, shadowOf(((ImageView) main.findViewById(R.id.userIcon)).getDrawable()).getCreatedFromResId());
        assertTrue(((ImageView) main.findViewById(R.id.actionBarTitleImageView)).getDrawable() instanceof BitmapDrawable);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof ApprovalsFragment);
        // jdoe has three invoices waiting in the server's data.
        assertEquals(3, approvals.getAdapter().getCount());

        // The adapter reports one row more than the five titled ones, so only those five are read
        // below.
        assertEquals(5, menu.getAdapter().getCount() - 1);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            rows.add(((TextView) menu.getAdapter().getView(i, null, menu).findViewById(R.id.navigationMenuName)).getText().toString());
        }
        // The approvals title carries the same count of three that the list shows.
        assertEquals("[Approvals   ( 3 ), Approval History, Contact Us, Rate Us, Log Out]", rows.toString());

        main.findViewById(R.id.navigationMenuImageView).performClick();
        // The drawer slides over several frames, so awaitDrawn keeps drawing the window until the
        // drawer reports open.
        awaitDrawn(main, "the open drawer", () -> MainActivity.drawerLayout.isDrawerOpen(MainActivity.leftRL));
        main.findViewById(R.id.actionBarTitleImageView).performClick();
        awaitDrawn(main, "the closed drawer", () -> !MainActivity.drawerLayout.isDrawerOpen(MainActivity.leftRL));
    }

    /**
     * Checks the fields of the first approvals row and that a tap on the second row opens that
     * invoice for action.
     */
    @Test
    public void approvalsListRowsOpenTheirInvoice() {
        MainActivity main = signIn().get();
        ListView approvals = awaitList(main, R.id.invoiceAprovalsListView);
        View row = approvals.getAdapter().getView(0, null, approvals);

        assertEquals("INV-2026-501", text(row, R.id.invoiceCode));
        // Amounts are labelled in dollars, and dates are shown month/day/year.
        assertEquals("Amount($)", text(row, R.id.invoice_amountlabel));
        assertEquals("175.00", text(row, R.id.invoiceAmount));
        assertEquals("12/02/2026", text(row, R.id.submitedDate));
        assertEquals("12/31/2026", text(row, R.id.dueDate));
        assertEquals("Acme Paper Co", text(row, R.id.vendorNme));
        // Loading the list stores its count, here 3, in preferences.
        assertEquals(3, APSharedPreferences.getApprovalsCount(context));

        // Position 1 is the second invoice, so the intent must carry id 502, and history "no"
        // marks it as still awaiting action.
        approvals.performItemClick(row, 1, 1);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ApproveRejectInvoiceActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("502", open.getStringExtra("invoiceId"));
        assertEquals("no", open.getStringExtra("history"));
    }

    /**
     * Opens invoice 501 as awaiting action and reads its first line item, the amounts block and
     * the first document thumbnail.
     */
    @Test
    public void invoiceViewShowsLinesAmountsAndDocuments() {
        awaitStarted(typeLogin("jdoe", "Welcome1"));
        ApproveRejectInvoiceActivity invoice = openInvoice("501", "no").get();

        assertEquals("A4 printer paper", valueOf(invoice, "Description", 0).getText().toString());
        assertEquals("4.50", valueOf(invoice, "Unit Price($)", 0).getText().toString());
        assertEquals("Office Supplies", valueOf(invoice, "Account Codes", 0).getText().toString());
        // 14 LinearLayout rows in all across the invoice's line items.
        assertEquals(14, rowsOf(invoice, R.id.verticalLayout).size());

        List<String> amounts = new ArrayList<>();
        for (LinearLayout row : rowsOf(invoice, R.id.amountLayout)) {
            // Child 0 is the label and child 2 the value; child 1 is skipped.
            amounts.add(((TextView) row.getChildAt(0)).getText().toString().trim() + "=" + ((TextView) row.getChildAt(2)).getText());
        }
        // The total adds the tax and the negative discount to the sub total, 169.00 + 8.00 - 2.00
        // = 175.00, the amount the list row shows; nothing has been approved yet.
        assertEquals("[Sub Total($)=169.00, Tax Amount($)=8.00, Discount Amount($)=-2.00, Total Amount($)=175.00, Approved Amount($)=0.00]",
                amounts.toString());

        ImageView thumbnail = (ImageView) ((ViewGroup) invoice.findViewById(R.id.imageviewLayout)).getChildAt(0);
        // The thumbnail is decoded from the document's Base64 content, here 24 pixels wide.
        assertEquals(24, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
        // The approve and reject buttons show because the invoice was opened with history "no".
        assertEquals(View.VISIBLE, invoice.findViewById(R.id.buttonsLayout).getVisibility());
    }

    /**
     * Checks that an empty note is refused in place, that a saved note raises the count and closes
     * the dialog, and that reopening the dialog lists the note.
     */
    @Test
    public void notesAreListedAddedAndCounted() {
        awaitStarted(typeLogin("jdoe", "Welcome1"));
        ApproveRejectInvoiceActivity invoice = openInvoice("503", "no").get();
        invoice.findViewById(R.id.addNoteslayout).performClick();
        Dialog notes = ShadowDialog.getLatestDialog();
        // With no text the field shows an error and the dialog stays open.
        notes.findViewById(R.id.ok_btn).performClick();
        assertEquals("Please Enter Notes", ((EditText) notes.findViewById(R.id.noteEdittext)).getError().toString());

        ((EditText) notes.findViewById(R.id.noteEdittext)).setText("Tax looks high");
        notes.findViewById(R.id.ok_btn).performClick();
        // The count becomes visible only once the save completes, so it is awaited.
        await("the notes count", () -> invoice.findViewById(R.id.notesCount).getVisibility() == View.VISIBLE);
        assertEquals("Notes added successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) invoice.findViewById(R.id.notesCount)).getText().toString());
        assertFalse(notes.isShowing());

        invoice.findViewById(R.id.addNoteslayout).performClick();
        ViewGroup list = ShadowDialog.getLatestDialog().findViewById(R.id.noteslistLayout);
        // The note is listed under the signed-in user's display name, with its type and time in
        // brackets.
        assertEquals("Jane Doe", text(list.getChildAt(0), R.id.username));
        assertEquals("Tax looks high", text(list.getChildAt(0), R.id.notes));
        assertTrue(text(list.getChildAt(0), R.id.notesTypeandTime).startsWith("(Approver - "));
    }

    /**
     * Approves 501 after editing a line. It then checks that the remark reached the server, that
     * the invoice moved from approvals to history with the edit, and that approve still prompts on
     * a screen whose invoice did not load.
     */
    @Test
    public void approvingSendsTheEditedDescriptionAndMovesTheInvoiceToHistory() {
        ActivityController<MainActivity> mainController = signIn();
        MainActivity main = mainController.get();
        awaitList(main, R.id.invoiceAprovalsListView);
        ApproveRejectInvoiceActivity invoice = openInvoice("501", "no").get();

        // The edited description has to go out with the approval; it is read back from history at
        // the end.
        valueOf(invoice, "Description", 0).setText("A4 paper, 80gsm");
        invoice.findViewById(R.id.approve).performClick();
        AlertDialog comments = awaitAlert();
        assertEquals("Comments(optional)", messageOf(comments));
        ((EditText) shadowOf(comments).getView()).setText("OK per budget line 14 & PO 3321");
        comments.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for a dialog that is neither the comments prompt nor a progress dialog, which is
        // the result of the approval.
        await("the approval", () -> ShadowDialog.getLatestDialog() != comments && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Approved Successfully", messageOf(done));
        // The server records the remark under the user and the invoice.
        assertEquals("OK per budget line 14 & PO 3321", backend.remarksOf("jdoe", "501"));
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("the invoice to close", invoice::isFinishing);

        // Pausing and resuming the main screen makes it fetch the approvals again.
        mainController.pause().resume();
        // Three minus the approved invoice leaves 2, now led by 502.
        ListView approvals = awaitList(main, R.id.invoiceAprovalsListView, 2);
        assertEquals("INV-2026-502", text(approvals.getAdapter().getView(0, null, approvals), R.id.invoiceCode));

        main.displayView("Approval History");
        // jdoe's history now has four rows, with 501 first.
        ListView history = awaitList(main, R.id.invoice_invoiceAprovalsListView, 4);
        View row = history.getAdapter().getView(0, null, history);
        assertEquals("INV-2026-501", text(row, R.id.history_invoiceCode));
        assertEquals("Approved", text(row, R.id.status));
        assertEquals("175.00", text(row, R.id.history_invoiceAmount));
        // Opened from history, the invoice shows the description that was sent with the approval.
        ApproveRejectInvoiceActivity approved = openInvoice("501", "yes").get();
        assertEquals("A4 paper, 80gsm", valueOf(approved, "Description", 0).getText().toString());

        // Clears the recorded dialogs so awaitAlert only sees those of the next screen.
        ShadowDialog.reset();
        // The screen for invoice 999 shows an alert after setup; approve must still open the
        // comments prompt there.
        ApproveRejectInvoiceActivity unloaded = Robolectric.buildActivity(ApproveRejectInvoiceActivity.class,
                new Intent().putExtra("invoiceId", "999").putExtra("history", "no")).setup().get();
        awaitAlert();
        unloaded.findViewById(R.id.approve).performClick();
        assertEquals("Comments(optional)", messageOf((AlertDialog) ShadowDialog.getLatestDialog()));
    }

    /**
     * Signs in as asmith, who starts with no history and one invoice, and rejects it: a reason is
     * required, and afterwards approvals are empty while history holds the rejection.
     */
    @Test
    public void rejectingNeedsAReasonAndMovesTheLastInvoiceToHistory() {
        ActivityController<MainActivity> mainController = signIn("asmith", "Secret22");
        MainActivity main = mainController.get();
        main.displayView("Approval History");
        // An empty history shows both an alert and the no-records text.
        awaitList(main, R.id.invoice_invoiceAprovalsListView, 0);
        assertEquals("You have not approved or rejected any invoices yet", messageOf(awaitAlert()));
        assertNoRecords(main, R.id.invoice_noDataToDisplayTextView);
        main.displayView("Approvals");
        awaitList(main, R.id.invoiceAprovalsListView, 1);
        ApproveRejectInvoiceActivity invoice = openInvoice("510", "no").get();

        // Reject asks for confirmation before the reasons dialog opens.
        invoice.findViewById(R.id.reject).performClick();
        AlertDialog confirm = awaitAlert();
        assertEquals("Confirm Reject", shadowOf(confirm).getTitle().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The reasons dialog is a separate dialog, so the test waits until the latest dialog holds
        // its spinner.
        await("the reasons", () -> ShadowDialog.getLatestDialog().findViewById(R.id.reasonslayoutspinner) != null);
        Dialog reasons = ShadowDialog.getLatestDialog();
        Spinner spinner = reasons.findViewById(R.id.reasonslayoutspinner);
        // Position 0 is the "Select" prompt, followed by three reasons.
        assertEquals("Select", spinner.getAdapter().getItem(0));
        assertEquals(4, spinner.getAdapter().getCount());

        // Continuing while the prompt is still selected is refused with an alert.
        reasons.findViewById(R.id.continuebtn).performClick();
        assertEquals("Please select at least one reason", messageOf(awaitAlert()));

        // Position 2 is the reason the success message names, Duplicate invoice; the selection
        // settles through the looper, so it is awaited.
        spinner.setSelection(2);
        await("the reason choice", () -> spinner.getSelectedItemPosition() == 2);
        ((EditText) reasons.findViewById(R.id.rejectcomments)).setText("Billed twice");
        reasons.findViewById(R.id.continuebtn).performClick();
        await("the rejection", () -> !reasons.isShowing());
        AlertDialog done = awaitAlert();
        assertEquals("Success", shadowOf(done).getTitle().toString());
        assertEquals("Invoice INV-2026-510 has been rejected: Duplicate invoice", messageOf(done));

        mainController.pause().resume();
        awaitList(main, R.id.invoiceAprovalsListView, 0);
        // With nothing left to approve, the list shows both an alert and the no-records text.
        assertEquals("No invoices are awaiting your approval", messageOf(awaitAlert()));
        assertNoRecords(main, R.id.noDataToDisplayTextView);
        main.displayView("Approval History");
        // The history's only row is the rejected invoice.
        ListView history = awaitList(main, R.id.invoice_invoiceAprovalsListView, 1);
        assertEquals("Rejected", text(history.getAdapter().getView(0, null, history), R.id.status));
    }

    /**
     * Taps 501's first document, builds the receipt screen from the captured intent, and checks
     * the fit, centring and pinch zoom of the full image.
     */
    @Test
    public void tappedImageOpensTheZoomableReceipt() {
        awaitStarted(typeLogin("jdoe", "Welcome1"));
        ApproveRejectInvoiceActivity invoice = openInvoice("501", "no").get();
        ((ViewGroup) invoice.findViewById(R.id.imageviewLayout)).getChildAt(0).performClick();
        Intent receipt = shadowOf(invoice).getNextStartedActivity();
        assertEquals(ReceiptActivity.class.getName(), receipt.getComponent().getClassName());

        ReceiptActivity screen = Robolectric.buildActivity(ReceiptActivity.class, receipt).setup().get();
        ImageView full = screen.findViewById(R.id.fullimage);
        assertEquals(32, ((BitmapDrawable) full.getDrawable()).getBitmap().getHeight());
        float[] values = new float[9];
        full.getImageMatrix().getValues(values);
        // Matrix entries 0 and 4 are the x and y scales, so these are the drawn sizes.
        float width = full.getDrawable().getIntrinsicWidth() * values[0];
        float height = full.getDrawable().getIntrinsicHeight() * values[4];
        // Fitted means the image fills one side to within 1 px and overflows neither.
        assertTrue("fitted: " + width + "x" + height + " in " + full.getWidth() + "x" + full.getHeight(),
                Math.min(full.getWidth() - width, full.getHeight() - height) < 1f && width <= full.getWidth() + 1f && height <= full.getHeight() + 1f);
        // Centred means the leftover space is split evenly, so twice the translation equals it:
        // 160 px left over gives a shift of 80.
        assertEquals("centred across", full.getWidth() - width, 2 * values[Matrix.MTRANS_X], 1f);
        assertEquals("centred down", full.getHeight() - height, 2 * values[Matrix.MTRANS_Y], 1f);

        // The fit scale, which the pinch has to raise.
        float fitted = values[0];
        pinch(full);
        full.getImageMatrix().getValues(values);
        assertTrue("zoomed in: " + values[0], values[0] > fitted);
    }

    /**
     * With PDF processing shadowed and storage permission granted, checks that 502's PDF is
     * written to Downloads, shown as a thumbnail, handed to a viewer, reported when no viewer
     * exists and deleted on back.
     */
    @Test
    @Config(shadows = ShadowPdfProcessor.class)
    public void tappedPdfIsRenderedHandedToAViewerAndDeletedOnBack() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        awaitStarted(typeLogin("jdoe", "Welcome1"));
        ActivityController<ApproveRejectInvoiceActivity> controller = openInvoice("502", "no");
        ApproveRejectInvoiceActivity invoice = controller.get();
        // Opening the invoice alone writes the file, before any tap.
        File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "statement-502.pdf");
        assertTrue(pdf.exists());
        ImageView thumbnail = (ImageView) ((ViewGroup) invoice.findViewById(R.id.imageviewLayout)).getChildAt(0);
        assertEquals(200, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());

        thumbnail.performClick();
        // The viewer start is read from the application's shadow, not the activity's.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());

        // From now on a start fails when no activity can handle the intent, so the second tap
        // takes the no-viewer path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        thumbnail.performClick();
        assertEquals("No Application Available to View PDF", ShadowToast.getTextOfLatestToast());

        // Back removes the written file and finishes the screen.
        invoice.onBackPressed();
        assertFalse(pdf.exists());
        assertTrue(invoice.isFinishing());
    }

    @Test
    public void lineItemEditChecksRelatesAndStoresTheCodes() {
        EditInvoiceActivity editor = openEditor("501", 0);
        // In layout order: accounts, then classes, then the third code list.
        List<SearchableSpinner> spinners = spinnersOf(editor.findViewById(R.id.layout));
        assertEquals("[Select, Freight, Office Supplies, Travel, Utilities]", items(spinners.get(0)));
        assertEquals("Office Supplies", spinners.get(0).getSelectedItem());
        assertEquals("[Select, Administration, Engineering, Sales]", items(spinners.get(1)));
        assertEquals("Administration", spinners.get(1).getSelectedItem());
        assertEquals("Paper", spinners.get(2).getSelectedItem());
        assertTrue(spinners.get(0).isEnabled());

        // Position 0 is "Select", which counts as empty.
        spinners.get(1).setSelection(0);
        editor.findViewById(R.id.updatebtn).performClick();
        assertEquals("Please enter Class Codes field", messageOf(awaitAlert()));
        // Cleared so that awaitAlert does not return this alert again.
        ShadowDialog.reset();

        spinners.get(1).setSelection(1);
        // Position 4 is Utilities; choosing it narrows the classes to those related to it, which
        // drops Sales.
        spinners.get(0).setSelection(4);
        await("the classes of Utilities", () -> items(spinners.get(1)).equals("[Select, Administration, Engineering]"));
        // The chosen class stays because Utilities still offers it.
        assertEquals("still offered, so kept", "Administration", spinners.get(1).getSelectedItem());
        // Position 2 of the narrowed list is Engineering.
        spinners.get(1).setSelection(2);
        // The description field is the first child of the form's first child.
        TextInputLayout description = (TextInputLayout) ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.layout)).getChildAt(0)).getChildAt(0);
        assertEquals("A4 printer paper", description.getEditText().getText().toString());
        editor.findViewById(R.id.updatebtn).performClick();
        AlertDialog done = awaitAlert();
        assertEquals("Line item updated successfully", messageOf(done));
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("the editor to close", editor::isFinishing);

        // Resuming the invoice the editor was opened from makes it load again and show the stored
        // codes.
        ApproveRejectInvoiceActivity reloaded = editedInvoice.pause().resume().get();
        await("the reload", () -> valueOf(reloaded, "Account Codes", 0).getText().toString().equals("Utilities"));
        assertEquals("Engineering", valueOf(reloaded, "Class Codes", 0).getText().toString());
        ViewGroup thumbnails = reloaded.findViewById(R.id.imageviewLayout);
        // The reload must not add a second thumbnail for the same document.
        assertEquals("one per document", 1, thumbnails.getChildCount());
        thumbnails.getChildAt(thumbnails.getChildCount() - 1).performClick();
        assertEquals(ReceiptActivity.class.getName(), shadowOf(reloaded).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void codeSpinnersOfALockedLineAreDisabledAndItsUpdateIsRefused() {
        EditInvoiceActivity editor = openEditor("501", 1);
        for (SearchableSpinner spinner : spinnersOf(editor.findViewById(R.id.layout))) {
            assertFalse(spinner.isEnabled());
        }
        assertEquals("Toner", spinnersOf(editor.findViewById(R.id.layout)).get(2).getSelectedItem());

        editor.findViewById(R.id.updatebtn).performClick();
        AlertDialog refused = awaitAlert();
        assertEquals("Alert", shadowOf(refused).getTitle().toString());
        assertEquals("Line item 9002 is locked", messageOf(refused));
    }

    /**
     * The reverse direction: choosing a class narrows the accounts to those related to it, and an
     * account that is still offered stays chosen.
     */
    @Test
    public void pickedClassKeepsTheAccountItStillRelatesTo() {
        EditInvoiceActivity editor = openEditor("503", 0);
        List<SearchableSpinner> spinners = spinnersOf(editor.findViewById(R.id.layout));
        assertEquals("Freight", spinners.get(0).getSelectedItem());
        spinners.get(1).setSelection(2);
        await("the accounts of Engineering", () -> items(spinners.get(0)).equals("[Select, Freight, Utilities]"));
        assertEquals("Freight", spinners.get(0).getSelectedItem());
    }

    /**
     * Keeps the invoice controller from openEditor, so a test can pause and resume that screen
     * after editing.
     */
    private ActivityController<ApproveRejectInvoiceActivity> editedInvoice;

    /**
     * Logs in, opens the invoice and touches the edit icon of the given line.
     */
    private EditInvoiceActivity openEditor(String invoiceId, int line) {
        awaitStarted(typeLogin("jdoe", "Welcome1"));
        editedInvoice = openInvoice(invoiceId, "no");
        ApproveRejectInvoiceActivity invoice = editedInvoice.get();
        // Child 3 of the Description row is its edit icon.
        ImageView editIcon = (ImageView) ((ViewGroup) valueOf(invoice, "Description", line).getParent()).getChildAt(3);
        long now = SystemClock.uptimeMillis();
        // Only a touch-down is dispatched; the assertion below shows that it is enough to start
        // the editor.
        editIcon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Intent edit = shadowOf(invoice).getNextStartedActivity();
        assertEquals(EditInvoiceActivity.class.getName(), edit.getComponent().getClassName());
        return Robolectric.buildActivity(EditInvoiceActivity.class, edit).setup().get();
    }

    /**
     * Builds the invoice screen directly with the extras that a list tap would send, then waits
     * until the amounts block has rows, the sign that loading has finished.
     */
    private ActivityController<ApproveRejectInvoiceActivity> openInvoice(String invoiceId, String history) {
        Bundle extras = new Bundle();
        extras.putString("invoiceId", invoiceId);
        // The name is built as INV-2026- followed by the id, matching the codes in the server's
        // data.
        extras.putString("invoicename", "INV-2026-" + invoiceId);
        extras.putString("history", history);
        ActivityController<ApproveRejectInvoiceActivity> controller =
                Robolectric.buildActivity(ApproveRejectInvoiceActivity.class, new Intent().putExtras(extras)).setup();
        await("the invoice", () -> ((ViewGroup) controller.get().findViewById(R.id.amountLayout)).getChildCount() > 0);
        return controller;
    }

    /**
     * Checks that the empty-list text is visible and shows the shared no-records string.
     */
    private void assertNoRecords(android.app.Activity activity, int id) {
        TextView noRecords = activity.findViewById(id);
        assertEquals(View.VISIBLE, noRecords.getVisibility());
        assertEquals(context.getString(R.string.noRecordsInList), noRecords.getText().toString());
    }

    /**
     * Only LinearLayout children count as rows; any other child is skipped.
     */
    private static List<LinearLayout> rowsOf(android.app.Activity activity, int id) {
        List<LinearLayout> rows = new ArrayList<>();
        ViewGroup layout = activity.findViewById(id);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof LinearLayout) {
                rows.add((LinearLayout) layout.getChildAt(i));
            }
        }
        return rows;
    }

    /**
     * The value of the given field in the given line item of the invoice view.
     */
    private static EditText valueOf(android.app.Activity activity, String label, int line) {
        int seen = 0;
        for (LinearLayout row : rowsOf(activity, R.id.verticalLayout)) {
            if (((TextView) row.getChildAt(0)).getText().toString().equals(label) && seen++ == line) {
                return (EditText) row.getChildAt(2);
            }
        }
        // Fails the test instead of returning null when the line has no such field.
        throw new AssertionError("no " + label + " in line " + line);
    }

    /**
     * Walks depth-first over the children in order, which yields the spinners in layout order.
     */
    private static List<SearchableSpinner> spinnersOf(View view) {
        List<SearchableSpinner> spinners = new ArrayList<>();
        if (view instanceof SearchableSpinner) {
            spinners.add((SearchableSpinner) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                spinners.addAll(spinnersOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return spinners;
    }

    /**
     * Gives the adapter's items as text, such as [Select, Freight], so whole lists can be
     * compared.
     */
    private static String items(Spinner spinner) {
        Adapter adapter = spinner.getAdapter();
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items.toString();
    }

    /**
     * Sends a horizontal two-finger spread at y 100: one finger down, a second finger down at
     * index 1, then two moves, 20 ms apart.
     */
    private static void pinch(View view) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        // The gap between the fingers grows 200, 220, 300, 400 px, so each step reads as a scale
        // factor above 1.
        float[][] spreads = {{200, 400}, {190, 410}, {150, 450}, {100, 500}};
        // POINTER_DOWN with index 1 shifted into the action marks the second finger going down.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            coords[0].x = spreads[i][0];
            coords[1].x = spreads[i][1];
            coords[0].y = coords[1].y = 100;
            // The first event carries only finger 0.
            int count = i == 0 ? 1 : 2;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20L, actions[i], count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }
}
