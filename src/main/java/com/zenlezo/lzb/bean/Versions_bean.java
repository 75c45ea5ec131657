/*
 * Holds the newest app version and the address to download it, under data.
 */
package com.zenlezo.lzb.bean;

/**
 * Latest app version and its download address.
 */
public class Versions_bean extends All_bean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Version as text, so comparing it by string order is not numeric: "10" sorts before "9".
         */
        private String version;
        private String url;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
