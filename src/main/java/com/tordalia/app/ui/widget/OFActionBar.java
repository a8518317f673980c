/*
 * The constructor inflates the bar into this vertical layout and looks up its children once, and
 * the setters only change text, listeners and visibility on those stored views. Right buttons
 * accumulate: each addRightButton call appends a freshly inflated button and nothing removes
 * earlier ones. The popup view is only handed out, so callers show and fill it.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apai.xfinder4personal.cbm.R;

/**
 * The app's own title bar: a left button, the title, buttons on the right and a popup panel
 * under the bar that stays hidden until a caller shows it.
 */
public class OFActionBar extends LinearLayout {
    private Button leftButton;
    private TextView titleText;
    private LinearLayout rightLayout;
    private View popupView;

    public OFActionBar(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Passing this as root attaches the inflated children to the bar itself, which the
        // findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.of_action_bar, this);
        leftButton = (Button) findViewById(R.id.bar_left);
        titleText = (TextView) findViewById(R.id.bar_title);
        rightLayout = (LinearLayout) findViewById(R.id.bar_right);
        popupView = findViewById(R.id.bar_popup);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setLeftButton(String text, View.OnClickListener listener) {
        leftButton.setText(text);
        leftButton.setOnClickListener(listener);
        leftButton.setVisibility(View.VISIBLE);
    }

    public void addRightButton(String text, View.OnClickListener listener) {
        Button button = (Button) LayoutInflater.from(getContext()).inflate(R.layout.of_action_bar_button, rightLayout, false);
        button.setText(text);
        button.setOnClickListener(listener);
        rightLayout.addView(button);
    }

    public View getPopupView() {
        return popupView;
    }
}
