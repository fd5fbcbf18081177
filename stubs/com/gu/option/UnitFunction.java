package com.gu.option;

/** Stand-in for com.gu:option's UnitFunction (see Option): a function that returns nothing. */
public interface UnitFunction<T> {
    void apply(T value);
}
