/*
 * Eats the gesture that closes an OFActionBar popup. Any event seen while the popup is visible
 * hides it and sets hiddenByTouch. Every event is then consumed until ACTION_UP or ACTION_CANCEL
 * clears the flag, so the view underneath never sees that gesture.
 */
package com.tordalia.app.util;

import android.view.MotionEvent;
import android.view.View;

import com.tordalia.app.ui.widget.OFActionBar;

class ActionBarTouchListener implements View.OnTouchListener {
    private final OFActionBar actionBar;
    boolean hiddenByTouch;
    
    ActionBarTouchListener(OFActionBar actionBar) {
        this.actionBar = actionBar;
        this.hiddenByTouch = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (actionBar.getPopupView().getVisibility() == View.VISIBLE) {
            actionBar.getPopupView().setVisibility(View.GONE);
            hiddenByTouch = true;
        }
        if (hiddenByTouch) {
            if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                hiddenByTouch = false;
            }
            return true;
        } else
            return false;
    }

}
