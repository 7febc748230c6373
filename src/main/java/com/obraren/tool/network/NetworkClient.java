/*
 * Entry point for network requests. init stores the Application in the RequestManager singleton
 * and returns a new options object. Each request or post call builds a fresh DefaultRequestBuilder
 * and hands it the URL.
 */
package com.obraren.tool.network;

import android.app.Application;

import com.obraren.tool.network.core.RequestManager;
import com.obraren.tool.network.core.RequestOptions;

import unnamed.Provider;
import unnamed.RequestBuilder;
import unnamed.DefaultRequestBuilder;

public class NetworkClient {

    public static RequestOptions.Option init(Application application) {
        RequestManager.getInstance().setApplication(application);
        return new RequestOptions.Option();
    }

    /**
     * A new builder is created on every call, so separate requests share no builder state.
     */
    private static Provider createRequestFactory() {
        return new DefaultRequestBuilder();
    }

    public static RequestBuilder request(String url) {
        return createRequestFactory().get(url);
    }

    public static RequestBuilder post(String url) {
        return createRequestFactory().findByName(url);
    }
}
