/*
 * Nests an exchange summary under data: a goods count, a lottery count and a list of ledger lines.
 * data and list are null when the answer omits them, so callers check both levels before reading.
 */
package com.zenlezo.lzb.bean;

import java.util.List;

/**
 * Exchange record: counts of goods and lottery exchanges and the ledger lines.
 */
public class Energy_exchange_bean extends All_bean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * goods and lottery are plain ints, so a missing field reads as 0 rather than null.
     */
    public static class DataBean {
        private int goods;
        private int lottery;
        private List<ListBean> list;

        public int getGoods() {
            return goods;
        }

        public void setGoods(int goods) {
            this.goods = goods;
        }

        public int getLottery() {
            return lottery;
        }

        public void setLottery(int lottery) {
            this.lottery = lottery;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One ledger line. change is a whole number as sent, and created_at stays text exactly as
         * the server formats it; nothing here parses it into a date.
         */
        public static class ListBean {
            private String remark;
            private int change;
            private String created_at;

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public int getChange() {
                return change;
            }

            public void setChange(int change) {
                this.change = change;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }
        }
    }
}
