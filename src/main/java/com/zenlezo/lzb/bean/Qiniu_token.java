package com.zenlezo.lzb.bean;

/**
 * Upload token for Qiniu; data is the token text.
 */
public class Qiniu_token {
    private int code;
    private String msg;
    private String data;

    public Qiniu_token() {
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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
