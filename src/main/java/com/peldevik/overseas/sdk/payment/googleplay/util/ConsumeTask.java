/*
 * Consumes a list of purchases one by one through a BillingHelper and builds one result per
 * purchase, in the same order. When the loop ends it closes the helper's async operation. It then
 * posts the notifications to a Handler, and only if the helper is not disposed.
 */
package com.peldevik.overseas.sdk.payment.googleplay.util;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ConsumeTask implements Runnable {
    final BillingHelper helper;
    final List purchases;
    final ConsumeFinishedListener consumeListener;
    final Handler handler;
    final MultiConsumeFinishedListener multiConsumeListener;

    ConsumeTask(BillingHelper helper, List purchases, ConsumeFinishedListener listener, Handler handler, MultiConsumeFinishedListener multiListener) {
        this.helper = helper;
        this.purchases = purchases;
        this.consumeListener = listener;
        this.handler = handler;
        this.multiConsumeListener = multiListener;
    }

    public void run() {
        // results.get(i) matches purchases.get(i), because each purchase adds exactly one entry,
        // whether it succeeds or fails.
        List results = new ArrayList();
        Iterator iterator = this.purchases.iterator();

        while (iterator.hasNext()) {
            Purchase purchase = (Purchase) iterator.next();

            try {
                this.helper.consume(purchase);
                // A success entry gets code 0 and a message that names the purchase's SKU.
                results.add(new BillingResult(0, "Successful consume of sku " + purchase.getSku()));
            } catch (PaymentResultException e) {
                // A failed consume does not stop the loop: its error result fills that slot, and
                // the later purchases are still tried.
                results.add(e.getResult());
            }
        }

        this.helper.finishAsyncOperation();
        // Both listeners may be set, and then both get the same results list.
        if (!this.helper.disposed && this.consumeListener != null) {
            this.handler.post(new SingleConsumeNotifyTask(this, results));
        }

        if (!this.helper.disposed && this.multiConsumeListener != null) {
            this.handler.post(new ConsumeResultNotifyTask(this, results));
        }

    }
}
