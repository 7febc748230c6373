package com.quavafen.stepaward;

import android.app.Activity;

import okhttp3.mockwebserver.MockWebServer;

/** StartHost's local server and start, for the tests of other packages. */
public final class StartHostAccess {

    private StartHostAccess() {
    }

    public static MockWebServer serve() throws Exception {
        return StartHost.serve();
    }

    public static Activity start() throws InterruptedException {
        return StartHost.start();
    }
}
