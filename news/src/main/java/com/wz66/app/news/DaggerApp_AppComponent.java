/*
 * Wires the object graph behind App.AppComponent. build() supplies a default AppModule, initialize
 * wraps the module's two factories in scoped providers, and each inject method passes the screen
 * to a members injector that fills its Service field. The scoped providers cache their first
 * result, so every screen and every getEventBus call share one Service and one EventBus for the
 * life of this component. The constructor is private, so instances come only from
 * builder().build() or create().
 */
package com.wz66.app.news;

import com.wz66.app.news.util.EventBus;
import com.wz66.app.news.view.activity.MainActivity;
import com.wz66.app.news.view.activity.MainActivity_MembersInjector;
import com.wz66.app.news.view.activity.NewsDetailActivity;
import com.wz66.app.news.view.activity.NewsDetailActivity_MembersInjector;
import com.wz66.app.news.view.activity.SplashActivity;
import com.wz66.app.news.view.activity.SplashActivity_MembersInjector;
import com.wz66.app.news.view.fragment.MainFragment;
import com.wz66.app.news.view.fragment.MainFragment_MembersInjector;
import com.wz66.app.news.view.fragment.MainNewsFragment;
import com.wz66.app.news.view.fragment.MainNewsFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerApp_AppComponent implements App.AppComponent {
  private Provider<Service> providerRetrofitProvider;

  private MembersInjector<NewsDetailActivity> newsDetailActivityMembersInjector;

  private MembersInjector<MainFragment> mainFragmentMembersInjector;

  private Provider<EventBus> providerEventBusProvider;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private MembersInjector<MainNewsFragment> mainNewsFragmentMembersInjector;

  private MembersInjector<SplashActivity> splashActivityMembersInjector;

  private DaggerApp_AppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static App.AppComponent create() {
    return builder().build();
  }

  /**
   * providerRetrofitProvider is assigned first because every injector below reads it; assigning it
   * later would hand them null. No injector uses the EventBus provider, only getEventBus does.
   */
  private void initialize(final Builder builder) {
    this.providerRetrofitProvider =
        ScopedProvider.create(AppModule_ProviderRetrofitFactory.create(builder.appModule));

    // Each injector gets a no-op supertype injector, so no superclass fields are injected and only
    // the Service field is set.
    this.newsDetailActivityMembersInjector =
        NewsDetailActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            providerRetrofitProvider);

    this.mainFragmentMembersInjector =
        MainFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            providerRetrofitProvider);

    this.providerEventBusProvider =
        ScopedProvider.create(AppModule_ProviderEventBusFactory.create(builder.appModule));

    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            providerRetrofitProvider);

    this.mainNewsFragmentMembersInjector =
        MainNewsFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            providerRetrofitProvider);

    this.splashActivityMembersInjector =
        SplashActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            providerRetrofitProvider);
  }

  @Override
  public void inject(NewsDetailActivity activity) {
    newsDetailActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MainFragment fragment) {
    mainFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Returns the same EventBus on every call because its provider is scoped.
   */
  @Override
  public EventBus getEventBus() {
    return providerEventBusProvider.get();
  }

  @Override
  public void inject(MainActivity mainActivity) {
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  @Override
  public void inject(MainNewsFragment fragment) {
    mainNewsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SplashActivity activity) {
    splashActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    /**
     * A missing module is replaced with a fresh AppModule, so calling appModule() first is
     * optional.
     */
    public App.AppComponent build() {
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      return new DaggerApp_AppComponent(this);
    }

    /**
     * Rejects null at once, so an explicitly passed null never reaches build(). Returns this for
     * chaining.
     */
    public Builder appModule(AppModule appModule) {
      if (appModule == null) {
        throw new NullPointerException("appModule");
      }
      this.appModule = appModule;
      return this;
    }
  }
}
