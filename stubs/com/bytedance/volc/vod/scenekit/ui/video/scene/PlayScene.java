// Stand-in for Volcengine VOD scenekit's PlayScene (com.bytedance.volc.vod.scenekit.ui.video.scene; not served here): the
// names of the play scenes.
package com.bytedance.volc.vod.scenekit.ui.video.scene;

public final class PlayScene {
    public static final int SCENE_NONE = 0;
    public static final int SCENE_SHORT = 1;
    public static final int SCENE_FEED = 2;
    public static final int SCENE_LONG = 3;
    public static final int SCENE_DETAIL = 4;
    public static final int SCENE_FULLSCREEN = 5;

    private PlayScene() { }

    public static String map(int scene) {
        switch (scene) {
            case SCENE_SHORT: return "short";
            case SCENE_FEED: return "feed";
            case SCENE_LONG: return "long";
            case SCENE_DETAIL: return "detail";
            case SCENE_FULLSCREEN: return "fullscreen";
            default: return "none";
        }
    }
}
