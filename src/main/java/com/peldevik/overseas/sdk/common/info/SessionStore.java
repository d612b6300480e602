/*
 * Persists the SDK login session in a private SharedPreferences file and exposes it through static
 * per-field getters, a JSON snapshot, a clear operation and a JsonSection import. fromJson takes
 * the "Session" sub-object of a larger JSON payload and overwrites every stored field.
 * getSessionJson reads the fields back through ServerApi.appContext, so that context must be set
 * before either call does anything. Empty strings and Integer.MIN_VALUE mark absent fields
 * throughout: the getters return them as defaults, clearSession writes them, and getSessionJson
 * omits any field holding them.
 */
package com.peldevik.overseas.sdk.common.info;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldevik.overseas.sdk.common.util.Logger;
import com.peldevik.overseas.sdk.login.account.ServerApi;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionStore implements JsonSection {

    public static final String SECTION_NAME = "Session";
    public static final String PREFS_NAME = "csdksession";

    /**
     * Each single-letter key serves both as the SharedPreferences key and as the JSON field name,
     * so renaming one changes the stored layout and the expected payload together.
     */
    private static final String KEY_ACCESS_TOKEN = "a";
    private static final String KEY_REFRESH_TOKEN = "b";
    private static final String KEY_SESSION_CODE = "c";
    private static final String KEY_USERNAME = "d";
    private static final String KEY_EXPIRE = "e";
    private static final String KEY_EXTRA = "f";
    private static final String KEY_SESSION_HASH = "h";

    /**
     * Returns "" when context is null, when the key was never written, or after clearSession.
     */
    public static String getAccessToken(Context context) {
        String value = "";
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if (prefs != null) {
                value = prefs.getString(KEY_ACCESS_TOKEN, "");
            }
        }
        return value;
    }

    public static String getRefreshToken(Context context) {
        String value = "";
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if (prefs != null) {
                value = prefs.getString(KEY_REFRESH_TOKEN, "");
            }
        }
        return value;
    }

    public static String getSessionHash(Context context) {
        String value = "";
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if (prefs != null) {
                value = prefs.getString(KEY_SESSION_HASH, "");
            }
        }
        return value;
    }

    /**
     * Reads through the shared ServerApi.appContext rather than a parameter, and returns an empty
     * JSONObject when that context is null. After clearSession every field holds its sentinel, so
     * the result is {}.
     */
    public static JSONObject getSessionJson() {
        JSONObject json = new JSONObject();
        if (ServerApi.appContext != null) {
            SharedPreferences prefs = ServerApi.appContext.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
            if (prefs != null) {
                String accessToken = prefs.getString(KEY_ACCESS_TOKEN, "");
                String refreshToken = prefs.getString(KEY_REFRESH_TOKEN, "");
                // Integer.MIN_VALUE stands for "missing" in the int fields, so a stored value
                // equal to it cannot be told apart from absence and is left out of the JSON below.
                int sessionCode = prefs.getInt(KEY_SESSION_CODE, Integer.MIN_VALUE);
                String userName = prefs.getString(KEY_USERNAME, "");
                int expire = prefs.getInt(KEY_EXPIRE, Integer.MIN_VALUE);
                String extra = prefs.getString(KEY_EXTRA, "");
                Logger.logError("-------取出SDK Session-------");
                String hash = prefs.getString(KEY_SESSION_HASH, "");

                try {
                    if (!accessToken.equals("")) {
                        json.put(KEY_ACCESS_TOKEN, accessToken);
                    }
                    if (!refreshToken.equals("")) {
                        json.put(KEY_REFRESH_TOKEN, refreshToken);
                    }
                    if (sessionCode != Integer.MIN_VALUE) {
                        json.put(KEY_SESSION_CODE, sessionCode);
                    }
                    if (!userName.equals("")) {
                        json.put(KEY_USERNAME, userName);
                    }
                    if (expire != Integer.MIN_VALUE) {
                        json.put(KEY_EXPIRE, expire);
                    }
                    if (!extra.equals("")) {
                        json.put(KEY_EXTRA, extra);
                    }
                    if (!hash.equals("")) {
                        json.put(KEY_SESSION_HASH, hash);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return json;
    }

    /**
     * Returns Integer.MIN_VALUE when context is null or no code is stored.
     */
    public static int getSessionCode(Context context) {
        int value = Integer.MIN_VALUE;
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if (prefs != null) {
                value = prefs.getInt(KEY_SESSION_CODE, Integer.MIN_VALUE);
            }
        }
        return value;
    }

    public static String getSessionUserName(Context context) {
        String value = "";
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if (prefs != null) {
                value = prefs.getString(KEY_USERNAME, "");
            }
        }
        return value;
    }

    /**
     * Returns Integer.MIN_VALUE when context is null or no expiry is stored.
     */
    public static int getSessionExpire(Context context) {
        int value = Integer.MIN_VALUE;
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if (prefs != null) {
                value = prefs.getInt(KEY_EXPIRE, Integer.MIN_VALUE);
            }
        }
        return value;
    }

    public static String getSessionExtra(Context context) {
        String value = "";
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if (prefs != null) {
                value = prefs.getString(KEY_EXTRA, "");
            }
        }
        return value;
    }

    /**
     * Writes the sentinels instead of removing the keys, so later reads see the same defaults as a
     * store that was never written. commit is synchronous, so the cleared values are on disk when
     * this returns.
     */
    public static void clearSession(Context context) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(KEY_ACCESS_TOKEN, "");
                editor.putString(KEY_REFRESH_TOKEN, "");
                editor.putInt(KEY_SESSION_CODE, Integer.MIN_VALUE);
                editor.putString(KEY_USERNAME, "");
                editor.putInt(KEY_EXPIRE, Integer.MIN_VALUE);
                editor.putString(KEY_EXTRA, "");
                editor.putString(KEY_SESSION_HASH, "");
                editor.commit();
            }
        }
    }

    /**
     * Always returns an empty object, so this section carries data only inward through fromJson.
     */
    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        return json;
    }

    /**
     * Does nothing when json is null, the "Session" entry is missing, or appContext is null. If
     * the entry exists but is not a JSONObject, the cast throws ClassCastException. Otherwise all
     * seven keys are overwritten, so a field absent from the payload is reset to its sentinel. For
     * example, a payload holding only "a" keeps the new access token and clears the refresh token.
     */
    @Override
    public void fromJson(JSONObject json) {
        if (json != null) {
            JSONObject sub = (JSONObject) json.opt(getSectionName());
            if (sub != null) {
                if (ServerApi.appContext != null) {
                    SharedPreferences prefs = ServerApi.appContext.getSharedPreferences(PREFS_NAME,
                            Context.MODE_PRIVATE);
                    if (prefs != null) {
                        Logger.logError("-------更新SDK Session-------");
                        String accessToken = sub.optString(KEY_ACCESS_TOKEN, "").toString();
                        String refreshToken = sub.optString(KEY_REFRESH_TOKEN, "").toString();
                        int sessionCode = sub.optInt(KEY_SESSION_CODE, Integer.MIN_VALUE);
                        String userName = sub.optString(KEY_USERNAME, "").toString();
                        int expire = sub.optInt(KEY_EXPIRE, Integer.MIN_VALUE);
                        String extra = sub.optString(KEY_EXTRA, "").toString();
                        String hash = sub.optString(KEY_SESSION_HASH, "").toString();
                        // The whole set is written in one editor and committed once, so readers
                        // never see a mix of old and new fields from this write.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(KEY_ACCESS_TOKEN, accessToken);
                        editor.putString(KEY_REFRESH_TOKEN, refreshToken);
                        editor.putInt(KEY_SESSION_CODE, sessionCode);
                        editor.putString(KEY_USERNAME, userName);
                        editor.putInt(KEY_EXPIRE, expire);
                        editor.putString(KEY_EXTRA, extra);
                        editor.putString(KEY_SESSION_HASH, hash);
                        editor.commit();
                    }
                }
            }
        }
    }

    @Override
    public String getSectionName() {
        return SECTION_NAME;
    }
}
