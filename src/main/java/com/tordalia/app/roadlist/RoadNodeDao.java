/*
 * Caches TFileListNode records in one SQLite table, realroadlistdb, where every field is stored as
 * text. saveNodes writes a list inside one transaction, setting each row's _id to its list
 * position. queryNodes reads back the nodes under one parent in _id order, and clearNodes empties
 * the table. The overridden hooks give DbHelper the database name, version and schema, and all
 * three operations use its db field.
 */
package com.tordalia.app.roadlist;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.Player.Source.TFileListNode;

import java.util.ArrayList;

public class RoadNodeDao extends DbHelper {
	
	@Override
	protected String getTableTag() {
		return "realroadlisttag";
	}

	@Override
	protected String getDbName() {
		return "realroaddb";
	}

	@Override
	protected int getDbVersion() {
		return 100;
	}

	@Override
	protected String[] getCreateSql() {
		// All columns are varchar, so numbers go in as decimal strings and queryNodes parses them
		// back with Integer.parseInt.
		String createTable = "create table if not exists realroadlistdb (_id Integer primary key, " +
				"dwLatitude varchar(255)," +
				"dwLongitude varchar(255)," +
				"dwNodeId varchar(255)," +
				"dwParentNodeId varchar(255)," +
				"iNodeType varchar(255)," +
				"sDevId varchar(255)," +
				"sNodeName varchar(255)," +
				"ucDevState varchar(255)," +
				"ucIfLongLat varchar(255)," +
				"ucIfPtz varchar(255))";
		return new String[]{ createTable };
	}

	@Override
	protected String[] getDropSql() {
		String dropSql = "Drop table if exists realroadlistdb";
		return new String[] {dropSql};
	}
	
	/**
	 * Does nothing when db is closed. A null where clause deletes every row. If delete throws, the
	 * transaction is never marked successful, and endTransaction rolls it back.
	 */
	public void clearNodes(){
		if(db.isOpen()){
			db.beginTransaction();
			try {
				db.delete("realroadlistdb", null, null);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			}
			db.endTransaction();
		}
	}
	
	/**
	 * Skips a null bean. String.valueOf turns a null sDevId or sNodeName into the text "null", and
	 * queryNodes returns that four-letter string as is.
	 */
	private void insertNode(int id, TFileListNode bean){
		if(bean != null){
			try {
				ContentValues values = new ContentValues();
				values.put("_id", id);
				values.put("dwLatitude", String.valueOf(bean.dwLatitude));
				values.put("dwLongitude", String.valueOf(bean.dwLongitude));
				values.put("dwNodeId", String.valueOf(bean.dwNodeId));
				values.put("dwParentNodeId", String.valueOf(bean.dwParentNodeId));
				values.put("iNodeType", String.valueOf(bean.iNodeType));
				values.put("sDevId", String.valueOf(bean.sDevId));
				values.put("sNodeName", String.valueOf(bean.sNodeName));
				values.put("ucDevState", String.valueOf(bean.ucDevState));
				values.put("ucIfLongLat", String.valueOf(bean.ucIfLongLat));
				values.put("ucIfPtz", String.valueOf(bean.ucIfPtz));
				// insert returns -1 instead of throwing when a row fails, for example on an _id
				// repeated by a second save without clearNodes, and that result is only logged.
				long rowId = db.insert("realroadlistdb", null, values);
				Log.w("RealRoadVedioDBHelper", "road dbhelp insert---" + rowId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Binds parentNodeId as a string, so 5 matches the stored text "5". Never returns null: with
	 * no rows the list is empty. If any value fails to parse, the exception is caught and the rows
	 * parsed so far are returned. The cursor is closed in finally on every path.
	 */
	public ArrayList<TFileListNode> queryNodes(int parentNodeId){
		ArrayList<TFileListNode> list = new ArrayList<TFileListNode>();
		Cursor cursor = null;
		
		String[] columns = null; 
        String selection = " dwParentNodeId=?" ; 
        String[] selectionArgs = null; 
        String groupBy = null; 
        String having = null; 
        String orderBy = "_id"; 
		
		try {
			selectionArgs = new String[] { String.valueOf(parentNodeId)  };
			cursor = db.query("realroadlistdb", columns, selection, selectionArgs, groupBy, having, orderBy);
			checkCursor(cursor);
			while (cursor.moveToNext()) {
				TFileListNode bean = new TFileListNode();
				 
				 String dwLatitude = cursor.getString(cursor.getColumnIndex("dwLatitude"));
				 String dwLongitude = cursor.getString(cursor.getColumnIndex("dwLongitude"));
				 String dwNodeId = cursor.getString(cursor.getColumnIndex("dwNodeId"));
				 String dwParentNodeId = cursor.getString(cursor.getColumnIndex("dwParentNodeId"));
				 String iNodeType = cursor.getString(cursor.getColumnIndex("iNodeType"));
				 String sDevId = cursor.getString(cursor.getColumnIndex("sDevId"));
				 String sNodeName = cursor.getString(cursor.getColumnIndex("sNodeName"));
				 String ucDevState = cursor.getString(cursor.getColumnIndex("ucDevState"));
				 String ucIfLongLat = cursor.getString(cursor.getColumnIndex("ucIfLongLat"));
				 String ucIfPtz = cursor.getString(cursor.getColumnIndex("ucIfPtz"));
				 
				 // parseInt throws on text such as "null" or a value outside the int range, which
				 // stops reading at this row.
				 bean.dwLatitude = Integer.parseInt(dwLatitude);
				 bean.dwLongitude = Integer.parseInt(dwLongitude);
				 bean.dwNodeId = Integer.parseInt(dwNodeId);
				 bean.dwParentNodeId = Integer.parseInt(dwParentNodeId);
				 bean.iNodeType = Integer.parseInt(iNodeType);
				 bean.sDevId = sDevId;
				 bean.sNodeName = sNodeName;
				 bean.ucDevState = Integer.parseInt(ucDevState);
				 bean.ucIfLongLat = Integer.parseInt(ucIfLongLat);
				 bean.ucIfPtz = Integer.parseInt(ucIfPtz);
				 list.add(bean);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
	
	/**
	 * An empty list writes nothing, and a null list throws NullPointerException. insertNode
	 * catches its own exceptions, so the transaction is always marked successful and failed rows
	 * are simply missing.
	 */
	public void saveNodes(ArrayList<TFileListNode> list){
		if(!list.isEmpty()){
			db.beginTransaction();
			int count = list.size();
			for (int i = 0; i < count; i++) {
				TFileListNode roadNode = list.get(i);
				insertNode(i, roadNode);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}
}
