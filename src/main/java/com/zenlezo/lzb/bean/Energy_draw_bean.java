package com.zenlezo.lzb.bean;

/**
 * Answer of claiming one energy record; data is the user's energy after the claim.
 */
public class Energy_draw_bean extends All_bean {
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
