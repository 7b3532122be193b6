package com.brivario.taopingmaster.modules.network.http;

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
import java.util.Iterator;
import java.util.List;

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
 * 否则抛出 HttpException(code, msg)。会话 cookie 保存在内存中。
 */
public class ApiClient {

    /** 切换服务器后置 null, 下次 create 时按新的地址重建 */
    public static ApiClient instance;

    private final Retrofit retrofit;

    private ApiClient() {
        OkHttpClient client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
            private final List<Cookie> cookies = new ArrayList<>();

            @Override
            public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
                for (Cookie cookie : list) {
                    for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
                        Cookie old = it.next();
                        if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())) {
                            it.remove();
                        }
                    }
                    cookies.add(cookie);
                }
            }

            @Override
            public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> result = new ArrayList<>();
                for (Cookie cookie : cookies) {
                    if (cookie.matches(url)) {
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
                        final TypeAdapter<?> adapter = new Gson().getAdapter(TypeToken.get(type));
                        return new Converter<ResponseBody, Object>() {
                            @Override
                            public Object convert(ResponseBody body) throws IOException {
                                try {
                                    JsonObject envelope = new JsonParser().parse(body.charStream()).getAsJsonObject();
                                    int code = envelope.get("code").getAsInt();
                                    if (code != 0) {
                                        JsonElement msg = envelope.get("msg");
                                        throw new HttpException(code, msg == null || msg.isJsonNull() ? null : msg.getAsString());
                                    }
                                    JsonElement data = envelope.get("data");
                                    return adapter.fromJsonTree(data == null ? JsonNull.INSTANCE : data);
                                } finally {
                                    body.close();
                                }
                            }
                        };
                    }
                })
                .build();
    }

    public static synchronized <T> T create(Class<T> service) {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance.retrofit.create(service);
    }
}
