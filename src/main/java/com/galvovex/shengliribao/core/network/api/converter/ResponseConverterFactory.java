/*
 * Turns a response body into a String, for calls declared to return String only. It reads the
 * whole body into memory and then closes it; other return types get null, so Retrofit's other
 * converters handle them.
 */
package com.galvovex.shengliribao.core.network.api.converter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads a String response as the body's text (the JSON as the server sent it).
 */
public class ResponseConverterFactory extends Converter.Factory {

    public static ResponseConverterFactory create() {
        return new ResponseConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type != String.class) {
            return null;
        }
        return new Converter<ResponseBody, String>() {
            @Override
            public String convert(ResponseBody value) throws IOException {
                try {
                    return value.string();
                } finally {
                    // The body is closed in finally, so it is released even when reading the text
                    // throws.
                    value.close();
                }
            }
        };
    }
}
