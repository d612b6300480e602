/*
 * Stand-in for the Twitter kit's TwitterLoginButton (outside login SDK; no Twitter here). A tap
 * reports, on the main looper, the sign-in result the run has set in signInUserId: a session of
 * that user made active, or a failure (cancel) when it is null.
 */
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterLoginButton extends Button {

    /** The user id the next sign-in reports; null reports a cancel. */
    public static Long signInUserId = null;

    private Callback<TwitterSession> callback;

    public TwitterLoginButton(Context context) {
        super(context);
        setText("Twitter");
        setPadding(0, 0, 0, 0);
        setMinHeight(0);
        setMinimumHeight(0);
        setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                signIn();
            }
        });
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    /**
     * Empty; the kit hands this result to its auth client, while here signIn reports the sign-in
     * itself.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void signIn() {
        final Long userId = signInUserId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (callback == null) {
                    return;
                }
                if (userId == null) {
                    callback.failure(new TwitterException("Authorization failed, request was canceled."));
                    return;
                }
                TwitterSession session = new TwitterSession(new TwitterAuthToken("token-" + userId, "secret-" + userId),
                        userId, "user" + userId);
                TwitterCore.getInstance().getSessionManager().setActiveSession(session);
                callback.success(new Result<TwitterSession>());
            }
        });
    }
}
