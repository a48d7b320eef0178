/*
 * A Gson JsonReader that adds nothing; it reads the given Reader unchanged.
 */
package com.xm.shop.common.http.back;

import com.google.gson.stream.JsonReader;

import java.io.Reader;

public class XinJsonReader extends JsonReader {

    public XinJsonReader(Reader in) {
        super(in);
    }
}
