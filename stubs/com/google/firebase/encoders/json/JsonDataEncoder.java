// Stand-in for a DataTransport encoder (not served): writes a value as JSON and flushes.
package com.google.firebase.encoders.json;

import com.google.firebase.encoders.EncodingException;

import org.json.JSONObject;

import java.io.IOException;
import java.io.Writer;

public class JsonDataEncoder {
    public void encode(Object value, Writer writer) throws IOException {
        Object json = JSONObject.wrap(value);
        if (json == null) {
            throw new EncodingException("Couldn't encode " + value.getClass().getName() + " as JSON");
        }
        writer.write(json instanceof String ? JSONObject.quote((String) json) : json.toString());
        writer.flush();
    }
}
