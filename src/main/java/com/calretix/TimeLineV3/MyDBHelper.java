/*
 * Stores the timeline app's data in SQLite. onCreate builds three tables: a key/value config
 * table, an item category table and a memo table for dated entries. It seeds them with CalViewYN =
 * 'N' and six default items whose names are read through MainActivity.mThis, so that reference
 * must be set before the database is first created. onUpgrade discards all stored rows by
 * rebuilding the schema. insertData, putKeyData and getKeyData use TimeLineConfig as a string
 * key/value store on a database the caller opens and closes.
 */
package com.calretix.TimeLineV3;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDBHelper extends SQLiteOpenHelper {

	public static  String dbNm  = "eonTimeLine.db";
	/**
	 * Raising this version makes onUpgrade run on the next open, which wipes every table.
	 */
	public static  int    dbVer = 1 ;
	public static  String PageNm   = "TimeLineV3";
	/**
	 * The SQL in this class spells the table names out literally, so renaming one here must also
	 * change every statement below.
	 */
	public static  String tbNm1  = "TimeLineMemo";
	public static  String tbNm2  = "TimeLineConfig";
	public static  String tbNm3  = "TimeLineItem";


	public MyDBHelper(Context context, String nm, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, nm, factory, version);
	}


@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(
		" CREATE TABLE TimeLineConfig"
		+ "(_id      INTEGER PRIMARY KEY "
		+ ",     key TEXT"
		+ ",    data TEXT "
		+ "  );"
		);
		db.execSQL(
		" insert into TimeLineConfig (key ,data) values "
		+ "  ( 'CalViewYN' , 'N' ); ");


		db.execSQL(
		" CREATE TABLE TimeLineItem "
		+ "(_id      INTEGER PRIMARY KEY "
		+ ",  itemSeq INTEGER "
		+ ", itemNm varchar(255) "
		+ ", itemColor varchar(255) "
		+ ", delYN char(1) )"
		+ ";" );

		// A null _id lets SQLite assign the row id, and the quoted '1' is stored as the integer 1
		// through the INTEGER column's affinity.
		db.execSQL(
		" insert into TimeLineItem   values ( "
		+ " null, '1' , '"+ MainActivity.mThis.getResources().getString(R.string.dbExercise) +"' , 'orange' , 'N'  "
		+ " ); ");

		db.execSQL(
		" insert into TimeLineItem   values ( "
		+ " null, '2' , '"+ MainActivity.mThis.getResources().getString(R.string.dbTv) +"' , 'red' , 'N'  "
		+ " ); ");

		db.execSQL(
		" insert into TimeLineItem   values ( "
		+ " null, '3' , '"+ MainActivity.mThis.getResources().getString(R.string.dbWork) +"' , 'blue' , 'N'  "
		+ " ); ");

		db.execSQL(
		" insert into TimeLineItem   values ( "
		+ " null, '4' , '"+ MainActivity.mThis.getResources().getString(R.string.dbSleep) +"' , '#66ff33' , 'N'  "
		+ " ); ");

		db.execSQL(
		" insert into TimeLineItem   values ( "
		+ " null, '5' , '"+ MainActivity.mThis.getResources().getString(R.string.dbStudy) +"' , '#f3ba65' , 'N'  "
		+ " ); ");

		db.execSQL(
		" insert into TimeLineItem   values ( "
		+ " null, '6' , '"+ MainActivity.mThis.getResources().getString(R.string.dbMeeting) +"' , '#a654e9' , 'N'  "
		+ " ); ");
		
		

		db.execSQL(
		" CREATE TABLE TimeLineMemo"
		+ "(_id    INTEGER PRIMARY KEY "
		+ ",  yy   INTEGER(4) "
		+ ",  mm   INTEGER(2) "
		+ ",  dd   INTEGER(2) "
		+ ",  hh   INTEGER(2) "
		+ ",  mi   INTEGER(2) "
		+ ",  ss   INTEGER(2) "
		+ ",  hour INTEGER(10) "
		+ ",  min  INTEGER(10) "
		+ ",  itemId INTEGER(10) "
		+ ",  itemNm varchar(300) "
		+ ",  itemColor varchar(300) "
		+ ",  pic varchar(500) "
		+ ",  f1 varchar(300) "
		+ ",  f2 varchar(300) "
		+ ", memo text"
		+ ");"
		);
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// This drops the tables regardless of oldVersion, so memos, items and config are all lost
		// on any version change.
		db.execSQL( "DROP TABLE IF EXISTS TimeLineConfig;");
		db.execSQL( "DROP TABLE IF EXISTS TimeLineMemo;");
		db.execSQL( "DROP TABLE IF EXISTS TimeLineItem;");
		onCreate(db);
	}


	/**
	 * Each call adds a new row, so calling it twice with one key leaves two rows. Apostrophes
	 * become backticks, so "it's" is stored as "it`s".
	 */
	public void insertData( SQLiteDatabase db, String key, String value) {
		db.execSQL("insert into TimeLineConfig (key ,data) values "
		+ " ( '"+ key.replaceAll("'","`") +"' "
		+ " , '"+ value.replaceAll("'","`") +"' ); ");
	}


	public void putKeyData(SQLiteDatabase db,String key,		String value) {
		Cursor cursor = db.rawQuery(" SELECT data FROM TimeLineConfig WHERE key  = ?", new String[] { String.valueOf(key) });
		// A count of zero inserts the pair. Otherwise the update rewrites data on every row
		// holding that key.
		if(cursor.getCount() == 0) { 			//insert
			db.execSQL(
			"insert into TimeLineConfig (key ,data) values "
			+ " ( '"+ key.replaceAll("'","`") +"' "
			+ " , '"+ value.replaceAll("'","`") +"' ); ");
		} else  { 		//update
			db.execSQL(
			" update TimeLineConfig set data = '"+ value.replaceAll("'","`")+"' "
			+ " where key ='"+ key.replaceAll("'","`")+"' ");
		}
		cursor.close();
	}


	public String getKeyData(SQLiteDatabase db,String key) {
		Cursor cursor 	   = db.rawQuery(" SELECT data FROM TimeLineConfig WHERE key  = ?", new String[] { String.valueOf(key) });
		// A key that is absent yields null, so callers must check for null before comparing.
		if(cursor.getCount() == 0) {
				cursor.close();
				return null;
		}
		// If a key has several rows, only the first row returned by the cursor is read.
		cursor.moveToNext();
		String localValue=cursor.getString(0);
		cursor.close();
		return localValue;
	}


}
