/*
 * Static helpers that act on whichever screen registered itself most recently.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

import com.tordalia.app.ui.base.BaseActivtiy;

/**
 * Shared set-up of the screens. BaseActivtiy reports each screen as it is created, so the
 * static calls here act on the screen being created.
 */
public class ActivityHelper {
    /**
     * Strong reference to the last created screen, replaced each time a screen is created.
     */
    private static BaseActivtiy currentActivity;

    public static void setCurrentActivity(BaseActivtiy activity) {
        currentActivity = activity;
    }

    /**
     * Gives the bar a back button that closes the screen.
     */
    public static void setupActionBar() {
        // Kept in a final local so the button still closes this screen after a later screen
        // replaces currentActivity.
        final BaseActivtiy activity = currentActivity;
        activity.getOFActionBar().setLeftButton("返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }
}
