package com.elvano.push.command;

/**
 * A receipt for a push: state 1 = delivered, 2 = opened.
 */
public class PushC2SCommand extends Command {

	private static final long serialVersionUID = 1L;

	private int appId;
	private String userId;
	private int msgId;
	/**
	 * Only 1 and 2 are described, and the constructor does not check the value.
	 */
	private int state;

	public PushC2SCommand(int appId, String userId, int msgId, int state) {
		this.appId = appId;
		this.userId = userId;
		this.msgId = msgId;
		this.state = state;
	}

	public int getAppId() {
		return appId;
	}

	public String getUserId() {
		return userId;
	}

	public int getMsg_id() {
		return msgId;
	}

	public int getState() {
		return state;
	}
}
