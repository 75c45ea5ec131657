package com.zenlezo.lzb.bean;

/**
 * Server answer {code, msg}; used where only the code and message matter, and extended by
 * the answers that carry data.
 */
public class All_bean {
    private int code;
    private String msg;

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
}
