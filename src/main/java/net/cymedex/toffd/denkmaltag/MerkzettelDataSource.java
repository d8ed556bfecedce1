/*
 * Reads and writes watchlist rows in the SQLite table defined by MerkzettelSQLiteHelper and maps
 * each row to a MerkzettelEntry. open must be called before any query or write, since database
 * stays null until then. close releases the database through the helper. Every query selects
 * allColumns, whose order matches the fixed indices read in cursorToEntry.
 */
package net.cymedex.toffd.denkmaltag;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Helper class for MerkzettelSQLiteHelper
 *
 */

public class MerkzettelDataSource {

  private SQLiteDatabase database;
  private MerkzettelSQLiteHelper dbHelper;
  /**
   * The order is ID, MID, NAME, CITY, DATA, and cursorToEntry reads indices 0 to 4 in this order,
   * so reordering one requires changing the other.
   */
  private String[] allColumns = {MerkzettelSQLiteHelper.COLUMN_ID, MerkzettelSQLiteHelper.COLUMN_MID,
      MerkzettelSQLiteHelper.COLUMN_NAME, MerkzettelSQLiteHelper.COLUMN_CITY, MerkzettelSQLiteHelper.COLUMN_DATA };

  public MerkzettelDataSource(Context context) {
    dbHelper = new MerkzettelSQLiteHelper(context);
  }

  public void open() throws SQLException {
    database = dbHelper.getWritableDatabase();
  }

  public void close() {
    dbHelper.close();
  }

  /**
   * Inserts the row, then reads it back by the id that insert returned, so the returned entry
   * carries the _id that SQLite generated.
   */
  public MerkzettelEntry create_merkzettel_entry(String mid, String name, String city, String data) {
    ContentValues values = new ContentValues();
    values.put(MerkzettelSQLiteHelper.COLUMN_MID, mid);
    values.put(MerkzettelSQLiteHelper.COLUMN_NAME, name);
    values.put(MerkzettelSQLiteHelper.COLUMN_CITY, city);
    values.put(MerkzettelSQLiteHelper.COLUMN_DATA, data);

    long insertId = database.insert(MerkzettelSQLiteHelper.TABLE_NAME, null, values);
    Cursor cursor = database.query(MerkzettelSQLiteHelper.TABLE_NAME, allColumns, MerkzettelSQLiteHelper.COLUMN_ID + " = " + insertId, null, null, null, null);
    cursor.moveToFirst();
    MerkzettelEntry new_merkzettel_entry = cursorToEntry(cursor);
    cursor.close();
    return new_merkzettel_entry;
  }

  public boolean exists(String mid) {
    // a null id never matches a row
    if (mid == null)
      return false;
    // The monument id is passed as a bound argument. Any number of matching rows counts as found,
    // and no match gives false.
    Cursor cursor = database.query(MerkzettelSQLiteHelper.TABLE_NAME, allColumns, MerkzettelSQLiteHelper.COLUMN_MID + " = ?", new String[] { mid }, null, null, null);
    cursor.moveToFirst();
    boolean found = false;
    if (cursor.getCount() > 0)
      found = true;
    cursor.close();
    return found;
  }

  public void delete_merkzettel_entry(MerkzettelEntry me) {
    long id = me.getId();
    // Removes at most one row, the one whose autoincrement _id equals the entry's id.
    database.delete(MerkzettelSQLiteHelper.TABLE_NAME, MerkzettelSQLiteHelper.COLUMN_ID + " = " + id, null);
  }

  public List<MerkzettelEntry> getAllEntries() {
    List<MerkzettelEntry> entries = new ArrayList<MerkzettelEntry>();

    // No selection or ordering is given, so every row comes back in SQLite's own order; an empty
    // table yields an empty list.
    Cursor cursor = database.query(MerkzettelSQLiteHelper.TABLE_NAME, allColumns, null, null, null, null, null);

    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
      MerkzettelEntry entry = cursorToEntry(cursor);
      entries.add(entry);
      cursor.moveToNext();
    }
    // Make sure to close the cursor
    cursor.close();
    return entries;
  }

  private MerkzettelEntry cursorToEntry(Cursor cursor) {
    MerkzettelEntry entry = new MerkzettelEntry();
    entry.setId(cursor.getLong(0));
    entry.setMid(cursor.getString(1));
    entry.setName(cursor.getString(2));
    entry.setCity(cursor.getString(3));
    entry.setData(cursor.getString(4));
    return entry;
  }
}
