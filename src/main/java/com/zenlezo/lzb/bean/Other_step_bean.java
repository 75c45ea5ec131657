package com.zenlezo.lzb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Steps per day (day as yyyy-MM-dd); the list goes to SteprecordActivity (hence Serializable).
 */
public class Other_step_bean {
    private int code;
    private String msg;
    private DataBean data;

    public Other_step_bean() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public DataBean() {
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {
            private static final long serialVersionUID = 1L;

            private int id;
            private String day;
            private int step;
            private int energy;

            public ListBean() {
            }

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
