/*
 * Checks that RoadNodeDao stores a batch of TFileListNode records, gives back the nodes under one
 * parent id in saved order with every field intact, and gives back nothing after clearNodes. The
 * DAO gets a context through setContext before any use and is closed at the end.
 */
package com.tordalia.app.roadlist;

import static org.junit.Assert.*;

import com.Player.Source.TFileListNode;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoadNodeDaoTest {
    /**
     * Builds a node with only its ids and name set. sDevId is set to an empty string rather than
     * left null.
     */
    static TFileListNode node(int id, int parent, String name) {
        TFileListNode n = new TFileListNode();
        n.dwNodeId = id;
        n.dwParentNodeId = parent;
        n.sNodeName = name;
        n.sDevId = "";
        return n;
    }

    @Test
    public void savedNodesComeBackByParentInSavedOrderUntilCleared() {
        RoadNodeDao dao = new RoadNodeDao();
        dao.setContext(RuntimeEnvironment.getApplication());
        // The camera node sets every remaining field, including a negative longitude, so the JSON
        // comparison below proves that each field survives the save and load unchanged.
        TFileListNode camera = node(5, 3, "长江路东口");
        camera.iNodeType = 2;
        camera.sDevId = "D005";
        camera.ucDevState = 1;
        camera.dwLatitude = 31230000;
        camera.dwLongitude = -121470000;
        camera.ucIfLongLat = 1;
        camera.ucIfPtz = 1;
        dao.saveNodes(new ArrayList<>(Arrays.asList(node(1, 0, "城区"), node(3, 1, "长江路"), camera, node(8, 3, "西口"))));
        // Parent 3 holds nodes 5 and 8, in that saved order. Nodes 1 and 3 sit under other parents
        // and must not appear.
        ArrayList<TFileListNode> streets = dao.queryNodes(3);
        assertEquals(2, streets.size());
        assertEquals(new Gson().toJson(camera), new Gson().toJson(streets.get(0)));
        assertEquals("西口", streets.get(1).sNodeName);
        dao.clearNodes();
        // Parent 0 held node 1 before clearing, so an empty result shows that the stored rows are
        // gone.
        assertTrue(dao.queryNodes(0).isEmpty());
        dao.close();
    }
}
