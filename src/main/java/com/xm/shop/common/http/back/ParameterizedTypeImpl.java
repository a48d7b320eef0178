/*
 * Holds a raw class and its type arguments as a ParameterizedType that Gson and other reflection
 * users can read.
 */
package com.xm.shop.common.http.back;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A generic type built at run time, e.g. List&lt;Foo&gt; from List.class and Foo.class.
 */
public class ParameterizedTypeImpl implements ParameterizedType {

    private final Class<?> raw;
    private final Type[] args;

    public ParameterizedTypeImpl(Class<?> raw, Type[] args) {
        this.raw = raw;
        // A null argument array becomes empty, so getActualTypeArguments never returns null.
        this.args = args != null ? args : new Type[0];
    }

    @Override
    public Type[] getActualTypeArguments() {
        return args;
    }

    @Override
    public Type getRawType() {
        return raw;
    }

    @Override
    public Type getOwnerType() {
        // The owner is always null, so the built type reads as a top-level one.
        return null;
    }
}
