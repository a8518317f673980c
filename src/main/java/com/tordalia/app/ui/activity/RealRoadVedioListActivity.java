/*
 * Shows roads as a two-level list: top-level nodes become section headers in an indexed sticky
 * list, and their children become the rows under each header. Tapping a row reads that node's
 * children from the local store into the street list and switches the panel to content. Tapping a
 * street puts the node in MyApplication's extras and opens StreetVideoActivity. At start, the
 * activity checks the local store for nodes under parent 0. If any exist, it loads from there on a
 * background thread; otherwise it starts a network fetch thread. loadNodes walks the PlayerClient
 * device tree into the flat nodes list, and saveToDb persists that list.
 */
package com.tordalia.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Player.Core.PlayerClient;
import com.Player.Source.TFileListNode;
import com.Player.Source.TLoginParam;
import com.apai.xfinder4personal.cbm.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.RoadSectionAdapter;
import com.tordalia.app.adapter.SectionItem;
import com.tordalia.app.adapter.StreetNodeAdapter;
import com.tordalia.app.roadlist.RoadNodeDao;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.oxygen.xthird.actioncontent.ActionsContentView;
import com.tordalia.oxygen.xthird.indexsticklist.IndexerHeadersListView;

import java.util.ArrayList;

@SuppressLint({ "HandlerLeak", "ViewConstructor" })
public class RealRoadVedioListActivity extends BaseActivtiy implements AdapterView.OnItemClickListener{
    private ActionsContentView actionsContentView;
    IndexerHeadersListView stickyListView;
    private RoadSectionAdapter sectionAdapter;
    private ListView streetList;
    private StreetNodeAdapter streetAdapter;
    // Flat copies gathered by loadNodes in depth-first order, each group node added before its
    // children; saveToDb writes this list.
    ArrayList<TFileListNode> nodes = new ArrayList<TFileListNode>();
    // Static, and replaced by a new PlayerClient on every onCreate.
    public static PlayerClient player;
    NodeHandler nodeHandler = new NodeHandler(this);
    
    // Builds a fresh node from these ten fields so the stored entry is a separate object from the
    // one the player returned.
    private void copyNode(TFileListNode node) {
        TFileListNode fn = new TFileListNode();
        fn.dwLatitude = node.dwLatitude;
        fn.dwLongitude = node.dwLongitude;
        fn.dwNodeId = node.dwNodeId;
        fn.dwParentNodeId = node.dwParentNodeId;
        fn.iNodeType = node.iNodeType;
        fn.sDevId = node.sDevId;
        fn.sNodeName = node.sNodeName;
        fn.ucDevState = node.ucDevState;
        fn.ucIfLongLat = node.ucIfLongLat;
        fn.ucIfPtz = node.ucIfPtz;
        nodes.add(fn);
    }

    private void loadData() {
        RoadNodeDao dao = new RoadNodeDao();
        dao.setContext(this);
        // 查询出全部更节点
        ArrayList<TFileListNode> list = dao.queryNodes(0);
        dao.close();
        if (list.size() > 0) { // 从数据库加载
            startLoadFromDb();
        }
        else {
            // 第一次从服务器加载
            showMessage("第一次加载数据,请耐心等待..", null);
            fetchFromNetwork();
        }
    }

    private void startLoadFromDb() {
        new Thread(new LoadFromDbThread(this)).start();
    }

    final void fetchFromNetwork() {
        new Thread(new FetchNodesThread(this)).start();
    }

    final void saveToDb() {
        RoadNodeDao dao = new RoadNodeDao();
        dao.setContext(this);
        dao.saveNodes(nodes);
        dao.close();
    }

    // Each top-level node gives one section name, and each of its children gives one SectionItem.
    // For example, root A with 3 children and root B with none give sections [A, B] and 3 items,
    // all labelled A.
    final void loadFromDb() {
        Log.w("test", "Load data from db");
        RoadNodeDao dao = new RoadNodeDao();
        dao.setContext(this);
        // 查询出全部更节点
        ArrayList<TFileListNode> nodes = dao.queryNodes(0);
        int n = nodes.size();
        String[] sections = new String[n];
        // Emptied before refilling so that a refresh does not duplicate rows.
        sectionAdapter.getItems().clear();
        for (int i = 0; i < n; i++) {
            TFileListNode node = nodes.get(i);
            sections[i] = node.sNodeName;
            ArrayList<TFileListNode> list = dao.queryNodes(node.dwNodeId);
            int m = list.size();
            for (int j = 0; j < m; j++) {
                SectionItem item = new SectionItem();
                item.sectionName = node.sNodeName;
                item.node = list.get(j);
                sectionAdapter.getItems().add(item);
            }
        }
        sectionAdapter.setSections(sections);
        stickyListView.setFastScrollEnabled(true);
        dao.close();
    }

    final void clearDb() {
        RoadNodeDao dao = new RoadNodeDao();
        dao.setContext(this);
        dao.clearNodes();
        dao.close();
    }

    // A handle above 0 means the query opened. Type 0 nodes are groups: each is copied, then
    // queried recursively using its own id as the next query. Types 1 and 2 are copied without
    // recursion, and other types are skipped. An inner query opens and releases its handle before
    // the outer loop continues.
    public void loadNodes(int nodeType) {
        int handle = player.DevListQuery(nodeType);
        if (handle > 0) {
            player.DevListMoveFirst(handle);
            while (true) {
                TFileListNode node = player.DevListGetNextNode(handle);
                if (node == null) {
                    break;
                }
                // Top-level entries get parent 0 so that queryNodes(0) finds them after saving.
                if (nodeType == 0) {
                    node.dwParentNodeId = 0;
                }
                if (node.iNodeType == 0) {
                    copyNode(node);
                    loadNodes(node.dwNodeId);
                }
                else if (node.iNodeType == 2 || node.iNodeType == 1) {
                    copyNode(node);
                }
            }
        }
        // Runs whether or not the query succeeded.
        player.DevListRelease(handle);
    }

    public boolean login() {
        Log.w("RealRoadVedioList", "playerclient Login---");

        // The subscriber id can be null, for example with no SIM card, so a fixed code is used
        // instead.
        String simCode = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        if (simCode == null) {
            simCode = "000000000";
        }

        TLoginParam logParam = new TLoginParam();
        logParam.iClientType = 1;
        logParam.sDevModel = "Android";
        logParam.sDevVersion = "v1.0.1";
        player.InitParam("video.example", 8300, "YOUR_USERNAME", "YOUR_PASSWORD", simCode, logParam);
        int loginResult = player.LoginEx();
        // Only a positive LoginEx result counts as success.
        if (loginResult > 0) {
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_select_main);
        setTitleText("实时路况");
        player = new PlayerClient();
        // Refresh reloads from the local store only and does not contact the network.
        addRightButton("刷新", (v) -> {
        	startLoadFromDb();
        });
        actionsContentView = (ActionsContentView) findViewById(R.id.actionsContentView);
        actionsContentView.showActions();
        // 路市列表
        stickyListView = (IndexerHeadersListView) findViewById(R.id.stickylistview);
        sectionAdapter = new RoadSectionAdapter(this);
        stickyListView.setAdapter(sectionAdapter);
        stickyListView.setOnItemClickListener(this);

        // 街道列表
        streetList = (ListView) findViewById(R.id.streetList);
        streetAdapter = new StreetNodeAdapter(this);
        streetList.setAdapter(streetAdapter);
        streetList.setOnItemClickListener(this);

        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowid) {
        // Both lists share this listener, so the source list is told apart by view id.
        if (parent.getId() == stickyListView.getId()) {
            RoadNodeDao dao = new RoadNodeDao();
            dao.setContext(this);
            // The tapped row's node id is used as a parent id to fetch its children.
            ArrayList<TFileListNode> list = dao.queryNodes(sectionAdapter.getItem(position).node.dwNodeId);
            dao.close();
            streetAdapter.clear();
            streetAdapter.setNodes(list);
            streetAdapter.notifyDataSetChanged();
            actionsContentView.showContent();
        }
        else if (parent.getId() == streetList.getId()) {
            // The node is handed over through the application-wide extras rather than through the
            // Intent.
            MyApplication.putExtra("node", streetAdapter.getNode(position));
            startActivity(new Intent(this, StreetVideoActivity.class));
        }
    }
}
