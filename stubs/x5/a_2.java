// Stand-in for a DataTransport encoder (not served): writes a value as JSON and flushes.
package x5;

import org.json.JSONObject;

import java.io.IOException;
import java.io.Writer;

public class a_2 {
    public void a(Object value, Writer writer) throws IOException, b_2 {
        Object json = JSONObject.wrap(value);
        if (json == null) {
            throw new b_2("Couldn't encode " + value.getClass().getName() + " as JSON");
        }
        writer.write(json instanceof String ? JSONObject.quote((String) json) : json.toString());
        writer.flush();
    }
}
