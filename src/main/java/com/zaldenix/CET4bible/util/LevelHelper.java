/*
 * Tracks per-level word progress: each level's word total and start positions are loaded once from
 * WordDao into static 21-slot arrays, where the slot for level n is n-1, and each level is then
 * split into stages of a size the user chooses. The current stage of a level is worked out from
 * its count of answered words and saved through SPUtil under that level's own key, and
 * resetCurrentLevel puts all levels back to stage 1. initLevelHelper must run before
 * getGatewayCount or getTotalWordNum, because a slot that has not been loaded reads as 0.
 */
package com.zaldenix.CET4bible.util;

import android.content.Context;
import android.util.Log;

import com.zaldenix.CET4bible.bean.jppassthrough.Word;
import com.zaldenix.CET4bible.sqlite.dao.WordDao;

import java.util.List;

public class LevelHelper {
    /**
     * Slot i holds data for level i+1, and 0 means not yet loaded, which is the value
     * initLevelHelper checks before it queries.
     */
    public static final int[] LEVEL_GATEWAY_BEGIN = new int[21];
    public static final int[] LEVEL_GATEWAY_BEGIN_IDRECORD = new int[21];
    public static final int[] LEVEL_GATEWAY_WORD_TOTAL = new int[21];
    /**
     * Level names in level order, so the name at index i belongs to level i+1; its 21 entries line
     * up with the 21-slot arrays above.
     */
    public static final String[] LEVELS = {"N1单词", "N2单词", "N3单词", "N4单词", "N5单词", "标日初级上单词", "标日初级下单词",
            "标日中级上单词", "标日中级下单词", "标日高级上单词", "标日高级下单词", "大家的日本语上", "大家的日本语下","高考词汇必备","高中日语一册","高中日语二册","高中日语三册","高中日语选修","初中日语一册","初中日语二册","初中日语三册",};
    public static final String[] LEVELS3_VARIANT = {"高中日语一册","高中日语二册","高中日语三册","高中日语选修","高考词汇必备","初中日语一册","初中日语二册","初中日语三册"};
    /**
     * Parallel to LEVELS3_VARIANT: each entry is the 1-based position of the matching name in
     * LEVELS, e.g. the fifth name sits at index 13 of LEVELS, which gives 14.
     */
    public static final int[] LEVELS3_VARIANT_LEVEL = {15,16,17,18,14,19,20,21};
    /**
     * Selectable stage sizes; getLevelWordNum picks one by a stored index, so the valid indexes
     * are 0 to 4.
     */
    public static final String[] LEVEL_NUM = {"30", "50", "70", "90", "100"};
    /**
     * Created on first use by getRightRadio or setCurrentLevel and then shared by both, so the
     * Context of that first call is the one it keeps.
     */
    public static WordDao dao = null;

    public static int[] getGatewayCount() {
        int all = LEVEL_GATEWAY_WORD_TOTAL.length;
        int[] ret = new int[all];
        int levelWord = LevelHelper.getLevelWordNum();
        for (int i = 0; i < LEVEL_GATEWAY_WORD_TOTAL.length; i++) {
            int total = LEVEL_GATEWAY_WORD_TOTAL[i];
            int mod = total % levelWord;
            int div = total / levelWord;
            // Ceiling division: 95 words at 30 per stage gives div 3 and mod 5, so 4 stages; a
            // total of 90 gives exactly 3, and an unloaded total of 0 gives 0.
            if (mod == 0)
                ret[i] = div;
            else
                ret[i] = div + 1;
        }

        return ret;
    }

    /**
     * Builds a "right/total" score for one level by counting the words whose user answer equals 1,
     * e.g. 3 correct of 10 gives "3/10"; an empty list gives "0/0".
     */
    public static String getRightRadio(int levelNum, Context context) {
        int rightNum = 0;
        if (dao == null) {
            dao = new WordDao(context);
        }
        List<Word> mList = dao.getWord(levelNum, context);
        for (Word word : mList) {
            if (word.getUserAnswer() == 1) {
                rightNum++;
            }
        }

        return String.format("%d/%d", rightNum, mList.size());
    }

    // nCurrentLevel 为每关的单词数量
    public static void setCurrentLevel(int nCurrentLevel, Context context) {
        // The level to update comes from SharedDaoHleper, not from the argument, which is the
        // stage size.
        int nlevel = SharedDaoHleper.getNlevel(context);
        if (dao == null) {
            dao = new WordDao(context);
        }
        int answerNum = dao.getAnsweredWordSum(nlevel);
        Log.e("devuser", "" + answerNum);
        // Stage numbers start at 1: 65 answered at 30 per stage gives 65/30 = 2, so stage 3, and 0
        // answered gives stage 1.
        int nextLevel = answerNum / nCurrentLevel + 1;

        // Each level from 1 to 21 has its own key, the same keys resetCurrentLevel writes; any
        // other level number stores nothing.
        if (nlevel == 1) {
            SPUtil.Instance().putInt("level1", nextLevel);
        } else if (nlevel == 2) {
            SPUtil.Instance().putInt("level2", nextLevel);
        } else if (nlevel == 3) {
            SPUtil.Instance().putInt("level3", nextLevel);
        } else if (nlevel == 4) {
            SPUtil.Instance().putInt("level4", nextLevel);
        } else if (nlevel == 5) {
            SPUtil.Instance().putInt("level5", nextLevel);
        } else if (nlevel == 6) {
            SPUtil.Instance().putInt("br1", nextLevel);
        } else if (nlevel == 7) {
            SPUtil.Instance().putInt("br2", nextLevel);
        } else if (nlevel == 8) {
            SPUtil.Instance().putInt("br3", nextLevel);
        } else if (nlevel == 9) {
            SPUtil.Instance().putInt("br4", nextLevel);
        } else if (nlevel == 10) {
            SPUtil.Instance().putInt("br5", nextLevel);
        } else if (nlevel == 11) {
            SPUtil.Instance().putInt("br6", nextLevel);
        } else if (nlevel == 12) {
            SPUtil.Instance().putInt("dajia1", nextLevel);
        } else if (nlevel == 13) {
            SPUtil.Instance().putInt("dajia2", nextLevel);
        }else if (nlevel==14){
            SPUtil.Instance().putInt("gaokaocihui",nextLevel);
        }else if(nlevel==15){
            SPUtil.Instance().putInt("gaozhongriyu1",nextLevel);
        }else if(nlevel==16){
            SPUtil.Instance().putInt("gaozhongriyu2",nextLevel);
        }else if(nlevel==17){
            SPUtil.Instance().putInt("gaozhongriyu3",nextLevel);
        }else if(nlevel==18){
            SPUtil.Instance().putInt("gaozhongxuanxiu",nextLevel);
        }else if(nlevel==19){
            SPUtil.Instance().putInt("chuzhongriyu1",nextLevel);
        }else if(nlevel==20){
            SPUtil.Instance().putInt("chuzhongriyu2",nextLevel);
        }else if(nlevel==21){
            SPUtil.Instance().putInt("chuzhongriyu3",nextLevel);
        }
        Log.e("devuser", "" + SPUtil.Instance().loadLevel(nlevel));
    }

    /**
     * Puts every level back at stage 1 by writing 1 under each of the 21 keys that setCurrentLevel
     * uses.
     */
    public static void resetCurrentLevel() {
        SPUtil.Instance().putInt("level1", 1);
        SPUtil.Instance().putInt("level2", 1);
        SPUtil.Instance().putInt("level3", 1);
        SPUtil.Instance().putInt("level4", 1);
        SPUtil.Instance().putInt("level5", 1);
        SPUtil.Instance().putInt("br1", 1);
        SPUtil.Instance().putInt("br2", 1);
        SPUtil.Instance().putInt("br3", 1);
        SPUtil.Instance().putInt("br4", 1);
        SPUtil.Instance().putInt("br5", 1);
        SPUtil.Instance().putInt("br6", 1);
        SPUtil.Instance().putInt("dajia1", 1);
        SPUtil.Instance().putInt("dajia2", 1);
        SPUtil.Instance().putInt("gaokaocihui", 1);
        SPUtil.Instance().putInt("gaozhongriyu1", 1);
        SPUtil.Instance().putInt("gaozhongriyu2", 1);
        SPUtil.Instance().putInt("gaozhongriyu3", 1);
        SPUtil.Instance().putInt("gaozhongxuanxiu", 1);
        SPUtil.Instance().putInt("chuzhongriyu1", 1);
        SPUtil.Instance().putInt("chuzhongriyu2", 1);
        SPUtil.Instance().putInt("chuzhongriyu3", 1);
    }


    /**
     * Maps the value stored under key "1" to a level number: 1 to 8 give 6 to 13, 9 to 11 give 15
     * to 17, and 12 to 14 give 19 to 21, e.g. 9 gives 15; any other value gives 6.
     */
    public static int getBiaoriLevel(){
        int loadLevel = SPUtil.Instance().loadInt("1");
        if(loadLevel==1){
            return 6;
        }else if(loadLevel==2){
            return 7;
        }else if(loadLevel==3){
            return 8;
        }else if(loadLevel==4){
            return 9;
        }else if(loadLevel==5){
            return 10;
        }else if(loadLevel==6){
            return 11;
        }else if(loadLevel==7){
            return 12;
        }else if(loadLevel==8){
            return 13;
        }else if(loadLevel==9){
            return 15;
        }else if(loadLevel==10) {
            return 16;
        }else if(loadLevel==11) {
            return 17;
        }else if(loadLevel==12) {
            return 19;
        }else if(loadLevel==13) {
            return 20;
        }else if(loadLevel==14) {
            return 21;
        }else
            return 6;
    }

    public static int getLevelWordNum() {

        // The stored index picks from LEVEL_NUM, e.g. index 0 gives 30 words per stage; an index
        // outside 0 to 4 throws ArrayIndexOutOfBoundsException.
        int index = SPUtil.Instance().loadInt2("level_word");
        String result = LEVEL_NUM[index];
        int num = Integer.parseInt(result);
        return num;
    }


    /**
     * Total words of the level reported by SharedDaoHleper; that level must be 1 to 21 or the
     * lookup throws, and the total reads 0 until initLevelHelper has loaded it.
     */
    public static int getTotalWordNum(Context context) {
        int nlevel = SharedDaoHleper.getNlevel(context);
        return LEVEL_GATEWAY_WORD_TOTAL[nlevel - 1];
    }

    public static int getTotalWordNum(int nLevel) {
        return LEVEL_GATEWAY_WORD_TOTAL[nLevel - 1];
    }

    /**
     * Fills each level's total, start and start id record from WordDao, querying only slots still
     * at 0, so a call after loading does no queries; a level whose query returns 0 is asked again
     * on each call.
     */
    public static void initLevelHelper(Context context) {
        // This local WordDao is separate from the static dao field, which this method leaves as it
        // is.
        WordDao dao = new WordDao(context);
        for (int i = 0; i < LEVEL_GATEWAY_WORD_TOTAL.length; i++) {
            if (LEVEL_GATEWAY_WORD_TOTAL[i] == 0)
                LEVEL_GATEWAY_WORD_TOTAL[i] = dao.getLevelTotal(i + 1);

            if (LEVEL_GATEWAY_BEGIN[i] == 0)
                LEVEL_GATEWAY_BEGIN[i] = dao.getLevelBegin(i + 1);

            if (LEVEL_GATEWAY_BEGIN_IDRECORD[i] == 0)
                LEVEL_GATEWAY_BEGIN_IDRECORD[i] = dao.getLevelBeginIdRecord(i + 1);
        }
    }
}
