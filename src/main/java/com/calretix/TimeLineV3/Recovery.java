package com.calretix.TimeLineV3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.FileUtils;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.Menu;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Copies the database file to a document the user picks, and restores the three tables from a
 * picked database file.
 */
public class Recovery extends Activity {

	TextView 		textViewPath;
	ImageButton  	imageButtonOpen;
	Button			buttonBackup;
	Button			buttonRecovery;
	Button			buttonClose;
	MyDBHelper  	mDBHelper;
	static final int DATE_DIALOG_ID_1 = 0;
	static final int DATE_DIALOG_ID_2 = 1;

	/**
	 * These request codes tell the two picker results apart in onActivityResult.
	 */
	private static final int READ_REQUEST_CODE  = 45;
	private static final int WRITE_REQUEST_CODE = 43;
	Recovery 		mThis;
	File originalDB;
	File selectedFile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recovery);
		mThis = this;
		mDBHelper  = new MyDBHelper(this,MyDBHelper.dbNm,null,MyDBHelper.dbVer);

		buttonBackup     = findViewById(R.id.buttonBackup);
		buttonBackup.setOnClickListener(view -> act_buttonBackup());
		imageButtonOpen= findViewById(R.id.imageButtonOpen);
		imageButtonOpen.setOnClickListener(view -> act_imageButtonOpen());
		buttonRecovery = findViewById(R.id.buttonRecovery);
		buttonRecovery.setOnClickListener(view -> act_buttonRecovery());
		// Stays disabled until a file has been picked and copied to the cache.
		buttonRecovery.setEnabled(false);
		buttonClose    = findViewById(R.id.buttonClose);
		buttonClose.setOnClickListener(view -> act_buttonClose());
		textViewPath   = findViewById(R.id.textViewPath);

		// Opening and closing the database makes sure the file exists, running onCreate if needed,
		// so a backup always has something to copy.
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		db.close();
	}


	private void act_buttonClose() {
		end2();
	}


	private void act_buttonRecovery() {
		createDialog(2).show();
	}


	private void act_imageButtonOpen() {
			// ACTION_OPEN_DOCUMENT is the intent to choose a file via the system's file
			// browser.
				Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

				// Filter to only show results that can be "opened", such as a
				// file (as opposed to a list of contacts or timezones)
				intent.addCategory(Intent.CATEGORY_OPENABLE);

				intent.setType("*/*");
			startActivityForResult(intent, READ_REQUEST_CODE);
	}


	private void act_buttonBackup() {
			dbBackup();
	}


	public void dbBackup() {
			try {
					// The file MyDBHelper opens: this app's databases folder, for the current user.
					originalDB  = getDatabasePath(MyDBHelper.dbNm);

					// Filter to only show results that can be "opened", such as a
					// file (as opposed to a list of contacts or timezones)
					Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
					intent.addCategory(Intent.CATEGORY_OPENABLE);

					intent.setType("text/*");
					// The suggested document name matches the database file name, eonTimeLine.db.
					intent.putExtra(Intent.EXTRA_TITLE, originalDB.getName());
					// Show a filepicker to allow the user to choose where to save the backup
					startActivityForResult(intent, WRITE_REQUEST_CODE);
			} catch (Exception e) {
					Toast.makeText(Recovery.this, "e :"+e.toString(),Toast.LENGTH_LONG).show();
			}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
			// originalDB is only set in dbBackup, so this branch depends on that call having run
			// first.
			if (requestCode == WRITE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
					String msg;
					if(resultData != null) {
							// The document selected by the user wont be returned in the intent.
							// Instead, a URI to that document will be contained in the return intent
							// provided to this method as a parameter.
							// Pull that uri using "resultData.getData()"
							Uri uri = resultData.getData();
							// FileUtils.copy is only available from API 29. Older devices use the
							// stream copy in Common.
							if(Build.VERSION.SDK_INT >= 29) {
									try {
											ContentResolver cr = getContentResolver();
											try (ParcelFileDescriptor pfd = cr.openFileDescriptor(uri, "w")) {
													if (pfd != null) {
															try (FileInputStream fr = new FileInputStream(originalDB)) {
																	try (FileOutputStream fo = new FileOutputStream(pfd.getFileDescriptor())) {
																			FileUtils.copy(fr, fo);
																	}
															}
													}
											}
									} catch (Throwable t) {
											t.printStackTrace();
											Toast.makeText(this, "e :"+t.toString(), Toast.LENGTH_LONG).show();
											return;
									}

							} else {
									Uri fromUri = Uri.fromFile(originalDB);
									try {
											Common.copy(getContentResolver().openInputStream(fromUri), getContentResolver().openOutputStream(uri));
									} catch (IOException ie) {
											ie.printStackTrace();
											Toast.makeText(this, "e :"+ie.toString(), Toast.LENGTH_LONG).show();
											return;
									}
							}
							msg = getResources().getString(R.string.sEndBackup);
							Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
					}
			}else if (requestCode == READ_REQUEST_CODE && resultCode == Activity.RESULT_OK && resultData != null) {
					// The document selected by the user wont be returned in the intent.
					// Instead, a URI to that document will be contained in the return intent
					// provided to this method as a parameter.
					// Pull that uri using "resultData.getData()"
					Uri uri = resultData.getData();
					// Copy the chosen file into the cache so it can be opened as a database
					String newFileFullNm = this.getExternalCacheDir().getAbsolutePath() + "/temp.db";
					// Every pick overwrites the same temp.db. recoveryDB reads this copy, never
					// the picked uri itself.
					selectedFile = new File(newFileFullNm);
					Uri newUri = Uri.fromFile(selectedFile);
					try {
							Common.copy(getContentResolver().openInputStream(uri), getContentResolver().openOutputStream(newUri));
					} catch (IOException ie) {
							ie.printStackTrace();
							// Restore stays off, so it never reads a stale or partial temp.db.
							buttonRecovery.setEnabled(false);
							Toast.makeText(this, "e :"+ie.toString(), Toast.LENGTH_LONG).show();
							return;
					}

					// Shows the picked document's display name, not a file system path.
					ContentResolver cr = getContentResolver();
					Cursor cursor = cr.query(uri,null,null,null,null,null);
					cursor.moveToNext();
					String realPath = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
					cursor.close();
					textViewPath.setText(realPath);
					buttonRecovery.setEnabled(true);
			}
	}


	/**
	 * Replaces the memo, config and item tables in that order, in one transaction. An empty memo
	 * table in the source stops the restore before anything is deleted.
	 */
	public void recoveryDB() {
		String msg="";
		SQLiteDatabase dbOld = null;
		SQLiteDatabase dbNew = null;
		try {
				if(!selectedFile.exists()) {
						msg = this.getResources().getString(R.string.sNodata);
						Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
						return;
				}
				dbOld = SQLiteDatabase.openDatabase(selectedFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
				dbNew = mDBHelper.getWritableDatabase();
				String createSql2 =  "" ;
				Cursor cursor = dbOld.rawQuery("select * from "+ MyDBHelper.tbNm1,null);
				if (cursor.getCount() < 1) {
						msg = this.getResources().getString(R.string.sNodata);
						Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
						cursor.close();
						dbOld.close();
						dbNew.close();
						return;
				}
				// Old memos are removed only after the source is known to have at least one row.
				dbNew.beginTransaction();
				dbNew.execSQL("delete from "+MyDBHelper.tbNm1);
				while ( cursor.moveToNext()) {
						// Column 0 (_id) is sent as null so new ids are assigned. Other values are
						// bound in source order, and nulls are stored as empty strings.
						createSql2 = " insert into  "+ MyDBHelper.tbNm1 + " values ( ";
						List<Object> args = new ArrayList<Object>();
						for(int i=0;i<cursor.getColumnCount();i++) {
								if(i==0) {
										createSql2 = createSql2 + " null ";
								} else if(cursor.getString(i) == null || "null".equals(cursor.getString(i))) {
										createSql2 = createSql2 +",?";
										args.add("");
								} else {
										createSql2 = createSql2 +",?";
										args.add(cursor.getString(i));
								}
						}
						createSql2 = createSql2 + " ) ";
						dbNew.execSQL(createSql2, args.toArray());
				}

				cursor.close();
				cursor = dbOld.rawQuery("select * from "+ MyDBHelper.tbNm2,null);
				// Config is cleared even when the source config table is empty.
				dbNew.execSQL("delete from "+MyDBHelper.tbNm2);
				while ( cursor.moveToNext()) {
						createSql2 = " insert into  "+ MyDBHelper.tbNm2 + "  values ( ";
						List<Object> args = new ArrayList<Object>();
						for(int i=0;i<cursor.getColumnCount();i++) {
								if(i==0) {
										createSql2 = createSql2 + " null ";
								} else if(cursor.getString(i) == null || "null".equals(cursor.getString(i))) {
										createSql2 = createSql2 +",?";
										args.add("");
								} else {
										createSql2 = createSql2 +",?";
										args.add(cursor.getString(i));
								}
						}
						createSql2 = createSql2 + " ) ";
						dbNew.execSQL(createSql2, args.toArray());
				}
				cursor.close();

				if(MyDBHelper.tbNm3 != null && MyDBHelper.tbNm3.length() >0) {
						cursor = dbOld.rawQuery("select * from "+ MyDBHelper.tbNm3,null);
						dbNew.execSQL("delete from "+MyDBHelper.tbNm3);
						while ( cursor.moveToNext()) {
								// Unlike the other tables, item rows keep their source _id. This
								// keeps memo itemId values pointing at the same items.
								createSql2 = " insert into  "+ MyDBHelper.tbNm3 + "  values ( ";
								List<Object> args = new ArrayList<Object>();
								for(int i=0;i<cursor.getColumnCount();i++) {
										if(i>0) {
												createSql2 = createSql2 + ",";
										}
										if(cursor.getString(i) == null || "null".equals(cursor.getString(i))) {
												createSql2 = createSql2 +"?";
												args.add("");
										} else {
												createSql2 = createSql2 +"?";
												args.add(cursor.getString(i));
										}
								}
								createSql2 = createSql2 + " ) ";
								dbNew.execSQL(createSql2, args.toArray());
						}
						cursor.close();
				}

				dbNew.setTransactionSuccessful();
				dbNew.endTransaction();
				dbOld.close();
				dbNew.close();

				msg = getResources().getString(R.string.sEndRecovery);
				Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		} catch(Exception e1) {
				// Any exception from opening or copying lands here. The transaction is rolled back, so
				// the tables stay as they were, and only the path label reports it.
				if(dbNew != null && dbNew.inTransaction()) dbNew.endTransaction();
				if(dbOld != null) dbOld.close();
				textViewPath.setText("Recovery Error ");
			}
	}


	/**
	 * Refreshes the calendar view through Cal.setDDClick when CalViewYN is "Y", otherwise through
	 * Line.getLineData, then closes this screen.
	 */
	public void end() {
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		String localYN = mDBHelper.getKeyData(db,"CalViewYN");
		db.close();
		if (localYN != null && localYN.equals("Y")) {
				Cal.setDDClick();
		} else {
				Line.getLineData();
		}
		this.finish();
	}


	/**
	 * Same steps as end(). This one is used by the Close button.
	 */
	public void end2() {
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		String localYN = mDBHelper.getKeyData(db,"CalViewYN");
		db.close();
		if (localYN != null && localYN.equals("Y")) {
			Cal.setDDClick();
		} else {
			Line.getLineData();
		}
		this.finish();
	}


	/**
	 * Only id 2 builds the restore confirmation. Any other id returns a dialog with no content.
	 */
	protected Dialog createDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if(id ==2 ) {
				builder.setTitle("Notice");
				builder.setMessage(getResources().getString(R.string.sRecoveryQ));
				builder.setPositiveButton(getResources().getString(R.string.sOK),
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
							recoveryDB();
										}
								});
				builder.setNegativeButton(getResources().getString(R.string.sCancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
						});
		}

		return builder.create();
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true with no items added shows no options menu entries.
		return true;
	}
}
