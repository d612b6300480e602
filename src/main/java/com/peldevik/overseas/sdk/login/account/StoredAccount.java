/*
 * One account entry of the local file that AccountStore reads and writes. Constructors that take a
 * name lowercase it; other fields default to empty, valid 1 and time 0. Ordering uses only
 * lastLoginTime, so sorting puts the oldest login first.
 */
package com.peldevik.overseas.sdk.login.account;

public class StoredAccount implements Comparable {
	public String username = "";
	public String password = "";
	public int valid = 1;
	public long lastLoginTime = 0;

	public StoredAccount() {
	}

	public StoredAccount(String name, String pwd) {
		username = name.toLowerCase();
		password = pwd;
	}
	
	public StoredAccount(String name, String pwd, int flag) {
		username = name.toLowerCase();
		password = pwd;
		valid = flag;
	}
	
	public StoredAccount(String name, String pwd, int flag, long llt) {
		username = name.toLowerCase();
		password = pwd;
		valid = flag;
		lastLoginTime = llt;
	}

	public boolean isEmpty() {
		return ("".equals(username) || "".equals(password));//有一个空字符串了
	}

	/*
	 * 比较 1:time差为正值，当前变量指向的account time 大；
	 * 	    0:time差为零，time相等；
	 * 	   -1:time差为负值，当前变量指向的account time 小；
	 */
	public int compareLoginTime(StoredAccount account) {
		// Three-way comparison instead of a long difference cast to int, which could overflow and
		// flip sign.
		return (lastLoginTime < account.lastLoginTime ? -1 : (lastLoginTime == account.lastLoginTime ? 0 : 1));
	}

	@Override
	public int compareTo(Object o) {
		return compareLoginTime((StoredAccount) o);
	}

	@Override
	public String toString() {
		return "username="+username+
				",password="+password+
				",valid="+valid+
				",last_login_time="+lastLoginTime;
	}
}
