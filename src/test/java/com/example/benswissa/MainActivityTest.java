/*
 * Checks MainActivity's start-up. It places the Message fragment in the container, shows the
 * banner and bottom bar, and asks for the owner's number in a dialog when none is saved. OK on
 * that dialog stores the country-coded number in MainActivity.mPhoneNumber and in the
 * "SavePhoneNumber" preferences. OK on an empty number shows a toast and opens a fresh dialog. A
 * tel: intent fills the phone field, and contacts sent in one launch are read back from
 * preferences on the next launch.
 */
package com.example.benswissa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.hbb20.CountryCodePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestCase {

    /**
     * The owner's-number dialog is the one that holds PhoneEditText_phone. Only a dialog still
     * showing counts, so one dismissed earlier does not match.
     */
    private static boolean phoneDialogShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing() && dialog.findViewById(R.id.PhoneEditText_phone) != null) return true;
        return false;
    }

    @Test
    public void startShowsTheMessageTabBannerAndBottomBarAndAsksForTheOwnersNumber() {
        // Built directly with no saved number, so the number dialog is expected to appear.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MessageFragment);
        assertNotNull(activity.findViewById(R.id.adView));
        assertNotNull(activity.findViewById(R.id.bottom_navigation));
        assertTrue(phoneDialogShown());
    }

    @Test
    public void ownersNumberIsSavedFromTheDialogAndLoadedOnTheNextStart() {
        start(new Intent());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((CountryCodePicker) dialog.findViewById(R.id.spinner_phone)).setCountryForNameCode("IL");
        ((EditText) dialog.findViewById(R.id.PhoneEditText_phone)).setText("501234567");
        // IL plus 501234567 becomes 972501234567, both in the static field and in the preferences.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));

        assertEquals("972501234567", MainActivity.mPhoneNumber);
        assertEquals("972501234567", context().getSharedPreferences("SavePhoneNumber", Context.MODE_PRIVATE).getString("Phone", null));

        // Clearing the static field and the shadow's dialog list means the second launch can take
        // the number only from preferences. Any dialog found afterwards would have been shown by
        // that launch.
        MainActivity.mPhoneNumber = null;
        ShadowDialog.reset();
        start(new Intent());
        assertEquals("972501234567", MainActivity.mPhoneNumber);
        assertFalse(phoneDialogShown());
    }

    @Test
    public void okOnAnEmptyNumberShowsAToastAndAsksAgain() {
        MainActivity activity = start(new Intent());
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        click(first.getButton(AlertDialog.BUTTON_POSITIVE));

        assertEquals(activity.getString(R.string.didntenteredphonenumber), ShadowToast.getTextOfLatestToast());
        // A different latest dialog shows that a new dialog was built, not that the first one
        // stayed open.
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(phoneDialogShown());
        assertNull(MainActivity.mPhoneNumber);
    }

    @Test
    public void telLinkPrefillsThePhoneField() {
        saveOwnerNumber("972500000000");
        // The number is saved first, so no start-up dialog appears. The tel: URI's number,
        // 5551234, ends up in PhoneEditText.
        MainActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:5551234")));

        assertEquals("5551234", ((EditText) activity.findViewById(R.id.PhoneEditText)).getText().toString());
    }

    @Test
    public void savedContactsComeBackOnTheNextStart() {
        saveOwnerNumber("972500000000");
        send(start(new Intent()), "501234567", "hi");

        // Nulling the list forces the second start to rebuild it from the JSON in preferences, so
        // the checks cover what was saved and read back.
        MessageFragment.arrayContact = null;
        start(new Intent());

        assertEquals(1, MessageFragment.arrayContact.size());
        assertEquals("972501234567", MessageFragment.arrayContact.get(0).getmNumberWithAreaCode());
        assertEquals("hi", MessageFragment.arrayContact.get(0).getmMessage());
    }
}
