/*
 * Main-looper Handler that maps message codes to the owner screen's actions; codes other than the
 * two constants are ignored.
 */
package com.tordalia.app.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Does on the main thread what the screen's worker threads ask for.
 */
class NodeHandler extends Handler {
    static final int LOAD_FROM_DB = 1;
    static final int LOGIN_FAILED = 2;
    final RealRoadVedioListActivity owner;

    NodeHandler(RealRoadVedioListActivity owner) {
        // Passing the main looper means handleMessage runs on the UI thread, whichever thread
        // builds the handler.
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case LOAD_FROM_DB:
            owner.loadFromDb();
            break;
        case LOGIN_FAILED:
            owner.showMessage("登录视频服务器失败,请稍后再试", null);
            break;
        }
    }
}
