/*
 * Plain data row; RoadSectionAdapter groups rows by sectionName and shows the node's sNodeName.
 */
package com.tordalia.app.adapter;

import com.Player.Source.TFileListNode;

/**
 * One row of the road list: a node and the name of the section it is listed under.
 */
public class SectionItem {
    public String sectionName;
    public TFileListNode node;
}
