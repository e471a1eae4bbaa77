/*
 * Dagger module supplying two app-wide singletons: a Retrofit-backed Service whose JSON bodies go
 * through Jackson and whose calls can return RxJava observables, and one shared EventBus.
 */
package com.wz66.app.py_news;

import com.wz66.app.py_news.util.EventBus;

import dagger.Provides;

import javax.inject.Singleton;

import retrofit.JacksonConverterFactory;
import retrofit.Retrofit;
import retrofit.RxJavaCallAdapterFactory;

@dagger.Module
public final class AppModule {
    public static final String URL_BASE = "http://newmedia.news.example/enorth2api/Bf2MessageServlet";

    /**
     * Singleton scope means the Retrofit client and its Service proxy are built once per
     * component.
     */
    @Provides
    @Singleton
    Service providerRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(URL_BASE)
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(Service.class);
    }

    @Provides
    @Singleton
    EventBus providerEventBus() {
        return new EventBus();
    }
}
