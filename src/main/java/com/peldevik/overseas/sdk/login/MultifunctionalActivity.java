package com.peldevik.overseas.sdk.login;

import android.app.Activity;

/**
 * The activity MultifunctionalClickListener belongs to; it closes itself after showing the
 * floating icon.
 */
public class MultifunctionalActivity extends Activity {
}
