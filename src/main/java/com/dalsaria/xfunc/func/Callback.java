package com.dalsaria.xfunc.func;

/**
 * One-method callback that takes a single value, returns nothing and throws no checked exception.
 */
public interface Callback<T> {
    void call(T t);
}
