// Stand-in for a DataTransport internal (not served): the HTTP backend's settings, a request
// (URL, body, api key) and a response (status, redirect URL, wait time in ms).
package com.google.android.datatransport.cct;

import com.google.firebase.encoders.json.JsonDataEncoder;

import java.net.URL;

public class CctTransportBackend {
    /** Writes request bodies. */
    public final JsonDataEncoder dataEncoder = new JsonDataEncoder();
    /** Read timeout in ms. */
    public final int readTimeout;

    public CctTransportBackend(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public static class HttpRequest {
        public final URL url;
        public final Object requestBody;
        public final String apiKey;

        public HttpRequest(URL url, Object requestBody, String apiKey) {
            this.url = url;
            this.requestBody = requestBody;
            this.apiKey = apiKey;
        }
    }

    public static class HttpResponse {
        public final int code;
        public final URL redirectUrl;
        public final long nextRequestMillis;

        public HttpResponse(int code, URL redirectUrl, long nextRequestMillis) {
            this.code = code;
            this.redirectUrl = redirectUrl;
            this.nextRequestMillis = nextRequestMillis;
        }
    }
}
