/*
 * Updates a word's collection state through ExceriseWordModel, using the view, model and
 * subscription bookkeeping inherited from BasePresenter. When the server answers "1", it tells the
 * view the word id and type.
 */
package com.zaldenix.CET4bible.presenter;

import com.zaldenix.CET4bible.model.ExceriseWordModel;
import com.zaldenix.CET4bible.model.bean.BaseBean;
import com.zaldenix.CET4bible.view.ExceriseWordContract;
import com.zaldenix.CET4bible.view.WordDetailPassThroughContract;

import java.net.UnknownHostException;

public class ExceriseWordPresenter extends BasePresenter<ExceriseWordContract.ExceriseWordView, ExceriseWordContract.ExceriseWordModel> implements ExceriseWordContract.ExceriseWordPresenter {

    /**
     * Hook for BasePresenter that builds the model referenced as model below.
     */
    @Override
    protected ExceriseWordContract.ExceriseWordModel initModel() {
        return new ExceriseWordModel();
    }

    @Override
    public void updateWordCollect(String userid, String wordid, String type, String appid) {
        addSubscribe(model.updateWordCollect(userid, wordid, type, appid, new WordDetailPassThroughContract.Callback() {
            @Override
            public void success(BaseBean<String> baseBean) {
               // Results other than "1" are dropped without notice. wordid must parse as an int.
               if (baseBean.getResult().equals("1")) {
                   view.wordCollect(Integer.parseInt(wordid),type);
               }
            }

            @Override
            public void error(Exception e) {
                // Only an unknown-host failure shows the timeout toast; other errors are ignored.
                if (e instanceof UnknownHostException) {
                    view.toast("请求超时");
                }
            }
        }));
    }
}
