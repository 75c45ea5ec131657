/*
 * Records arrive nested as data.list, so readers go through two levels; either level is null when
 * the answer omits it.
 */
package com.zenlezo.lzb.bean;

import java.util.List;

/**
 * Unclaimed energy records shown on the home tab and the more-records screen.
 */
public class Energy_list_bean extends All_bean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One record: id names it, energy is a whole number, and day is kept as the text the
         * server sent.
         */
        public static class ListBean {
            private int id;
            private int energy;
            private String day;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getEnergy() {
                return energy;
            }

            public void setEnergy(int energy) {
                this.energy = energy;
            }

            public String getDay() {
                return day;
            }

            public void setDay(String day) {
                this.day = day;
            }
        }
    }
}
