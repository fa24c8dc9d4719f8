package com.zaldenix.trainingcamp.event;

/**
 * Asks the host to sell something: price in yuan, subject, months bought and the order text.
 */
public class PayEvent {
    /**
     * price is the yuan amount as text and is passed on as given. month is the number of months
     * bought.
     */
    public String price;
    public String subject;
    public int month;
    public String body;

    public PayEvent(String price, String subject, int month, String body) {
        this.price = price;
        this.subject = subject;
        this.month = month;
        this.body = body;
    }
}
