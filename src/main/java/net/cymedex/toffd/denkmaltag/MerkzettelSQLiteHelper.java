/*
 * Defines the watchlist table schema and lets SQLiteOpenHelper create merkzettel.db on first use.
 * MerkzettelDataSource builds its queries from the column name constants declared here.
 */
package net.cymedex.toffd.denkmaltag;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 *
 * Database for simple persistence without GUI of the watchlist (Denkmaltag
 * Wishlist)
 *
 */
public final class MerkzettelSQLiteHelper extends SQLiteOpenHelper {

  public static final String TABLE_NAME = "merkzettel";
  public static final String COLUMN_ID = "_id";
  public static final String COLUMN_MID = "denkmalid";
  public static final String COLUMN_NAME = "name";
  public static final String COLUMN_CITY = "city";
  public static final String COLUMN_DATA = "data";

  private static final String DATABASE_NAME = "merkzettel.db";
  /**
   * Raising this number makes onUpgrade run on devices that already have the database.
   */
  private static final int DATABASE_VERSION = 1;

  /**
   * All four text columns are NOT NULL, so an insert with a null mid, name, city or data fails.
   * _id is assigned by SQLite.
   */
  private static final String DATABASE_CREATE = "create table " + TABLE_NAME + "(" + COLUMN_ID
      + " integer primary key autoincrement, " + COLUMN_MID + " text not null, " + COLUMN_NAME
      + " text not null, " + COLUMN_CITY + " text not null, " + COLUMN_DATA + " text not null);";

  public MerkzettelSQLiteHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase database) {
    database.execSQL(DATABASE_CREATE);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    Log.w(MerkzettelSQLiteHelper.class.getName(), "Upgrading database from version " + oldVersion
        + " to " + newVersion + ", which will destroy all old data");
    // Dropping and recreating the table leaves it empty, so every saved entry is lost on upgrade.
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    onCreate(db);
  }
}
