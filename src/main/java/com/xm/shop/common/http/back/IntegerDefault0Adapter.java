/*
 * Gson deserializer for Integer that turns a blank JSON string into 0 and otherwise reads the
 * element as an int.
 */
package com.xm.shop.common.http.back;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads a number the backend may send as "" as 0.
 */
public class IntegerDefault0Adapter implements JsonDeserializer<Integer> {

    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonPrimitive() && json.getAsString().trim().isEmpty()) {
            return 0;
        }
        try {
            // A non-numeric string such as "abc" makes getAsInt throw, and it is rethrown as a
            // parse failure.
            return json.getAsInt();
        } catch (NumberFormatException e) {
            throw new JsonParseException(e);
        }
    }
}
