/*
 * Creates the four tables of magazine.db the first time the file is opened, and offers two
 * whole-table helpers: a row-existence check and a delete-all. SQLiteOpenHelper opens the file
 * lazily on the first getReadableDatabase or getWritableDatabase call, and onCreate runs then.
 * Every column except _id is TEXT, so prices, ids and dates are stored and compared as strings.
 */
package com.calvirio.turktelekom.lib.utils.db;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database: categories, banners, issues (PdfDetails) and download states
 * (PdfStatus). PdfDetails keeps its column order: the tablet shelf reads it by index.
 */
public class DataBaseHelperForCategory extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "magazine.db";
	/**
	 * onCreate runs only for a new file. An installed database keeps its tables unless this
	 * version rises, and onUpgrade then decides what changes.
	 */
	private static final int DATABASE_VERSION = 1;

	public DataBaseHelperForCategory(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE CategoryData (_id INTEGER PRIMARY KEY AUTOINCREMENT, _cat_id TEXT,"
				+ " _cat_name TEXT, _cat_image TEXT, _created TEXT, _parent_id TEXT, _imageName TEXT)");
		db.execSQL("CREATE TABLE BannerImageInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, ImageName TEXT,"
				+ " orientation TEXT, deviceType TEXT, imagePath TEXT, _NavigateUrl TEXT)");
		db.execSQL("CREATE TABLE PdfDetails (_id INTEGER PRIMARY KEY AUTOINCREMENT, _cat_Id TEXT, _price TEXT,"
				+ " _download_status TEXT, _publication_name TEXT, _pid TEXT, _product_identifier TEXT,"
				+ " _description TEXT, _publication_language TEXT, _book_image TEXT, _filename TEXT,"
				+ " _book_name TEXT, _previewFilename TEXT, _issue_date TEXT, _date TEXT, _month TEXT,"
				+ " _ordering TEXT, _pdfStatus TEXT)");
		db.execSQL("CREATE TABLE PdfStatus (_id INTEGER PRIMARY KEY AUTOINCREMENT, _cat_Id TEXT, _pid TEXT,"
				+ " _price TEXT, _status TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public boolean ifTableContainsRow(String table) {
		// Counts every row in the named table; a table name that does not exist throws an
		// SQLiteException rather than returning false.
		return DatabaseUtils.queryNumEntries(getReadableDatabase(), table) > 0;
	}

	public void deleteAllRows(String table) {
		// A null where clause deletes every row but keeps the table, and the AUTOINCREMENT counter
		// does not restart, so new _id values go on from the highest one used.
		getWritableDatabase().delete(table, null, null);
	}
}
