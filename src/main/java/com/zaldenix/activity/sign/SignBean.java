package com.zaldenix.activity.sign;

/**
 * Answer of the credit update after sharing. result "200" means credits were granted and "203"
 * that the daily limit was reached; money and totalcredit are amounts in hundredths of a yuan,
 * sent as text.
 */
public class SignBean {

    /**
     * Compared as text ("200", "203"), not as a number.
     */
    private String result;
    /**
     * For example, "150" means 1.50 yuan; parse it before doing arithmetic.
     */
    private String money;
    private String totalcredit;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTotalcredit() {
        return totalcredit;
    }

    public void setTotalcredit(String totalcredit) {
        this.totalcredit = totalcredit;
    }
}
