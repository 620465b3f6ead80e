/*
 * Opens a SQLite database at schema version 1 and creates a single book table on first use. insert
 * turns one BookDto into a row, parsing its ID, order and type strings into numbers, and delete
 * empties the table; both run inside a transaction on the writable database.
 */
package com.my.student_for_androidphone.content.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.my.student_for_androidphone.content.dto.BookDto;

public class DataBaseHelper extends SQLiteOpenHelper {

	private static String DB_PATH = "/data/data/com.my.student_for_androidphone.content/databases/";

	private static String DB_NAME = "students";

	private SQLiteDatabase myDataBase;

	private final Context myContext;
	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.myContext = context;
	}
	
	/**
	 * Same schema and version, but stored under the given database name instead of the default
	 * one.
	 */
	public DataBaseHelper(Context context, String dbName){
		super(context, dbName, null, 1);
		this.myContext = context;
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created; with version fixed at 1 and onUpgrade
		// empty, an existing table never changes shape.
		db.execSQL("create table if not exists book(id integer primary key autoincrement,bookid int(10),ordertype float(20),course varchar(10),book_name varchar(100),jiaocai_name varchar(100), jiaocai_type int(10)) ");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
	@Override
	public void onOpen(SQLiteDatabase db)
	{
		super.onOpen(db);
	}
	
	public void insert(BookDto bookDto){
		ContentValues cv = new ContentValues();
		// The numeric parses run before the database is opened, so a non-numeric ID, order or type
		// throws NumberFormatException and nothing is written.
		cv.put("bookid", Integer.parseInt(bookDto.getBookID()));
		cv.put("ordertype",Float.parseFloat(bookDto.getOrder()));
		cv.put("course",bookDto.getCourseID());
		cv.put("book_name", bookDto.getBookName());
		cv.put("jiaocai_name", bookDto.getJiaocai_name());
		cv.put("jiaocai_type", Integer.parseInt(bookDto.getJiaocai_type()));

		SQLiteDatabase db = this.getWritableDatabase();

		db.beginTransaction();
		// An exception from the insert is swallowed; without setTransactionSuccessful,
		// endTransaction rolls the insert back and the caller is not told.
		try {
			db.insert("book", null, cv);
			db.setTransactionSuccessful();
		}
		catch (Exception e) {

		} finally {

			db.endTransaction();

		}
	}
	
	/**
	 * Returns 0 if the delete throws and the transaction is rolled back, 1 once all rows are
	 * removed.
	 */
	public int delete(){
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		try {
			db.execSQL("delete from book");
			db.setTransactionSuccessful();
		}
		catch (Exception e) {
			return 0;
		} finally {

			db.endTransaction();
		}
		return 1;
	}
}
