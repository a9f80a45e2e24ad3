/*
 * Shared base for the Robolectric tests that run the real app in one JVM. Before each test it
 * clears the static fields the app classes keep between launches. Its helpers then launch
 * MainActivity through the full lifecycle and drain the main looper after every action, so
 * fragment changes, dialogs and toasts have settled before a test asserts. The preference helpers
 * use the same keys the app reads: "contacts" in the default preferences and "Phone" in
 * "SavePhoneNumber". A test calls start first, then openTab, send or click on the activity it
 * returns.
 */
package com.example.benswissa;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.hbb20.CountryCodePicker;

import hotchemi.android.rate.AppRate;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Starts MainActivity as Android does and drives its views; resets the static state a run leaves. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Static fields outlive a test, so without this reset one test's number, contacts, links or
     * adapter would leak into the next test.
     */
    @Before
    public void resetStaticState() throws Exception {
        MainActivity.mPhoneNumber = null;
        MessageFragment.arrayContact = null;
        MessageFragment.mIntentPhone = null;
        LinkFragment.LinksLink.clear();
        LinkFragment.LinksView.clear();
        SaveFragment.adapter = null;
        Field singleton = AppRate.class.getDeclaredField("singleton"); // keeps the first context it got
        // The field is private, so reflection is needed; nulling it stops a later test from
        // reusing the instance made with an earlier test's context.
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static String savedContacts() {
        return PreferenceManager.getDefaultSharedPreferences(context()).getString("contacts", null);
    }

    static void saveOwnerNumber(String number) {
        // commit writes synchronously, so the number is stored before a following start lets the
        // activity read it.
        context().getSharedPreferences("SavePhoneNumber", Context.MODE_PRIVATE).edit().putString("Phone", number).commit();
    }

    static MainActivity start(Intent intent) {
        // setup drives create, start, resume and visible in order, as a real launch does.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs the tasks queued on the main looper, such as fragment transactions and dialog
        // shows, so the views they add can be found afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static void openTab(MainActivity activity, int id) {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(id);
        idle();
    }

    /** Fills the Message tab (country IL) and presses Send. */
    static void send(MainActivity activity, String phone, String message) {
        ((CountryCodePicker) activity.findViewById(R.id.spinner)).setCountryForNameCode("IL");
        ((EditText) activity.findViewById(R.id.PhoneEditText)).setText(phone);
        ((EditText) activity.findViewById(R.id.TextViewMessage)).setText(message);
        // With the country fixed to IL, a phone of 501234567 shows up as 972501234567 in the links
        // and saved contacts the other tests expect.
        click(activity.findViewById(R.id.SendButton));
    }
}
