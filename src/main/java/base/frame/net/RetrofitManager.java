/*
 * One process-wide instance holds a map of Retrofit objects keyed by base address and a single
 * OkHttpClient, built on first use from PwHttpClient's client. create looks up or builds the
 * Retrofit for baseUrl and asks it for the service. Every Retrofit shares that client, whose
 * interceptor turns the timeout headers into timeouts for that one call before the request is
 * sent.
 */
package base.frame.net;

import com.pw.sdk.android.http.PwHttpClient;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes Retrofit services for the maker's HTTP APIs over the app's shared OkHttp client, with
 * JSON bodies through Gson; one Retrofit per base address. The APIs' "CONNECT_TIMEOUT",
 * "READ_TIMEOUT" and "WRITE_TIMEOUT" headers (milliseconds) set that call's timeouts and are not
 * sent.
 */
public class RetrofitManager {
    private static final RetrofitManager INSTANCE = new RetrofitManager();

    /**
     * Keyed by the exact baseUrl string, so two spellings of the same address get two Retrofit
     * objects.
     */
    private final Map<String, Retrofit> retrofits = new ConcurrentHashMap<>();
    private OkHttpClient client;

    private RetrofitManager() {
    }

    public static RetrofitManager getInstance() {
        return INSTANCE;
    }

    /** The service interface bound to baseUrl, which must end with "/". */
    public <T> T create(Class<T> service, String baseUrl) {
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit.create(service);
    }

    /**
     * Synchronized so only one client is built. newBuilder copies the shared client's settings
     * into a new client that gets the interceptor, and leaves PwHttpClient's own client unchanged.
     */
    private synchronized OkHttpClient client() {
        if (client == null) {
            client = PwHttpClient.getInstance().getHttpClient().newBuilder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            Request.Builder builder = request.newBuilder();
                            String connect = request.header("CONNECT_TIMEOUT");
                            String read = request.header("READ_TIMEOUT");
                            String write = request.header("WRITE_TIMEOUT");
                            if (connect != null) {
                                // Each withXTimeout call returns a new Chain, so chain is
                                // reassigned and the last one carries all the timeouts. A header
                                // of "15000" gives that call a 15-second timeout. A value that is
                                // not an int makes Integer.parseInt throw NumberFormatException
                                // out of the call.
                                chain = chain.withConnectTimeout(Integer.parseInt(connect), TimeUnit.MILLISECONDS);
                                // The header is removed from the copy built off the original
                                // request, so the server never receives it.
                                builder.removeHeader("CONNECT_TIMEOUT");
                            }
                            if (read != null) {
                                chain = chain.withReadTimeout(Integer.parseInt(read), TimeUnit.MILLISECONDS);
                                builder.removeHeader("READ_TIMEOUT");
                            }
                            if (write != null) {
                                chain = chain.withWriteTimeout(Integer.parseInt(write), TimeUnit.MILLISECONDS);
                                builder.removeHeader("WRITE_TIMEOUT");
                            }
                            // The stripped request goes out on the chain that carries the new
                            // timeouts.
                            return chain.proceed(builder.build());
                        }
                    })
                    .build();
        }
        return client;
    }
}
