/*
 * Dagger members injector for NewsDetailActivity. It first runs the AppCompatActivity injector,
 * then sets the service field from its provider. App's component uses it for
 * inject(NewsDetailActivity). This injector sets the field directly from the same package, so the
 * field cannot be private.
 */
package com.wz66.app.news.view.activity;

import android.support.v7.app.AppCompatActivity;

import com.wz66.app.news.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsDetailActivity_MembersInjector implements MembersInjector<NewsDetailActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<Service> serviceProvider;

  public NewsDetailActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector, Provider<Service> serviceProvider) {
    // Asserts run only when the JVM is started with -ea; otherwise a null argument is kept and
    // fails later, in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public void injectMembers(NewsDetailActivity instance) {
    // A null activity is rejected before anything is injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype goes first, so inherited fields are set before this class's own.
    supertypeInjector.injectMembers(instance);
    // Calls get() on each injection; whether every activity gets the same Service depends on the
    // provider that was passed in.
    instance.service = serviceProvider.get();
  }

  public static MembersInjector<NewsDetailActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector, Provider<Service> serviceProvider) {
    return new NewsDetailActivity_MembersInjector(supertypeInjector, serviceProvider);
  }
}
