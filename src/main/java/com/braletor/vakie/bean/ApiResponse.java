/*
 * Holds a generic response made of an integer code, a payload of type T and a message, each with
 * its own getter and setter. Every constructor and accessor first reads
 * System.currentTimeMillis(), does its one read or write, and then passes that start time to
 * Tracer.trace along with the member name and a signature string before it returns.
 */
package com.braletor.vakie.bean;

import com.velnonex.trace.Tracer;

import java.io.Serializable;

/**
 * The whole object serializes only when the T payload is itself serializable. A payload that is
 * not serializable makes Java serialization of the response throw NotSerializableException.
 */
public class ApiResponse<T> implements Serializable {

    private int code;

    private T data;

    private String message;


    public ApiResponse() {
        long start = System.currentTimeMillis();
        Tracer.trace(ApiResponse.class, "<init>", "()V", start);
    }


    public int getCode() {
        long start = System.currentTimeMillis();
        // The field is copied into a local first, so the value returned is the one read before the
        // trace call.
        int code = this.code;
        Tracer.trace(ApiResponse.class, "getCode", "()I", start);
        return code;
    }

    public void setCode(int code) {
        long start = System.currentTimeMillis();
        this.code = code;
        Tracer.trace(ApiResponse.class, "setCode", "(I)V", start);
    }

    public T getData() {
        long start = System.currentTimeMillis();
        T data = this.data;
        Tracer.trace(ApiResponse.class, "getData", "()LObject;", start);
        return data;
    }

    public void setData(T data) {
        long start = System.currentTimeMillis();
        this.data = data;
        Tracer.trace(ApiResponse.class, "setData", "(LObject;)V", start);
    }

    public String getMessage() {
        long start = System.currentTimeMillis();
        String message = this.message;
        Tracer.trace(ApiResponse.class, "getMessage", "()LString;", start);
        return message;
    }

    public void setMessage(String message) {
        long start = System.currentTimeMillis();
        this.message = message;
        Tracer.trace(ApiResponse.class, "setMessage", "(LString;)V", start);
    }
}
