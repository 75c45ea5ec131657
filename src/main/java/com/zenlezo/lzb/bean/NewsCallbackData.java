/*
 * Maps the news answer into a status plus a result holding a list of items; unlike the answers
 * beside it, it has its own status field and does not extend All_bean. Each item carries title,
 * time, source, picture and HTML body as plain text, and result and list can each be null.
 */
package com.zenlezo.lzb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * News API answer: {status, result:{list:[news…]}}; status 0 means success.
 */
public class NewsCallbackData {
    /**
     * Unset it reads 0, the success value, so an answer missing the status key looks like success.
     */
    private int status;
    private ResultBean result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Only wraps the list; result and list can each be null, so both levels need a check before
     * iterating.
     */
    public static class ResultBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One news item; passed to NewsInfoActivity as a Serializable extra. content is HTML.
         */
        public static class ListBean implements Serializable {
            /**
             * Kept at 1 so an item written to an Intent extra reads back as the same class
             * version.
             */
            private static final long serialVersionUID = 1L;

            private String title;
            /**
             * Time as received text; no date parsing happens here.
             */
            private String time;
            private String src;
            /**
             * Address of the item's picture; may be null or empty.
             */
            private String pic;
            private String content;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getSrc() {
                return src;
            }

            public void setSrc(String src) {
                this.src = src;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
