package com.zenlezo.lzb.bean;

/**
 * Answer of claiming one energy record; data is the user's energy after the claim.
 */
public class Energy_draw_bean {
    private int code;
    private String msg;
    private int data;

    public Energy_draw_bean() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
