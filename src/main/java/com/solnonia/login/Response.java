package com.solnonia.login;

/** The login server's reply: its body, or the error that kept it from arriving. */
public class Response {
    private final String rawResponse;
    private final Throwable error;

    /**
     * Package-private, so only classes in the login package build a reply.
     */
    Response(String rawResponse, Throwable error) {
        this.rawResponse = rawResponse;
        this.error = error;
    }

    public Throwable getError() {
        return error;
    }

    public String getRawResponse() {
        return rawResponse;
    }
}
