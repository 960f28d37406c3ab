/*
 * Runs AddContactAsync for an email against the local directory server and checks the contact
 * editor it starts: an insert-or-edit intent filled from the found profile, or no activity at all
 * when nobody matches.
 */
package com.prinezo.whitepages.callerinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Intents.Insert;

import org.junit.Test;

public class AddContactAsyncTest extends PhoneHost {

    @Test
    public void profileFoundByEmailFillsTheContactEditor() throws Exception {
        Intent editor = saveContact("ana.silva@prinezo.example");
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, editor.getAction());
        assertEquals(Contacts.CONTENT_ITEM_TYPE, editor.getType());
        assertEquals("Ana Silva", editor.getStringExtra(Insert.NAME));
        assertEquals("+27 82 555 0101", editor.getStringExtra(Insert.PHONE));
        assertEquals("+27 21 555 0100", editor.getStringExtra(Insert.SECONDARY_PHONE));
        // Phone.TYPE_WORK is 3, so the default of 0 makes a missing type extra fail here instead
        // of passing.
        assertEquals(Phone.TYPE_WORK, editor.getIntExtra(Insert.SECONDARY_PHONE_TYPE, 0));
        assertEquals("ana.silva@prinezo.example", editor.getStringExtra(Insert.EMAIL));
        assertEquals("Finance Manager", editor.getStringExtra(Insert.JOB_TITLE));
        assertEquals("+27 83 555 0102", editor.getStringExtra(Insert.TERTIARY_PHONE));
        assertEquals(Phone.TYPE_WORK, editor.getIntExtra(Insert.TERTIARY_PHONE_TYPE, 0));
    }

    @Test
    public void unknownEmailOpensNothing() throws Exception {
        // The server answers 404 for an unmatched email; saveContact then finds no started
        // activity and returns null.
        assertNull(saveContact("nobody@prinezo.example"));
    }
}
