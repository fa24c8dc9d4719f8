/*
 * Loads a user's collected words and updates a word's collected state through WordCollectionModel,
 * reporting to WordCollectionView. Both operations follow the same pattern: the model returns a
 * Disposable that goes into one shared CompositeDisposable, and the callback checks for a result
 * of "1" before touching the view. clearDisposable cancels any pending request of either kind.
 */
package com.zaldenix.CET4bible.presenter;

import com.zaldenix.CET4bible.bean.jppassthrough.Word2;
import com.zaldenix.CET4bible.model.WordCollectionModel;
import com.zaldenix.CET4bible.model.bean.BaseBean;
import com.zaldenix.CET4bible.view.WordCollectionContract;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.net.UnknownHostException;
import java.util.List;

public class WordCollectionPresenter implements WordCollectionContract.WordCollectionPresenter {
    /**
     * Shared by both request kinds. clear() disposes pending requests and still accepts new ones
     * afterwards.
     */
    private CompositeDisposable compositeDisposable;
    private WordCollectionModel wordCollectionModel;
    private WordCollectionContract.WordCollectionView wordCollectionView;

    public WordCollectionPresenter(WordCollectionContract.WordCollectionView wordCollectionView) {
        this.wordCollectionView = wordCollectionView;
        compositeDisposable = new CompositeDisposable();
        wordCollectionModel = new WordCollectionModel();
    }

    @Override
    public void getWordCollect(int userid, String type, int appid) {
        Disposable wordCollect = wordCollectionModel.getWordCollect(userid, type, appid, new WordCollectionContract.Callback() {
            @Override
            public void success(BaseBean<List<Word2>> listBaseBean) {
                if (listBaseBean.getResult().equals("1")){
                    // With result "1", a missing or empty list produces no view call, so the view
                    // keeps whatever it showed before.
                    if (listBaseBean.getT()!=null&&listBaseBean.getT().size()>0){
                        wordCollectionView.getWordCollect(listBaseBean.getT());
                    }
                }else {
                    // Results other than "1" surface the server's message as a toast.
                    wordCollectionView.toast(listBaseBean.getMessage());
                }
            }

            @Override
            public void error(Exception e) {
                // Only unknown-host errors are reported, as a timeout toast.
                if (e instanceof UnknownHostException){
                    wordCollectionView.toast("请求超时");
                }
            }
        });
        compositeDisposable.add(wordCollect);
    }

    @Override
    public void clearDisposable() {
        compositeDisposable.clear();
    }

    @Override
    public void updateWordCollect(String userid, String wordid, String type, String appid) {
        Disposable disposable = wordCollectionModel.updateWordCollect(userid, wordid, type, appid, new WordCollectionContract.CollectCallback() {
            @Override
            public void success(BaseBean<String> stringBaseBean) {
                if (stringBaseBean.getResult().equals("1")){
                    // wordid is parsed back to an int for the view, so it must be a decimal string
                    // such as "42"; otherwise parseInt throws NumberFormatException.
                    wordCollectionView.collectComplete(type,Integer.parseInt(wordid));
                }else {
                    wordCollectionView.toast(stringBaseBean.getMessage());
                }
            }

            @Override
            public void error(Exception e) {
                if (e instanceof UnknownHostException){
                    wordCollectionView.toast("请求超时");
                }
            }
        });
        compositeDisposable.add(disposable);
    }
}
