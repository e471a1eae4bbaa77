/*
 * Injects a MainFragment in two steps: the Fragment supertype injector runs first, then mService
 * is set to whatever the provider returns on that call. Both collaborators are stored once,
 * through the constructor or create, and reused for every instance injected.
 */
package com.wz66.app.news.view.fragment;

import android.support.v4.app.Fragment;

import com.wz66.app.news.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns Service directly to MainFragment.mService, so that field must stay accessible from this
 * package.
 */
public final class MainFragment_MembersInjector implements MembersInjector<MainFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<Service> mServiceProvider;

  public MainFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector, Provider<Service> mServiceProvider) {
    // Asserts only run when assertions are enabled, so otherwise a null collaborator is stored and
    // fails later inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mServiceProvider != null;
    this.mServiceProvider = mServiceProvider;
  }

  @Override
  public void injectMembers(MainFragment instance) {
    // Rejecting null here means nothing is injected halfway.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members go first, so the subclass field is set last.
    supertypeInjector.injectMembers(instance);
    instance.mService = mServiceProvider.get();
  }

  public static MembersInjector<MainFragment> create(
      MembersInjector<Fragment> supertypeInjector, Provider<Service> mServiceProvider) {
    return new MainFragment_MembersInjector(supertypeInjector, mServiceProvider);
  }
}
