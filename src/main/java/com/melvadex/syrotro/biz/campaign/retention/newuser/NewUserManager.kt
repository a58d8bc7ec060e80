/*
 * Runs a three-day guidance campaign for new users. It fetches the campaign config and the
 * account's task detail through NewUserViewModel, decides from that detail and MMKV-stored show
 * records whether guidance should appear, and shows the dialog that matches the activity day and
 * current step. checkDays is the entry point that applies a once-per-day gate, while mineCheck is
 * the profile-page entry point and skips that gate. Both assign viewModel, which refreshConfig
 * needs; only mineCheck assigns productListViewModel, which jumpToWebStep reads. config, detail,
 * step and the flags live on one shared instance, so each later fetch overwrites what an earlier
 * one stored.
 */
package com.melvadex.syrotro.biz.campaign.retention.newuser

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.syrotro.utils.PrefKeys.loginKey
import com.syrotro.utils.TimeFormatter.isSameDay
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.activity.WebViewActivity
import com.melvadex.syrotro.biz.activity.retention.Day1Step1Dialog
import com.melvadex.syrotro.biz.activity.retention.Day1Step2Dialog
import com.melvadex.syrotro.biz.activity.retention.Day1Step3Dialog
import com.melvadex.syrotro.biz.activity.retention.Day1Step4Dialog
import com.melvadex.syrotro.biz.activity.retention.Day1Step5Dialog
import com.melvadex.syrotro.biz.activity.retention.Day2Step1Dialog
import com.melvadex.syrotro.biz.activity.retention.Day2Step2Dialog
import com.melvadex.syrotro.biz.activity.retention.Day2Step3Dialog
import com.melvadex.syrotro.biz.activity.retention.Day2Step4Dialog
import com.melvadex.syrotro.biz.activity.retention.Day3Step1Dialog
import com.melvadex.syrotro.biz.activity.retention.Day3Step2Dialog
import com.melvadex.syrotro.biz.activity.retention.Day3Step3Dialog
import com.melvadex.syrotro.data.data.NewUserConfig
import com.melvadex.syrotro.data.data.NewUserDetail
import com.melvadex.syrotro.network.NetworkResult
import com.melvadex.syrotro.viewmodel.ProductListViewModel
import app.analytics.DLog.debugWithTag
import app.analytics.ToastHelper
import kotlinx.coroutines.launch

/**
 * Holds the campaign state for the process; getInstance hands out one shared instance.
 */
class NewUserManager {

    companion object{
        /**
         * Volatile makes a write from one thread visible to the unlocked read in getInstance on
         * other threads.
         */
        @Volatile
        private var instance: NewUserManager? = null

        fun getInstance(context: Context): NewUserManager {
            // Double-checked locking: the unlocked check is the fast path, and the second check
            // inside synchronized stops two racing threads from each creating an instance.
            return instance ?: synchronized(this) {
                instance ?: NewUserManager().also {
                    instance = it
                    debugWithTag("NewUser", "getInstance: 创建NewUserManager实例")
                }
            }
        }
    }



    // 活动配置信息
    var config: NewUserConfig? = null
    // 新手任务状态
    var detail: NewUserDetail? = null

    // 视图模型
    lateinit var viewModel: NewUserViewModel

    // 商品列表视图模型
    lateinit var productListViewModel: ProductListViewModel

    // 当前天数步骤
    var step=1

    /**
     * Also false while detail is still null, before any fetch has succeeded.
     */
    val isNewUser:Boolean get() = detail?.isNewUser==true

    // 我的 标志
    var mineFlag=false

    // 第二天步骤标志
    var webStepPending=false

    // 登录标志
    var loginShowFlag=false

    // 显示标志
    var isShowed=false


    /**
     * 检查任务天数
     */
    fun checkDays(activity: AppCompatActivity, forceRefresh: Boolean= false) {
        debugWithTag("NewUser", "checkDays: 开始检查天数 $forceRefresh")

        // With forceRefresh, the cached values are dropped so the coroutine below fetches both
        // again; otherwise values from earlier calls are reused.
        if(forceRefresh){
            //清空数据
            config=null
            detail=null
        }

        // 创建视图模型
        viewModel = ViewModelProvider(activity).get(NewUserViewModel::class.java)
        // ViewModelProvider returns the same NewUserViewModel for the same activity, so calling
        // init again reuses that instance.
        viewModel.init(activity)

        // 获取配置和详情数据
        activity.lifecycleScope.launch {
            // 获取配置数据（如果未获取或需要重新获取）
            if (config == null) {
                // collect suspends until the flow completes, so the config fetch finishes before
                // the detail fetch starts. A non-Success result leaves config null, so the next
                // call tries again.
                viewModel.getConfig().collect { result ->
                    when (result) {
                        is NetworkResult.Success -> {
                            config = result.data
                            debugWithTag("NewUser", "checkDays: 获取配置成功, isEnable=${config?.isEnable}, firstDay=${config?.firstDay}, secondDay=${config?.secondDay}, thirdDay=${config?.thirdDay}")
                        }
                        else -> {}
                    }

                }
            }

            // 获取账户对应任务信息
            if (detail == null) {
                // The show decision runs inside the Success branch, so a failed detail fetch shows
                // nothing on this call.
                viewModel.getDetail().collect { result ->
                    when (result) {
                        is NetworkResult.Success -> {
                            detail = result.data
                            debugWithTag("NewUser", "checkDays: 获取详情成功, isNewUser=${result.data?.isNewUser}, activityDays=${result.data?.activityDays}, todayIsFinished=${result.data?.todayIsFinished}")

                            // 符合条件显示新用户任务
                            if (needEnterStep()) {
                                debugWithTag("NewUser", "checkDays: 满足条件，显示步骤")

                                // 判断是否已登录
                                if(MMKV.defaultMMKV().getBoolean(loginKey(),false)){
                                    // On the logged-in path, isMine is false, so showStep applies
                                    // the isShowed check and writes the login show records.
                                    showStep(activity,false)
                                }else {
                                    // A logged-out user always gets day-one step one, whatever
                                    // activityDays says. The stored time makes checkShowed fail
                                    // until the next calendar day.
                                    Day1Step1Dialog(activity).show()
                                    MMKV.defaultMMKV().putLong("new_user_nologin_showtime",System.currentTimeMillis())
                                }
                            }
                        }
                        else -> {}
                    }

                }
            }else {
                // Same decision as above, using the cached detail without a network call.
                if (needEnterStep()) {
                    debugWithTag("NewUser", "checkDays: 满足条件，显示步骤")
                    // 判断是否已登录
                    if(MMKV.defaultMMKV().getBoolean(loginKey(),false)){
                        showStep(activity,false)
                    }else {
                        Day1Step1Dialog(activity).show()
                        MMKV.defaultMMKV().putLong("new_user_nologin_showtime",System.currentTimeMillis())
                    }
                }
            }
        }
    }

    /**
     * 检查task数据 是否有效
     */
    fun checkDetailValid():Boolean{
        // True only for a new user on day 3 or earlier whose task for today is not finished. A
        // null todayIsFinished fails the ==false test. Example: activityDays=2 with
        // todayIsFinished=false gives true; activityDays=4 gives false.
        if(detail?.isNewUser == true && detail?.activityDays!! <=3 &&  detail?.todayIsFinished==false){
            debugWithTag("NewUser", "checkDetailValid: 满足条件，显示步骤")
            return true
        }
        return false
    }

    /**
     * 今日是否尚未显示
     */
    private fun checkShowed():Boolean{
        // The activity day of the last logged-in show, or 0 if there has been none.
        val days = MMKV.defaultMMKV().getInt("new_user_showday",0)
        if(MMKV.defaultMMKV().getBoolean(loginKey(),false)){
            val time = MMKV.defaultMMKV().getLong("new_user_login_showtime", 0L)
            // Logged in: show again only if the last show was not today and the day has moved on.
            // Example: shown yesterday on day 1, and today the detail reports day 2, so true; if
            // it still reports day 1, false.
            return !isSameDay(time) && detail?.activityDays!= days
        }else{
            val time = MMKV.defaultMMKV().getLong("new_user_nologin_showtime", 0L)
            val sameDay=isSameDay(time)
            debugWithTag("NewUser", "checkShowed: sameDay $sameDay time $time")
            // Logged out: only the calendar day of the last logged-out show is checked.
            return !isSameDay(time)

        }
    }

    /**
     * 跳转到 网页任务
     */
    fun jumpToWebStep(activity: FragmentActivity){
        // productListViewModel is lateinit and assigned only in mineCheck, so calling this first
        // throws UninitializedPropertyAccessException.
        activity.lifecycleScope.launch {
            webStepPending=false

            // The link for resource "earn-coin" is passed to WebViewActivity together with an
            // empty string and "&operate=instruct".
            productListViewModel.getResourceInfo("earn-coin").collect{result->
                when(result){
                    is NetworkResult.Success->{
                        if(result.data!=null){
                            val link = result.data.link
                            WebViewActivity.openUrlFromSource(
                                activity,
                                link,
                                "",
                                "&operate=instruct"
                            )
                        }else{
                            // A Success with null data shows a retry toast; non-Success results
                            // are ignored silently.
                            ToastHelper.show("发生错误，请重试")
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * 我的页面检查
     */

    fun mineCheck(activity: FragmentActivity) {
        // Unlike checkDays, this always fetches detail again and ignores the cached one; config is
        // fetched only if missing.
        debugWithTag("NewUser", "mineCheck: 开始我的页面检查")

        debugWithTag("NewUser", "mineCheck: userDetail为空，开始获取数据")
        viewModel = ViewModelProvider(activity).get(NewUserViewModel::class.java)
        viewModel.init(activity)

        // 获取后台页面数据
        productListViewModel = ViewModelProvider(activity).get(ProductListViewModel::class.java)
        // Assigned here because jumpToWebStep needs it when day 2 resolves to step -1.
        productListViewModel.init(activity)

        // 获取配置和数据
        activity.lifecycleScope.launch {
            // 获取配置数据（如果未获取）
            if (config == null) {
                viewModel.getConfig().collect { result ->
                    when (result) {
                        is NetworkResult.Success -> {
                            config = result.data
                            debugWithTag("NewUser", "mineCheck: 获取配置成功, isEnable=${config?.isEnable}")
                        }
                        else -> {}
                    }
                }
            }

            viewModel.getDetail().collect { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        detail = result.data
                        debugWithTag("NewUser", "mineCheck: 获取详情成功, isNewUser=${result.data?.isNewUser}, activityDays=${result.data?.activityDays}, todayIsFinished=${result.data?.todayIsFinished}")
                        // 今日已完成 不再显示
                        if(detail?.todayIsFinished==true){
                            debugWithTag("NewUser", "mineCheck: 今日已完成，返回")
                            ToastHelper.show("今日活动已完成")
                            return@collect
                        }
                        // 符合条件显示新用户任务
                        if(detail?.isNewUser==true && detail?.activityDays!! <= 3){
                            debugWithTag("NewUser", "mineCheck: 满足条件，显示步骤")

                            showStep(activity, true)
                        }
                    }
                    else -> {}
                }
            }
        }
    }



    /**
     * Logged in, both checkDetailValid and checkShowed must pass. Logged out, only checkShowed is
     * consulted and the detail content is ignored.
     */
    private fun needEnterStep():Boolean{

        // 判断是否已登录
        if(MMKV.defaultMMKV().getBoolean(loginKey(),false)){
            debugWithTag("NewUser", "needEnterStep: 已登录 ${detail}?.isNewUser ${detail}?.activityDays ${detail}?.todayIsFinished ")
            if(checkDetailValid()){
                // 判断今日是否尚未显示
                if(checkShowed()){
                    debugWithTag("NewUser", "needEnterStep: 满足条件，显示步骤")
                    return true
                }
            }
        }else if(checkShowed()) {
            debugWithTag("NewUser", "needEnterStep: 未登录 满足条件，显示步骤")
            return true
        }
        return false
    }


    fun needDay2Step():Boolean{
        // True only on an unfinished day 2 after step has been set to -1, which showStep does for
        // the profile page, with webStepPending clear and loginShowFlag set. This file only reads
        // loginShowFlag and only clears webStepPending.
        if(detail?.isNewUser == true && detail?.activityDays!! ==2 &&  detail?.todayIsFinished==false &&step==-1 && !webStepPending && loginShowFlag){
            return true
        }
        return false
    }

    /**
     * 刷新配置
     */
    fun refreshConfig(activity: FragmentActivity, callback:(()->Unit)?=null){
        // 获取配置和详情数据
        activity.lifecycleScope.launch {

            // 获取配置数据
            viewModel.getConfig().collect { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        config = result.data
                        debugWithTag("NewUser", "refreshConfig: 获取配置成功, isEnable=${config?.isEnable}, firstDay=${config?.firstDay}, secondDay=${config?.secondDay}, thirdDay=${config?.thirdDay}")
                    }
                    else -> {}
                }

            }

            // 获取账户对应任务信息
            viewModel.getDetail().collect { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        detail = result.data
                        // The callback runs only after a successful detail fetch, once the new
                        // detail is stored, so it can read it.
                        callback?.let { it() }
                        debugWithTag("NewUser", "refreshConfig: 获取详情成功, isNewUser=${result.data?.isNewUser}, activityDays=${result.data?.activityDays}, todayIsFinished=${result.data?.todayIsFinished}")

                    }
                    else -> {}
                }

            }
        }
    }
    
    /**
     * 重置数据
     */
    fun resetData() {
        // step goes back to 1, so the next home-screen show starts at the first dialog of the day.
        debugWithTag("NewUser", "resetData: 重置数据")
        config = null
        detail = null
        step = 1

        // Clearing the logged-in show records lets checkShowed pass again. The logged-out
        // timestamp is left untouched.
        MMKV.defaultMMKV().putLong("new_user_login_showtime", 0)
        MMKV.defaultMMKV().putInt("new_user_showday", 0)
    }

    /**
     * 显示新用户引导步骤
     * @param activity 活动
     * @param isMine 是否是我的页面
     */
    private fun showStep(activity: FragmentActivity, isMine: Boolean) {

        debugWithTag("NewUser", "showStep: 显示步骤, mine=$isMine, activityDays=${detail?.activityDays}, currentStep=$step")
        // 根据天数设置不同的步骤
        when (detail!!.activityDays) {
            1->{
                if (isMine) {
                    debugWithTag("NewUser", "showStep: 第1天，我的页面，设置step=3")
                    step = 3
                }
            }
            2->{
                if (isMine) {
                    debugWithTag("NewUser", "showStep: 第2天，我的页面，设置step=3")
                    step = -1
                }
            }

            3 -> {
                if (isMine) {

                    debugWithTag("NewUser", "showStep: 第3天，我的页面，设置step=3")
                    step = 3
                }

            }
        }

        // The profile page always shows the step. The home screen shows it only while isShowed is
        // false. The dialog receives true when either isMine or mineFlag is set.
        if(isMine || !isShowed){
            // 显示步骤
            showStepDialog(activity, step, isMine || mineFlag)

            //添加已显示判断
            if(!isMine){
                // These two records are what checkShowed compares against, so the home screen does
                // not show again the same day or for the same activity day.
                MMKV.defaultMMKV().putLong("new_user_login_showtime",System.currentTimeMillis())
                MMKV.defaultMMKV().putInt("new_user_showday",detail?.activityDays!!)
            }
         }

    }

    /**
     * 显示步骤对话框
     * @param activity 活动
     * @param step 步骤
     * @param mine 是否是我的页面
     */
    private fun showStepDialog(activity: FragmentActivity, step: Int, mine:Boolean) {
        // Dispatches on activityDays, then on step. Any pair not listed, such as day 3 step 4 or
        // day 4, shows nothing. Only the day-1 dialogs receive the mine flag.
        debugWithTag("NewUser", "showStepDialog: 显示Dialog, activityDays=${detail!!.activityDays}, step=$step")
        // 显示对应步骤的对话框
        when (detail!!.activityDays) {
            1 -> {
                when (step) {
                    1 -> {
                        debugWithTag("NewUser", "showStepDialog: 显示Day1Step1Dialog")
                        Day1Step1Dialog(activity,mine).show()
                    }
                    2 -> {
                        debugWithTag("NewUser", "showStepDialog: 显示Day1Step2Dialog")
                        Day1Step2Dialog(activity,mine).show()
                    }

                    3 -> {
                        debugWithTag("NewUser", "showStepDialog: 显示Day1Step3Dialog")
                        Day1Step3Dialog(activity,mine).show()
                    }

                    4 -> {
                        debugWithTag("NewUser", "showStepDialog: 显示Day1Step4Dialog")
                        Day1Step4Dialog(activity,mine).show()
                    }

                    5 -> {
                        debugWithTag("NewUser", "showStepDialog: 显示Day1Step5Dialog")
                        Day1Step5Dialog(activity,mine).show()
                    }
                }
            }

            // On day 2, step -1 opens the web task through jumpToWebStep instead of a dialog.
            2 -> {
                when (step) {
                   -1->{
                       // 跳转网页任务
                      jumpToWebStep(activity)
                   }
                    1 -> {
                        debugWithTag("NewUser", "showStepDialog: 显示Day2Step1Dialog")
                        Day2Step1Dialog(activity).show()
                    }
                    2 -> {
                        debugWithTag("NewUser", "showStepDialog: 显示Day2Step2Dialog")
                        Day2Step2Dialog(activity).show()
                    }

                    3 -> {
                        debugWithTag("NewUser", "showStepDialog: 显示Day2Step3Dialog")
                        Day2Step3Dialog(activity).show()
                    }

                    4 -> {
                        debugWithTag("NewUser", "showStepDialog: 显示Day2Step4Dialog")
                        Day2Step4Dialog(activity).show()
                    }
                }
            }

            // Day 3 has three dialogs, so the step 3 that the profile page sets opens the last
            // one.
            3 -> {
                when (step) {

                    1 -> {
                        debugWithTag("NewUser", "showStepDialog: 显示Day3Step1Dialog")
                        Day3Step1Dialog(activity).show()
                    }
                    2 -> {
                        debugWithTag("NewUser", "showStepDialog: 显示Day3Step2Dialog")
                        Day3Step2Dialog(activity).show()
                    }

                    3 -> {
                        debugWithTag("NewUser", "showStepDialog: 显示Day3Step3Dialog")
                        Day3Step3Dialog(activity).show()
                    }
                }
            }
        }
    }
}
