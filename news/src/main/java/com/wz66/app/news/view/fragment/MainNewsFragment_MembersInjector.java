/*
 * Fills a MainNewsFragment's dependencies by running the Fragment-level injector first and then
 * storing a Service taken from the provider; create is a factory wrapping the same two
 * collaborators.
 */
package com.wz66.app.news.view.fragment;

import android.support.v4.app.Fragment;

import com.wz66.app.news.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns Service directly to MainNewsFragment.service, so that field must stay accessible from
 * this package.
 */
public final class MainNewsFragment_MembersInjector implements MembersInjector<MainNewsFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<Service> serviceProvider;

  public MainNewsFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector, Provider<Service> serviceProvider) {
    // Asserts only check when assertions are enabled, so a null argument may otherwise be stored
    // and fail later in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public void injectMembers(MainNewsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected before the subclass field.
    supertypeInjector.injectMembers(instance);
    // The provider is asked again on every injection.
    instance.service = serviceProvider.get();
  }

  public static MembersInjector<MainNewsFragment> create(
      MembersInjector<Fragment> supertypeInjector, Provider<Service> serviceProvider) {
    return new MainNewsFragment_MembersInjector(supertypeInjector, serviceProvider);
  }
}
