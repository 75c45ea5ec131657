/*
 * Holds per-day step records in data.list; each entry gives an id, the day, the step count and an
 * energy value, and entries are Serializable so the list can be handed to another screen.
 */
package com.zenlezo.lzb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Steps per day (day as yyyy-MM-dd); the list goes to SteprecordActivity (hence Serializable).
 */
public class Other_step_bean extends All_bean {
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

        public static class ListBean implements Serializable {
            /**
             * Fixed at 1 so entries passed as a Serializable extra read back with the same class
             * version.
             */
            private static final long serialVersionUID = 1L;

            private int id;
            /**
             * Day as yyyy-MM-dd text, a different format from StepEntity's curDate, so the two
             * cannot be matched by plain string equality.
             */
            private String day;
            /**
             * Step count as an int, unlike the text steps of StepEntity.
             */
            private int step;
            private int energy;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getDay() {
                return day;
            }

            public void setDay(String day) {
                this.day = day;
            }

            public int getStep() {
                return step;
            }

            public void setStep(int step) {
                this.step = step;
            }

            public int getEnergy() {
                return energy;
            }

            public void setEnergy(int energy) {
                this.energy = energy;
            }
        }
    }
}
