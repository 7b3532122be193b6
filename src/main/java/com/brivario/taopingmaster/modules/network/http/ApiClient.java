/*
 * Builds one Retrofit instance on an OkHttp client that has a persistent cookie jar, an RxJava
 * call adapter and a converter that unwraps the server envelope. create builds the instance on
 * first use from the current publish URL and returns a service proxy from it. Every response body
 * goes through the converter: it either yields the data field, converted to the method's declared
 * type, or throws HttpException. Cookies are written after each response and read back before each
 * request.
 */
package com.brivario.taopingmaster.modules.network.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivario.taopingmaster.MyApplication;
import com.brivario.taopingmaster.config.AppConfig;
import com.brivario.taopingmaster.modules.network.http.exception.HttpException;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * 服务器回应: {"code":0,"msg":"...","data":...}; code 0 时 data 转为接口方法声明的类型 (无 data 即 null),
 * 否则抛出 HttpException(code, msg)。会话 cookie 存在 SharedPreferences 中, 重启后仍在。
 */
public class ApiClient {

    /** 切换服务器后置 null, 下次 create 时按新的地址重建 */
    public static ApiClient instance;

    private final Retrofit retrofit;

    private ApiClient() {
        OkHttpClient client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
            // Each entry's key is the host, a semicolon and the cookie name, and its value is the
            // cookie's toString form. A cookie arriving with the same name for the same host
            // replaces the stored one, whatever its path.
            private final SharedPreferences prefs = MyApplication.getAppContext().getSharedPreferences("cookies", Context.MODE_PRIVATE);

            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> list) {
                SharedPreferences.Editor editor = prefs.edit();
                for (Cookie cookie : list) {
                    editor.putString(url.host() + ";" + cookie.name(), cookie.toString());
                }
                // commit writes synchronously, so the cookies are on disk before the response is
                // passed on.
                editor.commit();
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> result = new ArrayList<>();
                for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                    // Every stored value is parsed against the request URL, then filtered: the key
                    // must start with this host's prefix, and matches() must accept the cookie's
                    // domain, path and secure flag for the URL.
                    Cookie cookie = Cookie.parse(url, (String) entry.getValue());
                    if (entry.getKey().startsWith(url.host() + ";") && cookie != null && cookie.matches(url)) {
                        result.add(cookie);
                    }
                }
                return result;
            }
        }).build();
        retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.ServerConfig.getPublishUrl())
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                        // The Gson adapter is chosen from the type Retrofit asks to convert, which
                        // for RxJava methods is the type inside the Observable.
                        final TypeAdapter<?> adapter = new Gson().getAdapter(TypeToken.get(type));
                        return new Converter<ResponseBody, Object>() {
                            @Override
                            public Object convert(ResponseBody body) throws IOException {
                                try {
                                    JsonObject envelope = new JsonParser().parse(body.charStream()).getAsJsonObject();
                                    // A body that is not a JSON object, or has no code field,
                                    // throws here and reaches the caller as an error.
                                    int code = envelope.get("code").getAsInt();
                                    if (code != 0) {
                                        JsonElement msg = envelope.get("msg");
                                        // A missing or JSON-null msg gives a null message; for
                                        // example, {"code":401,"msg":"x"} throws
                                        // HttpException(401, "x").
                                        throw new HttpException(code, msg == null || msg.isJsonNull() ? null : msg.getAsString());
                                    }
                                    JsonElement data = envelope.get("data");
                                    // A missing data field is passed on as JsonNull, so {"code":0}
                                    // converts to null.
                                    return adapter.fromJsonTree(data == null ? JsonNull.INSTANCE : data);
                                } finally {
                                    // The body is closed on both the success path and the
                                    // exception path.
                                    body.close();
                                }
                            }
                        };
                    }
                })
                .build();
    }

    /**
     * synchronized, so concurrent first calls still build only one client. The base URL is read
     * only when the instance is built.
     */
    public static synchronized <T> T create(Class<T> service) {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance.retrofit.create(service);
    }
}
