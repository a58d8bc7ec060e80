// Stand-in for JPush's JCommonService (cn.jpush.android.service; the Android JPush SDK is not served here): the
// service the app subclasses; with nothing to connect to it binds to nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) { return null; }
}
