/*
 * Keeps saved login accounts in one SQLite table, behind a single app-wide helper that opens a
 * writable database once and reuses it for every call. The writers take an Account2 and refuse
 * incomplete ones. Lookups, updates and deletes match on user_name, comparing it with the
 * lowercased name passed through AesCipher2.encryptBase64, the same form Account2.toContentValues
 * stores. Both list methods order rows by last_login_time, newest first, and build each Account2
 * through fromCursor.
 */
package com.peldevik.overseas.sdk.login.account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peldevik.overseas.sdk.common.util.AesCipher2;
import com.peldevik.overseas.sdk.common.util.Logger;

import java.util.ArrayList;

public class AccountDbHelper extends SQLiteOpenHelper {
	private static final String databaseName = "cmge_sdk_db";
	public static final String tableName = "cmge_sdk_account";

	public static final String columnUserId = "user_id";
	public static final String columnUserName = "user_name";
	public static final String columnUserPassword = "user_password";
	public static final String columnIsValid = "is_valid";
	public static final String columnAutoLogin = "auto_login";
	public static final String columnLastLoginTime = "last_login_time";

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade, which only reruns the
	 * create-if-absent statement, so existing rows are kept.
	 */
	private static final int databaseVersion = 10;

	private static AccountDbHelper instance;

	private SQLiteDatabase database;

	/**
	 * Synchronized so that concurrent first calls create only one helper; the context from the
	 * first call is the one used.
	 */
	public static synchronized AccountDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new AccountDbHelper(context);
		}
		return instance;
	}

	private AccountDbHelper(Context context) {
		super(context, databaseName, null, databaseVersion);

		// Opening here means that creating or upgrading the table happens during the first
		// getInstance call.
		database = getWritableDatabase();
	}

	/*
	 * return -1 represents error.
	 * other values mean the count of rows which have been affected.
	 */
	public int markAccountInvalid(String name) {
		int count = -1;

		if (name != null && !"".equals(name)) {
			// The name is lowercased and encoded to match the stored form; if no stored name
			// matches, the update affects 0 rows.
			name = AesCipher2.encryptBase64(name.toLowerCase());
			ContentValues values = new ContentValues();
			values.put(columnIsValid, 0);
			count = database.update(tableName, values, "user_name=?", new String[] { name });
		}

		return count;
	}

	/*
	 * won't return null
	 */
	public ArrayList listAccounts() {
		ArrayList accounts = new ArrayList();

		// All rows are read, including those marked invalid.
		Cursor cursor = database.query(tableName, null, null, null, null, null, "last_login_time desc");

		// moveToFirst returns false on an empty table, and the list is then returned empty.
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				Account2 account = Account2.fromCursor(cursor);
				if (account != null) {
					accounts.add(account);
				}
				cursor.moveToNext();
			}
		}
		cursor.close();

		return accounts;
	}

	/*
	 * arguments take the account's name and password into account
	 */
	public boolean hasAccount(Account2 account2) {
		boolean result = false;

		// A null or incomplete account gives false without a query. The password is only checked
		// for being non-empty, and the query matches on the name alone.
		if (account2 != null && !account2.isIncomplete()) {
			String name = AesCipher2.encryptBase64(account2.userName.toLowerCase());

			Cursor cursor = database.query(tableName, null, "user_name=?", new String[] { name }, null, null, null);
			if (cursor.getCount() >= 1) {
				result = true;
			}
		}

		return result;
	}

	/*
	 * arguments take the account's name and password into account
	 * return -1 represents error.
	 * other values mean the row number.
	 */
	public long insertAccount(Account2 account2) {
		long rowId = -1;

		if (account2 != null && !account2.isIncomplete()) {
			// SQLite's insert returns -1 on failure, and that value is passed straight through.
			// Neither this method nor the table rejects a name that is already stored, so
			// inserting it again adds a second row.
			rowId = database.insert(tableName, null, account2.toContentValues());
			if (rowId > 0) {
				Logger.logErrorWithTag("DBHelper.insertNewAccount(...)", "insert a record");
			}
		}

		return rowId;
	}

	/*
	 * won't return null
	 */
	public ArrayList listValidAccounts() {
		ArrayList accounts = new ArrayList();

		// Only rows with is_valid equal to 1 are read, and rows whose decoded name trims to empty
		// are dropped below.
		Cursor cursor = database.query(tableName, null, "is_valid=1", null, null, null, "last_login_time desc");
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				Account2 account = Account2.fromCursor(cursor);
				if (account != null && !"".equals(account.userName.trim())) {
					accounts.add(account);
				}
				cursor.moveToNext();
			}
		}
		cursor.close();

		return accounts;
	}


	public boolean deleteAccount(String name) {
		boolean result = true;

		// Null or empty names return false without touching the database. Otherwise the result is
		// true only when at least one row was deleted, and every row with that name is removed.
		if (name == null || "".equals(name)) {
			result = false;
		}
		else {
			name = AesCipher2.encryptBase64(name.toLowerCase());
			int count = database.delete(tableName, "user_name=?", new String[] { name });

			if (count <= 0) {
				result = false;
			}
		}

		return result;
	}

	/*
	 * arguments take the account's name and password into account
	 * return -1 represents error.
	 * other values mean the count of rows which have been affected.
	 */
	public int updateAccount(Account2 account2) {
		int rowCount = -1;

		if (account2 != null && !account2.isIncomplete()) {
			Logger.logErrorWithTag("DBHelper.updateAccount() - ",
					"user_id=" + account2.userId + " user_name=" + account2.userName);
			String name = AesCipher2.encryptBase64(account2.userName.toLowerCase());

			// Every column is rewritten, including last_login_time, which becomes the current time
			// when the record holds 0; every row matching the name is updated.
			rowCount = database.update(tableName, account2.toContentValues(),
					"user_name=?", new String[]{ name });

			if (rowCount > 0) {
				Logger.logErrorWithTag("DBHelper.updateAccount(...)", "update a record");
			}
		}

		return rowCount;
	}

	public boolean clearAccounts() {
		// Deletes every row, and returns false when the table was already empty.
		int rowCount = database.delete(tableName, null, null);

		return rowCount > 0;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The _id key is not carried in Account2; every lookup here identifies rows by user_name
		// instead.
		db.execSQL("create table if not exists " + tableName
				+ " ( _id integer primary key autoincrement , "
				+ columnUserId + " varchar(100),"
				+ columnUserName + " varchar(100),"
				+ columnUserPassword + " varchar(100),"
				+ columnIsValid + " integer, "
				+ columnAutoLogin + " integer, "
				+ columnLastLoginTime + " integer);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The create statement uses if not exists, so rerunning it leaves an existing table and
		// its rows unchanged.
		onCreate(db);
	}
}
