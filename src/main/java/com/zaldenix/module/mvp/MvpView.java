package com.zaldenix.module.mvp;

/**
 * The view side of a presenter: each screen's view interface extends it.
 */
public interface MvpView {
}
