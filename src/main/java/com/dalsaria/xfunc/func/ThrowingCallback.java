package com.dalsaria.xfunc.func;

/**
 * Like Callback, except call may throw any Throwable, so callers must catch or declare it.
 */
public interface ThrowingCallback<T> {
    void call(T t) throws Throwable;
}
