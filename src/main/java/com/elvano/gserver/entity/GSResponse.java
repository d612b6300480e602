package com.elvano.gserver.entity;

import java.util.List;

/**
 * 服务器的应答: retCode 0 为成功, data 为角色列表
 */
public class GSResponse {

    /**
     * Reads 0 until set, which is the same value as success.
     */
    private int retCode;
    private String retMsg;
    /**
     * Stays null until setData is called.
     */
    private List<GSResqRole> data;

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public List<GSResqRole> getData() {
        return data;
    }

    public void setData(List<GSResqRole> data) {
        this.data = data;
    }
}
