/*
 * Result of uploading a study record: the credit earned, the reward in fen and the message that
 * goes with it.
 */
package com.zaldenix.imooclib.data.model;

public class StudyGain {

    public StudyGain(int credit, int reward, String rewardMessage) {
        this.credit = credit;
        this.reward = reward;
        this.rewardMessage = rewardMessage;
    }

    /**
     * 积分
     */
    public int credit;

    /**
     * 奖励
     */
    public int reward;

    public String rewardMessage;

    // 后台给的结果是分，需要转换成元单位
    public double getMoney(){
        // Casts to float before dividing, so 250 becomes 2.5, with float rather than double
        // precision.
        return ((float)reward) / 100;
    }
}
