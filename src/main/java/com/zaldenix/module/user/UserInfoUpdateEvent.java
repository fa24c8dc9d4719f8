/*
 * An immutable event made only through its Builder. Each flag starts false and is set only for the
 * details that changed, so receivers can refresh just those parts.
 */
package com.zaldenix.module.user;

/**
 * Posted when the current user's details change; the flags say which.
 */
public class UserInfoUpdateEvent {
    public final boolean needRefreshImage;
    public final boolean vipChange;
    public final boolean creditChange;
    public final boolean amountChange;
    public final boolean moneyChange;

    /**
     * Private, so build() is the only way to get an event. The flags are copied, so later changes
     * to the builder leave an event already built unchanged.
     */
    private UserInfoUpdateEvent(Builder builder) {
        needRefreshImage = builder.needRefreshImage;
        vipChange = builder.vipChange;
        creditChange = builder.creditChange;
        amountChange = builder.amountChange;
        moneyChange = builder.moneyChange;
    }

    public static class Builder {
        private boolean needRefreshImage;
        private boolean vipChange;
        private boolean creditChange;
        private boolean amountChange;
        private boolean moneyChange;

        /**
         * Each setter returns the builder so calls can chain. For example, new
         * Builder().setVipChange(true).setCreditChange(true).build() gives an event in which only
         * those two flags are true.
         */
        public Builder setNeedRefreshImage(boolean needRefreshImage) {
            this.needRefreshImage = needRefreshImage;
            return this;
        }

        public Builder setVipChange(boolean vipChange) {
            this.vipChange = vipChange;
            return this;
        }

        public Builder setCreditChange(boolean creditChange) {
            this.creditChange = creditChange;
            return this;
        }

        public Builder setAmountChange(boolean amountChange) {
            this.amountChange = amountChange;
            return this;
        }

        public Builder setMoneyChange(boolean moneyChange) {
            this.moneyChange = moneyChange;
            return this;
        }

        public UserInfoUpdateEvent build() {
            return new UserInfoUpdateEvent(this);
        }
    }
}
