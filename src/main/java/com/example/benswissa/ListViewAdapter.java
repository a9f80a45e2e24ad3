package com.example.benswissa;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Shows the saved contacts, one row each, with buttons to message, name and delete a contact.
 */
public class ListViewAdapter extends ArrayAdapter<ContactsClass> {

    /**
     * These fields are overwritten on every getView call, so they refer only to the row being
     * bound at that moment; the click handlers use the captured position instead.
     */
    ContactsClass user;

    ImageButton message;
    ImageButton save;
    ImageButton delete;

    TextView nameOrPhone;

    public ListViewAdapter(@NonNull Context context, ArrayList<ContactsClass> arrayContacts) {
        // The resource id 0 is never used because getView always inflates contacts_layout itself.
        super(context, 0, arrayContacts);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        user = getItem(position); // get the position that droped

        // Recycled rows keep their layout; setUI below still rebinds the fields and listeners for
        // the new position.
        if (convertView == null) {// if it's not recycled initialize some attributes
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.contacts_layout, parent, false);
        }

        setUI(convertView); // set the USER INTERFACE

        setNameOrNumber(position); //check if there is a name if there is set the name if there isn't set the number
                                        //the arrays are syncronized hince is the argument position and not listPosition

        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.click_anim));
                // Reads MessageFragment.arrayContact rather than getItem, so that list must hold
                // the same contacts in the same order as this adapter.
                sendMassage(MessageFragment.arrayContact.get(position).getmNumberWithAreaCode(), MessageFragment.arrayContact.get(position).getmMessage());
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.click_anim));
                openNameDialog(MessageFragment.arrayContact.get(position)); // open dialog and set the name
                // show() in openNameDialog returns before the user answers, so this still sees the
                // old name; the OK handler saves the new name and redraws the list.
                setNameOrNumber(position); //reload the listView with the new name
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.click_anim));
                // The contact is removed first so that the JSON saved next no longer includes it.
                MessageFragment.arrayContact.remove(position); // removes the dropdow item in position to the arraylist
                saveNewContactsList(); // update the sheared preference with the new removed item
                refreshList(); // refresh the listview
            }
        });
        return convertView;
    }

    private void openNameDialog(final ContactsClass iContact) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setTitle(getContext().getResources().getString(R.string.please_enter_name));

        final EditText input = new EditText(getContext());
        input.setInputType(InputType.TYPE_CLASS_TEXT);

        alertDialog.setView(input);
        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty input stores "", which setNameOrNumber shows as the number.
                        iContact.setmName(input.getText().toString());
                        saveNewContactsList();
                        refreshList();
                    }
                });
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.show();
    }

    private void setUI(View convertView) {

        nameOrPhone = convertView.findViewById(R.id.numberOrNameTV);

        message = convertView.findViewById(R.id.messageContactIB);
        save = convertView.findViewById(R.id.saveContactIB);
        delete = convertView.findViewById(R.id.deleteContactIB);
    }

    private void setNameOrNumber(int position) {
        // A null or empty name falls back to the number.
        if (TextUtils.isEmpty(MessageFragment.arrayContact.get(position).mName)) { // if no name show the number
            nameOrPhone.setText( MessageFragment.arrayContact.get(position).mNumber);
        } else {
            nameOrPhone.setText( MessageFragment.arrayContact.get(position).mName);
        }
    }

    public void refreshList(){ //redraw the list view with the current data
        SaveFragment.adapter.notifyDataSetChanged();
        SaveFragment.listView.invalidateViews();
        SaveFragment.listView.refreshDrawableState();
    }

    private void sendMassage(String phoneNumber, String massage){
        // The saved message has its spaces as %20; they turn back into spaces and the whole text is encoded.
        String textParameter = "&text=" + Uri.encode(massage.replace("%20", " "));
        String finelLink = "https://api.whatsapp.com/send?phone=" + phoneNumber + textParameter ;

        if(phoneNumber.length() == 0 || phoneNumber == null){
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.didntenteredphonenumber), Toast.LENGTH_LONG).show();
        }

        else{
            // Opening the https link with ACTION_VIEW lets the system choose which app handles it.
            Intent openWhatsApp = new Intent(Intent.ACTION_VIEW, Uri.parse(finelLink));
            getContext().startActivity(openWhatsApp); //open the app
        }
    }

    public void saveNewContactsList(){ // save the new array with the update changes
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        MessageFragment.gson = new Gson();
        // The key "contacts" in the default preferences must match the one MainActivity reads in
        // retrieveArrayFromSharedPref and writes in clearHistory.
        editor.putString("contacts", MessageFragment.gson.toJson(MessageFragment.arrayContact));
        // commit() writes synchronously, so storage is updated before refreshList redraws.
        editor.commit();
    }
}
