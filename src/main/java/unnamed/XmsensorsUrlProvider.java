/*
 * Supplies BaseNetRequester's request URL by looking up a host through getHostXmsensors with a
 * fixed key.
 */
package unnamed;

import android.content.Context;

import com.obraren.step_obraren.StringDecoder;

public final class XmsensorsUrlProvider extends BaseNetRequester {

    private static final String HOST_KEY = StringDecoder.decode("");

    public XmsensorsUrlProvider(Context context) {
        super(context);
    }

    @Override
    protected String getUrl() {
        return getHostXmsensors(HOST_KEY);
    }
}
