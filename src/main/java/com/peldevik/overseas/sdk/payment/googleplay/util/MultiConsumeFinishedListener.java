/*
 * Callback that receives all purchases of a batch consume and their results, in the same order.
 */
package com.peldevik.overseas.sdk.payment.googleplay.util;

import java.util.List;

public interface MultiConsumeFinishedListener {
    void onMultiConsumeFinished(List purchases, List results);
}
