package com.zenlezo.lzb.bean;

/**
 * Plain server answer {code, msg}; used where only the code and message matter.
 */
public class All_bean {
    private int code;
    private String msg;

    public All_bean() {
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
}
