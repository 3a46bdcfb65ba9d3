/*
 * Builds a GET URL from a base URL and a parameter map, sends it over an HTTPS connection with any
 * added headers, and reads the whole body as UTF-8 text into an HttpResponse. The caller
 * constructs it with a URL and parameters, optionally chains addHeader calls, then calls execute,
 * which runs buildUrl on the stored fields. The headers map is the only state that changes after
 * construction; addHeader fills it and execute reads it, so headers must be added before execute.
 */
package app.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import network.HttpResponse;

public final class HttpGetRequest {

    public final String url;
    public final Map<String, String> params;
    public final HashMap headers;

    public final String buildUrl(String baseUrl, Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder encodedParams = new StringBuilder();
        Iterator<Map.Entry<String, String>> i = params.entrySet().iterator();
        Map.Entry<String, String> param;
        // The first pair is written without a leading "&", so separators appear only between
        // pairs.
        if (i.hasNext()) {
            param = i.next();
            encodedParams.append(param.getKey()).append("=")
                    .append(param.getValue() == null ? "" : URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        while (i.hasNext()) {
            param = i.next();
            encodedParams.append("&").append(param.getKey()).append("=")
                    .append(param.getValue() == null ? "" : URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        String paramsString = encodedParams.toString();
        // An empty map returns the base URL unchanged, with no trailing "?".
        if (paramsString.isEmpty()) {
            return baseUrl;
        }
        // Determine if we need a ? or & separator
        if (baseUrl.contains("?")) {
            if (!baseUrl.endsWith("&")) {
                paramsString = "&" + paramsString;
            }
            paramsString = baseUrl + paramsString;
        } else {
            paramsString = baseUrl + "?" + paramsString;
        }

        return paramsString;
    }

    /**
     * Returns this so calls can be chained; adding the same name again replaces the earlier value.
     */
    public final HttpGetRequest addHeader(String name, String value) {
        headers.put(name,value);
        return this;
    }

    public final HttpResponse execute() throws IOException {
        InputStream inputStream = null;
        HttpsURLConnection conn = null;
        String responseBody = null;
        int responseCode = -1;
        try {
            String urlIs = buildUrl(this.url, this.params);
            String message = "GET Request URL: " + urlIs;
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", message, null);
            }
            URL url = new URL(urlIs);

            // The cast means only https URLs work here; any other scheme fails with a
            // ClassCastException.
            conn = (HttpsURLConnection) url.openConnection();
            // Read and connect timeouts are both 10 seconds.
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("GET");
            for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) this.headers.entrySet())
                conn.addRequestProperty(entry.getKey(), entry.getValue());
            conn.connect();
            // For error status codes, getInputStream throws an IOException, so those responses
            // reach the caller as exceptions rather than as an HttpResponse.
            responseCode =  conn.getResponseCode();
            inputStream = conn.getInputStream();
            if (inputStream != null) {

                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                // The body is read in chunks of up to 8192 chars until read returns -1.
                char[] buffer = new char[8192];
                StringBuilder result = new StringBuilder();
                int charsRead;
                while ((charsRead = reader.read(buffer)) != -1) {
                    result.append(buffer, 0, charsRead);
                }
                responseBody= result.toString();
            }

        } finally {
            // The finally block closes the stream and disconnects even when reading or connecting
            // throws.
            if (inputStream != null)
                inputStream.close();
            if (conn != null)
                conn.disconnect();
        }
        return new HttpResponse(responseCode, responseBody);
    }

    /**
     * params must be non-null, because buildUrl iterates it during execute.
     */
    public HttpGetRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
        this.headers=new HashMap();
    }
}
