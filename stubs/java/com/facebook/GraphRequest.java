/*
 * Stand-in for the Facebook SDK's GraphRequest (outside login SDK; no Graph server here). It
 * answers "/me" on the main looper with the token's user id, plus "token_for_business" when the
 * run has set businessToken; any other path gets an error.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    /** The business token that "/me" reports, or null for none. */
    public static String businessToken = null;

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    public void executeAsync() {
        final GraphResponse response = execute();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onCompleted(response);
            }
        });
    }

    private GraphResponse execute() {
        // Only "/me" is answered here; other paths get error 803, whereas the Facebook SDK sends
        // any path to the Graph API.
        if (!"/me".equals(graphPath) && !"/me/".equals(graphPath)) {
            return new GraphResponse(null, new FacebookRequestError(803, "Unknown path " + graphPath));
        }
        try {
            JSONObject me = new JSONObject().put("id", accessToken.getUserId());
            String fields = parameters == null ? "" : parameters.getString("fields", "");
            if (fields.contains("token_for_business") && businessToken != null) {
                me.put("token_for_business", businessToken);
            }
            return new GraphResponse(me, null);
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(1, e.getMessage()));
        }
    }
}
