/*
 * Static entry points that start the two background threads: one runs user validation, and one
 * records role data. Both return right after start, so callers get no result. uploadContactInfo
 * packs its arguments into PayRequest fields, putting roleName into the product name and
 * descriptive into the order id.
 */
package com.peldevik.overseas.sdk.common.util;

import android.content.Context;

import com.peldevik.overseas.sdk.payment.common.entity.PayRequest;

public class ContactsUploader {

    public static void prefetchConfig(Context context) {
        ConfigFetchThread thread = new ConfigFetchThread(context);
        thread.start();
    }

    public static void uploadContactInfo(Context context, String descriptive, String roleId, String serverZoneId, String userId, String roleName) {
        // Switching to the application context keeps the thread from holding a shorter-lived
        // context. A null context throws NullPointerException here, before any thread starts.
        context = context.getApplicationContext();
        PayRequest payRequest = new PayRequest();

        // A null roleName becomes "", while the other arguments are passed through unchanged,
        // including null.
        payRequest.setProductName(roleName == null ? "" : roleName);
        payRequest.setUserId(userId);
        payRequest.setServerId(serverZoneId);
        payRequest.setRoleId(roleId);
        payRequest.setOrderId(descriptive);

        ContactUploadThread thread = new ContactUploadThread(context, payRequest);
        thread.start();
    }
}
