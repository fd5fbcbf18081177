package com.gu.option;

/**
 * Stand-in for com.gu:option, which the served directory chooser (net.rdrei dirchooser 3.2) needs
 * at run time and Maven Central does not serve: a value that may be absent, with the members the
 * chooser calls.
 */
public class Option<T> {
    private final T value;

    private Option(T value) {
        this.value = value;
    }

    public static <T> Option<T> none() {
        return new Option<T>(null);
    }

    public static <T> Option<T> some(T value) {
        return new Option<T>(value);
    }

    public static <T> Option<T> option(T value) {
        return new Option<T>(value);
    }

    public T get() {
        if (value == null) throw new IllegalStateException("none");
        return value;
    }

    public void foreach(UnitFunction<T> function) {
        if (value != null) function.apply(value);
    }
}
