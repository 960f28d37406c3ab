/*
 * Shows the caller's name, number, designation and picture in a centered, full-width popup that
 * CallReceiver opens with those values as extras. The close receiver is registered in onResume and
 * removed in onDestroy, and it also removes itself before finishing. The image loader is
 * configured through URLLinks.loadImage before any image is displayed.
 */
package com.prinezo.whitepages.callerinfo;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinezo.whitepages.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Dialog-style screen with caller details taken from intent extras. It closes on the close button
 * or on an "event-close" local broadcast.
 */
public class IncomingUserInfoPopup extends Activity {

    public String phoneNumber;
    public Button buttonClosePopUp;
    public TextView textViewUserName;
    public TextView textViewUserNumber;
    public TextView textViewDesignation;
    public ImageView imageViewCaller;
    Intent intentData;
    /**
     * This is null in each new instance, so every onCreate configures the shared ImageLoader again
     * before using it.
     */
    ImageLoader imageLoader;

    boolean call = false;

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getApplicationContext()).
                registerReceiver(receiver,
                        new IntentFilter("event-close"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistering here stops further event-close broadcasts from reaching an activity
            // that is already finishing.
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title bar has to be removed before setContentView, which is why this call comes
        // first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.CENTER);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_popup);
        // This is set after the layout is inflated, so the window spans the full width and is only
        // as tall as its content.
        getWindow().setLayout(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);

        intentData = getIntent();

        if (imageLoader == null) {
            URLLinks.loadImage(IncomingUserInfoPopup.this);
            imageLoader = ImageLoader.getInstance();
        }

        buttonClosePopUp = findViewById(R.id.user_close_popup);
        textViewUserName = findViewById(R.id.user_title);
        textViewUserNumber = findViewById(R.id.user_number);
        textViewDesignation = findViewById(R.id.user_designation);
        imageViewCaller = findViewById(R.id.caller_image);

        // A missing extra yields null, which the text views show as empty text.
        textViewUserName.setText(intentData.getStringExtra("userName"));
        textViewUserNumber.setText(intentData.getStringExtra("phoneNumber"));
        textViewDesignation.setText(intentData.getStringExtra("userDesignation"));
        // The URL comes from URLLinks.USER_IMAGE through the callerImage extra and is loaded with
        // memory and disk caching turned off.
        imageLoader.displayImage(intentData.getStringExtra("callerImage"), imageViewCaller);
        buttonClosePopUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
