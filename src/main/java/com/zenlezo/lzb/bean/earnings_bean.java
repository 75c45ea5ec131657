/*
 * Models the energy ledger: data holds the current energy and a list of entries, each a remark, a
 * creation time as text and an int change. The list may be null or empty, and nothing is summed or
 * checked against the total here.
 */
package com.zenlezo.lzb.bean;

import java.util.List;

/**
 * Energy ledger of the user: current energy and the lines of gains and spendings.
 */
public class earnings_bean extends All_bean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Current energy total as an int; 0 until set.
         */
        private int energy;
        private List<ListBean> list;

        public int getEnergy() {
            return energy;
        }

        public void setEnergy(int energy) {
            this.energy = energy;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String remark;
            /**
             * Creation time as received text; no parsing happens here.
             */
            private String created_at;
            /**
             * One int covers both gains and spendings, so the direction of an entry is carried
             * only by its value.
             */
            private int change;

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public int getChange() {
                return change;
            }

            public void setChange(int change) {
                this.change = change;
            }
        }
    }
}
