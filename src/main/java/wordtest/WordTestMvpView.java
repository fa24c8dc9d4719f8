/*
 * Empty view type for WordTestPresenter; it declares no methods.
 */
package wordtest;

interface WordTestMvpView extends BaseMvpView {

}
