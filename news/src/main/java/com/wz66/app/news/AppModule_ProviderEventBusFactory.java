/*
 * Dagger factory that gets the EventBus by calling AppModule.providerEventBus on each get(), with
 * no caching of its own.
 */
package com.wz66.app.news;

import com.wz66.app.news.util.EventBus;

import dagger.internal.Factory;

public final class AppModule_ProviderEventBusFactory implements Factory<EventBus> {
  private final AppModule module;

  public AppModule_ProviderEventBusFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public EventBus get() {
    EventBus provided = module.providerEventBus();
    // The provider method is not @Nullable, so a null bus fails here, at provision, instead of
    // later in a screen.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<EventBus> create(AppModule module) {
    return new AppModule_ProviderEventBusFactory(module);
  }
}
