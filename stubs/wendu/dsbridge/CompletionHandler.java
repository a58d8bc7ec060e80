// Stand-in for DSBridge's CompletionHandler (wendu.dsbridge, X5 variant; not served here): how an asynchronous
// JavaScript API method hands its result back to the page.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);
    void complete();
    void setProgressData(T value);
}
