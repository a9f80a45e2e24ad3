package com.example.benswissa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.view.menu.MenuBuilder;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The options menu, through the activity's own inflated menu and its android:onClick wiring; and the rate prompt. */
public class OptionsMenuTest extends AppTestCase {

    private static void chooseMenuItem(MainActivity activity, int id) {
        // A fresh MenuBuilder is filled by the activity's own onCreateOptionsMenu, so each item
        // carries the onClick wiring from the menu resource. performIdentifierAction then fires
        // the item as a tap would.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        menu.performIdentifierAction(id, 0);
        idle();
    }

    private static boolean rateDialogShowing(MainActivity activity) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The rate dialog is told apart from other alert dialogs by the library's title string.
        // The null check covers a test in which no alert was shown.
        return dialog != null && dialog.isShowing()
                && activity.getString(hotchemi.android.rate.R.string.rate_dialog_title).equals(shadowOf(dialog).getTitle().toString());
    }

    private static void clearHistoryYes(MainActivity activity) {
        chooseMenuItem(activity, R.id.clear_history);
        // The positive button confirms the clear. The clear is expected to empty the list, store
        // "[]" and show the cleared toast.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(MessageFragment.arrayContact.isEmpty());
        // The key is overwritten with the JSON of an empty list, not removed, so it reads "[]"
        // rather than null.
        assertEquals("[]", savedContacts());
        assertEquals(activity.getString(R.string.history_cleared), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearHistoryEmptiesTheListAndTheSavedContactsBeforeAndAfterTheHistoryTabIsOpened() {
        saveOwnerNumber("972500000000");
        MainActivity activity = start(new Intent());
        send(activity, "501234567", "hi");
        clearHistoryYes(activity); // the History tab has made no adapter yet

        // The second round runs after the History tab exists, so it also covers clearing while an
        // adapter is present. The visible list must drop to 0 rows.
        send(activity, "501234568", "hi");
        openTab(activity, R.id.nav_history);
        clearHistoryYes(activity);
        assertEquals(0, ((ListView) activity.findViewById(R.id.contacts_list_view)).getAdapter().getCount());
    }

    @Test
    public void clearHistoryWithNothingEverSavedSaysAlreadyCleared() {
        saveOwnerNumber("972500000000");
        MainActivity activity = start(new Intent());

        chooseMenuItem(activity, R.id.clear_history);

        assertEquals(activity.getString(R.string.already_cleared), ShadowToast.getTextOfLatestToast());
        // With nothing ever sent, clearing does not create the contacts key.
        assertNull(savedContacts());
    }

    @Test
    public void rateShowsTheRateDialog() {
        saveOwnerNumber("972500000000");
        MainActivity activity = start(new Intent());

        chooseMenuItem(activity, R.id.rate);

        assertTrue(rateDialogShowing(activity));
    }

    @Test
    public void aboutSharesTheStoreLinkAndClosesWithX() {
        saveOwnerNumber("972500000000");
        MainActivity activity = start(new Intent());

        // About opens a dialog whose share button sends a plain-text store link and whose X closes
        // the dialog.
        chooseMenuItem(activity, R.id.about);
        Dialog about = ShadowDialog.getLatestDialog();
        click(about.findViewById(R.id.btnshare));

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Check out the App at: https://play.google.com/store/apps/details?id=com.example.benswissa",
                share.getStringExtra(Intent.EXTRA_TEXT));
        click(about.findViewById(R.id.txtclose));
        assertFalse(about.isShowing());
    }

    @Test
    public void ratePromptShowsByItselfFromTheSecondLaunch() {
        saveOwnerNumber("972500000000");
        // Each start is a new launch within the same test. The prompt must stay hidden on the
        // first launch and appear on its own on the second, so the launch count carries over
        // between the two starts.
        assertFalse(rateDialogShowing(start(new Intent())));
        assertTrue(rateDialogShowing(start(new Intent())));
    }
}
