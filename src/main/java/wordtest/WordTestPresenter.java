/*
 * Presenter for WordTestMvpView, with a WordTestDataManager as its own state.
 */
package wordtest;

public class WordTestPresenter extends BasePresenter<WordTestMvpView>{

    private WordTestDataManager dataManager;

}
