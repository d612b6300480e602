/*
 * Stand-in for the carrier's game-cash billing SDK (TWMGameCash, outside code). No billing
 * happens: pay answers unpaid (PAY_FAIL) on the main looper, unless a test has set the next
 * answer with setNextResult.
 */
package com.solnonia.pt.gamecashflow;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.solnonia.pt.gamecashflow.model.BillItem;
import com.solnonia.pt.gamecashflow.model.Result;

public class TWMGameCash {

    public interface GameCashCallback {
        void onComplete(BillItem item, Result result);

        void onError(String errorCode, String errorMsg);
    }

    private static TWMGameCash gameCash;
    private static Result nextResult = Result.PAY_FAIL;

    public TWMGameCash(Activity activity) {
    }

    public static void setGameCash(TWMGameCash cash) {
        gameCash = cash;
    }

    public static TWMGameCash getGameCash() {
        return gameCash;
    }

    /** Only for tests: the answer of the next pay call (then back to unpaid). */
    public static void setNextResult(Result result) {
        nextResult = result;
    }

    /** The stand-in has no staging service: the same unpaid answer either way. */
    public void setStaging(boolean staging) {
    }

    public void pay(Activity activity, String payCode, final String orderNo, final GameCashCallback callback) {
        final Result result = nextResult;
        nextResult = Result.PAY_FAIL;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onComplete(new BillItem(result == Result.PAY_SUCCESS ? "TWM-" + orderNo : ""), result);
            }
        });
    }
}
