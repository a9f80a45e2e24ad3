/*
 * Two sends fill the history, then the History tab's ListView is laid out and the buttons on its
 * rows are pressed. A row shows the typed number until a name is given. Its message button reopens
 * the WhatsApp link with the stored message encoded. Its name button asks for a name and writes it
 * into the saved JSON, and its delete button removes both the row and the saved contact. Each test
 * calls startWithTwoSendsOnTheHistoryTab first, because that call sets the activity and list
 * fields.
 */
package com.example.benswissa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The History tab: one row a saved contact, with its message, name and delete buttons. */
public class SaveFragmentTest extends AppTestCase {

    private MainActivity activity;
    private ListView list;

    private void startWithTwoSendsOnTheHistoryTab(String firstMessage) {
        saveOwnerNumber("972500000000");
        activity = start(new Intent());
        send(activity, "501234567", firstMessage);
        // The second send uses another number and an empty message, which gives a second, distinct
        // row.
        send(activity, "501234568", "");
        // Drops the two intents the sends opened, so getNextStartedActivity later returns the one
        // fired by a row button.
        shadowOf(activity).clearNextStartedActivities();
        openTab(activity, R.id.nav_history);
        list = activity.findViewById(R.id.contacts_list_view);
    }

    private String rowText(int row) {
        // ListView creates row views only during layout, so getChildAt returns null until the list
        // has been measured and laid out.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return ((TextView) list.getChildAt(row).findViewById(R.id.numberOrNameTV)).getText().toString();
    }

    @Test
    public void showsOneRowPerContactAndItsMessageButtonOpensTheLink() {
        startWithTwoSendsOnTheHistoryTab("hi there");
        assertEquals("501234567", rowText(0));
        assertEquals("501234568", rowText(1));

        click(list.getChildAt(0).findViewById(R.id.messageContactIB));

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=972501234567&text=hi%20there", opened.getDataString());
    }

    @Test
    public void messageButtonEncodesAmpersandHashPercentAndNewline() {
        startWithTwoSendsOnTheHistoryTab("50% off & more #1\nok");
        // Called only for its layout side effect, so that row 0 exists before its button is
        // clicked.
        rowText(0);

        click(list.getChildAt(0).findViewById(R.id.messageContactIB));

        assertEquals("https://api.whatsapp.com/send?phone=972501234567&text=50%25%20off%20%26%20more%20%231%0Aok",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void nameButtonStoresTheNameAndShowsIt() {
        startWithTwoSendsOnTheHistoryTab("hi there");
        rowText(0);

        // Names the second row; the first row must keep showing its number.
        click(list.getChildAt(1).findViewById(R.id.saveContactIB));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.please_enter_name), shadowOf(dialog).getTitle().toString());
        ((EditText) shadowOf(dialog).getView()).setText("Dana");
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));

        assertEquals("501234567", rowText(0));
        assertEquals("Dana", rowText(1));
        assertTrue(savedContacts().contains("\"mName\":\"Dana\""));
    }

    @Test
    public void deleteButtonRemovesTheRowAndTheSavedContact() {
        startWithTwoSendsOnTheHistoryTab("hi there");
        rowText(0);

        // Deleting row 0 moves the second contact up to row 0, and only that contact's number
        // stays in preferences.
        click(list.getChildAt(0).findViewById(R.id.deleteContactIB));

        assertEquals(1, list.getAdapter().getCount());
        assertEquals("501234568", rowText(0));
        assertFalse(savedContacts().contains("972501234567"));
        assertTrue(savedContacts().contains("972501234568"));
    }
}
