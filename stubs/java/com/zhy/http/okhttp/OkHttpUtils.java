/*
 * Every callback id is 0, whereas the library passes the id set on its builder.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the okhttputils library, which no registry serves: an asynchronous GET over
 * OkHttp 3. The callback gets onBefore, then onResponse or onError, then onAfter, the last three
 * on the main thread.
 */
public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static class GetBuilder {
        private Request.Builder builder = new Request.Builder();

        public GetBuilder url(String url) {
            builder.url(url);
            return this;
        }

        public GetBuilder addHeader(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        public RequestCall build() {
            return new RequestCall(builder.build());
        }
    }

    public static class RequestCall {
        private Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        public <T> void execute(final Callback<T> callback) {
            callback.onBefore(request, 0);
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, 0);
                            callback.onAfter(0);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Only IOExceptions, including the one raised for a non-2xx code, reach
                    // onError here; the library sends any exception from parseNetworkResponse
                    // there.
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        final T result = callback.parseNetworkResponse(response, 0);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(result, 0);
                                callback.onAfter(0);
                            }
                        });
                    } catch (IOException e) {
                        onFailure(call, e);
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }
}
