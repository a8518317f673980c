/*
 * Wraps every screen in a vertical LinearLayout: the OFActionBar sits on top at its natural
 * height, and a FrameLayout below takes the remaining space. setContentView(int) inflates the
 * screen's layout into that FrameLayout. Each screen also registers itself with ActivityHelper on
 * creation and gets helpers for the title, bar buttons and a one-button message dialog.
 */
package com.tordalia.app.ui.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.apai.xfinder4personal.cbm.R;
import com.tordalia.app.ui.activity.ActivityHelper;
import com.tordalia.app.ui.widget.OFActionBar;

/**
 * Base of the app's screens: the layout a screen sets goes below the app's own title bar.
 */
public class BaseActivtiy extends FragmentActivity {
    private OFActionBar actionBar;
    private FrameLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done first so that ActivityHelper's static calls in a subclass's onCreate act on this
        // screen.
        ActivityHelper.setCurrentActivity(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        actionBar = new OFActionBar(this);
        root.addView(actionBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentLayout = new FrameLayout(this);
        // Height 0 with weight 1 lets the content fill whatever space the bar leaves.
        root.addView(contentLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // Calls super because this class's own setContentView would inflate into contentLayout
        // instead of setting the root.
        super.setContentView(root);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Only the int overload is redirected, and each call replaces the previous content layout.
        contentLayout.removeAllViews();
        getLayoutInflater().inflate(layoutResID, contentLayout);
    }

    public OFActionBar getOFActionBar() {
        return actionBar;
    }

    public void setTitleText(String title) {
        actionBar.setTitle(title);
    }

    public void setTitleRes(int resId) {
        actionBar.setTitle(getString(resId));
    }

    public void addRightButton(String text, View.OnClickListener listener) {
        actionBar.addRightButton(text, listener);
    }

    public void showMessage(String message, DialogInterface.OnClickListener listener) {
        // With a null listener, pressing OK just dismisses the dialog.
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.ok, listener).show();
    }
}
