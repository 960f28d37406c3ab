/*
 * Opens the caller popup with Robolectric from hand-built intents and checks what it shows and how
 * it closes. The name, number and job title come from the userName, phoneNumber and
 * userDesignation extras, the picture is fetched from the callerImage address, and the popup
 * finishes on its Close button or on an event-close local broadcast.
 */
package com.prinezo.whitepages.callerinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class IncomingUserInfoPopupTest extends PhoneHost {

    IncomingUserInfoPopup open(Intent intent) {
        // setup() takes the activity through create, start and resume, so the views are filled
        // before the caller reads them.
        return Robolectric.buildActivity(IncomingUserInfoPopup.class, intent).setup().get();
    }

    @Test
    public void showsTheCallerFromItsExtrasAndLoadsThePicture() throws Exception {
        IncomingUserInfoPopup popup = open(new Intent(app, IncomingUserInfoPopup.class)
                .putExtra("userName", "Ana Silva")
                .putExtra("phoneNumber", "+27 82 555 0101")
                .putExtra("userDesignation", "Finance Manager")
                .putExtra("callerImage", directory.picture("ana.png")));
        assertEquals("Ana Silva", popup.textViewUserName.getText().toString());
        assertEquals("+27 82 555 0101", popup.textViewUserNumber.getText().toString());
        assertEquals("Finance Manager", popup.textViewDesignation.getText().toString());
        // The picture arrives off the main thread, so the looper runs until a drawable appears,
        // for about 10 s at most.
        idleUntil(() -> popup.imageViewCaller.getDrawable() != null);
        assertNotNull(popup.imageViewCaller.getDrawable());
    }

    @Test
    public void missingExtrasLeaveTheViewsEmpty() {
        // With no extras every text view must read as empty, not fail.
        IncomingUserInfoPopup popup = open(new Intent(app, IncomingUserInfoPopup.class));
        assertEquals("", popup.textViewUserName.getText().toString());
        assertEquals("", popup.textViewUserNumber.getText().toString());
        assertEquals("", popup.textViewDesignation.getText().toString());
    }

    @Test
    public void closeButtonAndEventCloseFinishIt() throws Exception {
        IncomingUserInfoPopup closed = open(new Intent(app, IncomingUserInfoPopup.class));
        assertEquals("Close", closed.buttonClosePopUp.getText().toString());
        closed.buttonClosePopUp.performClick();
        assertTrue(closed.isFinishing());

        IncomingUserInfoPopup popup = open(new Intent(app, IncomingUserInfoPopup.class));
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("event-close"));
        idleUntil(popup::isFinishing);
        assertTrue(popup.isFinishing());
    }
}
