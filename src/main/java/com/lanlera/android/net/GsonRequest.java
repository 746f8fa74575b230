/*
 * Wraps a Volley request so the response body reaches the listener already converted by Gson into
 * the type captured by a TypeToken. Volley calls parseNetworkResponse off the main thread, where
 * the body is decoded as UTF-8 and any decoding or JSON failure becomes a ParseError for the error
 * listener; deliverResponse then hands the parsed value to the listener.
 */
package com.lanlera.android.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A Volley request whose body is parsed with Gson into the type of the given token.
 * With params it is a form POST, without them a GET.
 */
public class GsonRequest<T> extends Request<T> {
    /**
     * One Gson instance serves every request; Gson is thread-safe, so concurrent parses can share
     * it.
     */
    private static final Gson GSON = new Gson();

    private final TypeToken<T> typeToken;
    private final Map<String, String> params;
    private final Response.Listener<T> listener;

    public GsonRequest(String url, TypeToken<T> typeToken, Map<String, String> params,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // The params map alone picks the method: null gives GET, and any non-null map, even an
        // empty one, gives POST.
        super(params == null ? Method.GET : Method.POST, url, errorListener);
        this.typeToken = typeToken;
        this.params = params;
        this.listener = listener;
    }

    public GsonRequest(String url, TypeToken<T> typeToken, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        this(url, typeToken, null, listener, errorListener);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, "UTF-8");
            // The TypeToken keeps generic arguments, so a body can be parsed as List<Photo> rather
            // than a raw List.
            T result = GSON.fromJson(json, typeToken.getType());
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonParseException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
