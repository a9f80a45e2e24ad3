package com.example.benswissa;

/**
 * One contact of the history: the number as typed, the message (spaces as %20), the number with its
 * country code, and a name once the user gives one. Stored as JSON with Gson.
 */
public class ContactsClass {

    String mName;
    String mNumber;
    private String mMessage;
    private String mNumberWithAreaCode;

    public ContactsClass(String number, String message, String numberWithAreaCode) {
        mNumber = number;
        mMessage = message;
        mNumberWithAreaCode = numberWithAreaCode;
    }

    public String getmNumberWithAreaCode() {
        return mNumberWithAreaCode;
    }

    public String getmMessage() {
        return mMessage;
    }

    public void setmName(String name) {
        mName = name;
    }
}
