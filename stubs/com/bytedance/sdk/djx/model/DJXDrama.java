// Stand-in for Pangle short-drama DJX's DJXDrama (com.bytedance.sdk.djx.model; the drama SDK is not served here):
// one drama as the SDK describes it.
package com.bytedance.sdk.djx.model;

import java.io.Serializable;

public class DJXDrama implements Serializable {
    public long id;
    public String title;
    public String type;
    public String desc;
    public String coverImage;
    public int total;
    public int index;
    public int status;
    public boolean isPotential;
    public boolean isFavor;
}
