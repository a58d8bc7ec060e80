// Stand-in for DSBridge's DWebView (wendu.dsbridge, X5 variant; not served here): an X5 WebView with the DSBridge
// protocol. Pages call native API objects through the "_dsbridge" interface (synchronous, or asynchronous through a
// CompletionHandler); native code calls page handlers with callHandler and learns of them with hasJavascriptMethod.
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Dispatches page calls on "_dsbridge" to registered API objects by namespace and sends native
 * handler calls to the page at once; where it differs from DSBridge is noted below.
 */
public class DWebView extends WebView {
    private static final String BRIDGE_NAME = "_dsbridge";
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Map<Integer, OnReturnValue> handlerMap = new HashMap<>();
    private int callID = 0;

    public DWebView(Context context) { super(context); init(); }

    public DWebView(Context context, AttributeSet attrs) { super(context, attrs); init(); }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String argStr) { return callJava(methodName, argStr); }
        }, BRIDGE_NAME);
        addInternalJavascriptObject();
    }

    /** Registers an API object; its @JavascriptInterface methods are reachable as "namespace.method" ("" when null). */
    public void addJavascriptObject(Object object, String namespace) {
        if (namespace == null) namespace = "";
        if (object != null) javaScriptNamespaceInterfaces.put(namespace, object);
    }

    public <T> void callHandler(String method, OnReturnValue<T> handler) { callHandler(method, null, handler); }

    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        int id = ++callID;
        if (handler != null) handlerMap.put(id, handler);
        JSONArray data = new JSONArray();
        if (args != null) for (Object a : args) data.put(a);
        JSONObject info = new JSONObject();
        try {
            info.put("method", method).put("callbackId", id).put("data", data.toString());
        } catch (Exception ignored) { }
        // This stub sends each call to the page straight away, unlike DSBridge, which queues calls
        // made before the page's dsinit and only sends them once dsinit arrives.
        runOnMain("window._handleMessageFromNative(" + info + ")");
    }

    public void hasJavascriptMethod(String handlerName, OnReturnValue<Boolean> existCallback) {
        callHandler("_hasJavascriptMethod", new Object[]{handlerName}, existCallback);
    }

    private void runOnMain(String script) { post(() -> evaluateJavascript(script, null)); }

    private void addInternalJavascriptObject() {
        // The internal "_dsb" object here has only hasNativeMethod and returnValue; DSBridge's own
        // also has dsinit and closePage, so a page calling those gets code -1 from this stub.
        addJavascriptObject(new Object() {
            @JavascriptInterface
            public boolean hasNativeMethod(Object args) throws Exception {
                JSONObject a = (JSONObject) args;
                String[] nameStr = parseNamespace(a.getString("name").trim());
                Object api = javaScriptNamespaceInterfaces.get(nameStr[0]);
                return api != null && findMethod(api, nameStr[1]) != null;
            }

            @JavascriptInterface
            public void returnValue(Object args) throws Exception {
                JSONObject a = (JSONObject) args;
                int id = a.getInt("id");
                boolean isCompleted = a.getBoolean("complete");
                OnReturnValue handler = handlerMap.get(id);
                Object data = a.has("data") ? a.get("data") : null;
                if (handler != null) {
                    handler.onValue(data == JSONObject.NULL ? null : data);
                    if (isCompleted) handlerMap.remove(id);
                }
            }
        }, "_dsb");
    }

    private static String[] parseNamespace(String method) {
        int pos = method.lastIndexOf('.');
        return pos == -1 ? new String[]{"", method} : new String[]{method.substring(0, pos), method.substring(pos + 1)};
    }

    private static Method findMethod(Object api, String name) {
        for (Method m : api.getClass().getMethods()) {
            if (m.getName().equals(name) && m.isAnnotationPresent(JavascriptInterface.class)) return m;
        }
        return null;
    }

    private String callJava(String methodName, String argStr) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", -1);
            String[] nameStr = parseNamespace(methodName.trim());
            Object api = javaScriptNamespaceInterfaces.get(nameStr[0]);
            Method method = api == null ? null : findMethod(api, nameStr[1]);
            if (method == null) {
                Log.w("DWebView", "Js bridge called, but can't find a corresponding JavascriptInterface method: " + methodName);
                return ret.toString();
            }
            JSONObject args = new JSONObject(argStr);
            Object arg = args.has("data") ? args.get("data") : null;
            String callback = args.has("_dscbstub") ? args.getString("_dscbstub") : null;
            Object value;
            if (method.getParameterTypes().length == 2) {
                value = method.invoke(api, arg, new ScriptCompletionHandler(callback));
            } else {
                value = method.invoke(api, arg);
            }
            ret.put("code", 0);
            ret.put("data", value);
        } catch (Exception e) {
            Log.e("DWebView", "Call failed: " + methodName, e);
        }
        return ret.toString();
    }

    private class ScriptCompletionHandler implements CompletionHandler<Object> {
        private final String callback;

        ScriptCompletionHandler(String callback) { this.callback = callback; }

        @Override public void complete(Object retValue) { send(retValue, true); }

        @Override public void complete() { send(null, true); }

        @Override public void setProgressData(Object value) { send(value, false); }

        private void send(Object value, boolean complete) {
            if (callback == null) return;
            JSONObject ret = new JSONObject();
            try {
                ret.put("code", 0);
                ret.put("data", value);
            } catch (Exception ignored) { }
            String script = callback + "(" + ret + ".data);";
            if (complete) script += "delete window." + callback;
            runOnMain(script);
        }
    }
}
