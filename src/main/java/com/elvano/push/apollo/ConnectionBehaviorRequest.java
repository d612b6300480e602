/*
 * A mutable request record holding a type (null, connect or disconnect), a reason and a session
 * id; by default its type is REQUESTTYPE_NULL and both strings are empty.
 */
package com.elvano.push.apollo;

public class ConnectionBehaviorRequest {

	public final static int REQUESTTYPE_NULL = 0;
	public final static int REQUESTTYPE_CONNECT = 1;
	public final static int REQUESTTYPE_DISCONNECT = 2;

	/**
	 * Expected to hold one of the REQUESTTYPE_ constants, though nothing here checks the value.
	 */
	public int requestType;

	public String requestReason;
	public String requestConnectionSessionId;

	public ConnectionBehaviorRequest() {
		this.requestType = REQUESTTYPE_NULL;

		requestReason = "";

		requestConnectionSessionId = "";
	}

}
