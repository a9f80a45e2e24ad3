/*
 * Checks the Link tab, which builds a WhatsApp send link from the owner's saved number and the
 * tab's message. Each test either saves a number or leaves it unsaved, starts on the tab and
 * presses generate. It then checks the static lists LinkFragment.LinksLink and LinksView, the
 * latest toast and the copy label. When no number is saved, nothing is added and the label stays
 * hidden.
 */
package com.example.benswissa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LinkFragmentTest extends AppTestCase {

    /**
     * The activity starts on the Message tab, so the bottom bar has to switch to the link tab
     * before that tab's views can be found.
     */
    private static MainActivity startOnLinkTab() {
        MainActivity activity = start(new Intent());
        openTab(activity, R.id.nav_link);
        return activity;
    }

    @Test
    public void createShowsTheCopyLabelAndClickingItCopiesTheLink() {
        saveOwnerNumber("972501234567");
        MainActivity activity = startOnLinkTab();
        assertEquals("972501234567", ((TextView) activity.findViewById(R.id.ThisPhoneDialogTextView)).getText().toString());
        ((EditText) activity.findViewById(R.id.ThisPhoneDialogTextViewMassage)).setText("see you at 5");

        click(activity.findViewById(R.id.generateALink));

        // Spaces become %20 in both the link and the text kept in LinksView, so "see you at 5"
        // becomes see%20you%20at%205.
        String link = "https://api.whatsapp.com/send?phone=972501234567&text=see%20you%20at%205";
        TextView label = activity.findViewById(R.id.TextViewLink);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals(activity.getString(R.string.click_here_to_copy_link), label.getText().toString());
        assertEquals(link, LinkFragment.LinksLink.get(0));
        assertEquals("see%20you%20at%205", LinkFragment.LinksView.get(0));
        assertEquals(activity.getString(R.string.Successfullycreated), ShadowToast.getTextOfLatestToast());

        // Clicking the label copies the full link and not the label's text, as the clipboard check
        // below shows.
        click(label);
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.Copiedtext), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createEncodesAmpersandHashPercentAndNewlineInTheMessage() {
        saveOwnerNumber("972501234567");
        MainActivity activity = startOnLinkTab();
        ((EditText) activity.findViewById(R.id.ThisPhoneDialogTextViewMassage)).setText("50% off & more #1\nok");

        click(activity.findViewById(R.id.generateALink));

        // Each reserved character is percent-encoded: % as %25, & as %26, # as %23 and the newline
        // as %0A. This keeps the whole message inside the text parameter.
        assertEquals("https://api.whatsapp.com/send?phone=972501234567&text=50%25%20off%20%26%20more%20%231%0Aok",
                LinkFragment.LinksLink.get(0));
    }

    @Test
    public void createWithoutTheOwnersNumberShowsAToastAndAddsNothing() {
        MainActivity activity = startOnLinkTab(); // the first-run dialog is left unanswered

        // No number was saved, so MainActivity.mPhoneNumber stays null after the reset and
        // generate has to refuse.
        click(activity.findViewById(R.id.generateALink));

        assertEquals(activity.getString(R.string.didntenteredphonenumber), ShadowToast.getTextOfLatestToast());
        assertTrue(LinkFragment.LinksLink.isEmpty());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.TextViewLink).getVisibility());
    }

    @Test
    public void uncheckingTheMessageBoxDisablesAndClearsTheMessage() {
        saveOwnerNumber("972501234567");
        MainActivity activity = startOnLinkTab();
        EditText message = activity.findViewById(R.id.ThisPhoneDialogTextViewMassage);
        message.setText("hello");

        // One click unchecks the box, which clears and disables the message field, so the link
        // ends with an empty text= parameter.
        click(activity.findViewById(R.id.linkMessageCheckBox));
        click(activity.findViewById(R.id.generateALink));

        assertFalse(message.isEnabled());
        assertEquals("", message.getText().toString());
        assertEquals("https://api.whatsapp.com/send?phone=972501234567&text=", LinkFragment.LinksLink.get(0));
    }
}
