/*
 * Stand-in for the Google Play in-app billing helper (outside code; there is no Play Store here).
 * Setup succeeds, the inventory is empty, and every purchase flow answers unpaid, unless a test
 * has called payNextPurchase; a paid purchase is owned until it is consumed. Listeners are called
 * on the main looper, one async operation at a time.
 */
package com.peldevik.overseas.sdk.payment.googleplay.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class BillingHelper {

    /** Response code of the unpaid answer. */
    public static final int RESPONSE_UNPAID = 6;

    private static boolean payNext = false;
    private static int orderCount = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<String> owned = new HashSet<String>();
    private boolean asyncInProgress = false;
    private int purchaseRequestCode = -1;
    boolean disposed = false;

    public BillingHelper(Context context, String key) {
    }

    /** Only for tests: the next purchase flow reports a payment. */
    public static void payNextPurchase() {
        payNext = true;
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(final SetupFinishedListener listener) {
        handler.post(new Runnable() {
            public void run() {
                listener.onSetupFinished(new BillingResult(0, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws BillingException {
        startAsyncOperation("queryInventory");
        handler.post(new Runnable() {
            public void run() {
                finishAsyncOperation();
                listener.onQueryInventoryFinished(new BillingResult(0, "Inventory refresh successful."), new Inventory());
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
            final PurchaseFinishedListener listener, final String extraData) throws BillingException {
        startAsyncOperation("launchPurchaseFlow");
        purchaseRequestCode = requestCode;
        final boolean paid = payNext;
        payNext = false;
        handler.post(new Runnable() {
            public void run() {
                finishAsyncOperation();
                if (!paid) {
                    listener.onPurchaseFinished(new BillingResult(RESPONSE_UNPAID, "unpaid"), null);
                    return;
                }
                orderCount++;
                String token = "token." + sku + "." + orderCount;
                owned.add(token);
                listener.onPurchaseFinished(new BillingResult(0, "Success"),
                        new Purchase("inapp", "GPA." + orderCount + ".0", sku, extraData, token));
            }
        });
    }

    public void consumeAsync(Purchase purchase, ConsumeFinishedListener listener) throws BillingException {
        startAsyncOperation("consume");
        new Thread(new ConsumeTask(this, Collections.singletonList(purchase), listener, handler, null)).start();
    }

    void consume(Purchase purchase) throws PaymentResultException {
        synchronized (owned) {
            if (!owned.remove(purchase.getPurchaseToken())) {
                throw new PaymentResultException(new BillingResult(8, "Item not owned: " + purchase.getSku()));
            }
        }
    }

    /**
     * Only compares the request code and calls no listener; the purchase answer comes from the
     * runnable posted by launchPurchaseFlow, whereas the Play helper delivers it from here.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return requestCode == purchaseRequestCode;
    }

    /**
     * Only sets the flag; nothing is unbound, unlike the Play helper, which also unbinds its
     * billing service.
     */
    public void dispose() {
        disposed = true;
    }

    private synchronized void startAsyncOperation(String operation) throws BillingException {
        if (asyncInProgress) {
            throw new BillingException("Can't start async operation (" + operation + ") because another async operation is in progress.");
        }
        asyncInProgress = true;
    }

    synchronized void finishAsyncOperation() {
        asyncInProgress = false;
    }
}
