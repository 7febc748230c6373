/*
 * Contract for dispatching a request and reporting through the callback, returning a
 * NetworkResult.
 */
package com.obraren.tool.network.core;

import com.obraren.tool.network.response.IResponse;

import unnamed.NetworkResult;
import unnamed.RequestResult;

public interface RequestSender extends NetworkResult {

    <T> NetworkResult send(RequestResult requestResult, IResponse<T> response);
}
