// Stand-in for the uCrop fork's CutInfo (com.yalantis.ucrop.model, io.github.lucksiege:ucrop; not served here): one
// image of a multi-image crop. The app only passes the list on.
package com.yalantis.ucrop.model;

import java.io.Serializable;

public class CutInfo implements Serializable {
}
