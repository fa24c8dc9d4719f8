/*
 * Holds the sign-in reply that LoginApi returns and MainModel passes to its callback. The outer
 * object carries the status and message, and the nested UserinfoDTO carries the account. Values
 * are stored exactly as parsed, with no checks or conversion, and setters overwrite without
 * checking.
 */
package com.zaldenix.CET4bible.model.bean;

/**
 * Answer of a sign-in or registration: a result code, a message, and the signed-in user's info.
 */
public class UserBean {

    /**
     * The result is a string here, unlike JpQQBean's int result, so it is compared as text.
     */
    private String result;
    private String message;
    /**
     * This stays null when the reply has no userinfo object, so callers must check it before
     * reading account fields.
     */
    private UserinfoDTO userinfo;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public UserinfoDTO getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserinfoDTO userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * The account of the signed-in user: ids and names, avatar address, VIP state and its expiry,
     * contact details and credit balance.
     */
    public static class UserinfoDTO {

        /**
         * As an int it keeps Java's default of 0 when the reply omits it, rather than becoming
         * null.
         */
        private int uid;
        private String username;
        private String nickname;
        /**
         * The avatar address is kept as sent; nothing here loads it or checks it.
         */
        private String imgSrc;
        /**
         * The VIP state is a string, not a boolean, and its values are not read here.
         */
        private String vipStatus;
        private String email;
        private String mobile;
        /**
         * Credits also default to 0 when absent, so 0 cannot tell a missing value from an empty
         * balance.
         */
        private int credits;
        /**
         * The expiry is kept as the server's raw text; nothing here parses it into a date.
         */
        private String expireTime;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getImgSrc() {
            return imgSrc;
        }

        public void setImgSrc(String imgSrc) {
            this.imgSrc = imgSrc;
        }

        public String getVipStatus() {
            return vipStatus;
        }

        public void setVipStatus(String vipStatus) {
            this.vipStatus = vipStatus;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getCredits() {
            return credits;
        }

        public void setCredits(int credits) {
            this.credits = credits;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }
    }
}
