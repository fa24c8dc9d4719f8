/*
 * Presenter base keeping one view: attach stores it, dettach sets it to null.
 */
package wordtest;

public class BasePresenter<V extends BaseMvpView> {

    // 当前绑定的view
    V mvpView;

    // 绑定view
    public void attach(V baseMvpView){
        mvpView = baseMvpView;
    }

    // 解绑
    public void dettach(){
        mvpView = null;
    }
}
