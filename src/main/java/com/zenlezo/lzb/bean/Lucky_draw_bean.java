/*
 * Result of one draw: data holds the id and title of the prize won, nested as in the answer shown
 * in the class comment.
 */
package com.zenlezo.lzb.bean;

/**
 * Answer of lucky_draw: {"code":200,"msg":"…","data":{"id":<prize id>,"title":<prize title>}}.
 */
public class Lucky_draw_bean extends All_bean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Prize id as an int; 0 when unset, so it cannot by itself tell a missing value from id 0.
         */
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
