/*
 * Builds a chat link from a country code picker, a phone field and an optional message, opens it
 * with an ACTION_VIEW intent, and records every contact it sends to. The send button shows a
 * loaded interstitial ad first, and the send then runs in the ad's close callback; with no ad
 * ready it runs at once. Each send appends to the static arrayContact list, which SaveFragment
 * reads, and the whole list is serialized with Gson into default SharedPreferences under
 * "contacts". The static mIntentPhone, when set before the view is created, prefills the phone
 * field.
 */
package com.example.benswissa;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;

import java.util.ArrayList;

public class MessageFragment extends Fragment {

    /**
     * Read only in onCreateView, so it must be assigned before the fragment's view is inflated to
     * take effect.
     */
    static String mIntentPhone;
    public CountryCodePicker mSpinner;
    public EditText mMessage;
    public CheckBox mMessageCheckBox;
    public Button mButton;
    public EditText mPhoneEditText;
    /**
     * Shared with SaveFragment; it stays null until the first send and grows by one entry per
     * send, repeats included.
     */
    public static ArrayList<ContactsClass> arrayContact;
    /**
     * Holds the last URL built by sendMassage, including when the phone field was empty and
     * nothing was opened.
     */
    public String finelLink;
    static Gson gson = new Gson();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_message, container, false);
        setActivityUI(view);
        if(mIntentPhone != null){mPhoneEditText.setText(mIntentPhone);}

        // Prepare the Interstitial Ad Listener
        MainActivity.mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                MainActivity.mInterstitialAd.loadAd(new AdRequest.Builder().build());
                sendMassage();
            }
        });

        mButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // With no loaded ad the message goes out immediately, without any ad.
                if (MainActivity.mInterstitialAd != null && MainActivity.mInterstitialAd.isLoaded())
                {
                    MainActivity.mInterstitialAd.show();
                } else {
                    sendMassage();
                }
            }
        });

        mMessageCheckBox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Unchecking clears and disables the field, so the link then carries an empty text
                // parameter.
                if(mMessageCheckBox.isChecked())
                {
                    mMessage.setEnabled(true);
                    mMessage.setHint("");
                }
                else
                {
                    mMessage.setHint(R.string.without_message);
                    mMessage.setEnabled(false);
                    mMessage.setText("");
                }
            }
        });
        return view;
    }

    // Set the UI before the fragment is loading
    private void setActivityUI(View view){
        mPhoneEditText = view.findViewById(R.id.PhoneEditText);
        mMessage = view.findViewById(R.id.TextViewMessage);
        mSpinner = view.findViewById(R.id.spinner);
        mMessageCheckBox = view.findViewById(R.id.messageCheckBox);
        mButton = view.findViewById(R.id.SendButton);}


    private void sendMassage()
    {
        // A new load starts only when none is in progress or already loaded, so repeated sends do
        // not stack ad requests.
        if (!MainActivity.mInterstitialAd.isLoading() && !MainActivity.mInterstitialAd.isLoaded())
        {
            final AdRequest request = new AdRequest.Builder().build();
            MainActivity.mInterstitialAd.loadAd(request);
        }

        String mLink;
        String changeSpace;

        // Convert the spacebar char to www char
        String mCountryCode = mSpinner.getSelectedCountryCode().replaceAll("\\D+","");
        String mNumber = mPhoneEditText.getText().toString();
        String mPhone = mCountryCode+mNumber;
        String mRealMessage = mMessage.getText().toString();
        // changeSpace only swaps spaces for %20 and is the form that gets stored; the URL itself
        // uses Uri.encode, which escapes other reserved characters as well.
        changeSpace = mRealMessage.replace(" ","%20");
        // Example: "hi there" becomes "&text=hi%20there".
        String mMessageFormat = "&text=" + Uri.encode(mRealMessage);
        String mPhoneFormat = "phone=" + mPhone;
        mLink= "https://api.whatsapp.com/send?";
        finelLink=mLink +mPhoneFormat + mMessageFormat;
        // The link is built before this check, but an empty phone field only shows a toast:
        // nothing is opened, stored or saved.
        if (mPhoneEditText.getText().toString().length()==0)
        {
            Toast.makeText(getActivity(), getString(R.string.didntenteredphonenumber), Toast.LENGTH_LONG).show();
        }
        else
        {
            Intent startIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(finelLink));
            startActivity(startIntent);
            // The stored contact keeps the raw typed number, the space-encoded message and the
            // full number with country code.
            MessageFragment.insertNewUser(new ContactsClass( mPhoneEditText.getText().toString(),changeSpace, mPhone));
            saveNewContactsList();
        }
    }

    /**
     * Creates the shared list lazily on the first call; both branches then append the contact.
     */
    public static void insertNewUser(ContactsClass contact)
    {
        if (arrayContact == null)
        {
            arrayContact = new ArrayList<>();
            arrayContact.add(contact);
        }
        else
        {
            arrayContact.add(contact);
        }
    }

    /**
     * Rewrites the entire list as one JSON string, and commit writes it synchronously.
     */
    public void saveNewContactsList()
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        gson = new Gson();
        String jsonSets = gson.toJson(arrayContact);
        editor.putString("contacts", jsonSets);
        editor.commit();
    }
}
