/*
 * Neither method keeps the inner EditText: each looks it up by id. Both therefore work only after
 * the layout has inflated that child; before then the lookup yields null and the call throws.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.apai.xfinder4personal.cbm.R;

/**
 * An input row: the layout puts a label and an EditText with id input_edit inside it.
 */
public class InputRowView extends LinearLayout {

    public InputRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEditText(String text) {
        ((EditText) findViewById(R.id.input_edit)).setText(text);
    }

    public String getEditText() {
        return ((EditText) findViewById(R.id.input_edit)).getText().toString();
    }
}
