package wordtest;

/**
 * Data source of the word test presenter.
 */
class WordTestDataManager {

}
