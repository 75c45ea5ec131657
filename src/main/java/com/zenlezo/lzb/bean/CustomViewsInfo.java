package com.zenlezo.lzb.bean;

/**
 * One page of the home banner; holds the text the banner was built with.
 */
public class CustomViewsInfo {
    private String xBannerUrl;

    public CustomViewsInfo() {
    }

    public CustomViewsInfo(String xBannerUrl) {
        this.xBannerUrl = xBannerUrl;
    }

    public String getXBannerUrl() {
        return xBannerUrl;
    }

    public void setXBannerUrl(String xBannerUrl) {
        this.xBannerUrl = xBannerUrl;
    }
}
