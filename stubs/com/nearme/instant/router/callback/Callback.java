// Stand-in for the OPPO instant-app router SDK (com.nearme.instant): receives the answer to a request.
package com.nearme.instant.router.callback;

import java.util.Map;

public abstract class Callback {
    /** The request's parameters and the answer read back for it. */
    public abstract void onResponse(Map<String, Object> request, Object response);
}
