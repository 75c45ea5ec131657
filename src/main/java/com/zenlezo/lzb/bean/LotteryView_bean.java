package com.zenlezo.lzb.bean;

/**
 * One cell of the lottery grid (Constant.bitmapList): prize name and image address.
 */
public class LotteryView_bean {
    private String goods_name;
    private String img;

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
