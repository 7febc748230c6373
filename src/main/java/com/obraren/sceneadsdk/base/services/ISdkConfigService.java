/*
 * Contract that exposes the SDK's current city to other modules.
 */
package com.obraren.sceneadsdk.base.services;

/**
 * SDK 配置(城市等)
 */
public interface ISdkConfigService {

    String getCity();
}
