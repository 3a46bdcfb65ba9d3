/*
 * Robolectric tests for helper classes: a sorted int-keyed sparse map, a bounded random draw, an
 * HTTPS-only GET client checked against a local TLS server, a gzip JSON transport backend checked
 * against a local HTTP server, and several task and database handlers. The network tests start
 * real loopback servers on free ports and stop them in finally blocks, so a failed assertion does
 * not leave them running. The handler tests feed them Tasks that have already finished, so then()
 * runs at once. The event-store test inserts rows directly and then calls the handlers in a set
 * order, because the last steps delete what the earlier ones count.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import app.ads.util.ContainerHelpers;
import app.bingo.handlers.CrashReportEnqueueHandler;
import app.bingo.handlers.FetchCompleteHandler;
import app.bingo.handlers.HttpRequestTask;
import app.bingo.handlers.KickPlayerHandler;
import app.bingo.handlers.ListRoomsFailureListener;
import app.bingo.handlers.RoomJoinSuccessListener;
import app.http.HttpGetRequest;
import app.sparse.IntObjectSparseMap;

import com.google.android.datatransport.cct.CctTransportBackend;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import network.HttpResponse;
import random.ThreadLocalRandomProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    @Test
    public void sparseMapKeepsKeysSortedAndReusesDeletedSlots() {
        IntObjectSparseMap<String> map = new IntObjectSparseMap<>();
        // A new map's key array has the length the helper picks for a requested capacity of 10.
        assertEquals(ContainerHelpers.idealIntArraySize(10), map.keys.length);
        // Keys are added out of order (5, 1, 9, then 3), yet the string form is sorted, so append
        // must place a key smaller than the last one by search rather than at the end.
        map.append(5, "e");
        map.append(1, "a");
        map.append(9, "i");
        map.insert(3, "c");
        assertEquals("{1=a, 3=c, 5=e, 9=i}", map.toString());
        assertEquals("x", map.getOrDefault(4, "x"));
        // A missing key gives the bitwise complement of its insertion point: in [1, 3, 5, 9] the
        // key 4 belongs at index 2, so the result is ~2, which is -3.
        assertEquals(~2, ContainerHelpers.binarySearch(map.keys, map.size(), 4));

        // Writing DELETED straight into slot 1 hides key 3 without shrinking the arrays, so
        // getOrDefault falls back to the default.
        map.values[1] = IntObjectSparseMap.DELETED;
        assertEquals("x", map.getOrDefault(3, "x"));
        // Key 2 also belongs at index 1, where the slot is DELETED, so it takes that slot over:
        // the size stays 4 and key 3 is gone.
        map.insert(2, "b");
        assertEquals(4, map.size());
        assertEquals("{1=a, 2=b, 5=e, 9=i}", map.toString());

        // Thirty keys, 10 to 39, are appended to the clone, giving 4 + 30 = 34 entries with n39 at
        // index 33. The original still reports 4, so growing the clone leaves the original
        // untouched.
        IntObjectSparseMap<String> copy = map.clone();
        for (int key = 10; key < 40; key++) {
            copy.append(key, "n" + key);
        }
        assertEquals(34, copy.size());
        assertEquals("n39", copy.valueAt(33));
        assertEquals(4, map.size());
        assertEquals("{}", new IntObjectSparseMap<String>().toString());
    }

    @Test
    public void randomProviderDrawsInRange() {
        // The range [5, 6) holds only one integer, so a result of 5 shows that the upper bound is
        // exclusive.
        assertEquals(5, new ThreadLocalRandomProvider().nextInt(5, 6));
    }

    /**
     * Reads the whole stream and decodes it as UTF-8.
     */
    private static String read(java.io.InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void getRequestSendsQueryAndHeadersOverHttpsOnly() throws Exception {
        // The temporary file is used only for its path. It is deleted so that keytool creates the
        // keystore there instead of finding an empty file.
        File keys = File.createTempFile("server", ".p12");
        keys.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", keys.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-alias", "s",
                "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=IP:127.0.0.1").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(new FileInputStream(keys), "secret".toCharArray());
        // The one keystore supplies both the server's key and the trusted certificate, so the
        // client and the server in this JVM accept each other.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "secret".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        // Port 0 lets the system pick a free port, which is read back later through getAddress.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        // The handler echoes the raw query and the X-Test header joined by a space; if either is
        // missing, it shows as "null".
        server.createContext("/", exchange -> {
            byte[] body = (exchange.getRequestURI().getRawQuery() + " " + exchange.getRequestHeaders().getFirst("X-Test"))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The default HTTPS socket factory is replaced with one that trusts the test certificate,
        // and it is put back in finally so the change does not carry into other tests.
        javax.net.ssl.SSLSocketFactory before = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        try {
            // A LinkedHashMap keeps a before b, so the query string has a fixed order.
            Map<String, String> params = new LinkedHashMap<>();
            params.put("a", "x y&z");
            params.put("b", null);
            String url = "https://127.0.0.1:" + server.getAddress().getPort() + "/settings";
            HttpResponse response = new HttpGetRequest(url, params).addHeader("X-Test", "1").execute();
            assertEquals(200, response.code);
            // The value x y&z is form-encoded to x+y%26z, the null value of b becomes an empty b=,
            // and the header value follows the space.
            assertEquals("a=x+y%26z&b= 1", response.body);
            // With no parameters the URL has no query and no header is added, so both halves of
            // the echo are null.
            assertEquals("null null", new HttpGetRequest(url, new LinkedHashMap<>()).execute().body);
            // An http URL fails with ClassCastException, so execute accepts only HTTPS
            // connections.
            assertThrows(ClassCastException.class,
                    () -> new HttpGetRequest("http://127.0.0.1:1/", params).execute());
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(before);
            server.stop(0);
        }
    }

    @Test
    public void transportRequestPostsGzipJsonAndReadsTheAnswer() throws Exception {
        // Records what the most recent request carried; the server thread writes it, and the test
        // reads it after sendRequest returns.
        Map<String, String> seen = new LinkedHashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request body is gunzipped here, so the backend must send it gzip-compressed.
            seen.put("body", read(new GZIPInputStream(exchange.getRequestBody())));
            seen.put("key", exchange.getRequestHeaders().getFirst("X-Goog-Api-Key"));
            seen.put("agent", exchange.getRequestHeaders().getFirst("User-Agent"));
            String path = exchange.getRequestURI().getPath();
            // The /moved path answers 302 with a Location, and /busy answers 503, both with no
            // body (-1). Any other path answers 200 with a gzip JSON body whose wait time is a
            // quoted string.
            if (path.equals("/moved")) {
                exchange.getResponseHeaders().add("Location", "http://127.0.0.1/new");
                exchange.sendResponseHeaders(302, -1);
            } else if (path.equals("/busy")) {
                exchange.sendResponseHeaders(503, -1);
            } else {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (OutputStream out = new GZIPOutputStream(zipped)) {
                    out.write("{\"nextRequestWaitMillis\":\"1234\"}".getBytes(StandardCharsets.UTF_8));
                }
                exchange.getResponseHeaders().add("Content-Encoding", "gzip");
                exchange.sendResponseHeaders(200, zipped.size());
                exchange.getResponseBody().write(zipped.toByteArray());
            }
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        HttpRequestTask task = new HttpRequestTask(new CctTransportBackend(5000));
        try {
            // The map payload arrives as JSON, the key arrives as the X-Goog-Api-Key header, and
            // the quoted 1234 in the gzip answer is parsed into a long.
            CctTransportBackend.HttpResponse ok = (CctTransportBackend.HttpResponse) task.sendRequest(new CctTransportBackend.HttpRequest(new URL(base + "/log"),
                    Collections.singletonMap("events", 2), "key-1"));
            assertEquals(200, ok.code);
            assertNull(ok.redirectUrl);
            assertEquals(1234L, ok.nextRequestMillis);
            assertEquals("{\"events\":2}", seen.get("body"));
            assertEquals("key-1", seen.get("key"));
            assertEquals("datatransport/3.1.9 android/", seen.get("agent"));

            // A null key is accepted, and the 302's Location header becomes redirectUrl.
            CctTransportBackend.HttpResponse moved = (CctTransportBackend.HttpResponse) task.sendRequest(new CctTransportBackend.HttpRequest(new URL(base + "/moved"), "x", null));
            assertEquals(302, moved.code);
            assertEquals(new URL("http://127.0.0.1/new"), moved.redirectUrl);
            assertEquals(503, ((CctTransportBackend.HttpResponse) task.sendRequest(new CctTransportBackend.HttpRequest(new URL(base + "/busy"), "x", null))).code);
            // The test expects an anonymous Object payload to come back as code 400.
            assertEquals(400, ((CctTransportBackend.HttpResponse) task.sendRequest(new CctTransportBackend.HttpRequest(new URL(base + "/log"), new Object() {
            }, null))).code);
        } finally {
            server.stop(0);
        }
        // Opening and then closing a server socket leaves a port that nothing listens on. The
        // failed connection is reported as code 500 rather than thrown.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        assertEquals(500, ((CctTransportBackend.HttpResponse) task.sendRequest(new CctTransportBackend.HttpRequest(new URL("http://127.0.0.1:" + closed + "/"), "x", null))).code);

        // The other constructor copies a finished task's outcome into the given source: a result
        // stays a result, and a failure arrives as the same exception instance.
        TaskCompletionSource<Object> result = new TaskCompletionSource<>();
        new HttpRequestTask(result).then(Tasks.forResult("done"));
        assertEquals("done", result.getTask().getResult());
        TaskCompletionSource<Object> failed = new TaskCompletionSource<>();
        IOException error = new IOException("no");
        new HttpRequestTask(failed).then(Tasks.forException(error));
        assertSame(error, failed.getTask().getException());
    }

    @Test
    public void crashReportSentDeletesItsFile() throws Exception {
        File report = File.createTempFile("report", ".cls");
        CrashReportEnqueueHandler handler = new CrashReportEnqueueHandler(new SessionReportingCoordinator());
        // A successful task makes then() answer true and delete the report file; a failed task
        // makes it answer false.
        assertEquals(true, handler.then(Tasks.forResult(new CrashlyticsReportWithSessionId("session-1", report))));
        assertFalse(report.exists());
        assertEquals(false, handler.then(Tasks.forException(new IOException("offline"))));
    }

    @Test
    public void fetchOutcomeIsRecordedInTheMetadata() {
        // The fetch metadata lives in an app SharedPreferences file named meta, which is read back
        // after each call.
        SharedPreferences metadata = RuntimeEnvironment.getApplication().getSharedPreferences("meta", Context.MODE_PRIVATE);
        ConfigFetchHandler fetcher = new ConfigFetchHandler(metadata);
        Task<String> ok = Tasks.forResult("values");
        // A success returns the same task, records status -1 and takes the fetch time from the
        // given Date (42 ms).
        assertSame(ok, new FetchCompleteHandler(fetcher, new Date(42L)).then(ok));
        assertEquals(-1, metadata.getInt("last_fetch_status", 0));
        assertEquals(42L, metadata.getLong("last_fetch_time_in_millis", 0));
        // A throttling failure records status 2; any other failure, such as an IOException,
        // records 1.
        new FetchCompleteHandler(fetcher, new Date()).then(Tasks.forException(new FirebaseRemoteConfigFetchThrottledException("too often")));
        assertEquals(2, metadata.getInt("last_fetch_status", 0));
        new FetchCompleteHandler(fetcher, new Date()).then(Tasks.forException(new IOException("offline")));
        assertEquals(1, metadata.getInt("last_fetch_status", 0));
    }

    @Test
    public void eventStoreAnswersForItsContextsAndRemovesSentEvents() {
        SQLiteEventStore store = new SQLiteEventStore(RuntimeEnvironment.getApplication(), "events.db");
        ContentValues context = new ContentValues();
        // Two contexts are inserted: cct with priority 0, which gets one event below, and other
        // with priority 1, which gets none.
        context.put("backend_name", "cct");
        context.put("priority", 0);
        long contextId = store.getDb().insert("transport_contexts", null, context);
        ContentValues empty = new ContentValues();
        empty.put("backend_name", "other");
        empty.put("priority", 1);
        store.getDb().insert("transport_contexts", null, empty);
        ContentValues event = new ContentValues();
        event.put("context_id", contextId);
        event.put("payload", new byte[]{1});
        long eventId = store.getDb().insert("events", null, event);

        // KickPlayerHandler answers true only for the context that has a stored event. A context
        // with no events, or one missing from the table, answers false.
        assertEquals(true, new KickPlayerHandler(store, new TransportContext("cct", null, 0)).apply(store.getDb()));
        assertEquals(false, new KickPlayerHandler(store, new TransportContext("other", null, 1)).apply(store.getDb()));
        assertEquals(false, new KickPlayerHandler(store, new TransportContext("none", new byte[]{2}, 0)).apply(store.getDb()));
        // ListRoomsFailureListener gives 1 while the single event is stored and 0 once
        // RoomJoinSuccessListener has passed the event's id to the Uploader, so the order of these
        // calls matters.
        assertEquals(1, new ListRoomsFailureListener(store).execute());
        assertNull(new RoomJoinSuccessListener(new Uploader(store), Collections.singletonList(eventId)).execute());
        assertEquals(0, new ListRoomsFailureListener(store).execute());
    }
}
