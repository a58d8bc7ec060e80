package callbacks;

/**
 * ID 加载与变更回调接口：
 *  - onIdLoaded: 本地 ID 加载完成
 *  - onRemoteIdGet: 远端 ID 获取结果
 *  - onAbVidsChange: abVids 变更
 */
public interface IdListener {
    void onIdLoaded(String deviceId, String installId, String userId);

    /**
     * Reports the remote ID fetch result, with a success flag and the IDs that came back.
     */
    void onRemoteIdGet(boolean success, String deviceId, String installId, String uid, String clientVersion, String channel, String extra);

    void onAbVidsChange(String abVids, String abVidsSource);
}
