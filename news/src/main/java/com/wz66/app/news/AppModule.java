/*
 * Supplies the two app-wide objects: a Retrofit-built Service that reads bodies with Jackson and
 * returns RxJava types, and one EventBus.
 */
package com.wz66.app.news;

import com.wz66.app.news.util.EventBus;

import dagger.Provides;

import javax.inject.Singleton;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

@dagger.Module
public final class AppModule {

  @Provides
  @Singleton
  Service providerRetrofit() {
    // @Singleton makes the component build this once and reuse it.
    return new Retrofit.Builder()
        .baseUrl(Constant.URL_BASE)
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
