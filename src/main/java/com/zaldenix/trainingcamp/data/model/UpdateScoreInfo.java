/*
 * Result of a score update: the credit change, the new credit total, days, money and a message.
 * The constructor sets all five fields and toString prints them.
 */
package com.zaldenix.trainingcamp.data.model;

public class UpdateScoreInfo {
    public int creditChange;
    public int totalCredit;
    public int days;
    public int money;
    public String message;

    /**
     * Assigns the arguments in order without validating them, and the fields stay publicly
     * writable afterwards.
     */
    public UpdateScoreInfo(int creditChange, int totalCredit, int days, int money, String message) {
        this.creditChange = creditChange;
        this.totalCredit = totalCredit;
        this.days = days;
        this.money = money;
        this.message = message;
    }

    @Override
    public String toString() {
        return "UpdateScoreInfo{" +
                "creditChange=" + creditChange +
                ", totalCredit=" + totalCredit +
                ", days=" + days +
                ", money=" + money +
                ", message='" + message + '\'' +
                '}';
    }
}
