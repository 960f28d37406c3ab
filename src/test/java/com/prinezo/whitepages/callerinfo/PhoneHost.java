package com.prinezo.whitepages.callerinfo;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;

import directory.DirectoryServer;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Does the phone's part around the app: the directory stand-in, call states and PHONE_STATE. */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneHost {
    /**
     * The index is the TelephonyManager.CALL_STATE_* value: IDLE 0, RINGING 1, OFFHOOK 2.
     */
    static final String[] EXTRA_STATES = {TelephonyManager.EXTRA_STATE_IDLE,
            TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_OFFHOOK};

    final Application app = RuntimeEnvironment.getApplication();
    DirectoryServer directory;

    @Before
    public void startDirectory() throws Exception {
        // Port 0 takes any free port, so runs do not collide.
        directory = new DirectoryServer(0);
        // This must be set before any UserEP.Builder reads it.
        URLLinks.URLCallerInfo = directory.api();
        // The statics are reset because they can carry over from an earlier test.
        CallReceiver.callWebserive = true;
        CallReceiver.noCallListenerYet = true;
    }

    @After
    public void stopDirectory() {
        directory.stop();
    }

    /** Sets the call state as a phone does and broadcasts it, then waits for a lookup it starts. */
    void phone(int state, String number) throws InterruptedException {
        // Both the manager's state and the broadcast extras are set, as a phone does.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(state, number);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, EXTRA_STATES[state])
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // The wait ends at once when no lookup was started, since the flag is already true.
        idleUntil(() -> CallReceiver.callWebserive);
    }

    /** Runs AddContactAsync from a screen, as the app's screens do, and gives what it started. */
    Intent saveContact(String email) throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The call throws after 10 s if the task has not finished. The onPostExecute step is only
        // posted to the main looper, so the looper is run next.
        new AddContactAsync(screen, email).execute().get(10, TimeUnit.SECONDS);
        shadowOf(getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Runs the main looper, with short sleeps for work on other threads, until done or 10 s. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The i == 0 test makes the loop idle at least once even if done is already true. The
        // limit is 500 × 20 ms = 10 s, and a timeout does not fail, so the caller's assertion
        // reports it.
        for (int i = 0; i == 0 || !done.getAsBoolean() && i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        // This runs whatever the last background work posted.
        shadowOf(getMainLooper()).idle();
    }
}
