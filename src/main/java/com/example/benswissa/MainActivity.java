/*
 * Hosts the app's three tabs and sets up the shared state they read. onCreate requests ads, stores
 * a number passed in the launch intent for MessageFragment, and restores the owner's phone number
 * from its own preferences file, or asks for it in a dialog. It then shows the rating prompt,
 * opens MessageFragment, and loads the saved contact list from the default preferences into
 * MessageFragment.arrayContact with Gson. The bottom navigation swaps fresh fragment instances
 * into the container. The options-menu handlers clear the saved history, open the rating dialog,
 * or show an about pop-up with a share button.
 */
package com.example.benswissa;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hbb20.CountryCodePicker;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    private AdView mAdView;
    private BottomNavigationView mBottomNavigationView;
    /**
     * Holds the inflated phone-dialog layout. openPhoneDialog overwrites it on each call.
     */
    private View view;
    /**
     * A single Dialog reused by ShowPopup, which resets its content each time it opens.
     */
    Dialog myDialog;
    public static InterstitialAd mInterstitialAd;

    // UI
    public EditText mPhoneEditText;
    public CountryCodePicker mSpinner;

    /**
     * Static so LinkFragment can read it. It is null until restored from preferences or entered in
     * the dialog, and setOwnerPhoneNumber also writes it.
     */
    public static String mPhoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // The SDK is initialized before the banner and interstitial requests that follow.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        showBannerAd(); //load the BannerAd
        LoadInAd(); //load the -inter ad-

        Intent intent = getIntent();
        // substring(4) drops the first four characters of the data URI, so data such as tel:123
        // yields 123. Data shorter than four characters makes substring throw.
        if (intent.getData() != null) // receive data from the intent - share via inteten
            handleSendText(intent.getData().toString().substring(4));



        // When nothing is saved, this only opens a dialog, so mPhoneNumber is set later, when OK
        // is pressed with a number entered.
        retrieveThisPhoneNumber(); //my phone number

        myDialog = new Dialog(this); // create the pop-up

        rateUs(); // rate us dialog

        mBottomNavigationView = findViewById(R.id.bottom_navigation);
        mBottomNavigationView.setOnNavigationItemSelectedListener(navListener);

        // commit() only schedules the transaction, so retrieveArrayFromSharedPref below still runs
        // before the fragment's view is built.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new MessageFragment()).commit(); //launch the message fragment first

        retrieveArrayFromSharedPref(); // load the saved contacts list for the fragments
    }

    private void LoadInAd(){
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void retrieveThisPhoneNumber() {
        // loadPhoneData returns "" for a missing key, so the length test is what sends a first
        // launch to the dialog.
        if (loadPhoneData(this) != null && loadPhoneData(this).length() != 0) { // check if we got at all the phone nuber
            mPhoneNumber = loadPhoneData(this);
        } else
            openPhoneDialog();
    }

    private void openPhoneDialog(){
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        dialog.setTitle(getString(R.string.enter_your_phone_number));
        dialog.setMessage(getResources().getString(R.string.wont_be_able));
        view = getLayoutInflater().inflate(R.layout.phone_dialog,null);
        dialog.setView(view);

        mPhoneEditText = view.findViewById(R.id.PhoneEditText_phone);
        mSpinner = view.findViewById(R.id.spinner_phone);

        dialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (mPhoneEditText != null && mPhoneEditText.getText().toString().length() != 0) { // if phone number NOT empty
                            // Non-digits are stripped from the picker's code, e.g. "+44" becomes
                            // "44", and the typed digits are appended: "44" plus "7000" gives
                            // "447000".
                            mPhoneNumber = mSpinner.getSelectedCountryCode().replaceAll("\\D+","") + mPhoneEditText.getText().toString(); // Create a mPhoneEditText full number
                            savePhoneData(MainActivity.this); // save phone to sharedpref's
                        }

                        else {
                            Toast.makeText(MainActivity.this, getString(R.string.didntenteredphonenumber), Toast.LENGTH_LONG).show();
                            // Empty input shows a toast and builds a fresh dialog, so the prompt
                            // repeats until a number is entered.
                            openPhoneDialog();
                        }

                    }
                });
        dialog.show();
    }

    public void rateUs(){ // rate us dialog
        // Thresholds handed to AppRate: zero install days, two launches, and a one-day remind
        // interval. showRateDialogIfMeetsConditions then shows the dialog only once they are met.
        AppRate.with(this)
                .setInstallDays(0)
                .setLaunchTimes(2)
                .setRemindInterval(1)
                .setShowLaterButton(true)
                .setDebug(false)
                .setOnClickButtonListener(new OnClickButtonListener() { // callback listener.
                    @Override
                    public void onClickButton(int which) {
                    }
                })
                .monitor();
        AppRate.showRateDialogIfMeetsConditions(this);
    };

    private BottomNavigationView.OnNavigationItemSelectedListener navListener =
            new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    // Each tab press builds a new fragment instance, so only static fields, such
                    // as LinkFragment's link lists, carry over between tabs.
                    Fragment selectedFragment = null;

                    switch (item.getItemId()) {
                        case R.id.nav_massage:
                            selectedFragment = new MessageFragment();
                            break;

                        case R.id.nav_link:
                            selectedFragment = new LinkFragment();
                            break;
                        case R.id.nav_history:
                            selectedFragment = new SaveFragment();
                            break;
                    }
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();

                    return true;
                }
            };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.more_navigation, menu);
        return true;
    }

    private void retrieveArrayFromSharedPref(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        MessageFragment.gson = new Gson();
        // With nothing saved, the default "" makes Gson return null, so arrayContact stays null
        // until a list is saved. clearHistory stores "[]", which loads back as an empty list.
        String json = prefs.getString("contacts", "");
        Type contactListType = new TypeToken<List<ContactsClass>>() {}.getType();
        MessageFragment.arrayContact = MessageFragment.gson.fromJson(json, contactListType); //the retrieved saved list in the preference gson format to the original array
    }

    void handleSendText(String phoneNumber){ //handle share via intent
        if (phoneNumber != null) // got intent from share via
            MessageFragment.mIntentPhone = phoneNumber;
    }

    public void clearHistory(){
        MessageFragment.arrayContact.clear(); // remove all the contacts from the array
        // SaveFragment.adapter is null until the history tab has been opened once.
        if (SaveFragment.adapter != null) SaveFragment.adapter.clear(); // remove all from the adapter, once the History tab made one
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit(); //clear the shared pref's
        MessageFragment.gson = new Gson();
        editor.putString("contacts", MessageFragment.gson.toJson(MessageFragment.arrayContact));
        editor.commit();
    }

    public void clearHistoryOnClick(MenuItem item) {
        // A null list means nothing was ever saved. After a clear, the list is empty rather than
        // null, so the confirm dialog still opens.
        if (MessageFragment.arrayContact != null) {

            final AlertDialog.Builder clearDialog = new AlertDialog.Builder(this);

            clearDialog.setTitle(getResources().getString(R.string.clear_history));
            clearDialog.setMessage(getResources().getString(R.string.are_you_sure));
            clearDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    clearHistory();
                    dialog.dismiss();
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.history_cleared), Toast.LENGTH_LONG).show();
                }
            });
            clearDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            clearDialog.create().show();
        } else {
            Toast.makeText(this, getResources().getString(R.string.already_cleared), Toast.LENGTH_LONG).show();
        }
    }

    public void rateDialogOpen(MenuItem item){
        AppRate.with(this).showRateDialog(this);
    }

    public void ShowPopup(MenuItem item) { //show the pop up
        myDialog.setContentView(R.layout.about_pop_up);
        TextView txtclose = myDialog.findViewById(R.id.txtclose);
        txtclose.setText("X");
        ImageButton btnshare = myDialog.findViewById(R.id.btnshare);


        btnshare.setOnClickListener(new View.OnClickListener() { //open share button
                @Override
                public void onClick(View v) {
                    String pkgName = getPackageName();
                    Intent shareviaintent = new Intent();
                    shareviaintent.setAction(Intent.ACTION_SEND);
                    shareviaintent.putExtra(Intent.EXTRA_TEXT, "Check out the App at: https://play.google.com/store/apps/details?id=" + pkgName);
                    shareviaintent.setType("text/plain");
                    startActivity(shareviaintent);

                }
            }
            );
        txtclose.setOnClickListener(new View.OnClickListener() { //close the pop up
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        // A transparent window background means only the about_pop_up layout's own background is
        // drawn.
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();

    }

    /**
     * Returns true when permissions had to be requested and no number was read. Returns false
     * after reading the line number, which falls back to the SIM serial number when the line
     * number is null or empty.
     */
    private Boolean setOwnerPhoneNumber() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            //read SIM stuff
            TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            mPhoneNumber = tMgr.getLine1Number();
            if(mPhoneNumber == null || mPhoneNumber.length() == 0){
                mPhoneNumber = tMgr.getSimSerialNumber(); // fall back to the SIM serial number
            }
        } else {
            requestPermission();
            return true;

        }
        return false;
    }

    private void requestPermission() { //request the phone permissions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 100 is the request code that LinkFragment.onRequestPermissionsResult checks. The
            // request is made only on API 23 and above, where runtime permissions exist.
            requestPermissions(new String[]{Manifest.permission.READ_SMS, Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_PHONE_STATE}, 100);
        }
    }

    public static void savePhoneData(Context context){
        // The number lives in its own "SavePhoneNumber" file, apart from the default preferences
        // that hold the contacts JSON. apply() writes asynchronously.
        SharedPreferences.Editor editor = context.getSharedPreferences("SavePhoneNumber", Context.MODE_PRIVATE).edit();
        editor.putString("Phone", mPhoneNumber); //save the number to shared pref's
        editor.apply();
    }

    public static String loadPhoneData(Context context){
        SharedPreferences preferences = context.getSharedPreferences("SavePhoneNumber", Context.MODE_PRIVATE);
        // Returns "" rather than null when no number has been saved.
        return preferences.getString("Phone", ""); //get the number saved to the shared pref's
    }

    private void showBannerAd(){
        // The banner view comes from activity_main, so this must run after setContentView.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build(); // banner ad
        mAdView.loadAd(adRequest); // load the banner ad
    }
}
