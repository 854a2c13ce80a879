/*
 * Keeps a prebuilt SQLite database, copied from the app's assets, and reads lesson data out of it.
 * createDatabase must run first, because openDatabase opens an existing file read-write and does
 * not create a missing one. Each query method opens the file into the shared myDataBase field,
 * copies the matching cursor rows into model objects, then closes both cursor and connection, so
 * nothing stays open between calls. getDetail also decrypts stored content with a string from
 * JNIUtil, and updateFav writes the flag that getAllFavoriteDetail filters on.
 */
package com.Zenrazo.rensatro.SQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.Zenrazo.learnspeakenglish.BuildConfig;
import com.rensatro.learnspeakenglish.JNIUtil;
import com.rensatro.learnspeakenglish.Model.Detail;
import com.rensatro.learnspeakenglish.Model.Package;
import com.rensatro.learnspeakenglish.Model.PackageGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DatabaseHander extends SQLiteOpenHelper{
	public static final int DATABASE_VERSION = 1;
	/**
	 * Parent directory of the path Android assigns to english.db, with a trailing slash, so
	 * appending DATABASE_NAME gives the full file path that every method uses.
	 */
	public final String DATABASE_PATH;
	private static final String DATABASE_NAME = "english.db";
	/**
	 * Set by openDatabase, read by the query methods and closed by closeDataBase, so it is only
	 * usable between those calls.
	 */
	private SQLiteDatabase myDataBase;
	private final Context myContext;
	public DatabaseHander(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.myContext = context;
		DATABASE_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
	}
	public void createDatabase() throws IOException
	{
		boolean dbExist = checkDataBase();
		if (BuildConfig.DEBUG){
			if(dbExist)
				Log.v("DB Exists", "db exists");
		}

		if(!checkDataBase())
		{
			// Opening through the helper makes it create the database directory and an empty file,
			// since onCreate adds nothing; close then releases that connection before copyDataBase
			// overwrites the file.
			this.getReadableDatabase();

			try
			{
				this.close();
				copyDataBase();
			}
			catch (IOException e)
			{
				if (BuildConfig.DEBUG){
					// In release builds a failed copy is ignored here; copyDataBase has deleted the
					// partial file, so the next start copies again.
					throw new Error("Error copying database");
				}
			}
		}
	}
	private boolean checkDataBase()
	{
		boolean checkDB = false;
		try
		{
			String myPath = DATABASE_PATH + DATABASE_NAME;
			File dbfile = new File(myPath);
			// Existence of the file alone counts as present; a failed copy deletes its file.
			checkDB = dbfile.exists();
		}
		catch(SQLiteException e)
		{
		}
		return checkDB;
	}
	/**
	 * A failure deletes the partial file and is thrown on to createDatabase; the streams are
	 * closed either way.
	 */
	private void copyDataBase() throws IOException {
		String outFileName = DATABASE_PATH + DATABASE_NAME;
		OutputStream myOutput = null;
		InputStream myInput = null;
		try
		{
			myOutput = new FileOutputStream(outFileName);
			myInput = myContext.getAssets().open(DATABASE_NAME);
			// The asset is copied in 1024-byte chunks until read returns -1; a 2500-byte asset,
			// for example, is written as 1024, 1024 and 452 bytes.
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myInput.read(buffer))>0)
			{
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
		}
		catch(Exception e)
		{
			new File(outFileName).delete();
			throw new IOException(e);
		}
		finally
		{
			if (myInput != null) myInput.close();
			if (myOutput != null) myOutput.close();
		}
	}
	public void db_delete()
	{
		File file = new File(DATABASE_PATH + DATABASE_NAME);
		if(file.exists())
		{
			file.delete();
			if (BuildConfig.DEBUG){
				System.out.println("delete database file.");
			}
		}
	}

	/**
	 * Throws when the file is missing, since OPEN_READWRITE without CREATE_IF_NECESSARY does not
	 * create it, which is why createDatabase must have run.
	 */
	public void openDatabase() throws SQLException
	{
		String myPath = DATABASE_PATH + DATABASE_NAME;
		myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// A higher helper version deletes the file, so the next checkDataBase reports it missing
		// and createDatabase copies the asset in again.
		if(newVersion > oldVersion)
		{
			if (BuildConfig.DEBUG){
				Log.v("Database Upgrade", "Database version higher than old.");
			}
			db_delete();
		}
	}

	/**
	 * Wraps the table rows in fixed entries, "P" first and then "F" and "S" last; with table rows
	 * A and B the list is P, A, B, F, S.
	 */
	public ArrayList<PackageGroup> getAllPackageGroup() 
	{
		ArrayList<PackageGroup> list = new ArrayList<PackageGroup>();
		openDatabase();
		list.add(new PackageGroup("P", "Upgrade Pro Version"));
		Cursor cur =  myDataBase.query("tblPackageGroup", new String[]{"PackGroupID","PackGroupName"},null, null, null, null, null);
		if(cur.moveToFirst())
		{
			do
			{
				PackageGroup item = null;
				try 
				{
					item = new PackageGroup(cur.getString(0),
							cur.getString(1));
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
				list.add(item);
			}while(cur.moveToNext());
		}
		list.add(new PackageGroup("F", "Favorite Lessons"));
		list.add(new PackageGroup("S", "Search Lessons"));
		cur.close();
		closeDataBase();
		return list;
	}
	/**
	 * Closes the connection opened by openDatabase and also any connection the helper itself
	 * holds, such as one from getReadableDatabase.
	 */
	public synchronized void closeDataBase() throws SQLException 
	{
		if(myDataBase != null) myDataBase.close();
		super.close();
	}
	public ArrayList<Package> getAllPackage(String packGroupID)
	{
		ArrayList<Package> list = new ArrayList<Package>();
		openDatabase();
		// packGroupID is bound as a selection argument, and each row becomes a Package with an
		// integer ID and group.
		Cursor cur =  myDataBase.query("tblPackage", new String[]{"PackID","PackName","PackGroupID"},"PackGroupID = ?", new String[]{String.valueOf(packGroupID)}, null, null, null);
		if(cur.moveToFirst())
		{
			do{
				Package item = null;
				try 
				{
					item = new Package(cur.getInt(0),cur.getString(1),cur.getInt(2));
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				list.add(item);
			}while(cur.moveToNext());
		}
		cur.close();
		closeDataBase();
		return list;
	}
	public ArrayList<Detail> getAllDetail(int packId, int packageGroup)
	{
		ArrayList<Detail> list = new ArrayList<Detail>();
		openDatabase();
		// Items here carry no content and a zero FavTimeStamp; getDetail loads the decrypted
		// content of a single lesson when it is opened.
		Cursor cur =  myDataBase.query("tblDetail", new String[]{"ID","PackID","PackGroupID","Title","ContentHead"},"PackID ="+packId+" and PackGroupID="+packageGroup, null, null, null, null);
		if(cur.moveToFirst())
		{
			do{
				Detail item = null;
				try 
				{
					item = new Detail(cur.getInt(0),cur.getInt(1),cur.getInt(2),cur.getString(3),null,0,cur.getString(4));
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				list.add(item);
			}while(cur.moveToNext());
		}
		cur.close();
		closeDataBase();
		return list;
	}
	/**
	 * Returns every lesson row without content, in the order the query yields them.
	 */
	public ArrayList<Detail> getAllDetail()
	{
		ArrayList<Detail> list = new ArrayList<Detail>();
		openDatabase();
		int position = 0;
		Cursor cur =  myDataBase.query("tblDetail", new String[]{"ID","PackID","PackGroupID","Title","ContentHead"},null, null, null, null, null);
		if(cur.moveToFirst())
		{
			do{
				Detail item = null;
				// position is the 1-based row position, e.g. the third row gets 3, and it is passed
				// where getDetail passes FavTimeStamp.
				position++;
				try 
				{
					item = new Detail(cur.getInt(0),cur.getInt(1),cur.getInt(2),cur.getString(3),null,position,cur.getString(4));
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				list.add(item);
			}while(cur.moveToNext());
		}
		cur.close();
		closeDataBase();
		return list;
	}

	public ArrayList<Detail> getAllFavoriteDetail()
	{
		ArrayList<Detail> list = new ArrayList<Detail>();
		openDatabase();
		int position = 0;
		// Selects lessons whose FavTimeStamp is 1, the value updateFav stores when DetailActivity
		// marks a favorite; position counts within this result, so the second favorite gets 2.
		Cursor cur =  myDataBase.query("tblDetail", new String[]{"ID","PackID","PackGroupID","Title","ContentHead"},"FavTimeStamp = 1", null, null, null, null);
		if(cur.moveToFirst())
		{
			do{
				Detail item = null;
				position++;
				try 
				{
					item = new Detail(cur.getInt(0),cur.getInt(1),cur.getInt(2),cur.getString(3),null,position,cur.getString(4));
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				list.add(item);
			}while(cur.moveToNext());
		}
		cur.close();
		closeDataBase();
		return list;
	}

	/**
	 * Returns null when no row has this ID or when decrypting the content fails.
	 */
	public Detail getDetail(int id) {
		openDatabase();
		// Content is stored encrypted and is decrypted with the string returned by the native
		// JNIUtil method; FavTimeStamp is read as stored.
		Cursor cur =  myDataBase.query("tblDetail", new String[]{"ID","PackID","PackGroupID","Title","Content","FavTimeStamp","ContentHead"},"ID ="+id, null, null, null, null);
		Detail item = null;
		if(cur.moveToFirst()){
			try {
				item = new Detail(cur.getInt(0),cur.getInt(1),cur.getInt(2),cur.getString(3),SimpleCrypto.decrypt(JNIUtil.genaralSecurityCode(), cur.getString(4)),cur.getInt(5),cur.getString(6));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		cur.close();
		closeDataBase();
		return item;
	}
	/**
	 * Writes status into FavTimeStamp for the row with this ID and returns the number of rows
	 * changed, which is 0 when no row matches.
	 */
	public int updateFav(int id,int status) {
		openDatabase();
		ContentValues values = new ContentValues();
		values.put("FavTimeStamp", status);
		int count =  myDataBase.update("tblDetail", values, "ID="+id, null);
		closeDataBase();
		return count;
	}
}
