/*
 * Only posts LOAD_FROM_DB, so it can run on any thread; the cache read itself happens in the
 * handler.
 */
package com.tordalia.app.ui.activity;

/**
 * Has the handler fill the list from the cache; the list's views belong to the main thread.
 */
class LoadFromDbThread implements Runnable {
    final RealRoadVedioListActivity owner;

    LoadFromDbThread(RealRoadVedioListActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.nodeHandler.sendEmptyMessage(NodeHandler.LOAD_FROM_DB);
    }
}
