/*
 * Sends one data transport upload over HTTP and adapts task callbacks. sendRequest opens a
 * connection to the request URL and writes the encoded body gzip-compressed. It turns the outcome
 * into an HttpResponse holding the status code, a redirect URL for 301, 302 and 307, and the wait
 * time parsed from a 200 body. Connection and encoding failures become synthetic responses instead
 * of exceptions. onFailure forwards an error to OnlineMultiplayer, and then() copies a task's
 * outcome into the TaskCompletionSource held as target. The single target field changes type with
 * the role, so each method casts it to the type it needs.
 */
package app.bingo.handlers;

import ben.game.bingo.OnlineMultiplayer;

import com.google.android.datatransport.cct.CctTransportBackend;
import com.google.android.datatransport.cct.internal.LogResponse;
import com.google.android.datatransport.runtime.logging.Logging;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.encoders.EncodingException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class HttpRequestTask implements OnFailureListener, Continuation {
    public final Object target;

    /**
     * POSTs the gzip-compressed body and returns a CctTransportBackend.HttpResponse of status,
     * redirect URL and parsed value. Redirects are never followed here.
     */
    public Object sendRequest(Object o) throws IOException {
        CctTransportBackend backend = (CctTransportBackend) this.target;
        CctTransportBackend.HttpRequest request = (CctTransportBackend.HttpRequest) o;
        Objects.requireNonNull(backend);
        Logging.i("CctTransportBackend", "Making request to: %s", request.url);
        // openConnection does not touch the network yet; the connection is made by getOutputStream
        // below, which is why connect errors surface in the write block.
        HttpURLConnection connection = (HttpURLConnection) request.url.openConnection();
        // Connecting may take up to 30000 ms (30 seconds), while the read timeout comes from the
        // backend's configured value.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(backend.readTimeout);
        connection.setDoOutput(true);
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.9"));
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = request.apiKey;
        // With a null key no X-Goog-Api-Key header is sent at all.
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // Connection failures answer 500, encoding or write failures answer 400.
        try (OutputStream outputStream = connection.getOutputStream();
             OutputStream compressed = new GZIPOutputStream(outputStream)) {
            // Leaving this try closes the gzip stream, which writes its trailer, so the complete
            // compressed body is sent before getResponseCode asks for the reply.
            backend.dataEncoder.encode(request.requestBody, new BufferedWriter(new OutputStreamWriter(compressed)));
        } catch (ConnectException | UnknownHostException e) {
            Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new CctTransportBackend.HttpResponse(500, null, 0L);
        } catch (EncodingException | IOException e) {
            Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new CctTransportBackend.HttpResponse(400, null, 0L);
        }
        int responseCode = connection.getResponseCode();
        Logging.i("CctTransportBackend", "Status Code: %d", responseCode);
        Logging.d("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
        Logging.d("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
        // The Location header becomes the redirect URL, with wait 0. A missing or malformed
        // Location makes the URL constructor throw MalformedURLException out of this method.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            String location = connection.getHeaderField("Location");
            return new CctTransportBackend.HttpResponse(responseCode, new URL(location), 0L);
        }
        // Any other non-200 status, such as 404 or 503, returns the code alone, with no URL and
        // zero wait.
        if (responseCode != 200) {
            return new CctTransportBackend.HttpResponse(responseCode, null, 0L);
        }
        try (InputStream inputStream = connection.getInputStream();
             InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                     ? new GZIPInputStream(inputStream) : inputStream) {
            // Of the parsed LogResponse, only nextRequestWaitMillis is kept, as the response's
            // third field.
            long value = LogResponse.fromJson(new BufferedReader(new InputStreamReader(stream))).nextRequestWaitMillis;
            return new CctTransportBackend.HttpResponse(responseCode, null, value);
        }
    }

    @Override
    public void onFailure(Exception exception) {
        OnlineMultiplayer multiplayer = (OnlineMultiplayer) this.target;
        OnlineMultiplayer.handleTaskFailure(multiplayer, exception);
    }

    public HttpRequestTask(Object target) {
        this.target = target;
    }

    @Override
    public Object then(Task task) {
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.target;
        ExecutorService executor = Utils.TASK_CONTINUATION_EXECUTOR_SERVICE;
        if (task.isSuccessful()) {
            // A task that is neither successful nor carrying an exception leaves the completion
            // source unset, so its task is not completed from here.
            taskCompletionSource.setResult(task.getResult());
        } else if (task.getException() != null) {
            taskCompletionSource.setException(task.getException());
        }
        // The continuation's own value carries nothing; the outcome travels through the completion
        // source.
        return null;
    }
}
