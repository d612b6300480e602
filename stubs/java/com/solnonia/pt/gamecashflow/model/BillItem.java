/*
 * Stand-in for the carrier game-cash SDK's bill item (outside code): the transaction number.
 */
package com.solnonia.pt.gamecashflow.model;

public class BillItem {

    private final String trans_no;

    public BillItem(String transNo) {
        this.trans_no = transNo;
    }

    public String getTrans_no() {
        return trans_no;
    }
}
