// Stand-in for DSBridge's OnReturnValue (wendu.dsbridge, X5 variant; not served here): the answer of a JavaScript
// handler called from native code.
package wendu.dsbridge;

public interface OnReturnValue<T> {
    void onValue(T retValue);
}
