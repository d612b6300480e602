/*
 * Command carrying an app id and a package name fixed at construction; equality compares app ids
 * only and ignores the package name.
 */
package com.elvano.push.command;

public class LoginCommand extends Command {

	private static final long serialVersionUID = 4581386614448126590L;
	
	private int appId;
	// 包名随LoginCommand一起始化，只能调用不能set
	private String packageName;

	public LoginCommand(int appId) {
		this(appId, "");
	}

	public LoginCommand(int appId, String packageName) {
		this.appId = appId;
		this.packageName = packageName;
	}

	public int getAppId() {
		return appId;
	}

	public String getPackageName() {
		return packageName;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("appId:");
		sb.append(appId);
		sb.append(",");
		sb.append("packageName:");
		sb.append(packageName);
		return sb.toString();
	}

	@Override
	public boolean equals(Object o) {
		boolean b = false;
		if (o instanceof LoginCommand) {
			LoginCommand mCommand = (LoginCommand) o;
			// An app id of 0 never equals anything, not even another 0, so such commands are never
			// treated as duplicates in the queues.
			if (appId != 0 && appId == mCommand.getAppId()) {
				b = true;
			}
		}

		return b;
	}

}
