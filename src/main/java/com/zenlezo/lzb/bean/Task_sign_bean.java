package com.zenlezo.lzb.bean;

/**
 * Sign-in answer; data is the energy gained.
 */
public class Task_sign_bean {
    private int code;
    private String msg;
    private int data;

    public Task_sign_bean() {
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
