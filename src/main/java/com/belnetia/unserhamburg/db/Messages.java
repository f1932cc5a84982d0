/*
 * Describes the MESSAGES table, which records message ids, and writes and reads it through the
 * content provider. An instance holds one message id and stores it as a new row; the static helper
 * reads the id back from a cursor row.
 */
package com.belnetia.unserhamburg.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

public class Messages implements BaseColumns {

  public static final String TABLE_NAME = "MESSAGES";
  public static final Uri CONTENT_URI = Uri
      .parse("content://com.belnetia.unserhamburg.EventContentProvider/MESSAGES");
  public static final String MESSAGE_ID = "message_id";
  /**
   * _id is AUTOINCREMENT and message_id has no unique constraint, so storing the same message id
   * twice gives two rows.
   */
  public static final String QUERY_CREATE = "create table " + TABLE_NAME + "(" + Messages._ID
      + " integer primary key AUTOINCREMENT NOT NULL, " + MESSAGE_ID + " integer);";
  public static final String[] FIELDS = { Messages._ID, MESSAGE_ID };

  private final Integer messageId;

  public Messages(Integer messageId) {
    this.messageId = messageId;
  }

  public int insertValues(Context context) {
    int affectedRows = 0;
    ContentResolver cr = context.getContentResolver();

    // store messages data in the db
    ContentValues values = new ContentValues();
    // _id is left out so the database assigns a new one; a null messageId is stored as NULL.
    values.put(MESSAGE_ID, messageId);
    cr.insert(Messages.CONTENT_URI, values); // insert query
    affectedRows++;

    // Always 1, whatever the insert did.
    return affectedRows;
  }

  /**
   * Reads message_id from the cursor's current row; the cursor must include that column.
   */
  public static int getMessageIdFromCursor(Cursor cursor) {
    return cursor.getInt(cursor.getColumnIndex(Messages.MESSAGE_ID));
  }

}
