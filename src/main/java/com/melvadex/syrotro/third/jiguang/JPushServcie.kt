/*
 * Subclasses JCommonService unchanged, adding no behaviour of its own.
 */
package com.melvadex.syrotro.third.jiguang

import cn.jpush.android.service.JCommonService

class JPushServcie : JCommonService() {
}
