// Stand-in for Pangle short-drama DJX's IDJXAdListener (com.bytedance.sdk.djx.interfaces.listener; not served here):
// the events of the ads inside the drama widget, each optional (the stand-in shows none).
package com.bytedance.sdk.djx.interfaces.listener;

public abstract class IDJXAdListener {
}
