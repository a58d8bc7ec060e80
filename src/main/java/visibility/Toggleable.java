package visibility;

/**
 * 可显示/隐藏控制接口。
 */
public interface Toggleable {

    // 显示组件
    void show();

    // 隐藏组件
    void hide();
}
