// Stand-in for the GIF API service builder (com.ixdarex.android.core.network.ApiService) of an
// unserved GIF search library. The built client does real HTTP GETs against the content stand-in
// (contract: /tmp/plan/gifapi.md), parses the JSON with org.json and answers on the main looper.
package com.ixdarex.android.core.network;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.ixdarex.android.core.model.impl.Result;
import com.ixdarex.android.core.model.impl.Tag;
import com.ixdarex.android.core.response.BaseError;
import com.ixdarex.android.core.response.impl.GifsResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiService {
    /** Used only when the app has no base_url string resource. */
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:18765/";

    public interface IBuilder<T> {
        IBuilder<T> apiKey(String apiKey);

        T build();
    }

    public static class Builder<T> implements IBuilder<T> {
        private final Context context;
        private final Class<T> serviceClass;
        private String apiKey = "";

        public Builder(Context context, Class<T> serviceClass) {
            this.context = context;
            this.serviceClass = serviceClass;
        }

        @Override
        public IBuilder<T> apiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        @Override
        public T build() {
            String baseUrl = DEFAULT_BASE_URL;
            int id = context.getResources().getIdentifier("base_url", "string", context.getPackageName());
            if (id != 0) {
                baseUrl = context.getString(id);
            }
            if (!baseUrl.endsWith("/")) {
                baseUrl += "/";
            }
            return serviceClass.cast(new HttpApiClient(baseUrl + "gifapi/", apiKey));
        }
    }

    static class HttpApiClient implements IApiClient {
        private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final String root;
        private final String apiKey;

        HttpApiClient(String root, String apiKey) {
            this.root = root;
            this.apiKey = apiKey;
        }

        @Override
        public void search(String query, int limit, String pos, Callback<GifsResponse> callback) {
            Uri.Builder b = Uri.parse(root + "search").buildUpon().appendQueryParameter("q", query == null ? "" : query);
            gifs(b, limit, pos, callback);
        }

        @Override
        public void trending(int limit, String pos, Callback<GifsResponse> callback) {
            gifs(Uri.parse(root + "trending").buildUpon(), limit, pos, callback);
        }

        private void gifs(final Uri.Builder b, int limit, String pos, final Callback<GifsResponse> callback) {
            b.appendQueryParameter("limit", String.valueOf(limit)).appendQueryParameter("pos", pos == null ? "" : pos);
            call(b, callback, new Parser<GifsResponse>() {
                public GifsResponse parse(JSONObject json) {
                    List<Result> results = new ArrayList<>();
                    JSONArray arr = json.optJSONArray("results");
                    for (int i = 0; arr != null && i < arr.length(); i++) {
                        results.add(Result.fromJson(arr.optJSONObject(i)));
                    }
                    return new GifsResponse(results, json.optString("next", ""));
                }
            });
        }

        @Override
        public void tags(String query, int limit, Callback<List<Tag>> callback) {
            Uri.Builder b = Uri.parse(root + "tags").buildUpon();
            if (query != null && query.length() > 0) {
                b.appendQueryParameter("q", query);
            }
            if (limit > 0) {
                b.appendQueryParameter("limit", String.valueOf(limit));
            }
            call(b, callback, new Parser<List<Tag>>() {
                public List<Tag> parse(JSONObject json) {
                    List<Tag> tags = new ArrayList<>();
                    JSONArray arr = json.optJSONArray("tags");
                    for (int i = 0; arr != null && i < arr.length(); i++) {
                        tags.add(Tag.fromJson(arr.optJSONObject(i)));
                    }
                    return tags;
                }
            });
        }

        private <T> void call(final Uri.Builder b, final Callback<T> callback, final Parser<T> parser) {
            final String url = b.appendQueryParameter("key", apiKey == null ? "" : apiKey).build().toString();
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    T value = null;
                    BaseError error = null;
                    HttpURLConnection conn = null;
                    try {
                        conn = (HttpURLConnection) new URL(url).openConnection();
                        conn.setConnectTimeout(10000);
                        conn.setReadTimeout(15000);
                        int status = conn.getResponseCode();
                        InputStream in = status == 200 ? conn.getInputStream() : conn.getErrorStream();
                        String body = in == null ? "" : read(in);
                        if (status != 200) {
                            String msg = "HTTP " + status;
                            try {
                                msg = new JSONObject(body).optString("error", msg);
                            } catch (Exception ignored) {
                            }
                            error = new BaseError(status, msg);
                        } else {
                            value = parser.parse(new JSONObject(body));
                        }
                    } catch (Exception e) {
                        error = new BaseError(0, String.valueOf(e.getMessage()));
                    } finally {
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                    final T v = value;
                    final BaseError err = error;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback == null) {
                                return;
                            }
                            if (err != null) {
                                callback.onFailure(err);
                            } else {
                                callback.onSuccess(v);
                            }
                        }
                    });
                }
            });
        }

        private static String read(InputStream in) throws java.io.IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        }
    }

    interface Parser<T> {
        T parse(JSONObject json) throws Exception;
    }
}
