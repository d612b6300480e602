/*
 * Carries the requested push on/off state; equality ignores that state and matches any
 * StateCommand, which CommandQueue relies on to keep one pending.
 */
package com.elvano.push.command;

/**
 * 关闭/开启消息推送
 * **/
public class StateCommand extends Command {

	private static final long serialVersionUID = 8866105821538664518L;

	private boolean pushState = false;

	public StateCommand(boolean pushState) {
		this.pushState = pushState;
	}

	public boolean isPushState() {
		return pushState;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof StateCommand) {
			return true;
		}
		return false;
	}

}
