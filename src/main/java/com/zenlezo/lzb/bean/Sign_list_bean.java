/*
 * Holds one day of the sign-in week as built on the device: a label, the energy for that day and
 * whether it is signed.
 */
package com.zenlezo.lzb.bean;

/**
 * One day cell of the sign-in week, built on the client.
 */
public class Sign_list_bean {
    private String sign;
    private int energy;
    /**
     * Plain boolean, unlike the int is_sign of Task_bean, so it is false until set.
     */
    private boolean is_sign;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getEnergy() {
        return energy;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }

    public boolean isIs_sign() {
        return is_sign;
    }

    public void setIs_sign(boolean is_sign) {
        this.is_sign = is_sign;
    }
}
