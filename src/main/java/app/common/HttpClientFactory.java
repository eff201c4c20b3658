/*
 * Builds an OkHttp client for Picasso whose interceptor adds headers from RequestHeaders to
 * requests whose URL SysazoUrlUtils accepts, then installs a Picasso singleton that downloads
 * through it. initNetwork is the entry point and has to run before any code obtains the default
 * Picasso instance, because the singleton can be set only once.
 */
package app.common;

import android.app.Application;
import android.content.Context;

import app.server.RequestHeaders;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.Map;

public class HttpClientFactory {

    private static com.squareup.picasso.Downloader createHttpClient(final Context context) {

        final okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
        // 認証情報の設定が必要な場合は設定
        builder.addInterceptor(new okhttp3.Interceptor() {

            @Override
            public Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {

                final Request request = chain.request();

                // Requestを再生成
                final Request.Builder requestBuilder = request.newBuilder();

                // Headers are fetched for every URL but applied only when the URL check passes;
                // entries with a null key or value are skipped.
                final Map<String, String> header = RequestHeaders.getHeaders(context, request.url().toString());
                if (header != null && SysazoUrlUtils.isSysazoUrl(request.url().toString())) {
                    for (final Map.Entry<String, String> headerEntry : header.entrySet()) {
                        if (null != headerEntry.getKey() && null != headerEntry.getValue()) {
                            // addHeader appends rather than replaces, so a header name already on
                            // the request is sent with both values.
                            requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
                        }
                    }
                }

                return chain.proceed(requestBuilder.build());
            }
        });

        final okhttp3.OkHttpClient client = builder.build();

        return new com.jakewharton.picasso.OkHttp3Downloader(client);
    }

    public static void initNetwork(final Application application) {
        // 次の初期化コードが必要
        try {
            final com.squareup.picasso.Picasso.Builder builder = new com.squareup.picasso.Picasso.Builder(application);

            // 画像取得に使うhttp clientを設定する
            builder.downloader(createHttpClient(application));

            // setSingletonInstance throws IllegalStateException when a Picasso singleton already
            // exists; the catch swallows it, so a repeated call keeps the first instance and its
            // client.
            com.squareup.picasso.Picasso.setSingletonInstance(builder.build());
        }catch (IllegalStateException ignore) {
            // 初期化に失敗した場合は無視する
        }
    }
}
