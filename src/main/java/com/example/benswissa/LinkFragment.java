/*
 * Lets the user build a chat link from the device's phone number and an optional message, then
 * copy it to the clipboard. onCreateView fills the view fields through setUI, shows
 * MainActivity.mPhoneNumber, and wires the three click listeners. CreateLink URL-encodes the
 * message, joins it with the number into the link, and appends the link and message to two static
 * lists. LinkBtnClick copies that link only after CreateLink has changed the link view's text. The
 * checkbox turns the message box on or off.
 */
package com.example.benswissa;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class LinkFragment extends Fragment{


    /**
     * Last link built by CreateLink, which LinkBtnClick copies. It stays null until a link has
     * been created.
     */
    private String finelLink;
    /**
     * Parallel static lists: each successful CreateLink adds the full link here and its encoded
     * message to LinksView at the same index. Being static, they outlive the fragment instances
     * that tab navigation replaces.
     */
    public static ArrayList<String> LinksLink = new ArrayList<>();
    public static ArrayList<String> LinksView = new ArrayList<>(); //messages encoded as in the link

    //    UI
    private Button mDoItBtn;
    private TextView mLinkTV;
    private EditText mMessage;
    private TextView mThisPhoneTextView;
    private CheckBox mCheckBoxMessage;

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_link, container, false);
        // setUI must run before getThisPhoneNumber and the listener setup, since both use the view
        // fields it fills.
        setUI(v);
        getThisPhoneNumber();  //get the phone number from main activity and set it to the TextView

//        btn listeners:

        mDoItBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateLink();
            }
        });

        mLinkTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkBtnClick(); //copy The link
            }
        });
        mCheckBoxMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WithoutMessage();
            }
        });
        return v;
    }

    public void setUI(View view){

        mLinkTV = view.findViewById(R.id.TextViewLink);
        mMessage = view.findViewById(R.id.ThisPhoneDialogTextViewMassage);
        mThisPhoneTextView = view.findViewById(R.id.ThisPhoneDialogTextView);
        mCheckBoxMessage = view.findViewById(R.id.linkMessageCheckBox);
        mDoItBtn = view.findViewById(R.id.generateALink);

    }


    @SuppressLint("SetTextI18n") //for the user to know to click in the "TextViewLink"
    private void CreateLink(){

        // The number shown here comes from MainActivity.mPhoneNumber or from the telephony lookup
        // in onRequestPermissionsResult.
        String phoneNumber = mThisPhoneTextView.getText().toString();

        // The whole text is encoded, e.g. "see you at 5" becomes "see%20you%20at%205" and "&" becomes "%26".
        String encodedMessage = Uri.encode(mMessage.getText().toString()); // encode the message for whatsapp.

        final String textParameter = "&text=" + encodedMessage;
        final String phoneParameter = "phone=" + phoneNumber;


//        URL FORMAT:

        if (phoneNumber == null || phoneNumber.length() == 0) { // checks is the TextView not empty

            Toast.makeText(getActivity(), getString(R.string.didntenteredphonenumber), Toast.LENGTH_LONG).show();

        } else {

            mLinkTV.setVisibility(View.VISIBLE);
            mLinkTV.setText(getResources().getString(R.string.click_here_to_copy_link));

            // For example, phone 123 and message "hi there" give a link ending in
            // send?phone=123&text=hi%20there. With the message box cleared, the link ends in
            // "&text=".
            finelLink = "https://api.whatsapp.com/send?" + phoneParameter + textParameter; //final link forman

            LinksLink.add(finelLink);   //adds all the links
            LinksView.add(encodedMessage);    //adds the encoded message of the link

            Toast.makeText(getActivity(), getString(R.string.Successfullycreated), Toast.LENGTH_LONG).show(); // messgae the all fine
        }
    }

    public void LinkBtnClick(){
        String LinkNothing = getResources().getString(R.string.linktxtb);
        // The link view's text differs from the linktxtb string only after CreateLink has replaced
        // it, so a click before any link exists copies nothing.
        if(!mLinkTV.getText().toString().equals(LinkNothing)) {   // if the link not empty so
            ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(finelLink); //overWrite the clip-board buffer with our text
            Toast.makeText(getActivity(), getString(R.string.Copiedtext), Toast.LENGTH_LONG).show();
        }
    }

    public void WithoutMessage(){
        // Checked means a message is wanted, so the box is enabled and the hint cleared.
        // Unchecking disables the box and empties it, so the next link carries an empty text
        // parameter.
        if(mCheckBoxMessage.isChecked()){
            mMessage.setEnabled(true);
            mMessage.setHint("");
        }
        else{
            mMessage.setHint(R.string.without_message);
            mMessage.setEnabled(false);
            mMessage.setText("");
        }
    }

    private void getThisPhoneNumber(){
        mThisPhoneTextView.setText(MainActivity.mPhoneNumber);
    }


    @Override
    @SuppressLint("HardwareIds")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 100 is the request code that MainActivity.requestPermission passes.
        if (requestCode == 100){
            TelephonyManager tMgr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            // The early return happens only when all three permissions are denied. A single
            // granted permission is enough to reach getLine1Number.
            if (ActivityCompat.checkSelfPermission
                    (getActivity(), Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_NUMBERS)
                    != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            } // set the phone in the recevied number in the edit text ready for us
            String mPhoneNumber = tMgr.getLine1Number();
            mThisPhoneTextView.setText(mPhoneNumber);
        }
    }
}
