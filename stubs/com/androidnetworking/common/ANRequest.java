// Stand-in for Fast Android Networking (not served by the registry): the request, its builders and
// the getAs... calls, over one shared OkHttp client and Gson.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseAndParsedRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

import org.json.JSONObject;

/**
 * One built request. A getAs... call runs it on a worker thread (higher priorities leave the queue
 * first) and calls the listener back on the main looper. A status of 400 or more, no answer at all,
 * or a body that does not parse reaches onError as an {@link ANError}.
 */
public class ANRequest {

    /**
     * Pattern of the dates in JSON bodies, both sent and parsed.
     */
    public static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

    private static final Gson GSON = new GsonBuilder().setDateFormat(DATE_PATTERN).create();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * All requests share this one OkHttpClient with OkHttp's default settings, and the stub gives
     * no way to use another, whereas the library lets an app pass its own client to
     * AndroidNetworking.initialize or to a request builder.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final AtomicLong SEQUENCE = new AtomicLong();
    private static final ExecutorService EXECUTOR = new ThreadPoolExecutor(4, 4, 0L, TimeUnit.MILLISECONDS,
            new PriorityBlockingQueue<Runnable>(), runnable -> {
                Thread thread = new Thread(runnable, "ANRequest");
                thread.setDaemon(true);
                return thread;
            });

    private final String method;
    private final HttpUrl url;
    private final Headers headers;
    private final RequestBody body;
    private final Object tag;
    private final Priority priority;
    private UploadProgressListener uploadProgressListener;

    private ANRequest(String method, HttpUrl url, Headers headers, RequestBody body, Object tag, Priority priority) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.body = body;
        this.tag = tag;
        this.priority = priority;
    }

    /**
     * Progress of the request body is reported to the listener, on the main looper.
     */
    public ANRequest setUploadProgressListener(UploadProgressListener listener) {
        this.uploadProgressListener = listener;
        return this;
    }

    /**
     * Parses the body into the token's type; an empty body gives null.
     */
    public <T> void getAsOkHttpResponseAndParsed(final TypeToken<T> typeToken,
                                                 final OkHttpResponseAndParsedRequestListener<T> listener) {
        execute(body -> {
            if (body.trim().isEmpty()) return null;
            return GSON.<T>fromJson(body, typeToken.getType());
        }, listener::onResponse, listener::onError);
    }

    public void getAsOkHttpResponse(final OkHttpResponseListener listener) {
        execute(body -> null, (response, parsed) -> listener.onResponse(response), listener::onError);
    }

    public void getAsString(final StringRequestListener listener) {
        execute(body -> body, (response, parsed) -> listener.onResponse(parsed), listener::onError);
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        execute(JSONObject::new, (response, parsed) -> listener.onResponse(parsed), listener::onError);
    }

    private interface Parser<T> {
        T parse(String body) throws Exception;
    }

    private interface Success<T> {
        void deliver(Response response, T parsed);
    }

    private interface Failure {
        void deliver(ANError error);
    }

    /**
     * Runs the call off the main thread. The response handed on holds a copy of the body that was
     * read, so it can still be read by the listener.
     */
    private <T> void execute(final Parser<T> parser, final Success<T> success, final Failure failure) {
        EXECUTOR.execute(new Job(priority, () -> {
            final Response response;
            final String text;
            try {
                Response raw = CLIENT.newCall(buildOkHttpRequest()).execute();
                ResponseBody rawBody = raw.body();
                MediaType type = rawBody != null ? rawBody.contentType() : null;
                byte[] bytes = rawBody != null ? rawBody.bytes() : new byte[0];
                raw.close();
                response = raw.newBuilder().body(ResponseBody.create(type, bytes)).build();
                text = new String(bytes, type != null ? type.charset(UTF_8) : UTF_8);
            } catch (IOException e) {
                postToMain(() -> failure.deliver(new ANError(0, null, ANError.DETAIL_CONNECTION_ERROR, e)));
                return;
            }

            if (response.code() >= 400) {
                postToMain(() -> failure.deliver(new ANError(response.code(), text, ANError.DETAIL_RESPONSE_ERROR, null)));
                return;
            }

            final T parsed;
            try {
                parsed = parser.parse(text);
            } catch (Exception e) {
                postToMain(() -> failure.deliver(new ANError(0, text, ANError.DETAIL_PARSE_ERROR, e)));
                return;
            }
            postToMain(() -> success.deliver(response, parsed));
        }));
    }

    private Request buildOkHttpRequest() {
        RequestBody requestBody = body;
        if (requestBody != null && uploadProgressListener != null)
            requestBody = new ProgressRequestBody(requestBody, uploadProgressListener);
        return new Request.Builder()
                .url(url)
                .headers(headers)
                .method(method, requestBody)
                .tag(tag)
                .build();
    }

    private static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * A queued call; the higher priority runs first, then the older call.
     */
    private static final class Job implements Runnable, Comparable<Job> {

        private final Priority priority;
        private final long sequence = SEQUENCE.getAndIncrement();
        private final Runnable work;

        Job(Priority priority, Runnable work) {
            this.priority = priority;
            this.work = work;
        }

        @Override
        public void run() {
            work.run();
        }

        @Override
        public int compareTo(Job other) {
            if (priority != other.priority)
                return other.priority.ordinal() - priority.ordinal();
            return Long.compare(sequence, other.sequence);
        }
    }

    /**
     * Counts the bytes of the body as they are written and posts each step to the main looper.
     */
    private static final class ProgressRequestBody extends RequestBody {

        private final RequestBody delegate;
        private final UploadProgressListener listener;

        ProgressRequestBody(RequestBody delegate, UploadProgressListener listener) {
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    final long uploaded = written;
                    postToMain(() -> listener.onProgress(uploaded, total));
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }

    /**
     * What every builder has: the URL with its {name} placeholders, query parameters, headers, tag
     * and priority.
     */
    public abstract static class RequestBuilder<B extends RequestBuilder<B>> {

        private final String method;
        private String url;
        private final List<String[]> queryParameters = new ArrayList<>();
        private final Headers.Builder headers = new Headers.Builder();
        private Object tag;
        private Priority priority = Priority.MEDIUM;

        RequestBuilder(String method, String url) {
            this.method = method;
            this.url = url;
        }

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        public B addQueryParameter(String key, String value) {
            queryParameters.add(new String[]{key, value});
            return self();
        }

        /**
         * Puts the value in place of "{key}" in the URL.
         */
        public B addPathParameter(String key, String value) {
            url = url.replace("{" + key + "}", value);
            return self();
        }

        public B addHeaders(String key, String value) {
            headers.add(key, value);
            return self();
        }

        public B setTag(Object tag) {
            this.tag = tag;
            return self();
        }

        public B setPriority(Priority priority) {
            this.priority = priority;
            return self();
        }

        /**
         * The body sent with the request, or null for none.
         */
        abstract RequestBody body();

        public ANRequest build() {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (String[] parameter : queryParameters)
                urlBuilder.addQueryParameter(parameter[0], parameter[1]);
            return new ANRequest(method, urlBuilder.build(), headers.build(), body(), tag, priority);
        }
    }

    public static class GetRequestBuilder extends RequestBuilder<GetRequestBuilder> {

        public GetRequestBuilder(String url) {
            super("GET", url);
        }

        @Override
        RequestBody body() {
            return null;
        }
    }

    /**
     * Sends the object given to addApplicationJsonBody as JSON (an empty body when there is none).
     */
    public static class PostRequestBuilder extends RequestBuilder<PostRequestBuilder> {

        private RequestBody body;

        public PostRequestBuilder(String url) {
            this("POST", url);
        }

        PostRequestBuilder(String method, String url) {
            super(method, url);
        }

        public PostRequestBuilder addApplicationJsonBody(Object object) {
            body = RequestBody.create(JSON, GSON.toJson(object));
            return this;
        }

        @Override
        RequestBody body() {
            return body != null ? body : RequestBody.create(null, new byte[0]);
        }
    }

    public static class PutRequestBuilder extends PostRequestBuilder {

        public PutRequestBuilder(String url) {
            super("PUT", url);
        }
    }

    /**
     * Sends a multipart form (POST) with one part per file.
     */
    public static class MultiPartBuilder extends RequestBuilder<MultiPartBuilder> {

        private final MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);

        public MultiPartBuilder(String url) {
            super("POST", url);
        }

        public MultiPartBuilder addMultipartFile(String key, File file) {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
            multipart.addFormDataPart(key, file.getName(), RequestBody.create(mediaType, file));
            return this;
        }

        @Override
        RequestBody body() {
            return multipart.build();
        }
    }
}
