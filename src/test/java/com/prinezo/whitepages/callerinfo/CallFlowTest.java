/*
 * Drives the app through call states with phone(state, number), where 1 is ringing, 2 off hook and
 * 0 idle. A ring from a known number must fill the static URLLinks caller fields, and going idle
 * must finish any open popup and start a new one carrying those fields as extras.
 */
package com.prinezo.whitepages.callerinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CallFlowTest extends PhoneHost {

    @Test
    public void knownCallerIsLookedUpAndShownWhenTheCallEnds() throws Exception {
        // Opened before the call so the hang-up can be seen to finish a popup that was already
        // showing.
        IncomingUserInfoPopup openPopup = Robolectric.buildActivity(IncomingUserInfoPopup.class).setup().get();
        phone(1, "+27 82 555 0101");
        assertEquals("Ana Silva", URLLinks.USER_NAME);
        assertEquals("+27 82 555 0101", URLLinks.PHONE_NUM);
        assertEquals("Finance Manager", URLLinks.USER_DSIGNATION);
        assertEquals(directory.picture("ana.png"), URLLinks.USER_IMAGE);
        assertEquals("ana.silva@prinezo.example", URLLinks.USER_EMAIL);

        phone(0, null);
        assertTrue(openPopup.isFinishing());
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(IncomingUserInfoPopup.class.getName(), popup.getComponent().getClassName());
        assertEquals("Ana Silva", popup.getStringExtra("userName"));
        assertEquals("+27 82 555 0101", popup.getStringExtra("phoneNumber"));
        assertEquals("Finance Manager", popup.getStringExtra("userDesignation"));
        assertEquals(directory.picture("ana.png"), popup.getStringExtra("callerImage"));
    }

    @Test
    public void answeredCallFromCallerWithoutSurnameShowsTheNameAlone() throws Exception {
        phone(1, "+27 21 555 0200");
        phone(2, null);
        phone(0, null);
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals("Thabo", popup.getStringExtra("userName"));
        assertEquals("Field Technician", popup.getStringExtra("userDesignation"));
    }

    @Test
    public void unknownCallerOpensNothingAndTheNextRingIsStillLookedUp() throws Exception {
        phone(1, "+27 82 555 0101");
        phone(0, null);
        // Clears the popup started by the first call so the null check below sees only what the
        // unknown number's hang-up starts.
        shadowOf(app).clearNextStartedActivities();
        phone(1, "+27 11 000 0000");
        // A failed lookup must reset the fields to empty strings rather than leave the previous
        // caller's values.
        assertEquals("", URLLinks.USER_NAME);
        assertEquals("", URLLinks.PHONE_NUM);
        assertEquals("", URLLinks.USER_IMAGE);
        phone(0, null);
        assertNull(shadowOf(app).getNextStartedActivity());

        // A failed lookup must not stop the next ring from being looked up.
        phone(1, "+27 83 555 0302");
        assertEquals("Lerato Nkosi", URLLinks.USER_NAME);
    }
}
