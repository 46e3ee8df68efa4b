/*
 * Lets Retrofit send and receive plain strings: String request bodies are wrapped as text/plain
 * bodies and String responses are read whole. For any other type both factory methods return null,
 * which tells Retrofit to try the next registered converter factory.
 */
package com.dordeno.mobile.platform.converter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class StringConverterFactory extends Converter.Factory {
  private static final MediaType mediaType =
      MediaType.parse("text/plain");

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type,
      Annotation[] annotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    if (String.class.equals(type)) {
      return new ToStringConverterFactory2();
    }
    return null;
  }

  @Override
  public Converter<ResponseBody, String> responseBodyConverter(Type type, Annotation[] annotations,
                                        Retrofit retrofit) {
    if (String.class.equals(type)) {
      return new ToStringConverterFactory();
    }
    return null;
  }

  private class ToStringConverterFactory implements Converter<ResponseBody, String> {
    ToStringConverterFactory() {
    }

    @Override
    public String convert(ResponseBody value) throws IOException {
      // Reads the entire response body into a single string, so the whole body is held in memory
      // at once.
      return value.string();
    }
  }

  private class ToStringConverterFactory2 implements Converter<String, RequestBody> {
    ToStringConverterFactory2() {
    }

    @Override
    public RequestBody convert(String value) throws IOException {
      // With no charset in the media type, OkHttp encodes the string as UTF-8.
      return RequestBody.create(mediaType, value);
    }
  }
}
