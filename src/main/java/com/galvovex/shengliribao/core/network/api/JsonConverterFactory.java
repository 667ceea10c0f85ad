/*
 * Gives Retrofit two conversions: any @Body object becomes a JSON request body through one shared
 * Gson, and any @Header argument becomes its text, URL-encoded when it holds characters outside
 * printable ASCII.
 */
package com.galvovex.shengliribao.core.network.api;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Header;

/**
 * Writes a request body object (@Body) as JSON, and a header value that holds characters a
 * header cannot carry (outside printable ASCII) URL-encoded as UTF-8.
 */
public class JsonConverterFactory extends Converter.Factory {
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
    private final Gson gson = new Gson();

    public JsonConverterFactory() {
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(final Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                // Gson serializes by the parameter's declared type rather than the value's runtime
                // class.
                return RequestBody.create(JSON, gson.toJson(value, type));
            }
        };
    }

    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        for (Annotation a : annotations) {
            if (a instanceof Header) {
                return new Converter<Object, String>() {
                    @Override
                    public String convert(Object value) throws IOException {
                        String text = String.valueOf(value);
                        // Plain text such as "abc123" passes unchanged. Any character outside
                        // space to tilde, or tab, sends the whole value through URLEncoder, so a
                        // value holding "é" goes out as UTF-8 percent escapes, with its spaces
                        // turned into "+".
                        return text.matches("[\\x20-\\x7e\\t]*") ? text : URLEncoder.encode(text, "UTF-8");
                    }
                };
            }
        }
        // Arguments without @Header get no converter from this factory, so Retrofit falls back to
        // its other factories or its default string form.
        return null;
    }
}
