/*
 * Creates and versions the SQLite file behind the content provider. Each table's create statement
 * is kept in one map keyed by table name; creation runs every statement, and a version change
 * drops every mapped table and recreates it, discarding stored events and messages.
 */
package com.belnetia.unserhamburg.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.HashMap;

public class EventDbHelper extends SQLiteOpenHelper {
	private static final String TAG = EventDbHelper.class.getName();

	private static final String DB_NAME = "scanner.db";

	/**
	 * Raising this makes the framework call onUpgrade on the next open, which empties both tables.
	 */
	private static final int DB_VERSION = 3;

	private static final String QUERY_DROP_TABLE = "DROP TABLE IF EXISTS ";

	/**
	 * A table listed here is both created and dropped on upgrade; a table missing from it is
	 * neither.
	 */
	private static final HashMap<String, String> CREATE_MAP = new HashMap<String, String>();
	static {
		CREATE_MAP.put(Events.TABLE_NAME, Events.QUERY_CREATE);
		CREATE_MAP.put(Messages.TABLE_NAME, Messages.QUERY_CREATE);
		// add here other table
	}

	public EventDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d(TAG, "Create database: " + DB_NAME);
		// Runs in HashMap order, which is unspecified; the two tables do not depend on each other.
		for (String queryCreate : CREATE_MAP.values()) {
			db.execSQL(queryCreate);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(TAG, "Upgrade db from: " + oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		for (String tableName : CREATE_MAP.keySet()) {
			db.execSQL(QUERY_DROP_TABLE + tableName);
		}
		onCreate(db);
	}
}
