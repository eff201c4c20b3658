/*
 * Builds Retrofit services whose OkHttp client runs every call through one interceptor. On the way
 * out, the interceptor adds the headers that RequestHeaders gives for the request URL. On the way
 * back, it stores cookies, checks the force-update header and reads the body as a ResponseModel. A
 * body without a readable status becomes code 999, and an unsuccessful status can raise a toast
 * and replace the HTTP code and message. JSON dates are parsed by DateDeserializer, and each
 * service built gets its own Gson, client and interceptor.
 */
package app.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import app.common.HttpErrorHandler;
import app.common.SysazoUrlUtils;
import app.common.ViewUtils;
import app.cookie.HttpCookieManager;
import app.server.RequestHeaders;
import app.server.ServerUrls;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.widget.ForceUpdateDialogFragment;
import com.sysazo.net.entity.common.ResponseModel;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * APIリクエストを生成するクラス.
 */
public class ApiClient {

    /**
     * Creates the service with a 30-second timeout, showing an error toast
     * on an error response.
     * 
     * @param context
     *            the context.
     * @param serviceClass
     *            the service class.
     * @param <T>
     * @return the service.
     */
    public static <T> T createService(Context context, Class<T> serviceClass) {
        // Same as createServiceShowingErrors with toasts on, using 30 seconds for both the read
        // and the connect timeout.
        return buildService(context, serviceClass, 30, true);
    }

    /**
     * Timeoutを指定する.
     *
     * @param context
     * @param serviceClass
     * @param seconds
     * @param <T>
     * @return
     */
    public static <T> T createServiceWithTimeout(Context context, Class<T> serviceClass, int seconds) {
        // The given seconds apply to the read and the connect timeout alike, and error toasts stay
        // on.
        return buildService(context, serviceClass, seconds, true);
    }

    /**
     * Every call builds a new Gson, OkHttpClient and Retrofit, so nothing is shared between
     * services; the write timeout is not set and keeps the library default.
     */
    public static <T> T buildService(Context context, Class<T> serviceClass, int seconds, boolean isShowErrorToast) {
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();

        OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
        clientBuilder.readTimeout(seconds, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(seconds, TimeUnit.SECONDS);
        // This is an application interceptor, so its rewritten response is what Retrofit sees; a
        // code it sets outside 200-299, such as 999, makes Retrofit treat the call as failed.
        clientBuilder.addInterceptor(createInterceptor(context, isShowErrorToast));

        OkHttpClient okHttpClient = clientBuilder.build();

        Retrofit.Builder builder = new Retrofit.Builder();
        // The base URL is taken from ServerUrls with the given context at build time, not per
        // request.
        builder.baseUrl(ServerUrls.getBaseUrl(context));
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        builder.client(okHttpClient);

        return builder.build().create(serviceClass);
    }

    /**
     * Creates the service with a 30-second timeout, choosing whether an error
     * toast is shown on an error response.
     *
     * @param context       the context.
     * @param serviceClass  the class contains retrofit interface.
     * @param isShowErrorToast  whether an error toast is shown.
     * @param <T>   Type
     * @return the service.
     */
    public static <T> T createServiceShowingErrors(Context context, Class<T> serviceClass,
                                                   boolean isShowErrorToast) {
        return buildService(context, serviceClass, 30, isShowErrorToast);
    }

    private static Interceptor createInterceptor(final Context context, final boolean showErrorToast) {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder requestBuilder = request.newBuilder();

                // Headers are chosen per full request URL; entries with a null value are skipped
                // rather than added.
                Map<String, String> headerMap = RequestHeaders.getHeaders(context, request.url().toString());
                for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                    if (entry.getValue() != null) {
                        requestBuilder.addHeader(entry.getKey(), entry.getValue());
                    }
                }

                Response response = chain.proceed(requestBuilder.build());

                // Cookies and the force-update header are handled before the body is read, for
                // every response, whatever its status code.
                storeCookies(response, context);

                // The body stream can be read only once, so the body is re-created from this
                // string.
                String body = response.body().string();
                Response.Builder responseBuilder = response.newBuilder();
                // The consumed body is replaced by a new one with the same bytes and content type,
                // so the converter can still read it; every path below returns this builder, so
                // each result carries the rebuilt body.
                responseBuilder.body(ResponseBody.create(response.body().contentType(), body.getBytes()));

                // An empty body is passed on with its HTTP code and message untouched.
                if (TextUtils.isEmpty(body)) {
                    return responseBuilder.build();
                } else {
                    ResponseModel parsed;
                    try {
                        // Every body is read as a ResponseModel, whatever type the endpoint
                        // declares; text that is not JSON throws a JsonParseException subtype and
                        // counts as unreadable.
                        parsed = new Gson().fromJson(body, ResponseModel.class);
                    } catch (JsonParseException e) {
                        parsed = null;
                    }
                    final ResponseModel model = parsed;

                    // With no model or no responseStatus, the code becomes 999 with the
                    // communication error message; for example, a body of {} parses but has no
                    // responseStatus, so it ends here.
                    if (model == null || model.responseStatus == null) {
                        responseBuilder.code(999);
                        responseBuilder.message(context.getString(R.string.communication_error));
                        return responseBuilder.build();
                    } else {
                        // The status is only checked when toasts are on, so with showErrorToast
                        // false an unsuccessful status leaves the HTTP code and message as the
                        // server sent them.
                        if (showErrorToast && ((HttpErrorHandler) null).isNotSuccess(model.responseStatus.code)) {
                            // The interceptor runs on an OkHttp thread, so the toast is posted to
                            // the main looper; the model is final so the Runnable can read its
                            // message later.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, model.responseStatus.message, Toast.LENGTH_LONG).show();
                                }
                            });

                            // the response takes the status code and message of the body
                            responseBuilder.code(model.responseStatus.code);
                            responseBuilder.message(model.responseStatus.message);
                            return responseBuilder.build();
                        } else {
                            // A successful status keeps the original code and message.
                            return responseBuilder.build();
                        }
                    }
                }
            }
        };
    }

    /**
     * Cookies are handled only for responses whose request URL passes isSysazoUrl. The
     * force-update header is checked in the same loop, so it is ignored for other hosts.
     */
    private static void storeCookies(Response response, Context context) {
        // Nothing happens unless the request URL is non-empty and passes isSysazoUrl.
        if (response.request() != null && !TextUtils.isEmpty(response.request().url().toString())
                && SysazoUrlUtils.isSysazoUrl(response.request().url().toString())) {
            final Set<String> keys = response.headers().names();
            // cookies sorted by the number following "set-ntcookie"
            Map<Integer, String> cookies = new TreeMap<>();

            for (String key : keys) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                // Names are matched lower-cased, and the rest after the prefix is the index:
                // Set-NTCookie2 gives key 2 and a bare Set-NTCookie gives 0. When two headers
                // share an index, only the later one met is kept.
                if (key.toLowerCase().startsWith("set-ntcookie")) {
                    String count = key.toLowerCase().replaceAll("set-ntcookie", "");
                    if (TextUtils.isEmpty(count)) {
                        count = "0";
                    }

                    String cookie = response.header(key);
                    cookies.put(Integer.parseInt(count), cookie);
                } else if (key.toLowerCase().startsWith("x-up-forced-update")) {
                    // The dialog is shown only for the value "1" and only when the context is a
                    // FragmentActivity, since it needs that activity's fragment manager.
                    if (TextUtils.equals("1", response.header(key))
                            && context instanceof FragmentActivity) {
                        ViewUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ForceUpdateDialogFragment dialog = ForceUpdateDialogFragment.newInstance();
                                // Not cancelable, so the user cannot dismiss it with the back key
                                // or an outside touch.
                                dialog.setCancelable(false);
                                dialog.showSingle(((FragmentActivity) context).getSupportFragmentManager());
                            }
                        });
                    }
                }
            }

            HttpCookieManager cookieManager = new HttpCookieManager(context);
            // The TreeMap walks indices in ascending order, so cookies are set in that order, all
            // against the request URL.
            for (Map.Entry<Integer, String> entry : cookies.entrySet()) {
                cookieManager.setCookie(response.request().url().toString(), entry.getValue());
            }
        }
    }

    /**
     * Parses dates in any of the formats below.
     */
    private static class DateDeserializer implements JsonDeserializer<Date> {
        /**
         * Formats are tried in this order and the first that parses wins, so the longer date-only
         * pattern comes before the year-and-month one.
         */
        private static final String[] formats = { "yyyy-MM-dd'T'HH:mm:ss", "yyyyMMdd", "yyyyMM" };

        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            for (String format : formats) {
                try {
                    // A new SimpleDateFormat per attempt uses the default locale and time zone and
                    // keeps no formatter shared between threads.
                    return new SimpleDateFormat(format).parse(json.getAsString());
                } catch (ParseException ignore) {
                    // try the next format
                }
            }

            // Reached only when no format parses; the exception makes the conversion of the whole
            // response fail.
            throw new JsonParseException("Unparseable date: \"" + json.getAsString());
        }
    }
}
