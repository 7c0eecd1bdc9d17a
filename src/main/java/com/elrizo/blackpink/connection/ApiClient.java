/*
 * Creates the Retrofit service for the app's server once and shares it through a static field.
 * Each method takes a path relative to Constant.BASE_URL through @Url. Gson turns the JSON reply
 * into a CallInfo, a list of CategoryData or a list of TvData, matching fields by name.
 */
package com.elrizo.blackpink.connection;

import android.os.Handler;
import android.os.Looper;

import com.elrizo.blackpink.utils.Constant;

import java.util.List;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The client of the app's server at Constant.BASE_URL. Each call takes the address relative to it.
 */
public class ApiClient {

    private static Api api;

    public interface Api {
        @GET
        Call<CallInfo> getCallInfo(@Url String url);

        @GET
        Call<List<CategoryData>> getCategories(@Url String url);

        @GET
        Call<List<TvData>> getTvList(@Url String url);
    }

    /**
     * Built on first use; its callbacks run on the main thread, where they update the screens.
     */
    public static Api getApi() {
        // Built on the first call and reused by every later one.
        if (api == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            api = new Retrofit.Builder()
                    .baseUrl(Constant.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // Every callback is posted to the main looper, so onResponse and
                            // onFailure can touch views directly.
                            mainHandler.post(command);
                        }
                    })
                    .build()
                    .create(Api.class);
        }
        return api;
    }
}
