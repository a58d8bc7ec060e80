package oauth;

/**
 * Java doc:
 * 授权携带数据模型类
 */

public class BdAuthInfo extends BdOauthBase{
    /**
     * Extra data sent with the authorization; null until assigned.
     */
    public String extraData;
}
