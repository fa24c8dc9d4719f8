/*
 * Groups the event classes for the paragraph screens as static nested types. None of them holds
 * behaviour; they only carry positions, a selection flag or a SparseIntArray from sender to
 * receivers.
 */
package com.zaldenix.CET4bible.event;

import android.util.SparseIntArray;

/**
 * 描述：paragraph中所有EventBus
 */
@SuppressWarnings("WeakerAccess")
public class ParagraphEvent {
    /**
     * 描述：实例化完成checkbox的位置Array
     */
    public static class ParagraphRequestSelectedArray {

    }

    /**
     * 描述：问题界面中选项与答案对应关系，当选中某个答案后，发送该event
     */
    public static class ParagraphAnswerClickEvent {
        /**
         * Records which question in which fragment changed and whether it is now selected. The
         * positions are stored as given, with no range check.
         */
        public ParagraphAnswerClickEvent(int fragmentPos, int questionPos, boolean selected) {
            this.fragmentPos = fragmentPos;
            this.questionPos = questionPos;
            this.selected = selected;
        }

        public int fragmentPos;
        public int questionPos;
        public boolean selected;
    }

    /**
     * 描述：刷新已选中checkbox的array
     */
    public static class ParagraphAnswerRefreshEvent {
        /**
         * Keeps the array reference as passed, so sender and receivers share the same instance.
         */
        public ParagraphAnswerRefreshEvent(SparseIntArray array) {
            this.array = array;
        }

        public SparseIntArray array;
    }

    /**
     * 描述：提交答案
     */
    public static class ParagraphAnswerSubmitEvent {

    }

    /**
     * 描述：当ParagraphPageFragment点击答案时发送
     * {@link com.zaldenix.CET4bible.activity.paragraph.ParagraphPageFragment}
     */
    public static class ParagraphPageClickEvent {
        public ParagraphPageClickEvent(int pos) {
            this.pos = pos;
        }

        public int pos;
    }

    /**
     * 描述：当ParagraphPage翻页的时候，QuesFragemnt需要响应
     */
    public static class ParagraphQuesFragmentChangeEvent {
        public ParagraphQuesFragmentChangeEvent(int pos) {
            this.pos = pos;
        }

        public int pos;
    }
}
