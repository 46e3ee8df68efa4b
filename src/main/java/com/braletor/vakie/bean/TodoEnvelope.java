package com.braletor.vakie.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnonex.trace.Tracer;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 和H5交互数据包装类
 */
public class TodoEnvelope<T> implements Serializable {
    private int todocode;
    private T todocontent;
    private String extra;

    public TodoEnvelope() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.onMethodEnd(TodoEnvelope.class, "<init>", "()V", currentTimeMillis);
    }

    public int getTodocode() {
        long currentTimeMillis = System.currentTimeMillis();
        int todocode = this.todocode;
        Tracer.onMethodEnd(TodoEnvelope.class, "getTodocode", "()I", currentTimeMillis);
        return todocode;
    }

    public void setTodocode(int todocode) {
        long currentTimeMillis = System.currentTimeMillis();
        this.todocode = todocode;
        Tracer.onMethodEnd(TodoEnvelope.class, "setTodocode", "(I)V", currentTimeMillis);
    }

    public T getTodocontent() {
        long currentTimeMillis = System.currentTimeMillis();
        T todocontent = this.todocontent;
        Tracer.onMethodEnd(TodoEnvelope.class, "getTodocontent", "()LObject;", currentTimeMillis);
        return todocontent;
    }

    public void setTodocontent(T todocontent) {
        long currentTimeMillis = System.currentTimeMillis();
        this.todocontent = todocontent;
        Tracer.onMethodEnd(TodoEnvelope.class, "setTodocontent", "(LObject;)V", currentTimeMillis);
    }

    public String getExtra() {
        long currentTimeMillis = System.currentTimeMillis();
        String extra = this.extra;
        Tracer.onMethodEnd(TodoEnvelope.class, "getExtra", "()LString;", currentTimeMillis);
        return extra;
    }

    public void setExtra(String extra) {
        long currentTimeMillis = System.currentTimeMillis();
        this.extra = extra;
        Tracer.onMethodEnd(TodoEnvelope.class, "setExtra", "(LString;)V", currentTimeMillis);
    }

    /**
     * The caller supplies the full target Type, and the result is cast to T unchecked, so a
     * mismatch surfaces only where the value is later used.
     */
    public static <T> T fromString(String text, Type type) {
        long currentTimeMillis = System.currentTimeMillis();
        if (text == null) {
            Tracer.onMethodEnd(TodoEnvelope.class, "fromString", "(LString;LType;)LObject;", currentTimeMillis);
            return null;
        }
        T result;
        try {
            final JSONObject json = new JSONObject(text);
            // Older payloads carry the code in "a" and the content in "b"
            if (!json.has("todocode")) {
                json.put("todocode", json.optString("a"));
                Object evt = json.opt("b");
                // A string "b" is itself parsed as a JSON object; for example, "{\"k\":\"v\"}"
                // becomes {"k":"v"}. A string that is not an object makes the JSONObject
                // constructor throw, which lands in the catch and gives a null result.
                if (evt instanceof String) {
                    json.put("todocontent", new JSONObject(evt.toString()));
                } else {
                    json.put("todocontent", evt);
                }
            }
            result = new Gson().fromJson(json.toString(), type);
        } catch (Throwable e) {
            e.printStackTrace();
            Tracer.onMethodEnd(TodoEnvelope.class, "fromString", "(LString;LType;)LObject;", currentTimeMillis);
            return null;
        }
        Tracer.onMethodEnd(TodoEnvelope.class, "fromString", "(LString;LType;)LObject;", currentTimeMillis);
        return result;
    }

    public static <T> TodoEnvelope<T> fromH5Json(JSONObject jsonObject) {
        long currentTimeMillis = System.currentTimeMillis();
        if (jsonObject == null) {
            Tracer.onMethodEnd(TodoEnvelope.class, "fromH5Json", "(LJSONObject;)LTodoCode;", currentTimeMillis);
            return null;
        }
        try {
            jsonObject.put("todocode", jsonObject.optInt("eventtype"));
            jsonObject.put("todocontent", jsonObject.optJSONObject("eventContent"));
        } catch (JSONException e) {
            // Only logged: conversion continues with whatever keys were already put.
            e.printStackTrace();
        }
        TodoEnvelope<T> envelope = fromString(jsonObject.toString(),
                new TypeToken<TodoEnvelope<HashMap<String, String>>>() {
                    {
                        // Instance initializer of the anonymous TypeToken subclass. It only
                        // reports timing; the subclass itself is what lets Gson see the full
                        // generic type.
                        long initStartMillis = System.currentTimeMillis();
                        Tracer.onMethodEnd(getClass(), "<init>", "()V", initStartMillis);
                    }
                }.getType());
        Tracer.onMethodEnd(TodoEnvelope.class, "fromH5Json", "(LJSONObject;)LTodoCode;", currentTimeMillis);
        return envelope;
    }
}
