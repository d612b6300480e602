/*
 * Keep-alive command whose instances compare equal to any object.
 */
package com.elvano.push.command;

public class Ping extends Command {

	private static final long serialVersionUID = 3802665128923924215L;

	@Override
	public boolean equals(Object o) {
		return true;
	}
}
