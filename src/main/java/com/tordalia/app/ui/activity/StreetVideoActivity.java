/*
 * Reads the TFileListNode left in the app-wide extras under "node" and shows it. The extra must be
 * put before the screen starts, or node is null.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.Player.Source.TFileListNode;
import com.apai.xfinder4personal.cbm.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.base.BaseActivtiy;

/**
 * One street camera's screen, for the node the road list put under "node": its name as the
 * title and its device id.
 */
public class StreetVideoActivity extends BaseActivtiy {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.street_video);
        // Works only because super.onCreate has already registered this screen with
        // ActivityHelper. Without that, the back button would close the previously created screen
        // instead.
        ActivityHelper.setupActionBar();
        TFileListNode node = (TFileListNode) MyApplication.getExtra("node");
        setTitleText(node.sNodeName);
        ((TextView) findViewById(R.id.street_dev_id)).setText("设备编号: " + node.sDevId);
    }
}
