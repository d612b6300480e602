package com.solnonia.login.operator;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Date;
import java.util.Map;

/**
 * Keeps one cached bundle (String and long values) in its own SharedPreferences file. Each save
 * replaces what was there.
 */
public abstract class CachingOperator {
    /** The expiry date, in milliseconds, of the cached token or auth code; absent when none. */
    public static final String EXPIRATION_DATE_KEY = "expires";

    private final SharedPreferences preferences;

    protected CachingOperator(Context context, String name) {
        // MODE_PRIVATE keeps the file readable by this app only.
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** What is cached; an empty bundle when nothing is. */
    public Bundle load() {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            // Longs keep their type, so the expiry survives a reload. Every other value comes back
            // as its text, so ints and booleans turn into Strings.
            if (entry.getValue() instanceof Long) {
                bundle.putLong(entry.getKey(), (Long) entry.getValue());
            } else {
                bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return bundle;
    }

    public void save(Bundle bundle) {
        // clear() comes first, so keys missing from the new bundle are removed on commit.
        SharedPreferences.Editor editor = preferences.edit().clear();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value != null) {
                editor.putString(key, String.valueOf(value));
            }
        }
        // commit() writes synchronously, before save returns.
        editor.commit();
    }

    public void clear() {
        preferences.edit().clear().commit();
    }

    public static Date getExpirationDate(Bundle bundle) {
        // An absent key means no expiry, which AccessToken treats as never expiring.
        return bundle.containsKey(EXPIRATION_DATE_KEY) ? new Date(bundle.getLong(EXPIRATION_DATE_KEY)) : null;
    }
}
