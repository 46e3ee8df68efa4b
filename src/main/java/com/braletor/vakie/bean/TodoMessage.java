package com.braletor.vakie.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TodoMessage<T> implements Serializable {

  public int getTodocode() {
    return todocode;
  }

  public void setTodocode(int todocode) {
    this.todocode = todocode;
  }

  public T getTodocontent() {
    return todocontent;
  }

  public void setTodocontent(T todocontent) {
    this.todocontent = todocontent;
  }

  public String getExtra() {
    return extra;
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }

  private int todocode;
  private T todocontent;
  private String extra;

  public static <T> T fromString(String json, Type typeOf) {
    if (json == null) {
      return null;
    }

    try {
      JSONObject jsonObject = new JSONObject(json);
      if (!jsonObject.has("todocode")) {
        jsonObject.put("todocode", jsonObject.optString("a"));
        Object todocontent = jsonObject.opt("b");
        // If b holds JSON as text, it is parsed into a nested object first, so Gson maps it as an
        // object and not as a string.
        if (todocontent instanceof String) {
          todocontent = new JSONObject(todocontent.toString());
        }
        jsonObject.put("todocontent", todocontent);
      }
      return new Gson().fromJson(jsonObject.toString(), typeOf);
    } catch (Throwable e) {
      e.printStackTrace();
      return null;
    }

  }


  /**
   * H5协议跳转到Android需要做一次转换：eventtype 转为 todocode，eventContent 转为 todocontent
   */
  public static <T> TodoMessage<T> fromH5Json(JSONObject jsonObj) {
    if (jsonObj == null) {
      return null;
    }
    try {
      jsonObj.put("todocode", jsonObj.optInt("eventtype"));
      jsonObj.put("todocontent", jsonObj.optJSONObject("eventContent"));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    TypeToken<TodoMessage<HashMap<String, String>>> token = new TypeToken<TodoMessage<HashMap<String, String>>>() {
    };
    return TodoMessage.fromString(jsonObj.toString(), token.getType());
  }


}
