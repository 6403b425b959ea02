/*
 * Supplies DefaultOfflineSigningDataRepository objects to Dagger through a factory that takes no
 * dependencies. create() returns one shared factory, while get() and newInstance() build a new
 * repository on every call, so nothing here caches the repository.
 */
package com.adobe.mellaria.nativesigning.data;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DefaultOfflineSigningDataRepository_Factory implements Factory<DefaultOfflineSigningDataRepository> {
  @Override
  public DefaultOfflineSigningDataRepository get() {
    return newInstance();
  }

  public static DefaultOfflineSigningDataRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DefaultOfflineSigningDataRepository newInstance() {
    return new DefaultOfflineSigningDataRepository();
  }

  // The holder class is not initialized until create() first reads INSTANCE, and JVM class
  // initialization runs only once, so exactly one factory is built.
  private static final class InstanceHolder {
    private static final DefaultOfflineSigningDataRepository_Factory INSTANCE = new DefaultOfflineSigningDataRepository_Factory();
  }
}
