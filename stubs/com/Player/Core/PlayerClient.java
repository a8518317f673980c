// Stand-in for the video platform's client SDK (its camera server can't be had here). The device
// tree comes from the UTF-8 text file named by the system property "player.devlist", read at
// LoginEx: one node a line, ten fields separated by commas (a name holds no comma):
//   node id,parent id,type,name,device id,state,latitude,longitude,has-position flag,has-PTZ flag
// Roots have parent id 0; type 0 is a group, types 1 and 2 are cameras. Numbers are integers,
// empty lines are skipped. Example: "5,3,1,长江路东口,D005,1,31230000,121470000,1,0".
package com.Player.Core;

import com.Player.Source.TFileListNode;
import com.Player.Source.TLoginParam;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A client of the platform: log in, then walk the device tree through list handles. Each
 * DevListQuery opens its own handle, so several walks can be open at once.
 */
public class PlayerClient {
    private String host;
    private ArrayList<String[]> rows;
    private final HashMap<Integer, ArrayList<TFileListNode>> lists = new HashMap<Integer, ArrayList<TFileListNode>>();
    private final HashMap<Integer, Integer> positions = new HashMap<Integer, Integer>();
    private int lastHandle;

    /**
     * Only the host is kept: it must be named before LoginEx can succeed.
     */
    public void InitParam(String host, int port, String user, String password, String simCode, TLoginParam param) {
        this.host = host;
    }

    /**
     * Reads the device list; answers a positive session id, or -1 when no host was named or the
     * file can't be read.
     */
    public int LoginEx() {
        String path = System.getProperty("player.devlist");
        if (host == null || path == null) {
            return -1;
        }
        try {
            rows = new ArrayList<String[]>();
            for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty()) {
                    rows.add(line.split(",", -1));
                }
            }
        } catch (IOException e) {
            rows = null;
            return -1;
        }
        return 1;
    }

    /**
     * Opens a handle over the children of parentId in file order; 0 when not logged in.
     */
    public int DevListQuery(int parentId) {
        if (rows == null) {
            return 0;
        }
        ArrayList<TFileListNode> list = new ArrayList<TFileListNode>();
        for (String[] f : rows) {
            if (number(f[1]) == parentId) {
                TFileListNode node = new TFileListNode();
                node.dwNodeId = number(f[0]);
                node.dwParentNodeId = parentId;
                node.iNodeType = number(f[2]);
                node.sNodeName = f[3].trim();
                node.sDevId = f[4].trim();
                node.ucDevState = number(f[5]);
                node.dwLatitude = number(f[6]);
                node.dwLongitude = number(f[7]);
                node.ucIfLongLat = number(f[8]);
                node.ucIfPtz = number(f[9]);
                list.add(node);
            }
        }
        lastHandle++;
        lists.put(lastHandle, list);
        positions.put(lastHandle, 0);
        return lastHandle;
    }

    public void DevListMoveFirst(int handle) {
        positions.put(handle, 0);
    }

    /**
     * The handle's next node, or null past its last.
     */
    public TFileListNode DevListGetNextNode(int handle) {
        ArrayList<TFileListNode> list = lists.get(handle);
        int position = positions.get(handle);
        if (position >= list.size()) {
            return null;
        }
        positions.put(handle, position + 1);
        return list.get(position);
    }

    public void DevListRelease(int handle) {
        lists.remove(handle);
        positions.remove(handle);
    }

    private static int number(String field) {
        return Integer.parseInt(field.trim());
    }
}
