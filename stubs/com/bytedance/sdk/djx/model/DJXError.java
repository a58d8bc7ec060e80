// Stand-in for Pangle short-drama DJX's DJXError (com.bytedance.sdk.djx.model; the drama SDK is not served here).
package com.bytedance.sdk.djx.model;

public class DJXError {
    public int code;
    public String msg;

    public DJXError(int code, String msg) { this.code = code; this.msg = msg; }

    @Override public String toString() { return "DJXError{code=" + code + ", msg='" + msg + "'}"; }
}
