// Stand-in for the WeChat OpenSDK's WXAPIFactory (com.tencent.mm.opensdk, served): there is no WeChat app here, so the
// IWXAPI it makes answers as WeChat would, without any account. WeChat counts as installed; an auth request (SendAuth,
// as sign-in and binding send) is answered as WeChat answers it: the app's <package>.wxapi.WXEntryActivity is started
// with an authorised response, whose code the app's server (its stand-in) takes, and handleIntent hands that response
// to the app's handler. Any other request (payment included) is not sent: sendReq answers false and nothing is paid.
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.utils.ILog;

import java.util.UUID;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) { return new Api(context); }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) { return new Api(context); }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature, int flags) { return new Api(context); }

    private static final class Api implements IWXAPI {
        private final Context context;

        Api(Context context) { this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context; }

        @Override public boolean registerApp(String appId) { return true; }
        @Override public boolean registerApp(String appId, long flags) { return true; }
        @Override public void unregisterApp() { }
        @Override public boolean isWXAppInstalled() { return true; }
        @Override public int getWXAppSupportAPI() { return 0x28000000; }
        @Override public boolean openWXApp() { return false; }
        @Override public boolean sendResp(BaseResp resp) { return false; }
        @Override public void detach() { }
        @Override public void setLogImpl(ILog log) { }
        @Override public boolean sendReq(BaseReq req, SendReqCallback callback) { return sendReq(req); }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof SendAuth.Req)) return false;
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.code = "wx-" + UUID.randomUUID();
            resp.state = ((SendAuth.Req) req).state;
            resp.transaction = req.transaction;
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            Context app = application();
            String pkg = app.getPackageName();
            app.startActivity(new Intent().setComponent(new ComponentName(pkg, pkg + ".wxapi.WXEntryActivity"))
                    .putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        }

        /** The process's application, as WeChat reaches the app (the context this api was made with may be an earlier one's). */
        private Context application() {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                return app != null ? (Context) app : context;
            } catch (ReflectiveOperationException e) {
                return context;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || extras.getInt("_wxapi_command_type", 0) != ConstantsAPI.COMMAND_SENDAUTH) return false;
            handler.onResp(new SendAuth.Resp(extras));
            return true;
        }
    }
}
