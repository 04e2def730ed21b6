package com.lzy.okgo.model;

/** Stand-in for OkGo, which no registry here serves: a request's result, or what failed it. */
public class Response<T> {

    public final T body;
    public final Throwable exception;

    public Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }
}
