/*
 * Result of an authorization request, holding the returned code and state alongside the fields
 * inherited from BdOauthBase.
 */
package oauth;

import auth.OauthResultListener;

/**
 * Java doc:
 * 授权返回结果数据模型类
 */

public class BdOauthResult extends BdOauthBase implements OauthResultListener {
    public String code;
    public String state;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // Lists code and state with the inherited flags and codes, reading retCode and retMsg
        // through their getters.
        return "BdOauthResult: " +
                ", code=" + code +
                ", state = " + state +
                ", isDegrade = " + isDegrade +
                ", isVisibleAuth = " + isVisibleAuth +
                ", isInstallBdApp = " + isInstallBdApp +
                ", isPassNewVersion = " + isPassNewVersion +
                ", retCode = " + getRetCode() +
                ", retMsg = " + getRetMsg() +
                ", retSubCode = " + retSubCode +
                ", retSubMsg = " + retSubMsg
                ;
    }
}
