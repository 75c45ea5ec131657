/*
 * Unlike the other answers, this class does not extend All_bean, so it has no code or msg. result
 * is null when the answer has no result field.
 */
package com.zenlezo.lzb.bean;

import java.util.List;

/**
 * News channel list: {status, result:[channel name…]}; status 0 means success.
 */
public class Change_bean {
    private int status;
    private List<String> result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<String> getResult() {
        return result;
    }

    public void setResult(List<String> result) {
        this.result = result;
    }
}
