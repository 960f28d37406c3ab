/*
 * Looks up a directory profile by phone number in the background and publishes it through the
 * static fields of URLLinks for CallReceiver and the popup. doInBackground calls
 * getUserInfoBasedOnPhoneNumber and turns any exception into a null result. onPostExecute, on the
 * main thread, either stores the profile or clears every field, then reopens CallReceiver's lookup
 * gate.
 */
package com.prinezo.whitepages.callerinfo;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.prinezo.whitepages.userEP.UserEP;
import com.prinezo.whitepages.userEP.model.UserProfileInfo;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.json.gson.GsonFactory;

import java.util.Date;

public class UserDataAsyncTask extends AsyncTask<Void, Void, UserProfileInfo> {
    String number;
    Context context;
    /**
     * This is taken at construction, so "Response time 2" counts queue wait, the network call and
     * onPostExecute, while "Response time 1" covers only the call itself.
     */
    Date startTime = new Date();

    public UserDataAsyncTask(Context context,String number) {
        this.context = context;
        this.number=number;
    }

    @Override
    protected UserProfileInfo doInBackground(Void... params) {
        System.out.println("INSIDE ASYNC TASK");
        UserProfileInfo response = null;
        try {
            UserEP.Builder builder = new UserEP.Builder(
                    AndroidHttp.newCompatibleTransport(),
                    new GsonFactory(),
                    null);
            builder.setApplicationName("directory-app");
            UserEP service = builder.build();
            Date start = new Date();
            // The number is sent exactly as CallReceiver received it, with no formatting.
            response = service
                    .getUserInfoBasedOnPhoneNumber(number).execute();
            Date end = new Date();
            System.out.println("Response time 1 "+(end.getTime()-start.getTime()));

        } catch (Exception e) {
            // The error is logged at debug level only, and the null response then sends
            // onPostExecute into its clearing branch.
            Log.d("Could not retrieve data", e.getMessage(), e);
        }
        return response;
    }

    @Override
    protected void onPostExecute(UserProfileInfo result) {
        if(result!=null) {
            System.out.println("DATA "+result.getName()+" "+result.getSurname());
            System.out.println("DATA "+number);
            System.out.println("DATA "+result.getItimJobTitle());
            System.out.println("DATA "+result.getPicUrl());
            System.out.println("DATA "+result.getId());
            System.out.println(""+new Date());
            // A null surname is left out, so "Ana" and null give "Ana".
            URLLinks.USER_NAME = result.getSurname()!=null ? result.getName()+" "+result.getSurname() : result.getName();
            URLLinks.PHONE_NUM = number;
            URLLinks.USER_DSIGNATION = result.getItimJobTitle();
            URLLinks.USER_IMAGE = result.getPicUrl();
            // The profile id is stored as the email.
            URLLinks.USER_EMAIL = result.getId();
            // Only a successful lookup turns listener registration back on, so the next
            // phone-state broadcast adds a fresh listener in CallReceiver.onReceive.
            CallReceiver.noCallListenerYet=true;
        }else{
            // On failure every field is cleared, so CallReceiver's PHONE_NUM check skips closing
            // the popup.
            URLLinks.USER_NAME = "";
            URLLinks.PHONE_NUM = "";
            URLLinks.USER_DSIGNATION = "";
            URLLinks.USER_IMAGE = "";
            URLLinks.USER_EMAIL = "";
        }
        // Either way the lookup has ended, so CallReceiver may start another one.
        CallReceiver.callWebserive = true;
        Date end = new Date();
        System.out.println("Response time 2 "+(end.getTime()-startTime.getTime()));
    }

}
