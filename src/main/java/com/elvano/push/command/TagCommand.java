package com.elvano.push.command;

/**
 * Sets the user (the "tag") of an app; sent to the server as set-user.
 */
public class TagCommand extends Command {

	private static final long serialVersionUID = 1L;

	private int appId;
	private String userId;
	private String packageName;

	public TagCommand(int appId, String userId, String packageName) {
		this.appId = appId;
		this.userId = userId;
		this.packageName = packageName;
	}

	public int getAppId() {
		return appId;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * equals and hashCode ignore userId, so changing it keeps the command equal to others for the
	 * same app.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPackageName() {
		return packageName;
	}

	/**
	 * Like LoginCommand: equal by appId alone, and appId 0 equals nothing, so one app has at most
	 * one set-user request in a queue.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof TagCommand && appId != 0 && appId == ((TagCommand) o).getAppId();
	}

	@Override
	public int hashCode() {
		// Consistent with equals, because equal commands share an appId and therefore this hash.
		return appId;
	}
}
