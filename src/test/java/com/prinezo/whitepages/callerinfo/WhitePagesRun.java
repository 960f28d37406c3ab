/*
 * Runs one call through the app from the command line: it rings from the number in the number
 * property and hangs up, builds the popup from the intent the app started, and prints its fields
 * once the picture has loaded or the wait has timed out. If an email property is set, it then runs
 * the contact save for it and prints every extra of the editor intent.
 */
package com.prinezo.whitepages.callerinfo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start, not a test: the phone rings from -Dnumber and hangs up, then the popup that the app
 * opens is shown; with -Demail, AddContactAsync runs for it. See the README's run command.
 */
public class WhitePagesRun extends PhoneHost {

    @Test
    public void run() throws Exception {
        String number = System.getProperty("number");
        phone(1, number);
        phone(0, null);
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started == null) {
            System.out.println("No popup opened for " + number);
        } else {
            // Robolectric only records started intents, so the popup has to be built from the
            // intent here.
            IncomingUserInfoPopup popup = Robolectric.buildActivity(IncomingUserInfoPopup.class, started).setup().get();
            idleUntil(() -> popup.imageViewCaller.getDrawable() != null);
            System.out.println("Popup name: " + popup.textViewUserName.getText());
            System.out.println("Popup number: " + popup.textViewUserNumber.getText());
            System.out.println("Popup job title: " + popup.textViewDesignation.getText());
            System.out.println("Popup picture loaded: " + (popup.imageViewCaller.getDrawable() != null));
        }
        String email = System.getProperty("email");
        if (email != null) {
            Intent editor = saveContact(email);
            if (editor == null) {
                System.out.println("No contact editor opened for " + email);
            } else {
                Bundle extras = editor.getExtras();
                for (String key : extras.keySet()) {
                    System.out.println("Contact editor " + key + ": " + extras.get(key));
                }
            }
        }
    }
}
