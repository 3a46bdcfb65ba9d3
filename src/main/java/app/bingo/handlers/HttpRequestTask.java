package app.bingo.handlers;

import ben.game.bingo.OnlineMultiplayer;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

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

import v1.h_2;

import x4.k0_2;

public final class HttpRequestTask implements OnFailureListener, Continuation {
    public final Object target;

    /**
     * POSTs the gzip-compressed body and returns a u1.c_2.b_2 of status, redirect URL and parsed
     * value. Redirects are never followed here.
     */
    public Object sendRequest(Object o) throws IOException {
        u1.c_2 backend = (u1.c_2) this.target;
        u1.c_2.a_2 request = (u1.c_2.a_2) o;
        Objects.requireNonNull(backend);
        a2.a_2.e("Making request to: %s", request.a);
        HttpURLConnection connection = (HttpURLConnection) request.a.openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(backend.g);
        connection.setDoOutput(true);
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.9"));
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = request.c;
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // Connection failures answer 500, encoding or write failures answer 400.
        try (OutputStream outputStream = connection.getOutputStream();
             OutputStream compressed = new GZIPOutputStream(outputStream)) {
            backend.a.a(request.b, new BufferedWriter(new OutputStreamWriter(compressed)));
        } catch (ConnectException | UnknownHostException e) {
            a2.a_2.c("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new u1.c_2.b_2(500, null, 0L);
        } catch (x5.b_2 | IOException e) {
            a2.a_2.c("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new u1.c_2.b_2(400, null, 0L);
        }
        int responseCode = connection.getResponseCode();
        a2.a_2.e("Status Code: %d", responseCode);
        a2.a_2.a("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
        a2.a_2.a("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
        // Only 301, 302 and 307 return the Location URL to the caller. Other non-200 codes return
        // with no URL and value 0.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            String location = connection.getHeaderField("Location");
            return new u1.c_2.b_2(responseCode, new URL(location), 0L);
        }
        if (responseCode != 200) {
            return new u1.c_2.b_2(responseCode, null, 0L);
        }
        try (InputStream inputStream = connection.getInputStream();
             InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                     ? new GZIPInputStream(inputStream) : inputStream) {
            long value = ((h_2) v1.n.a(new BufferedReader(new InputStreamReader(stream)))).a;
            return new u1.c_2.b_2(responseCode, null, value);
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
        // Copies the task outcome into target. A task that is neither successful nor carrying an
        // exception, such as a cancelled one, leaves the source unset.
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.target;
        ExecutorService executor = k0_2.a;
        if (task.isSuccessful()) {
            taskCompletionSource.setResult(task.getResult());
        } else if (task.getException() != null) {
            taskCompletionSource.setException(task.getException());
        }
        return null;
    }
}
