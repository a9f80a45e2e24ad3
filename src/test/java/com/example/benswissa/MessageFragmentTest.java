/*
 * Checks the Message tab. A valid send opens a view intent on the WhatsApp link and keeps the
 * contact both in the static MessageFragment.arrayContact and as JSON in the default preferences.
 * An empty phone only shows a toast. Unchecking the message box clears and disables the message
 * field.
 */
package com.example.benswissa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MessageFragmentTest extends AppTestCase {

    @Test
    public void sendOpensTheWhatsAppLinkAndSavesTheContact() {
        saveOwnerNumber("972500000000");
        MainActivity activity = start(new Intent());

        // "a b&c" is encoded as a%20b%26c, and the typed 501234567 becomes 972501234567 with the
        // IL code.
        send(activity, "501234567", "a b&c");

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=972501234567&text=a%20b%26c", opened.getDataString());
        ContactsClass contact = MessageFragment.arrayContact.get(0);
        // mNumber keeps the number as typed, while the link and the getter use the country-coded
        // form.
        assertEquals("501234567", contact.mNumber);
        assertEquals("972501234567", contact.getmNumberWithAreaCode());
        // The quoted number in the stored JSON shows the contact was written to the "contacts"
        // key, not only kept in memory.
        assertTrue(savedContacts().contains("\"972501234567\""));
    }

    @Test
    public void emptyPhoneShowsAToastAndOpensNothing() {
        saveOwnerNumber("972500000000");
        MainActivity activity = start(new Intent());

        send(activity, "", "hi");

        assertEquals(activity.getString(R.string.didntenteredphonenumber), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The list stays null rather than empty, and nothing is written to preferences.
        assertNull(MessageFragment.arrayContact);
        assertNull(savedContacts());
    }

    @Test
    public void uncheckingTheMessageBoxDisablesAndClearsTheMessage() {
        saveOwnerNumber("972500000000");
        MainActivity activity = start(new Intent());
        EditText message = activity.findViewById(R.id.TextViewMessage);
        message.setText("hello");

        click(activity.findViewById(R.id.messageCheckBox));

        assertFalse(((CheckBox) activity.findViewById(R.id.messageCheckBox)).isChecked());
        assertFalse(message.isEnabled());
        assertEquals("", message.getText().toString());
    }
}
