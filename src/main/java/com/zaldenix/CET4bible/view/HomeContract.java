/*
 * Declares the home screen's presenter, view and model, plus one callback for each of the model's
 * two fetches. getJpQQ reports a JpQQBean through Callback, and getQQGroup reports a JpQQBean2
 * through QQGroupCallback. Each fetch returns an RxJava Disposable, and the presenter offers
 * clearDisposable for releasing them.
 */
package com.zaldenix.CET4bible.view;

import com.zaldenix.CET4bible.model.bean.JpQQBean;
import com.zaldenix.CET4bible.model.bean.JpQQBean2;

import io.reactivex.disposables.Disposable;

public interface HomeContract {
    interface HomePresenter {
        /**
         * Takes a JpQQBean2 next to the type, although the model's getJpQQ takes only the type;
         * showQQDialog receives both beans together.
         */
        void getJpQQ(int type, JpQQBean2 jpQQBean2);

        void getQQGroup(String groupId);

        void clearDisposable();
    }

    interface HomeView {
        void showMessage(String message);

        void showQQDialog(JpQQBean jpQQBean, JpQQBean2 jpQQBean2);
    }

    interface HomeModel {
        Disposable getJpQQ(int type, Callback callback);

        Disposable getQQGroup(String groupId, QQGroupCallback callback);
    }

    interface Callback {
        void success(JpQQBean jpQQBean);

        void error(Exception e);
    }

    interface QQGroupCallback {
        void success(JpQQBean2 jpQQBean2);

        void error(Exception e);
    }
}
