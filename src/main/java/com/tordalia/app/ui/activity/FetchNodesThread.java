/*
 * Runnable meant for a worker thread. The order login, load, clear, save matters: the cache is
 * cleared only after the tree has loaded, and the handler reads it only after it has been saved.
 */
package com.tordalia.app.ui.activity;

/**
 * First load, off the main thread: logs in, walks the platform's device tree and replaces the
 * cache with it, then has the handler show the list (or the login failure).
 */
class FetchNodesThread implements Runnable {
    final RealRoadVedioListActivity owner;

    FetchNodesThread(RealRoadVedioListActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.login()) {
            owner.loadNodes(0);
            owner.clearDb();
            owner.saveToDb();
            owner.nodeHandler.sendEmptyMessage(NodeHandler.LOAD_FROM_DB);
        }
        else {
            owner.nodeHandler.sendEmptyMessage(NodeHandler.LOGIN_FAILED);
        }
    }
}
