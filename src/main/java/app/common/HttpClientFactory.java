package app.common;

import android.app.Application;
import android.content.Context;

import app.server.RequestHeaders;
import e.g0;
import e.i0;

import java.io.IOException;
import java.util.Map;

public class HttpClientFactory {

    private static b.g.a.j_2 createHttpClient(final Context context) {

        final e.d0.b_2 builder = new e.d0.b_2();
        // 認証情報の設定が必要な場合は設定
        builder.a(new e.a0() {

            @Override
            public i0 a(e.a0.a_2 chain) throws IOException {

                final g0 request = chain.a();

                // Requestを再生成
                final g0.a_2 requestBuilder = request.g();

                final Map<String, String> header = RequestHeaders.getHeaders(context, request.i().toString());
                // Headers are added only for target URLs, and entries with a null key or value are
                // skipped.
                if (header != null && SearchRequest.isTargetUrl(request.i().toString())) {
                    for (final Map.Entry<String, String> headerEntry : header.entrySet()) {
                        if (null != headerEntry.getKey() && null != headerEntry.getValue()) {
                            requestBuilder.a(headerEntry.getKey(), headerEntry.getValue());
                        }
                    }
                }

                // The rebuilt request is sent, so the original request object is not modified.
                return chain.e(requestBuilder.b());
            }
        });

        final e.d0 client = builder.b();

        return new b.d.a.a_2(client);
    }

    public static void initNetwork(final Application application) {
        // 次の初期化コードが必要
        try {
            final b.g.a.t.b_2 builder = new b.g.a.t.b_2(application);

            // 画像取得に使うhttp clientを設定する
            builder.b(createHttpClient(application));

            // Initialization can only happen once. A second call throws IllegalStateException,
            // which is ignored below.
            b.g.a.t.m(builder.a());
        }catch (IllegalStateException ignore) {
            // 初期化に失敗した場合は無視する
        }
    }
}
