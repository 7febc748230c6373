/*
 * Holds request options; it and its nested Option carry no state.
 */
package com.obraren.tool.network.core;

public class RequestOptions {

    public static class Option {

    }

}
