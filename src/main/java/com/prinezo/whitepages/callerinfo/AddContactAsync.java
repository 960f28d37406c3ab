/*
 * Fetches a directory profile for an email address off the main thread and hands it to the system
 * contacts app as a pre-filled insert-or-edit request. doInBackground builds a UserEP client and
 * calls getUserInfoForContactSave, and any exception is logged and becomes a null result.
 * onPostExecute, back on the main thread, copies each non-null field into intent extras and starts
 * the activity, so the user can update an existing contact or create a new one. A null result ends
 * the task with no screen shown.
 */
package com.prinezo.whitepages.callerinfo;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.util.Log;

import com.prinezo.whitepages.userEP.UserEP;
import com.prinezo.whitepages.userEP.model.UserProfileInfo;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.json.gson.GsonFactory;

public class AddContactAsync extends AsyncTask<Void, Void, UserProfileInfo> {
    Context context;
    String email;

    /**
     * The email serves both as the lookup key and as the contact's email extra, so the saved email
     * never comes from the response.
     */
    public AddContactAsync(Context context,String email) {
        this.context = context;
        this.email=email;
    }

    @Override
    protected UserProfileInfo doInBackground(Void... params) {
        UserProfileInfo response = null;
        try {
            // A fresh client is built on every run, and the null third argument means no request
            // initializer is set.
            UserEP.Builder builder = new UserEP.Builder(
                    AndroidHttp.newCompatibleTransport(),
                    new GsonFactory(),
                    null);
            builder.setApplicationName("directory-app");
            UserEP service = builder.build();
            response = service
                    .getUserInfoForContactSave(email).execute();
        } catch (Exception e) {
            Log.d("Could not retrieve data", e.getMessage(), e);
        }
        return response;
    }

    @Override
    protected void onPostExecute(UserProfileInfo result) {
        if(result!=null) {
            System.out.println("Name "+result.getName()+" "+result.getSurname());
            System.out.println("Mobile "+result.getMobile());
            System.out.println("Office Phone "+result.getOfficePhone());
            System.out.println("email "+email);
            System.out.println("Job Tilte "+result.getItimJobTitle());
            System.out.println("Alternate Mobile "+result.getAlternateMobile());
            Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
            intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
            // The name falls back in steps: "Ana" and "Lee" give "Ana Lee", "Ana" and null give
            // "Ana", and a null name gives an empty name even when a surname exists.
            if(result.getName()!=null && result.getSurname()!=null){
                intent.putExtra(ContactsContract.Intents.Insert.NAME, result.getName()+" "+result.getSurname());
            }
            else if(result.getName()!=null){
                intent.putExtra(ContactsContract.Intents.Insert.NAME, result.getName());
            }
            else{
                intent.putExtra(ContactsContract.Intents.Insert.NAME, "");
            }
            if(result.getMobile()!=null) {
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, result.getMobile());
            }
            if(result.getOfficePhone()!=null){
                // Office phone and alternate mobile are both tagged as work numbers, while the
                // mobile goes in as the primary phone with no type set.
                intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE,result.getOfficePhone());
                intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE ,ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
            }
            if(email!=null) {
                intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
            }

            if(result.getItimJobTitle()!=null) {
                intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, result.getItimJobTitle());
            }

            if(result.getAlternateMobile()!=null) {
                intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE, result.getAlternateMobile());
                intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE ,ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
            }
            context.startActivity(intent);
        }
    }

}
