/*
 * Keeps the one logged-in user for the whole process in an eagerly created singleton. A null user
 * means logged out, and the getters then fall back to defaults. Each mutator has a one-argument
 * form that notifies, and a form whose willNotify flag decides whether to post on the default
 * EventBus. Events are LoginEvent, UserChangedEvent, LogoutEvent, or a UserInfoUpdateEvent whose
 * flags mark what changed. Field updates change the shared User object in place, so anyone holding
 * getCurrentUser's result sees them.
 */
package com.zaldenix.module.user;

import org.greenrobot.eventbus.EventBus;

public class IyuUserManager {
    public static IyuUserManager getInstance() {
        return sInstance;
    }

    /**
     * Created at class initialisation, so getInstance never returns null.
     */
    private static final IyuUserManager sInstance = new IyuUserManager();

    private User mCurrentUser;

    private IyuUserManager() {
    }

    public boolean isVip() {
        return mCurrentUser != null && mCurrentUser.isVip();
    }

    public String getVipStatus() {
        // Falls back to "0", the code that User.isVip treats as non-VIP.
        return mCurrentUser != null ? mCurrentUser.vipStatus : "0";
    }

    public boolean checkUserLogin() {
        return mCurrentUser != null;
    }

    public User getCurrentUser() {
        return mCurrentUser;
    }

    public int getUserId() {
        return getUserIdWithDefault(0);
    }

    public int getUserIdWithDefault(int defaultId) {
        // A logged-out state returns the caller's default, so getUserId gives 0.
        return checkUserLogin() ? mCurrentUser.uid : defaultId;
    }

    public String getUsername() {
        if (checkUserLogin()) {
            return mCurrentUser.name;
        }
        return "";
    }

    public void setCurrentUser(User user) {
        setCurrentUser(user, true);
    }
    /**
     * Assigns even a null user, which logs out without a LogoutEvent. It differs from
     * changeCurrentUser only in posting LoginEvent instead of UserChangedEvent.
     */
    public void setCurrentUser(User user, boolean willNotify) {
        this.mCurrentUser = user;
        if (willNotify) {
            EventBus.getDefault().post(new LoginEvent(mCurrentUser));
        }
    }

    public void changeCurrentUser(User user) {
        changeCurrentUser(user, true);
    }
    public void changeCurrentUser(User user, boolean willNotify) {
        this.mCurrentUser = user;
        if (willNotify) {
            EventBus.getDefault().post(new UserChangedEvent(mCurrentUser));
        }
    }

    /**
     * Ignored while logged out, with no event, so a first login must go through setCurrentUser.
     * When it applies, every change flag and the image refresh flag are set.
     */
    public void updateUser(User user) {
        if (mCurrentUser != null) {
            mCurrentUser = user;

            // vip did changed
            // iyubi amount changed
            // credit changed
            // user name changed(implied)
            UserInfoUpdateEvent event = new UserInfoUpdateEvent.Builder()
                    .setNeedRefreshImage(true)
                    .setVipChange(true)
                    .setCreditChange(true)
                    .setAmountChange(true)
                    .setMoneyChange(true)
                    .build();
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Same as the one-argument form, except that the caller decides whether images refresh.
     */
    public void updateUser(User user, boolean needRefreshImage) {
        if (mCurrentUser != null) {
            mCurrentUser = user;

            // vip did changed
            // iyubi amount changed
            // credit changed
            // user name changed(implied)
            UserInfoUpdateEvent event = new UserInfoUpdateEvent.Builder()
                    .setNeedRefreshImage(needRefreshImage)
                    .setVipChange(true)
                    .setCreditChange(true)
                    .setAmountChange(true)
                    .setMoneyChange(true)
                    .build();
            EventBus.getDefault().post(event);
        }
    }

    public void updateUserVIP(String status, long expireTime) {
        updateUserVIP(status, expireTime, true);
    }

    public void updateUserVIP(String status, long expireTime, boolean willNotify) {
        if (mCurrentUser != null) {
            mCurrentUser.vipStatus = status;
            // vipExpireTime is in seconds, as User.getVipExpireTimeInFormat multiplies it by 1000.
            mCurrentUser.vipExpireTime = expireTime;

            if (willNotify) {
                UserInfoUpdateEvent event = new UserInfoUpdateEvent.Builder().setVipChange(true).build();
                EventBus.getDefault().post(event);
            }
        }
    }


    public void updateUserAmount(int amount) {
        updateUserAmount(amount, true);
    }
    public void updateUserAmount(int amount, boolean willNotify) {
        if (mCurrentUser != null) {
            mCurrentUser.iyubiAmount = amount;

            if (willNotify) {
                UserInfoUpdateEvent event = new UserInfoUpdateEvent.Builder().setAmountChange(true).build();
                EventBus.getDefault().post(event);
            }
        }
    }

    public void updateUserMoney(int money) {
        updateUserMoney(money, true);
    }
    public void updateUserMoney(int money, boolean willNotify) {
        // An unchanged value is skipped, so no event fires. money is in hundredths, so 1234 shows
        // as 12.34 through User.getMoney.
        if (mCurrentUser != null && mCurrentUser.money != money) {
            mCurrentUser.money = money;

            if (willNotify) {
                UserInfoUpdateEvent event = new UserInfoUpdateEvent.Builder().setMoneyChange(true).build();
                EventBus.getDefault().post(event);
            }
        }
    }

    public void addUserCredit(int credit) {
        addUserCredit(credit, true);
    }
    public void addUserCredit(int credit, boolean willNotify) {
        // Adds a delta rather than setting a value: credit 10 plus 5 gives 15, and a delta of 0
        // posts nothing.
        if (mCurrentUser != null && credit != 0) {
            mCurrentUser.credit += credit;

            if (willNotify) {
                UserInfoUpdateEvent event = new UserInfoUpdateEvent.Builder().setCreditChange(true).build();
                EventBus.getDefault().post(event);
            }
        }
    }

    public void updateUserCredit(int credit) {
        updateUserCredit(credit, true);
    }
    public void updateUserCredit(int credit, boolean willNotify) {
        // Sets an absolute value and posts only when it differs from the current one.
        if (mCurrentUser != null && mCurrentUser.credit != credit) {
            mCurrentUser.credit = credit;

            if (willNotify) {
                UserInfoUpdateEvent event = new UserInfoUpdateEvent.Builder().setCreditChange(true).build();
                EventBus.getDefault().post(event);
            }
        }
    }


    public void updateUserName(String name) {
        updateUserName(name, true);
    }
    public void updateUserName(String name, boolean willNotify) {
        // Relies on name being non-null, which its "" default gives. The event has no flags set.
        if (mCurrentUser != null && !mCurrentUser.name.equals(name)) {
            mCurrentUser.name = name;

            if (willNotify) {
                UserInfoUpdateEvent event = new UserInfoUpdateEvent.Builder().build();
                EventBus.getDefault().post(event);
            }
        }
    }

    public void updateUserNickname(String nickname) {
        updateUserNickname(nickname, true);
    }
    public void updateUserNickname(String nickname, boolean willNotify) {
        if (mCurrentUser != null && !mCurrentUser.nickname.equals(nickname)) {
            mCurrentUser.nickname = nickname;

            if (willNotify) {
                UserInfoUpdateEvent event = new UserInfoUpdateEvent.Builder().build();
                EventBus.getDefault().post(event);
            }
        }
    }

    public void logout() {
        logout(true);
    }
    public void logout(boolean willNotify) {
        // The user is kept before clearing so LogoutEvent carries who left. A second logout does
        // nothing.
        if (mCurrentUser != null) {
            User logoutUser = mCurrentUser;
            mCurrentUser = null;

            if (willNotify) {
                EventBus.getDefault().post(new LogoutEvent(logoutUser));
            }
        }
    }
}
