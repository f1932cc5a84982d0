/*
 * Exposes the EVENTS and MESSAGES SQLite tables through content URIs, so callers reach them
 * through a ContentResolver rather than the database. Each operation first matches the URI: a bare
 * table path addresses the whole table, and a path ending in a number narrows the operation to the
 * row with that _id. Every operation uses the helper that onCreate stores in the static field, so
 * onCreate must have run first. Database errors are caught and printed rather than rethrown.
 */
package com.belnetia.unserhamburg.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class EventContentProvider extends ContentProvider {

  /**
   * Authority under which the patterns are registered; Events.CONTENT_URI and Messages.CONTENT_URI
   * use the same authority, which is how resolver calls on them reach the branches below.
   */
  public static final String PROVIDER_NAME = "com.belnetia.unserhamburg.EventContentProvider";
  // URIs for content access
  private static final String TAG = EventContentProvider.class.getName();
  private static final int EVENTS = 1;
  private static final int EVENTS_ID = 2;
  private static final int MESSAGES = 3;
  private static final int MESSAGES_ID = 4;
  private static final UriMatcher matcher;
  static {
    // Any URI that matches no pattern yields NO_MATCH, so it falls to the default branches, which
    // throw IllegalArgumentException.
    matcher = new UriMatcher(UriMatcher.NO_MATCH);
    matcher.addURI(PROVIDER_NAME, "EVENTS", EVENTS);
    // The # wildcard matches only digits, so in the id branches the last path segment is numeric,
    // e.g. EVENTS/42 gives EVENTS_ID and segment 42.
    matcher.addURI(PROVIDER_NAME, "EVENTS/#", EVENTS_ID);
    matcher.addURI(PROVIDER_NAME, "MESSAGES", MESSAGES);
    matcher.addURI(PROVIDER_NAME, "MESSAGES/#", MESSAGES_ID);
  }

  /**
   * Assigned in onCreate and read by every operation; being static, it is shared by all instances
   * and holds the helper from the latest onCreate.
   */
  public static EventDbHelper dbHelper;

  /**
   * Building the helper does not open the database; the file is opened or created on the first
   * getReadableDatabase or getWritableDatabase call.
   */
  public boolean onCreate() {
    Log.d(TAG, "onCreate");
    dbHelper = new EventDbHelper(getContext());
    if (dbHelper == null) {
      return false;
    } else {
      return true;
    }
  }

  public int delete(Uri uri, String selection, String[] selectionArgs) {
    Log.d(TAG, "Delete: " + uri);
    String table = "";
    switch (matcher.match(uri)) {
    case EVENTS:
      table = Events.TABLE_NAME;
      break;
    case EVENTS_ID:
      table = Events.TABLE_NAME;
      // Id 7 with selection "title=?" becomes "_id=7 AND (title=?)", and with no selection just
      // "_id=7"; the parentheses keep an OR in the caller's clause from loosening the id test.
      selection = TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")";
      selection = Events._ID + "=" + uri.getLastPathSegment() + selection;

      break;
    case MESSAGES:
      table = Messages.TABLE_NAME;
      break;
    case MESSAGES_ID:
      table = Messages.TABLE_NAME;
      selection = TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")";
      selection = Messages._ID + "=" + uri.getLastPathSegment() + selection;
      break;
    default:
      throw new IllegalArgumentException("Unknown Uri: " + uri);
    }

    int result = 0;
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    try {
      // delete entries from the matched table
      result = db.delete(table, selection, selectionArgs);
    } catch (Throwable e) {
      e.printStackTrace();
    }
    // Callers get the number of rows removed. A failure only prints a stack trace and gives 0.
    return result;
  }

  public String getType(Uri uri) {
    Log.d(TAG, "getType: " + uri);
    // No MIME types are declared, so every URI reports null.
    return null;
  }

  public Uri insert(Uri uri, ContentValues values) {
    Log.d(TAG, "Insert: " + uri);
    Uri table = null;
    String name = null;
    switch (matcher.match(uri)) {
    case EVENTS:
      table = Events.CONTENT_URI;
      name = Events.TABLE_NAME;
      break;
    // The id form picks the table only; the id in the URI is ignored and the row's _id comes from
    // the values.
    case EVENTS_ID:
      table = Events.CONTENT_URI;
      name = Events.TABLE_NAME;
      break;
    case MESSAGES:
      table = Messages.CONTENT_URI;
      name = Messages.TABLE_NAME;
      break;
    case MESSAGES_ID:
      table = Messages.CONTENT_URI;
      name = Messages.TABLE_NAME;
      break;
    default:
      throw new IllegalArgumentException("Unknown uri: " + uri);
    }

    // Stays 0 if replace throws; replace itself returns the new row id, or -1 when it fails
    // without throwing.
    long result = 0L;
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    try {
      // insert or update entry to database
      result = db.replace(name, null, values);
    } catch (Throwable e) {
      e.printStackTrace();
    }
    // For example, storing row 12 gives .../EVENTS/12; a failure gives a URI ending in 0 or -1.
    return Uri.withAppendedPath(table, String.valueOf(result));
  }

  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    Log.d(TAG, "Query: " + uri);

    // Create the builder and restrict it to the matched table
    SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

    switch (matcher.match(uri)) {
    case EVENTS:
      qb.setTables(Events.TABLE_NAME);
      break;
    case EVENTS_ID:
      qb.setTables(Events.TABLE_NAME);
      // The caller's selection is ANDed with this id test when the query runs, so EVENTS/5 with
      // "title=?" reads row 5 only if it also matches.
      qb.appendWhere(Events._ID + "=" + uri.getLastPathSegment());
      break;
    case MESSAGES:
      qb.setTables(Messages.TABLE_NAME);
      break;
    case MESSAGES_ID:
      qb.setTables(Messages.TABLE_NAME);
      qb.appendWhere(Messages._ID + "=" + uri.getLastPathSegment());
      break;
    default:
      throw new IllegalArgumentException("Unknown uri: " + uri);
    }

    Cursor c = null;
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    try {
      // A failure leaves c null, so callers must check for null; a returned cursor belongs to the
      // caller, who must close it.
      c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return c;
  }

  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    Log.d(TAG, "Update: " + uri);
    String table;
    switch (matcher.match(uri)) {
    case EVENTS:
      table = Events.TABLE_NAME;
      break;
    // As in delete, the id form ANDs the URI's id with the caller's selection.
    case EVENTS_ID:
      table = Events.TABLE_NAME;
      selection = TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")";
      selection = Events._ID + "=" + uri.getLastPathSegment() + selection;
      break;
    case MESSAGES:
      table = Messages.TABLE_NAME;
      break;
    case MESSAGES_ID:
      table = Messages.TABLE_NAME;
      selection = TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")";
      selection = Messages._ID + "=" + uri.getLastPathSegment() + selection;
      break;
    default:
      throw new IllegalArgumentException("Unknown uri: " + uri);
    }

    int result = 0;
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    try {
      // update entry to database
      result = db.update(table, values, selection, selectionArgs);
    } catch (Throwable e) {
      e.printStackTrace();
    }
    // Number of rows changed, or 0 when the update threw.
    return result;
  }
}
