/*
 * Reads one top-level field from a JSON object string, parsing the whole string again on each
 * call. Malformed JSON, a missing key or a value of the wrong type prints a stack trace and
 * returns a default instead: null for strings, 0 for ints and false for booleans.
 */
package com.example.amwtuk.aclprofessional.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    public static  String JsonForString(String json,String string){
        String result=null;
        try{
            JSONObject jsonObject = new JSONObject(json);
            result=jsonObject.getString(string);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return result;
    }
    public static  int JsonForInt(String json,String string){
        int result=0;
        try{
            JSONObject jsonObject = new JSONObject(json);
            result=jsonObject.getInt(string);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return result;
    }
    public static  boolean JsonForBoolean(String json,String string){
        boolean result=false;
        try{
            JSONObject jsonObject = new JSONObject(json);
            result=jsonObject.getBoolean(string);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return result;
    }
}
