/*
 * Immutable set of five word counts fixed by the constructor. getTotalSum adds them: for example
 * 3, 10, 0, 5 and 2 give 20.
 */
package com.zaldenix.module.intelligence.ui;

/**
 * Word counts per category: other (0), listening, speaking, reading and writing (1 to 4).
 */
class WordResultHolder {
    final int wordSum_0, wordSum_1, wordSum_2, wordSum_3, wordSum_4;

    WordResultHolder(int wordSum_0, int wordSum_1, int wordSum_2, int wordSum_3, int wordSum_4) {
        this.wordSum_0 = wordSum_0;
        this.wordSum_1 = wordSum_1;
        this.wordSum_2 = wordSum_2;
        this.wordSum_3 = wordSum_3;
        this.wordSum_4 = wordSum_4;
    }

    int getTotalSum() {
        return wordSum_0 + wordSum_1 + wordSum_2 + wordSum_3 + wordSum_4;
    }
}
