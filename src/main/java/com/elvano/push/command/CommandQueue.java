/*
 * Keeps the pending command queues, plus two reconnect queues for login and set-user commands that
 * were taken out for sending. The reconnect queues also serve as the record of what was already
 * sent, and useReconnectQueue moves them back so they are replayed after a reconnect.
 * Deduplication relies on each command type's equals, called on the incoming command.
 */
package com.elvano.push.command;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CommandQueue {

	private ConcurrentLinkedQueue<LoginCommand> loginQueue = new ConcurrentLinkedQueue<LoginCommand>();
	private ConcurrentLinkedQueue<TagCommand> setUserQueue = new ConcurrentLinkedQueue<TagCommand>();
	private ConcurrentLinkedQueue<PushC2SCommand> pushC2SQueue = new ConcurrentLinkedQueue<PushC2SCommand>();
	private ConcurrentLinkedQueue<Command> othersQueue = new ConcurrentLinkedQueue<Command>();
	private ConcurrentLinkedQueue<StateCommand> stateQueue = new ConcurrentLinkedQueue<StateCommand>();
	
	private ConcurrentLinkedQueue<LoginCommand> loginReconnectQueue = new ConcurrentLinkedQueue<LoginCommand>();
	private ConcurrentLinkedQueue<TagCommand> setUserReconnectQueue = new ConcurrentLinkedQueue<TagCommand>();

	/**
	 * Skipped when an equal login is pending or already sent; because LoginCommand equality needs
	 * a nonzero app id, a command with app id 0 is always queued.
	 */
	public void addLoginRequest(LoginCommand mValue) {
		if(!loginQueue.contains(mValue)){
			if(loginReconnectQueue.contains(mValue)){
				return;
			}
			loginQueue.offer(mValue);
		}
	}

	/**
	 * The newest request wins: every equal copy is dropped from both the pending and sent queues
	 * before appending, so a replaced request no longer counts as sent.
	 */
	public void addSetUserRequest(TagCommand mValue) {
		while (setUserQueue.contains(mValue)) {
			setUserQueue.remove(mValue);
		}
		while (setUserReconnectQueue.contains(mValue)) {
			setUserReconnectQueue.remove(mValue);
		}
		setUserQueue.offer(mValue);
	}

	public void addPushC2SRequest(PushC2SCommand mValue) {
		if(pushC2SQueue.contains(mValue)){
			pushC2SQueue.remove(mValue);
		}
		pushC2SQueue.offer(mValue);
	}
	
	public void removePushC2SRequest(PushC2SCommand mValue) {
		pushC2SQueue.remove(mValue);
	}

	public void addOtherRequest(Command mValue) {
		// Ping.equals returns true for any object, so this check holds whenever the queue is
		// non-empty, and a new Ping is added only to an empty queue.
		if( mValue instanceof Ping && othersQueue.contains(new Ping())){
			//void
		}else{
			othersQueue.add(mValue);
		}
	}
	
	public void removeOtherRequest(Command mValue) {		
		// Calling remove with a Ping would match the head whatever its type, so the first Ping is
		// found by type and only that one is removed.
		if (mValue instanceof Ping) {
			for (Iterator<Command> it = othersQueue.iterator(); it.hasNext();) {
				if (it.next() instanceof Ping) {
					it.remove();
					return;
				}
			}
			return;
		}
		othersQueue.remove(mValue);
	}

	public void addStateRequest(StateCommand mValue) {
		if (mValue instanceof StateCommand) {
			// StateCommand equality matches any StateCommand, so when one is pending the oldest is
			// removed before appending; sequential adds therefore keep only the latest state
			// command pending.
			if (stateQueue.contains(new StateCommand(false))){
				stateQueue.remove(mValue);
			}
		}
		stateQueue.add(mValue);
	}

	public void removeStateRequest(StateCommand mValue) {
		stateQueue.remove(mValue);
	}

	/**
	 * Each poll method returns null on an empty queue; callers loop until null.
	 */
	public LoginCommand pollLoginRequest() {
		if (!loginQueue.isEmpty()) {
			return loginQueue.poll();
		}
		return null;
	}

	public Command pollOtherRequest() {
		if (!othersQueue.isEmpty()) {
			return othersQueue.poll();
		}
		return null;
	}

	public StateCommand pollStateRequest() {
		if (!stateQueue.isEmpty()) {
			return stateQueue.poll();
		}
		return null;
	}

	public TagCommand pollSetUserRequest() {
		if (!setUserQueue.isEmpty()) {
			return setUserQueue.poll();
		}
		return null;
	}

	public PushC2SCommand pollPushC2SRequest() {
		if (!pushC2SQueue.isEmpty()) {
			return pushC2SQueue.poll();
		}
		return null;
	}
	
	/**
	 * Moves the login to the sent queue, where it counts as done and is replayed by
	 * useReconnectQueue.
	 */
	public void removeLoginRequest(LoginCommand mValue) {
		loginQueue.remove(mValue);
		loginReconnectQueue.add(mValue);
	}
	
	public void removeSetUserRequest(TagCommand mValue) {
		setUserQueue.remove(mValue);
		setUserReconnectQueue.add(mValue);
	}
	
	public void useReconnectQueue() {
		if(!loginReconnectQueue.isEmpty()){
			loginQueue.addAll(loginReconnectQueue);
			loginReconnectQueue.clear();
		}
		if(!setUserReconnectQueue.isEmpty()){
			setUserQueue.addAll(setUserReconnectQueue);
			setUserReconnectQueue.clear();
		}
	}
	
	public ConcurrentLinkedQueue<LoginCommand> getLoginedQueue() {
		return loginReconnectQueue;
	}
	
	public ConcurrentLinkedQueue<TagCommand> getSetUseredQueue() {
		return setUserReconnectQueue;
	}
	
	public ConcurrentLinkedQueue<TagCommand> getSetUserQueue() {
        return setUserQueue;
    }
}
