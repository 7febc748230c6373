/*
 * Process-wide entry point that hands requests to a sender. The holder creates the single instance
 * on the first getInstance call. The default Volley sender is built on first use from the stored
 * Application, so setApplication must come before the first send that relies on it.
 */
package com.obraren.tool.network.core;

import android.app.Application;

import com.obraren.tool.network.response.IResponse;
import com.obraren.tool.network.volley.VolleyRequestSender;

import unnamed.NetworkResult;
import unnamed.RequestResult;

/**
 * @Description 请求管理类
 */
public class RequestManager {

    private RequestSender sender;
    private Application application;

    static private class SingletonHolder {
        private static final RequestManager INSTANCE = new RequestManager();
    }

    private RequestSender getSender() {
        if (sender == null) {
            sender = new VolleyRequestSender(application);
        }
        return sender;
    }

    public static RequestManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public <T> NetworkResult send(RequestResult requestResult, IResponse<T> response) {
        return sendWithSender(null, requestResult, response);
    }

    public <T> NetworkResult sendWithSender(RequestSender sender, RequestResult requestResult, IResponse<T> response) {
        // A sender passed here is used for this call only and is never stored.
        return (sender == null ? getSender() : sender).send(requestResult, response);
    }

    private RequestManager() {
    }

}
