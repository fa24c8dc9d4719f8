/*
 * Event carrying one nLevel value. The no-argument constructor leaves it at zero until setnLevel
 * is called.
 */
package com.zaldenix.CET4bible.event;

/**
 * 描述：对于等级改变，pass_level不同，但nLevel相同的情况;所有界面需要重新拉取数据
 */
@SuppressWarnings("ALL")
public class PassLevelChangeNlevelNotChange {
    public PassLevelChangeNlevelNotChange(){}
    public PassLevelChangeNlevelNotChange(int nLevel){
        this.nLevel=nLevel;
    }
    private int nLevel;

    public int getnLevel() {
        return nLevel;
    }

    public void setnLevel(int nLevel) {
        this.nLevel = nLevel;
    }
}
