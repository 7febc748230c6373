// Stand-in for DSBridge (wendu.dsbridge): a WebView whose page calls methods of the Java objects added to it.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * A WebView whose page can call the methods of the Java objects added with addJavascriptObject. The page calls
 * window._dsbridge.call("namespace.method", argumentJson, callbackName); a @JavascriptInterface method taking
 * (argument, CompletionHandler) answers later through the handler, which calls window[callbackName](value) in the
 * page; a method taking only the argument answers at once with its return value.
 */
public class DWebView extends WebView {
    private static final String BRIDGE_NAME = "_dsbridge";
    private final Map<String, Object> objects = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    /** Makes the object's @JavascriptInterface methods callable from the page under the namespace ("" for none). */
    public void addJavascriptObject(Object object, String namespace) {
        objects.put(namespace == null ? "" : namespace, object);
    }

    /** Runs the script in the page, on the main thread. */
    public void evaluateJavascript(final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.evaluateJavascript(script, null);
        } else {
            mainHandler.post(() -> super.evaluateJavascript(script, null));
        }
    }

    /** Calls a registered method; returns the answer of a method without a handler, else null. */
    Object call(String method, String argumentJson, final String callbackName) throws Exception {
        int dot = method.lastIndexOf('.');
        String namespace = dot < 0 ? "" : method.substring(0, dot);
        String name = method.substring(dot + 1);
        Object target = objects.get(namespace);
        if (target == null) {
            throw new NoSuchMethodException("no object for namespace " + namespace);
        }
        Object argument = parse(argumentJson);
        for (Method m : target.getClass().getMethods()) {
            if (!m.getName().equals(name) || !m.isAnnotationPresent(JavascriptInterface.class)) {
                continue;
            }
            Class<?>[] types = m.getParameterTypes();
            if (types.length == 2 && types[1] == CompletionHandler.class && fits(types[0], argument)) {
                m.invoke(target, argument, new PageCallback(callbackName));
                return null;
            }
            if (types.length == 1 && fits(types[0], argument)) {
                return m.invoke(target, argument);
            }
        }
        throw new NoSuchMethodException("no method " + method);
    }

    private static Object parse(String json) throws JSONException {
        if (json == null || json.isEmpty()) {
            return null;
        }
        return new JSONTokener(json).nextValue();
    }

    private static boolean fits(Class<?> type, Object argument) {
        return argument == null || type.isInstance(argument);
    }

    private class PageCallback implements CompletionHandler<Object> {
        private final String callbackName;

        PageCallback(String callbackName) {
            this.callbackName = callbackName;
        }

        @Override
        public void complete(Object value) {
            if (callbackName != null && !callbackName.isEmpty()) {
                evaluateJavascript("window." + callbackName + " && window." + callbackName + "("
                        + JSONObject.quote(String.valueOf(value)) + ")");
            }
        }

        @Override
        public void complete() {
            if (callbackName != null && !callbackName.isEmpty()) {
                evaluateJavascript("window." + callbackName + " && window." + callbackName + "()");
            }
        }
    }

    private class Bridge {
        @JavascriptInterface
        public String call(String method, String argumentJson, String callbackName) {
            try {
                Object answer = DWebView.this.call(method, argumentJson, callbackName);
                return answer == null ? "" : String.valueOf(answer);
            } catch (Exception e) {
                return "";
            }
        }
    }
}
