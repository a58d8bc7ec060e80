/*
 * Authorization result whose payload is carried as a JSON object.
 */
package oauth;

import org.json.JSONObject;

/**
 * Java doc:
 * 授权返回结果数据模型类（JSON格式）
 */

public class JsonAuthResult extends BdOauthBase {
    public JSONObject jsonData;
}
