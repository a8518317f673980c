/*
 * Mutable carrier used on both sides of a call. The caller fills path and params before sending,
 * and the sender writes responsebean or errorText into the same object before calling back.
 */
package com.tordalia.app.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One call to the account service: its path under the service URL and its parameters going
 * out; the answer parsed into beanClass, or the error text, coming back.
 */
public class OFNetMessage {
    public String path;
    /**
     * LinkedHashMap keeps insertion order, so form fields go out in the order they were put.
     */
    public Map<String, String> params = new LinkedHashMap<String, String>();
    /**
     * Null when the caller needs nothing from the answer but success.
     */
    public Class<?> beanClass;
    public Object responsebean;
    public String errorText;

    public OFNetMessage(String path, Class<?> beanClass) {
        this.path = path;
        this.beanClass = beanClass;
    }
}
