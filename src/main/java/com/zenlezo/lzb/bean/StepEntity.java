package com.zenlezo.lzb.bean;

/**
 * Steps saved for one day in the local database; curDate is "yyyy年MM月dd日", steps is a decimal text.
 */
public class StepEntity {
    private String curDate;
    private String steps;

    public String getCurDate() {
        return curDate;
    }

    public void setCurDate(String curDate) {
        this.curDate = curDate;
    }

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }
}
