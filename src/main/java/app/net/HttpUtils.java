/*
 * Sends a JSON POST synchronously, with the client and media type that PwHttpClient supplies.
 * Connection failures and timeouts reach the caller as IOException, while an HTTP error status
 * does not.
 */
package app.net;

import com.pw.sdk.android.http.PwHttpClient;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking HTTP calls over the app's shared OkHttp client; call them off the main thread.
 */
public class HttpUtils {

    /**
     * Posts the JSON text and returns the response body, or "" when the server answers with an
     * error status or no body.
     */
    public static String post(String url, String json) throws IOException {
        RequestBody body = RequestBody.create(PwHttpClient.getJsonMediaType(), json);
        Request request = new Request.Builder().url(url).post(body).build();
        try (Response response = PwHttpClient.getInstance().getHttpClient().newCall(request).execute()) {
            // isSuccessful means a 2xx status, so a 404 or a 500 returns "" just like an empty
            // body.
            if (!response.isSuccessful() || response.body() == null) {
                return "";
            }
            return response.body().string();
        }
    }
}
