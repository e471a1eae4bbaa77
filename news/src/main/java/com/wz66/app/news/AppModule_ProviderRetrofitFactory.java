/*
 * Dagger factory for the Service: each get() calls AppModule.providerRetrofit and returns what it
 * gives.
 */
package com.wz66.app.news;

import dagger.internal.Factory;

public final class AppModule_ProviderRetrofitFactory implements Factory<Service> {
  private final AppModule module;

  public AppModule_ProviderRetrofitFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Service get() {
    Service provided = module.providerRetrofit();
    // A null Service stops here with a clear message, instead of failing later in a screen's
    // subscribe call.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Service> create(AppModule module) {
    return new AppModule_ProviderRetrofitFactory(module);
  }
}
