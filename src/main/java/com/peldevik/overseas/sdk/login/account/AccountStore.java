/*
 * Keeps saved login accounts in two stores: a database reached through AccountDbHelper and an
 * encrypted text file on external storage. saveLoginAccount validates the name and password,
 * inserts or updates the database row, then calls saveAccountToFile. saveAccountToFile merges the
 * account into every file entry, sorts them by last login time and rewrites the whole file.
 * loadLoginAccount falls back to the file only when the database has no valid account. Both file
 * methods do nothing, or return an empty list, without the write-storage permission or mounted
 * external storage.
 */
package com.peldevik.overseas.sdk.login.account;

import android.Manifest;
import android.content.Context;
import android.os.Environment;

import com.peldevik.overseas.sdk.common.config.AppSignature;
import com.peldevik.overseas.sdk.common.config.StoragePaths;
import com.peldevik.overseas.sdk.common.info.ItemInfo;
import com.peldevik.overseas.sdk.common.info.SdkPrefs;
import com.peldevik.overseas.sdk.common.util.AesCipher2;
import com.peldevik.overseas.sdk.common.util.DeviceStorage;
import com.peldevik.overseas.sdk.common.util.Logger;
import com.peldevik.overseas.sdk.login.LoginActivity;
import com.peldevik.overseas.sdk.login.views.LoginView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

public class AccountStore {	
	/**
	 * Values of the valid flag; loadAccountsFromFile keeps only VALID_STATE entries when onlyValid
	 * is true, and saveLoginAccount always writes VALID_STATE.
	 */
	public static int VALID_STATE = 1;
	public static int INVALID_STATE = 0;
	
	/*
	 * 从数据库中读取登录账号，不存在，就从file中读取
	 */
	public static ItemInfo loadLoginAccount(Context context) {
		AccountDbHelper dbHelper = AccountDbHelper.getInstance(context);
		// The first element returned by listValidAccounts is used; which account comes first is
		// decided by that query.
		ArrayList accounts = dbHelper.listValidAccounts();
		ItemInfo mFirstAccount = null;
		if(accounts.size()>0) {
			Logger.logError("Get Login Account from DB");
			Account2 acc = (Account2)accounts.get(0);
			mFirstAccount = new ItemInfo();
			mFirstAccount.name = acc.userName;
			mFirstAccount.value = acc.userPassword;
			// sIsOpenFromLogin is cleared only when auto login is on, the password is not blank,
			// the login view is not forced open, and the saved login type is the account login
			// type.
			if(acc.autoLogin==1 && !"".equals(acc.userPassword.trim()) && !LoginActivity.showLoginView && SdkPrefs.getLoginType(context) == AppSignature.accountLoginType){
				LoginView.sIsOpenFromLogin = false;
			}
			// The same conditions without the login-type check, so enabled can be true while the
			// saved login type differs.
			if(acc.autoLogin==1 && !"".equals(acc.userPassword.trim()) && !LoginActivity.showLoginView){
				mFirstAccount.enabled = true;
			}
		}else{
			//在file中读取
			ArrayList<StoredAccount> localAccounts = loadAccountsFromFile(context, true);
			if(localAccounts.size()>0) {
				Logger.logError("Get Login Account from Accounts file");
				// The last entry is the most recent login, because saveAccountToFile writes
				// entries in ascending last-login order; this branch does not set enabled.
				StoredAccount localAccount = localAccounts.get(localAccounts.size() - 1);
				mFirstAccount = new ItemInfo();
				mFirstAccount.name = localAccount.username;
				mFirstAccount.value = localAccount.password;
			}
		}
		return mFirstAccount;
	}

	/**
	 * 从本地账号文件中读取登录账号列表
	 * @param context
	 * @param onlyValid true:只读取有效的登录账号，false:读所有的登录账号
	 * @return 登录账号列表
	 */
	public static ArrayList<StoredAccount> loadAccountsFromFile(Context context, boolean onlyValid) {
		ArrayList<StoredAccount> tempAccounts = new ArrayList<StoredAccount>();
		//Storage 权限和状态检查
		if (!DeviceStorage.hasPermission(context,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				|| (!Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState()))) {
			return tempAccounts;
		}
		// External storage root with StoragePaths.ylctsFilePath appended by string concatenation;
		// saveAccountToFile builds the same path.
		File accountsFile = new File(Environment.getExternalStorageDirectory().getAbsoluteFile()+ StoragePaths.ylctsFilePath);
		if (accountsFile.exists()){
			int content_length = (int)accountsFile.length();
			if(content_length != 0){
				// One read fills a buffer 10 bytes larger than the file, and only the count
				// actually read is passed to decrypt.
				content_length += 10;
				byte buffer[] = new byte[content_length];
				try{
					FileInputStream fis = new FileInputStream(accountsFile);
					int length = fis.read(buffer, 0, buffer.length);
					if(length!=-1){
						byte decodeBys[] = AesCipher2.getInstance().decrypt(buffer, 0, length);
						String accountStr = new String(decodeBys, "utf-8");
						if(accountStr!=null && !"".equals(accountStr)){
							// Text looks like "bob:pw1:1:500,amy:pw2:0:900": two entries of name,
							// password, valid and time; with onlyValid true only bob (valid 1) is
							// kept.
							String accountEntries[]=accountStr.split(",");
							if(accountEntries!=null && accountEntries.length>0){
								for(int i=0; i<accountEntries.length; i++){
									try{
									String accountFields[]=accountEntries[i].split(":");
									StoredAccount stored = new StoredAccount();
									stored.username = accountFields[0];
									stored.password = accountFields[1];
									// Turns the text null, which string concatenation writes for a
									// null password, back into an empty password.
									if(stored.password.trim().equals("null")){
										stored.password = "";
									}
									stored.valid = Integer.parseInt(accountFields[2]);
									stored.lastLoginTime = Long.parseLong(accountFields[3]);
									if(onlyValid){
										if(stored.valid == VALID_STATE) tempAccounts.add(stored);
									}else{
										tempAccounts.add(stored);
									}
									} catch(Exception ex){
										Logger.logErrorWithTag("getLocalAccountsAsArrayList(。。。。)- ",ex.getLocalizedMessage());
									}
								}
							}
						}
					}
					fis.close();
				} catch(Exception e){
					Logger.logErrorWithTag("getLocalAccountsAsArrayList(。。。。)- ",e.getLocalizedMessage());
				}
			}
		}
		return tempAccounts;
	}
	
	/*
	 * 根据account更新本地账号文件内容：读取已有账号，用account.username查找：
	 * 查找到，就更新valid，最后一次登录时间(非0时)，password；
	 * 查找不到，就添加新账号；之后按最后登录时间排序写回.
	 * 格式类似 username1:password1:valid:last_login_time,username2:password2:valid:last_login_time,...
	 */
	public static void saveAccountToFile(Context context, StoredAccount account) {
		//Storage 权限和状态检查
		if ((!DeviceStorage.hasPermission(context,
				Manifest.permission.WRITE_EXTERNAL_STORAGE))
				|| (!Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState()))) {
			return;
		}
		// Accounts with an exactly empty username or password are not written.
		if(account != null && !account.isEmpty()) {
			String username = account.username.toLowerCase();
			String password = account.password;
			int valid = account.valid;
			long last_login_time = account.lastLoginTime;
			boolean isMatch = false;
			ArrayList<StoredAccount> tempAccounts = loadAccountsFromFile(context, false);
			for(int i=0; i<tempAccounts.size(); i++){
				StoredAccount temp = tempAccounts.get(i);
				// Matching ignores case and stops at the first match. Valid and password are
				// always replaced, but the time only when non-zero, so passing 0 keeps the earlier
				// time.
				if(temp.username.equalsIgnoreCase(username)){
					temp.valid = valid;
					temp.password = password;
					if(last_login_time != 0){
						temp.lastLoginTime = last_login_time;
					}
					isMatch = true;
					break;
				}
			}
			if(!isMatch){
				tempAccounts.add(new StoredAccount(username,password,valid,last_login_time));
			}
			// Sorts by compareTo, ascending lastLoginTime: times 300, 100, 200 are written as 100,
			// 200, 300.
			Collections.sort(tempAccounts);
			try {
				File accountsFile = new File(Environment.getExternalStorageDirectory().getAbsoluteFile()+ StoragePaths.ylctsFilePath);
				File accountsFilePath = accountsFile.getParentFile();
				if(!accountsFilePath.exists()) accountsFilePath.mkdirs();
				// The file is recreated, so it holds the full merged list rather than an append.
				if(accountsFile.exists()) accountsFile.delete();
				accountsFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(accountsFile);
				String accountStr = "";
				for(int i=0; i<tempAccounts.size(); i++){
					StoredAccount temp = tempAccounts.get(i);
					// Commas between entries and none after the last, matching the split in
					// loadAccountsFromFile.
					if(i== tempAccounts.size() - 1){
						accountStr += temp.username+":"+temp.password+":"+temp.valid+":"+temp.lastLoginTime;
					}else{
						accountStr += temp.username+":"+temp.password+":"+temp.valid+":"+temp.lastLoginTime+",";
					}
				}
				StringBuilder sb = new StringBuilder();
				sb.append(accountStr);
				/*
				 * 加密
				 */
				byte bys[] = sb.toString().getBytes("utf-8");
				bys = AesCipher2.getInstance().encrypt(bys);
				fos.write(bys);
				fos.flush();
				fos.close();
			} catch (Exception e) {
				Logger.logError(e.getLocalizedMessage());
			}
		}
	}


	/**
	 * Nothing is saved unless both InputValidator checks return okResult.
	 */
	public static void saveLoginAccount(Context context, String name, String password, int userId, long lastLoginTime) {
		if (InputValidator.checkUsernameRequired(name, context).equals(InputValidator.okResult)
				&& InputValidator.checkPassword(password, context).equals(InputValidator.okResult)) {
			AccountDbHelper dbHelper = AccountDbHelper.getInstance(context);
			Account2 account = new Account2();
			account.autoLogin = 1;
			account.userId = userId;
			account.userName = name;
			account.userPassword = password;
			account.isValid = VALID_STATE;
			account.lastLoginTime = lastLoginTime;
			if (dbHelper.hasAccount(account)) {
				dbHelper.updateAccount(account);
			} else {
				dbHelper.insertAccount(account);
			}
			// 本地账号文件
			saveAccountToFile(context, new StoredAccount(name, password, VALID_STATE, lastLoginTime));
		}
	}
	
}
