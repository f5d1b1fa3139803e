/*
 * Holds what RequestQueue needs for one call; each subclass supplies getMethod and parse.
 */
package com.torveren.billcore.volley;

import java.util.Map;

/**
 * Common base of GET and POST requests: the url, the form parameters and the listener.
 */
public abstract class Request<T> {

    /**
     * getClass gives the runtime subclass, so TAG is, for example, "RequestMessageTask" for a
     * message request.
     */
    protected String TAG = getClass().getSimpleName();

    private final String mUrl;
    private final Map<String, String> mParams;
    private final Response.Listener<T> mListener;
    private Object mTag;

    public Request(String url, Map<String, String> params, Response.Listener<T> listener) {
        mUrl = url;
        mParams = params;
        mListener = listener;
    }

    public String getUrl() {
        return mUrl;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public Response.Listener<T> getListener() {
        return mListener;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    /**
     * GET or POST.
     */
    public abstract String getMethod();

    /**
     * Runs on the delivery thread after a successful exchange. A returned null still reaches
     * onResponse, and a thrown VolleyError reaches onErrorResponse.
     */
    protected abstract T parse(String content) throws VolleyError;
}
