/*
 * Holds the last caller lookup as static fields that UserDataAsyncTask writes and CallReceiver
 * reads, and sets up the shared image loader.
 */
package com.prinezo.whitepages.callerinfo;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class URLLinks {

    public static   String URLCallerInfo = "https://directory-app-qa.example/_ah/api/userEP/v1/users/";
    /**
     * This starts empty, and an empty value means no caller is known, which CallReceiver checks
     * before it opens the popup.
     */
    public static    String PHONE_NUM = "";
    public static    String USER_NAME = "";
    public static    String USER_DSIGNATION = "";
    public static    String USER_IMAGE = "";
    public static    String USER_EMAIL = "";



    public static void loadImage(Context context){
        // Caching is off and views are cleared before loading, so each popup fetches its picture
        // again and never shows the previous caller's image in the meantime.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisc(false)
                .resetViewBeforeLoading(true)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        ImageLoader.getInstance().init(config);
    }

}
