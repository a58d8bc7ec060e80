/*
 * Sets up the phone-number auth SDK's login page with a custom XML layout and a light or dark
 * theme that follows the system night mode. configure runs three steps in order: it registers a
 * listener that turns SDK click codes into actions, replaces earlier XML registrations with the
 * login_others layout whose switch button leads to PhoneLoginActivity, and builds the
 * AuthUIConfig, sizing the privacy alert from the dp screen size. darkMode is read from the
 * configuration at construction and again in onUiModeChanged, and a change goes through
 * setDarkMode, which reruns configure. Both the SDK's back actions and the switch button end by
 * quitting the login page and finishing the activity.
 */
package com.melvadex.syrotro.activity2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.melvadex.syrotro.R;
import com.melvadex.syrotro.activity.login.PhoneLoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义XML布局配置
 */
public class CustomXmlConfig extends BaseAuthConfig {
    /**
     * Holds the link passed in through create. It is forwarded to PhoneLoginActivity as the
     * "webViewLink" extra.
     */
    private final String webViewLink;
    private final String TAG = "CustomXmlConfig";
    /**
     * Public, and written by the constructor and setDarkMode. configureAuthUi and
     * setupSwitchButton read it at the moment they run, so a view built before a change keeps the
     * old theme until configure runs again.
     */
    public boolean darkMode = false; // 深色模式状态

    public CustomXmlConfig(Activity activity, PhoneNumberAuthHelper authHelper, String webViewLink) {
        super(activity, authHelper);

        // Masking uiMode keeps only the night bits, so NIGHT_NO and NIGHT_UNDEFINED both leave
        // darkMode false.
        int currentNightMode = activity.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        // 根据系统深色模式设置初始状态
        this.darkMode = (currentNightMode == Configuration.UI_MODE_NIGHT_YES);

        this.webViewLink = webViewLink;
        Log.d(TAG, "CustomXmlConfig 初始化，深色模式: " + this.darkMode + "like");
    }

    @Override
    public void configure() {
        Log.d(TAG, "开始配置授权页面，深色模式: " + this.darkMode);
        // The three steps share one try block, so an exception in one step skips the steps after
        // it and is only logged; the caller never sees the failure.
        try {
            // 注册UI点击监听
            registerUiClickListener();
            // 配置自定义XML布局
            configureAuthRegisterXml();
            // 配置授权页面UI
            configureAuthUi();

            Log.d(TAG, "授权页面配置完成");
        } catch (Exception e) {
            Log.e(TAG, "配置授权页面失败", e);
        }
    }

    @Override
    public void onUiModeChanged() {
        super.onUiModeChanged();

        // 检测当前深色模式状态
        int currentNightMode = activity.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        boolean isSystemDarkMode = (currentNightMode == Configuration.UI_MODE_NIGHT_YES);

        // Comparing first means nothing is rebuilt when this hook is called but night mode is
        // unchanged.
        if (isSystemDarkMode != darkMode) {
            Log.d(TAG, "检测到深色模式变化: " + isSystemDarkMode);
            setDarkMode(isSystemDarkMode);
        }
    }

    /**
     * 注册UI点击事件监听
     */
    public final void registerUiClickListener() {
        // Each configure call registers a fresh listener on the same helper. The callback forwards
        // to handleUiEvent together with this object's webViewLink.
        authHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String pCode, Context context, String jObj) {
                Log.d(TAG, "UI点击事件: " + pCode);
                JSONObject jsonObj;
                try {
                    // An empty or null payload becomes null. Malformed JSON becomes an empty
                    // object, so the opt lookups in handleUiEvent return their defaults instead of
                    // throwing.
                    jsonObj = TextUtils.isEmpty(jObj) ? null : new JSONObject(jObj);
                } catch (JSONException e) {
                    jsonObj = new JSONObject();
                }

                handleUiEvent(pCode, jsonObj, webViewLink);
            }
        });
    }

    /**
     * 处理UI事件
     */
    public final void handleUiEvent(String pCode, JSONObject jObj, String webViewLink) {
        // A switch on a String throws NullPointerException when pCode is null. Three codes quit
        // the SDK page and then finish the activity, one code goes to switchToPhoneLogin, the rest
        // only log, and unknown codes fall to the default branch.
        switch (pCode) {
            case "700000":
                Log.e(TAG, "点击了授权页默认返回按钮");
                this.authHelper.quitLoginPage();
                activity.finish();
                break;
            case "700001":
                Log.e(TAG, "点击了授权页默认切换其他登录方式");
                switchToPhoneLogin();
                break;
            case "700002":
                jObj.optBoolean("isChecked");
                break;
            case "700003":
                Log.e(TAG, "checkbox状态变为" + jObj.optBoolean("isChecked"));
                break;
            case "700004":
                Log.e(TAG, "点击协议，name: " + jObj.optString("name") + ", url: " + jObj.optString("url"));
                break;
            case "700010":
                Log.e(TAG, "用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制");
                this.authHelper.quitLoginPage();
                activity.finish();
                break;
            case "700011":
                Log.e(TAG, "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制");
                this.authHelper.quitLoginPage();
                activity.finish();
                break;
            default:
                Log.d(TAG, "未处理的UI点击事件: " + pCode);
        }
    }

    /**
     * 切换到手机号登录
     */
    public final void switchToPhoneLogin() {
        try {
            // The launch comes first: if it throws, the catch skips quitLoginPage and finish, so
            // the SDK page stays open. The link is passed on unchanged, and 1002 is the request
            // code for the started activity.
            Intent intent = new Intent(activity, PhoneLoginActivity.class);
            intent.putExtra("webViewLink", webViewLink);
            activity.startActivityForResult(intent, 1002);
            authHelper.quitLoginPage();
            activity.finish();
        } catch (Exception e) {
            Log.e(TAG, "切换到手机登录失败", e);
        }
    }

    /**
     * 配置自定义XML布局
     */
    public final void configureAuthRegisterXml() {
        // 清除之前的配置
        authHelper.removeAuthRegisterXmlConfig();
        // All four kinds of earlier registration are removed before the layout is added, so each
        // configure call, including a rerun from setDarkMode, starts from no registrations and
        // adds exactly one.
        authHelper.removeAuthRegisterViewConfig();
        authHelper.removePrivacyAuthRegisterViewConfig();
        authHelper.removePrivacyRegisterXmlConfig();

        // 配置自定义布局
        authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.login_others, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(final View view) {
                        Log.d(TAG, "自定义视图创建完成");
                        // 设置自定义视图的点击事件

                        setupSwitchButton(view);

                    }
                }).build());
    }

    /**
     * 设置切换登录方式按钮事件
     */
    public final void setupSwitchButton(View view) {
        try {
            View switchButton = view.findViewById(R.id.tv_switch);
            // A layout without tv_switch only logs a warning and leaves the page with no switch
            // path. Any other exception is caught and logged, so view creation carries on.
            if (switchButton != null) {
                switchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "点击切换登录方式按钮");
                        switchToPhoneLogin();
                    }
                });

                // 应用深色模式样式（如果需要）
                if (darkMode) {
                    // Called only when darkMode is true at the moment the view is created.
                    adjustForDarkMode(switchButton);
                }

                Log.d(TAG, "自定义视图点击事件设置完成");
            } else {
                Log.w(TAG, "找不到切换登录方式按钮 R.id.tv_switch");
            }
        } catch (Exception e) {
            Log.e(TAG, "设置自定义视图失败", e);
        }
    }

    /**
     * 配置授权页面UI
     */
    public final void configureAuthUi() {
        // 应用横竖屏配置
        applyScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        // applyScreenOrientation above must run first, or both sizes read 0 and the height becomes
        // -50. With SCREEN_ORIENTATION_SENSOR_PORTRAIT, width and height keep the unrotated order.
        // Example: a 360x780 dp screen gives an alert 288 dp wide and 273 - 50 = 223 dp high.
        int dialogWidth = (int) (screenWidth * 0.8F);
        int dialogHeight = (int) (screenHeight * 0.35F) - 50;

        // Shared settings go on first, and applyDarkTheme or applyLightTheme add theme settings
        // afterwards on the same builder, several of them repeating privacy-alert setters called
        // here. The orientation given to the builder matches the one passed to
        // applyScreenOrientation, so dialogWidth and dialogHeight are in the same portrait frame.
        AuthUIConfig.Builder builder = new AuthUIConfig.Builder()
                .setAppPrivacyOne("《隐私协议》", "https://h5.app-host.example/PrivacyPolicy.html")
                .setAppPrivacyTwo("《用户协议》", "https://h5.app-host.example/UserAgreement.html")
                .setLogBtnText("同意协议并登录")
                .setSloganText("阿里云")
                .setNavHidden(true)
                .setLogoHidden(true)
                .setLogBtnText("同意协议并登录")
                .setLogBtnTextColor(Color.parseColor("#FFFFFF"))
                .setLogBtnBackgroundPath("btn_confirm_bg")
                .setSloganHidden(true)
                .setSwitchAccHidden(true)
                .setPrivacyState(false)
                .setCheckboxHidden(false)
                .setWebViewStatusBarColor(0)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setPageBackgroundPath("page_background_color") // 背景
                .setLogoImgPath("mytel_app_launcher") // 设置应用图标
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
                .setLogBtnWidth(ViewGroup.LayoutParams.MATCH_PARENT) // 登录按钮宽度
                .setLogBtnHeight(50) // 登录按钮高度
                .setLogBtnMarginLeftAndRight(30)
                .setLogBtnTextSize(16) // 登录按钮文字大小
                .setLogBtnToastHidden(true)
                .setPrivacyAlertIsNeedShow(true)
                .setPrivacyAlertIsNeedAutoLogin(true)
                .setPrivacyAlertBackgroundColor(Color.WHITE)
                .setPrivacyAlertMaskAlpha(0.5f)
                .setPrivacyAlertAlignment(Gravity.CENTER)
                .setPrivacyAlertWidth(dialogWidth)
                .setPrivacyAlertHeight(dialogHeight)
                .setPrivacyAlertCornerRadiusArray(new int[]{10, 10, 10, 10})
                .setPrivacyAlertTitleTextSize(16)
                .setPrivacyAlertTitleColor(Color.BLACK)

                .setPrivacyAlertContentTextSize(13)
                .setPrivacyAlertBtnContent("同意并继续")
                .setPrivacyAlertContentColor(Color.RED)

                .setPrivacyAlertContentHorizontalMargin(30)
                .setPrivacyAlertContentVerticalMargin(20)
                .setPrivacyAlertOneColor(Color.parseColor("#1E92FF"))
                .setPrivacyAlertTwoColor(Color.parseColor("#1E92FF"))
                .setPrivacyAlertThreeColor(Color.parseColor("#1E92FF"))
                .setPrivacyAlertOperatorColor(Color.parseColor("#1E92FF"))
                .setPrivacyAlertBtnHeigth(44)
                .setPrivacyAlertBtnWidth(200)
                .setPrivacyAlertBtnTextSize(16);

        if (darkMode) {
            applyDarkTheme(builder);
        } else {
            applyLightTheme(builder);
        }
        // create() runs only after both the shared and the theme settings are on the builder. The
        // result is handed to the helper each time configure runs.
        authHelper.setAuthUIConfig(builder.create());
        Log.d(TAG, "AuthUIConfig设置完成，深色模式: " + darkMode);
    }

    /**
     * 应用深色主题
     */
    public final void applyDarkTheme(AuthUIConfig.Builder builder) {
        Log.d(TAG, "配置深色主题");

        // Dark: an opaque black status bar with setLightColor false and a dark grey alert
        // background. The alert link colors are set twice, and the second group matches the values
        // applyLightTheme ends with.
        builder.setAppPrivacyColor(Color.parseColor("#FF000000"), Color.parseColor("#FF000000"))
                .setNumberColor(Color.parseColor("#FF000000"))
                .setStatusBarColor(Color.parseColor("#FF000000"))
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) // 沉浸式状态栏
                .setLightColor(false) // 关闭亮色状态栏
                .setNumberSizeDp(20)
                .setWebNavTextSizeDp(20)
                .setLogBtnBackgroundPath("btn_confirm_bg")
                .setPrivacyAlertBackgroundColor(Color.parseColor("#2C2C2E"))
                .setPrivacyAlertOneColor(Color.parseColor("#0A84FF"))
                .setPrivacyAlertTwoColor(Color.parseColor("#0A84FF"))
                .setPrivacyAlertThreeColor(Color.parseColor("#0A84FF"))
                .setPrivacyAlertOperatorColor(Color.parseColor("#0A84FF"))
                .setPrivacyAlertTitleColor(Color.parseColor("#FFFFFF"))
                .setPrivacyAlertContentColor(Color.parseColor("#FFFFFF"))
                .setPrivacyAlertContentBaseColor(Color.parseColor("#BBBBBB"))
                .setPrivacyAlertBtnTextColor(Color.parseColor("#FFFFFF"))
                .setPrivacyAlertBtnBackgroundImgPath("button_dialog_bg")
                .setPrivacyAlertOneColor(Color.parseColor("#1E92FF"))
                .setPrivacyAlertTwoColor(Color.parseColor("#1E92FF"))
                .setPrivacyAlertThreeColor(Color.parseColor("#1E92FF"))
                .setPrivacyAlertOperatorColor(Color.parseColor("#1E92FF"))
                .setPrivacyAlertCloseBtnShow(false);
    }

    /**
     * 应用浅色主题
     */
    public final void applyLightTheme(AuthUIConfig.Builder builder) {
        Log.d(TAG, "配置浅色主题");

        // Light: a transparent status bar with setLightColor true and a white alert. Like the dark
        // theme, it ends with the same four link-color calls and hides the alert close button, so
        // both themes share those final values.
        builder.setAppPrivacyColor(Color.GRAY, Color.parseColor("#007AFF"))
                .setNumberColor(Color.BLACK)
                .setStatusBarColor(Color.TRANSPARENT)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) // 沉浸式状态栏
                .setLightColor(true) // 开启亮色状态栏
                .setNumberSizeDp(20)
                .setWebNavTextSizeDp(20)
                .setLogBtnBackgroundPath("btn_confirm_bg") // 按钮背景
                .setPrivacyAlertBackgroundColor(Color.WHITE)
                .setPrivacyAlertOneColor(Color.BLUE)
                .setPrivacyAlertTwoColor(Color.BLACK)
                .setPrivacyAlertThreeColor(Color.GRAY)
                .setPrivacyAlertOperatorColor(Color.RED)
                .setPrivacyAlertTitleColor(Color.BLACK)
                .setPrivacyAlertContentColor(Color.parseColor("#333333"))
                .setPrivacyAlertContentBaseColor(Color.GRAY)
                .setPrivacyAlertBtnTextColor(Color.WHITE)
                .setPrivacyAlertBtnBackgroundImgPath("button_dialog_bg")
                .setPrivacyAlertOneColor(Color.parseColor("#1E92FF"))
                .setPrivacyAlertTwoColor(Color.parseColor("#1E92FF"))
                .setPrivacyAlertThreeColor(Color.parseColor("#1E92FF"))
                .setPrivacyAlertOperatorColor(Color.parseColor("#1E92FF"))
                .setPrivacyAlertCloseBtnShow(false);
    }

    /**
     * 调整深色模式样式
     */
    public final void adjustForDarkMode(View switchButton) {
        // Only logs; the passed view is left unchanged.
        Log.d(TAG, "调整视图以适应深色模式");
    }

    /**
     * 设置深色模式并重新配置UI
     */
    public void setDarkMode(boolean darkMode) {
        // Because of this guard, a call with the current value does nothing. A change reruns the
        // whole configure sequence, which registers a new click listener and a new XML layout.
        if (this.darkMode != darkMode) {
            this.darkMode = darkMode;
            Log.d(TAG, "深色模式状态更新: " + darkMode);
            // 重新配置UI
            configure();
        }
    }
}
