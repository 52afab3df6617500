/*
 * Wraps one JSON bridge message, parsed once at construction, and reads three top-level fields
 * from it. Each getter returns an empty string rather than null when the root is not an object,
 * the field is absent, or the field has the wrong type.
 */
package com.velnenia.shop.module.webv2.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

public class BridgeRequest {
    private JsonElement root;

    public BridgeRequest(String param){
        // Gson throws on malformed text, so a bad message fails here in the constructor, not in a
        // getter.
        this.root = new JsonParser().parse(param);
    }

    public String getFuncName(){
        if(root.isJsonObject()){
            JsonElement elFunc = root.getAsJsonObject().get("func");
            if(elFunc != null){
                if(elFunc.isJsonPrimitive()){
                    JsonPrimitive funcElPrimitive = (JsonPrimitive) elFunc;
                    if(funcElPrimitive.isString()){
                        // Only a JSON string counts; a number or an explicit null falls through to
                        // the final empty return.
                        return funcElPrimitive.getAsString();
                    }
                }
            }else{
                return "";
            }
        }
        return "";
    }

    public String getParameter(){
        if(root.isJsonObject()){
            JsonElement elFunc = root.getAsJsonObject().get("parameter");
            if(elFunc != null){
                if(elFunc.isJsonObject()){
                    // Returns the nested object re-serialized as JSON text; an array or string
                    // value yields an empty string.
                    return elFunc.toString();
                }
            }else{
                return "";
            }
        }
        return "";
    }

    public String getFunctionName(){
        if(root.isJsonObject()){
            JsonElement elFunc = root.getAsJsonObject().get("function");
            if(elFunc != null){
                if(elFunc.isJsonPrimitive()){
                    JsonPrimitive funcElPrimitive = (JsonPrimitive) elFunc;
                    if(funcElPrimitive.isString()){
                        return funcElPrimitive.getAsString();
                    }
                }
            }else{
                return "";
            }
        }
        return "";
    }
}
