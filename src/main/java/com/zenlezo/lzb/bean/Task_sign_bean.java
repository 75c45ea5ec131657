package com.zenlezo.lzb.bean;

/**
 * Sign-in answer; data is the energy gained.
 */
public class Task_sign_bean extends All_bean {
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
