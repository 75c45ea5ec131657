/*
 * Serves both prize record lists, told apart by the type value in the class comment; the same
 * entry shape holds a time, goods and prize names, the winner's name and phone, and a shipping
 * status.
 */
package com.zenlezo.lzb.bean;

import java.util.List;

/**
 * Prize records: type 1 is the user's own prizes, type 2 the latest winners.
 */
public class lucky_prize_bean extends All_bean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Records in the order received; may be null or empty.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * status 0 means not shipped yet.
         */
        public static class ListBean {
            /**
             * Creation time as received text.
             */
            private String created_at;
            /**
             * goods_name and prize_name are separate text fields, and this class does not tie one
             * to the other.
             */
            private String goods_name;
            private String prize_name;
            private String username;
            /**
             * Kept as text so leading zeros and a plus sign survive.
             */
            private String phone;
            /**
             * Unset it reads 0 as well, so a missing status looks the same as not shipped.
             */
            private int status;

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getPrize_name() {
                return prize_name;
            }

            public void setPrize_name(String prize_name) {
                this.prize_name = prize_name;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
