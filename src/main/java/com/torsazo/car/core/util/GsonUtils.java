/*
 * Keeps one Gson instance, created when the class loads, for all conversions. Nothing else assigns
 * the field, so the null returns below are reached only if that creation failed.
 */
package com.torsazo.car.core.util;

import com.google.gson.Gson;

public class GsonUtils {

    private static Gson gson = null;
    
    static{
        if(null ==gson){
            gson = new Gson();
        }
    }
    public static String toJson(Object object){
        if(null != gson){
            return gson.toJson(object);
        }
        return null;
    }
    
    public static <T> T fromJson(String json, Class<T> cls){
        if(null != gson){
            return gson.fromJson(json, cls);
        }
        return null;
    }
}
