/*
 * Stand-in for the carrier game-cash SDK's payment results (outside code).
 */
package com.solnonia.pt.gamecashflow.model;

public enum Result {
    PAY_SUCCESS, PAY_FAIL, UNKNOWN, NOTIFY_TRANS_NO
}
