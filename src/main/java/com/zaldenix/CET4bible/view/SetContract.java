/*
 * Declares the settings screen's contract for fetching a DomainBean by type, sign and
 * default_sign. The model returns a Disposable and answers through Callback. The view gets either
 * a toast or domainComplete.
 */
package com.zaldenix.CET4bible.view;

import com.zaldenix.CET4bible.bean.DomainBean;

import io.reactivex.disposables.Disposable;

public interface SetContract {
    interface SetView {
        void toast(String message);

        void domainComplete(DomainBean domainBean);
    }

    interface SetPresenter {
        void getDomain(int type, String sign, String default_sign);

        void clearDisposable();
    }

    interface SetModel {
        /**
         * Takes the presenter's three arguments plus the Callback that delivers a DomainBean or an
         * Exception.
         */
        Disposable getDomain(int type, String sign, String default_sign, Callback callback);
    }

    interface Callback {
        void success(DomainBean domainBean);

        void error(Exception e);
    }
}
