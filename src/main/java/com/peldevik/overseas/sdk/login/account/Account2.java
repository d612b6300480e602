/*
 * Holds one saved login account as a plain record and converts it to and from a database row.
 * fromCursor reads the row at the cursor's current position and passes the name and password
 * through AesCipher2.decryptBase64. toContentValues does the reverse, passing the lowercased name
 * and the password through AesCipher2.encryptBase64. AccountDbHelper's writers call isIncomplete
 * first, so a record missing its id, name or password is never stored.
 */
package com.peldevik.overseas.sdk.login.account;

import android.content.ContentValues;
import android.database.Cursor;

import com.peldevik.overseas.sdk.common.util.AesCipher2;

public class Account2 {
	/**
	 * Integer.MIN_VALUE marks an id that was never set, and isIncomplete treats it as missing.
	 */
	public int userId = Integer.MIN_VALUE;
	public String userName = "";
	public String userPassword = "";
	/**
	 * isValid and autoLogin are integer flags that default to 1; markAccountInvalid in
	 * AccountDbHelper writes 0 to is_valid.
	 */
	public int isValid = 1;
	public int autoLogin = 1;
	public long lastLoginTime = 0;

	public static Account2 fromCursor(Cursor cursor) {
		// A cursor past its last row yields null instead of reading a row that is not there;
		// callers move the cursor themselves.
		if (cursor == null || cursor.isAfterLast()) {
			return null;
		}

		Account2 account2 = new Account2();
		account2.userId = cursor.getInt(cursor.getColumnIndex("user_id"));
		account2.userName = AesCipher2.decryptBase64(cursor.getString(cursor.getColumnIndex("user_name")));
		account2.userPassword = AesCipher2.decryptBase64(cursor.getString(cursor.getColumnIndex("user_password")));
		// A decoded password that is the word null, even with surrounding spaces, becomes empty,
		// which makes the record incomplete.
		if (account2.userPassword.trim().equals("null")) {
			account2.userPassword = "";
		}
		account2.isValid = cursor.getInt(cursor.getColumnIndex("is_valid"));
		account2.autoLogin = cursor.getInt(cursor.getColumnIndex("auto_login"));
		account2.lastLoginTime = cursor.getLong(cursor.getColumnIndex("last_login_time"));

		return account2;
	}

	public ContentValues toContentValues() {
		ContentValues contentValues = new ContentValues();
		contentValues.put("user_id", userId);
		// The name is lowercased before encoding, so the helper's lookups, which lowercase the
		// same way, match names regardless of case.
		contentValues.put("user_name", AesCipher2.encryptBase64(userName.toLowerCase()));
		contentValues.put("user_password", AesCipher2.encryptBase64(userPassword));
		contentValues.put("is_valid", isValid);
		contentValues.put("auto_login", autoLogin);

		// Zero means no time was set, so the current time in milliseconds is stored instead; the
		// field itself stays zero.
		if (lastLoginTime == 0) {
			contentValues.put("last_login_time", System.currentTimeMillis());
		}
		else {
			contentValues.put("last_login_time", lastLoginTime);
		}

		return contentValues;
	}

	public boolean isIncomplete() {
		boolean result = false;

		if (userId == Integer.MIN_VALUE
				|| "".equals(userName)
				|| "".equals(userPassword)) {
			result = true;
		}

		return result;
	}

	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("user_id=").append(userId).append(" ");
		stringBuilder.append("user_name=").append(userName).append(" ");
		stringBuilder.append("user_password=").append(userPassword).append(" ");
		stringBuilder.append("auto_login=").append(autoLogin).append(" ");
		stringBuilder.append("is_valid=").append(isValid).append(" ");
		stringBuilder.append("last_login_time=").append(lastLoginTime).append("\n");

		return stringBuilder.toString();
	}
}
