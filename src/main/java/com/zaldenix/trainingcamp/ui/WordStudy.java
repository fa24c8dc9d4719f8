/*
 * Read-only view of a drilled word, its text, definition and remembered result, which the list
 * adapter renders.
 */
package com.zaldenix.trainingcamp.ui;

interface WordStudy {
    String getWord();
    String getDefinition();
    boolean getResult();
}
