package com.zaldenix.trainingcamp.data.model;

/**
 * Codes for each training mode; note that exam mode uses "L", not "E".
 */
public interface TrainType { // 训练模式：句子 - S 单词 - W 试卷 - L
    String SENTENCE = "S";
    String WORD = "W";
    String EXAM = "L";
}
