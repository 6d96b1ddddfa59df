/*
 * Wraps one shared Gson instance. The Class overload suits plain types, while the Type overload
 * handles generic types such as parameterized lists.
 */
package com.pribetia.network.response;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonParser {
    public static Gson mGson = new Gson();
    
    public static <T> T get(String jsonString, Class<T> t) {
        T temp = mGson.fromJson(jsonString, t);
        return temp;
    }
    
    public static <T> T get(String jsonString, Type type) {
        T temp = mGson.fromJson(jsonString, type);
        return temp;
    }
}
