package com.zenlezo.lzb.bean;

/**
 * Upload token for Qiniu; data is the token text.
 */
public class Qiniu_token extends All_bean {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
