/*
 * String constants shared by this package. As interface fields, each is implicitly public static
 * final, so code refers to them as Keys.NAME.
 */
package com.zaldenix.trainingcamp.ui;

public interface Keys {
    String LESSONID = "lesson_id";
    String TYPE = "type";
    String LEVEL = "level";
    String RESULT = "result";
    String SCORE = "score";
    String WORDSCORE = "word_score";
    String SENTENCESCORE = "sentence_score";
    String INDEX = "index";
    String QUESTION = "question";
    String SHOW_BUY = "show_buy";
    String SHOW_BACK = "show_back";
    String EXAMSCORE = "exam_score";
}
