// Stand-in for a DataTransport internal (not served): the HTTP backend's settings, a request
// (URL, body, api key) and a response (status, redirect URL, wait time in ms).
package u1;

import java.net.URL;

public class c_2 {
    /** Writes request bodies. */
    public final x5.a_2 a = new x5.a_2();
    /** Read timeout in ms. */
    public final int g;

    public c_2(int readTimeout) {
        g = readTimeout;
    }

    public static class a_2 {
        public final URL a;
        public final Object b;
        public final String c;

        public a_2(URL url, Object body, String apiKey) {
            a = url;
            b = body;
            c = apiKey;
        }
    }

    public static class b_2 {
        public final int a;
        public final URL b;
        public final long c;

        public b_2(int status, URL redirect, long nextRequestWaitMillis) {
            a = status;
            b = redirect;
            c = nextRequestWaitMillis;
        }
    }
}
