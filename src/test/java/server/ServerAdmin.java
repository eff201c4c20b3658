/*
 * Drives the replacement server's admin endpoints with form POSTs and GETs under its base URL,
 * using one shared OkHttpClient. Any non-200 answer or I/O failure becomes an AssertionError, so
 * the test fails at the call that went wrong.
 */
package server;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The tests' own calls to the replacement server's admin endpoints (see ReplacementServer).
 */
public final class ServerAdmin {

    /**
     * One client is reused for every admin call.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private ServerAdmin() {
    }

    /**
     * POST admin/{path} with the given form fields (name, value, name, value...); fails the test
     * when the server does not answer 200.
     */
    public static void post(String path, String... fields) {
        FormBody.Builder form = new FormBody.Builder();
        // i + 1 < length takes whole pairs only. With three fields, only the first pair is sent
        // and the unpaired last name is ignored.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        call(path, new Request.Builder().url(ReplacementServer.baseUrl() + "admin/" + path).post(form.build()));
    }

    /** GET admin/{path} for the user; the answer's body, or fails the test as post does. */
    public static String get(String path, String uuid) {
        // The uuid goes into the query string as given.
        return call(path, new Request.Builder().url(ReplacementServer.baseUrl() + "admin/" + path + "?uuid=" + uuid));
    }

    private static String call(String path, Request.Builder request) {
        // try-with-resources closes the response. The body is read before the status check, so a
        // failure message can include what the server said.
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            String body = response.body().string();
            if (response.code() != 200) {
                throw new AssertionError("admin/" + path + " answered " + response.code() + ": " + body);
            }
            return body;
        } catch (IOException e) {
            throw new AssertionError("admin/" + path + " failed", e);
        }
    }
}
