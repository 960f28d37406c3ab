/*
 * Watches phone call states to start a caller lookup when a call rings and to show the caller
 * popup once the call ends. onReceive registers a MyPhoneStateListener while the static
 * noCallListenerYet flag is true; the listener's first callback clears the flag, and
 * UserDataAsyncTask sets it again after a successful lookup. On RINGING the listener starts one
 * UserDataAsyncTask, gated by callWebserive, and on OFFHOOK it broadcasts "event-change-text". On
 * IDLE after either of those states it reads the URLLinks values that the task stored, closes any
 * open popup and opens a new one.
 */
package com.prinezo.whitepages.callerinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class CallReceiver extends BroadcastReceiver {
    String inComingCallerNumber;
    Context mContext;
    /**
     * Static, so it is shared by all receiver instances. It allows one lookup per ring and is set
     * back to true by a UserDataAsyncTask when its lookup ends.
     */
    static boolean callWebserive = true;
    static boolean noCallListenerYet = true;
    /**
     * Kept per receiver instance and shared with the inner listener, it lets IDLE tell a call that
     * has just ended apart from an idle state with no call before it.
     */
    private int prev_state;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Stored so the listener, which outlives this call, can start tasks, broadcasts and
        // activities later.
        this.mContext=context;
        try {
            TelephonyManager telephony = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (noCallListenerYet) {
                telephony.listen(new MyPhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Exception e) {
            Log.e("Phone Receive Error", " " + e);
        }
    }

    private class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            Log.d("MyPhoneListener", state + "   incoming no:" + incomingNumber);
            inComingCallerNumber = incomingNumber;
            noCallListenerYet = false;
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                prev_state = state;

                if (callWebserive) {
                    System.out.println("GOING TO CALL ASYNC");
                    new UserDataAsyncTask(mContext, inComingCallerNumber).execute();
                    // Cleared as soon as the task starts, until the lookup ends.
                    callWebserive = false;
                }
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                prev_state = state;
                LocalBroadcastManager.getInstance(mContext.getApplicationContext()).
                        sendBroadcast(new Intent("event-change-text"));
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                // Resetting prev_state to IDLE makes a repeated IDLE do nothing. For example,
                // RINGING, OFFHOOK, IDLE shows the popup once, and so does RINGING then IDLE for
                // an unanswered call.
                if (prev_state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    prev_state = state;
                    System.out.println("CALL ENDED");
                    // An empty PHONE_NUM means the last lookup failed or none has finished, so no
                    // popup opens.
                    if (URLLinks.PHONE_NUM != null && !(URLLinks.PHONE_NUM.equalsIgnoreCase(""))) {
                        // event-close goes out first so an open popup finishes before the new one
                        // starts.
                        LocalBroadcastManager.getInstance(mContext).
                                sendBroadcast(new Intent("event-close"));
                        launchDetail(false);
                    }
                }
                if (prev_state == TelephonyManager.CALL_STATE_RINGING) {
                    prev_state = state;
                    System.out.println("CALL ENDED");
                    if (URLLinks.PHONE_NUM != null && !(URLLinks.PHONE_NUM.equalsIgnoreCase(""))) {
                        LocalBroadcastManager.getInstance(mContext).
                                sendBroadcast(new Intent("event-close"));
                        launchDetail(false);
                    }
                }
            }
        }

        private void launchDetail(boolean st) {
            Intent intent = new Intent(mContext, IncomingUserInfoPopup.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("userName", URLLinks.USER_NAME);
            intent.putExtra("phoneNumber", URLLinks.PHONE_NUM);
            intent.putExtra("userDesignation", URLLinks.USER_DSIGNATION);
            intent.putExtra("callerImage", URLLinks.USER_IMAGE);
            mContext.startActivity(intent);
        }
    }
}
