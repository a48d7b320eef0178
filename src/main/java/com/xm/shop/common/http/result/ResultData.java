package com.xm.shop.common.http.result;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The backend's answer envelope: {"code": int, "message": string, "data": any}. Code 0 is success.
 * The constructor throws when the text is not such an object.
 */
public class ResultData {

    /** The envelope's field names. */
    public static final String CODE = "code";
    public static final String MESSAGE = "message";
    public static final String DATA = "data";

    private final ResultHeader header;
    private final String response;

    public ResultData(String json) {
        JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
        JsonElement message = obj.get(MESSAGE);
        header = new ResultHeader(obj.get(CODE).getAsInt(),
                message == null || message.isJsonNull() ? null : message.getAsString());
        JsonElement data = obj.get(DATA);
        if (data == null || data.isJsonNull()) {
            response = "";
        } else if (data.isJsonPrimitive()) {
            response = data.getAsString();
        } else {
            response = data.toString();
        }
    }

    public ResultHeader getHeader() {
        return header;
    }

    /** The data part as JSON text (a string value as it is, "" when there is none). */
    public String getResponse() {
        return response;
    }

    public static class ResultHeader {
        private final int code;
        private final String message;

        ResultHeader(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
