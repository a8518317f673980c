// Stand-in for the video platform client SDK's device-tree node.
package com.Player.Source;

/**
 * One node of the platform's device tree: a group (type 0) or a camera (types 1 and 2).
 */
public class TFileListNode {
    public int dwNodeId;
    public int dwParentNodeId;
    public int iNodeType;
    public String sNodeName;
    public String sDevId;
    public int ucDevState;
    public int dwLatitude;
    public int dwLongitude;
    public int ucIfLongLat;
    public int ucIfPtz;
}
