/*
 * Profile screen that shows the avatar, nickname, signature and a masked phone number, first from
 * MMKV and then from the server through HeadViewModel flows handled by the collector classes.
 * Nickname and signature are edited in EditTextActivity. The results come back in
 * onActivityResult, update the fields and set the static modified flag, and the title bar's right
 * button then sends the changed values. Avatar changes go through a picker dialog, the camera or
 * gallery selector, then an upload followed by a reload. Nickname edits are limited to one per
 * seven days, based on the yyyy-MM-dd string in lastNicknameUpdate.
 */
package com.melvadex.syrotro.activity

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.hjq.bar.TitleBar
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.R
import com.melvadex.syrotro.base.launch
import com.melvadex.syrotro.common.permission.PermissionUtils
import com.melvadex.syrotro.databinding.ActivityHeadBinding
import com.melvadex.syrotro.dialog.ImagePickerDialog
import com.syrotro.utils.PrefKeys.LoginKeys
import com.melvadex.syrotro.viewmodel.HeadViewModel
import app.media.GlideImageLoader
import app.media.ImageCompressor
import app.media.ImageCropper
import app.analytics.ToastHelper
import unnamed.UpdateNameDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

class HeadActivity : com.melvadex.syrotro.base.BaseActivity<ActivityHeadBinding>() {

    // 数据属性
    lateinit var headViewModel: HeadViewModel
    /**
     * The avatar source last known to the screen, which may be the cached URL, a server URL or a
     * local picked file path; AvatarCollector skips redrawing when the server URL equals it.
     */
    var avatarPath: String? = null
    var nickname = ""
    var signature = ""
    /**
     * Day of the last nickname change as yyyy-MM-dd, or empty when none is known; empty lets
     * canChangeNickname allow editing.
     */
    var lastNicknameUpdate = ""

    /**
     * 供同包收集器访问视图绑定
     */
    val headBinding: ActivityHeadBinding
        get() = binding

    companion object {
        /**
         * A static flag shared with the title bar. When true, the title bar uses the save colour
         * and onRightClick sends changes. onLeftClick and a finished save reset it.
         */
        var modified = false
        /**
         * Set in initData and cleared in onDestroy only when the activity is finishing, so a
         * destroy that only recreates the activity does not clear it.
         */
        var sharedViewModel: HeadViewModel? = null  // 静态ViewModel引用
        private const val TAG = "HeadActivity"
        private const val REQUEST_CODE_EDIT_NICKNAME = 1001
        private const val REQUEST_CODE_EDIT_SIGNATURE = 1002
    }

    override fun initBinding() = ActivityHeadBinding.inflate(layoutInflater)

    override fun initData() {
        // 初始化ViewModel
        headViewModel = ViewModelProvider(this)[HeadViewModel::class.java]
        // headViewModel must be assigned before getAvatar runs below, because every request goes
        // through it.
        headViewModel.init(this)

        // 保存到静态引用
        sharedViewModel = headViewModel

        // 加载用户数据
        val mmkv = MMKV.defaultMMKV()
        // A missing or empty stored value becomes an empty string, the same default that
        // onRightClick compares against.
        nickname = mmkv.getString("user_name", "")?.takeIf { it.isNotEmpty() } ?: ""
        signature = mmkv.getString("user_signature", "")?.takeIf { it.isNotEmpty() } ?: ""
        avatarPath = mmkv.getString("avatar_path", null)
        lastNicknameUpdate = mmkv.getString("last_nickname_update", "")?.takeIf { it.isNotEmpty() } ?: ""  // 加载上次更新昵称的时间

        // 设置点击事件
        binding.itemAvatar.setOnClickListener { onAvatarClicked(it) }

        // 加载用户资料
        getAvatar()

        // 加载头像
        avatarPath?.let {
            // The cached avatar is drawn at once while the launched request runs. A null path
            // skips this and leaves the layout's image, and an empty path shows the default avatar
            // resource.
            Glide.with(this)
                .load(if (it.isEmpty()) R.mipmap.avatar else it)
                .placeholder(R.mipmap.avatar)
                .error(R.mipmap.avatar)
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(binding.avatar)
        }

        // 初始化昵称项
        binding.itemName.tvText.text = "昵称"
        binding.itemName.version.text = nickname
        binding.itemName.root.setOnClickListener { onNicknameClicked(it) }

        // 初始化签名项
        binding.itemText.tvText.text = "个性签名"
        binding.itemText.version.text = signature
        binding.itemText.root.setOnClickListener { onSignatureClicked(it) }

        // 初始化手机号项
        binding.itemPhone.tvText.text = "手机号绑定"
        // From seven characters on, the middle is masked: "1234567890" is shown as "123****890". A
        // shorter value is shown as it is.
        val phone = mmkv.getString(LoginKeys.phoneKey(), "1234567890") ?: "1234567890"
        // A seven-character value such as "1234567" becomes "123****", since substring(7) is
        // empty.
        binding.itemPhone.version.text = if (phone.length < 7) phone else "${phone.substring(0, 3)}****${phone.substring(7)}"

        // 设置标题栏点击事件
        binding.titleBar.setOnTitleBarListener(object : com.hjq.bar.OnTitleBarListener {
            // Leaving clears the static flag so the next opening starts unmodified; unsent edits
            // are dropped.
            override fun onLeftClick(titleBar: TitleBar?) {
                modified = false
                finish()
            }

            // Does nothing unless an edit has come back since the last save.
            override fun onRightClick(titleBar: TitleBar?) {
                if (modified) {
                    val mmkv = MMKV.defaultMMKV()
                    val savedName = mmkv.getString("user_name", "")?.takeIf { it.isNotEmpty() } ?: ""
                    val savedSignature = mmkv.getString("user_signature", "")?.takeIf { it.isNotEmpty() } ?: ""

                    // A field is sent only if it differs from what MMKV holds, and an unchanged
                    // field is passed as an empty string. With only the signature changed, the
                    // call is updateUserInfo("", newSignature).
                    val updatedName = if (nickname != savedName) nickname else ""
                    val updatedSignature = if (signature != savedSignature) signature else ""

                    Log.d(TAG, "准备更新: nickname='$updatedName', signature='$updatedSignature'")
                    Log.d(TAG, "nickname is null? ${updatedName == null}")
                    Log.d(TAG, "signature is null? ${updatedSignature == null}")

                    updateUserInfo(updatedName ?: "", updatedSignature ?: "")
                    // The flag and the colour are reset as soon as the request is launched, before
                    // its result arrives.
                    modified = false
                    refreshTitleBarColor()
                }
            }
        })

        // 设置标题栏颜色
        refreshTitleBarColor()
        
        // 注册返回按钮回调
        onBackPressedDispatcher.addCallback(this, object : androidx.activity.OnBackPressedCallback(true) {
            // Back behaves like the left title button.
            override fun handleOnBackPressed() {
                modified = false
                finish()
            }
        })
    }

    /**
     * 头像点击事件
     */
    fun onAvatarClicked(view: View) {
        showImagePicker()
    }

    /**
     * 昵称点击事件
     */
    fun onNicknameClicked(view: View) {
        // During the cooldown the edit screen is not opened, and the dialog shows the day editing
        // becomes possible.
        if (!canChangeNickname()) {
            showNicknameCooldown()
            return
        }
        // The intent carries no extras, so the edit type and starting text are handed over through
        // the view model before the edit screen starts.
        headViewModel.editType = "name"
        headViewModel.originalContent = nickname
        headViewModel.hasUnsavedChanges = false
        val intent = Intent(this, EditTextActivity::class.java)
        startActivityForResult(intent, REQUEST_CODE_EDIT_NICKNAME)
    }

    /**
     * 个性签名点击事件
     */
    fun onSignatureClicked(view: View) {
        headViewModel.editType = "signature"
        headViewModel.originalContent = signature
        headViewModel.hasUnsavedChanges = false
        val intent = Intent(this, EditTextActivity::class.java)
        startActivityForResult(intent, REQUEST_CODE_EDIT_SIGNATURE)
    }

    /**
     * 显示昵称修改冷却提示
     */
    fun showNicknameCooldown() {
        // The stored day is parsed and seven days are added. If the value cannot be parsed, parse
        // throws and a toast is shown instead. canChangeNickname returns true for such values, so
        // a call from onNicknameClicked only ever sees a parseable date.
        try {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val lastUpdate = dateFormat.parse(lastNicknameUpdate)
            val calendar = Calendar.getInstance()
            calendar.time = lastUpdate ?: Date()
            calendar.add(Calendar.DAY_OF_YEAR, 7) // 添加7天
            showCooldownDialog("下次可修改时间：${SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(calendar.time)}")
        } catch (e: Exception) {
            ToastHelper.show("昵称修改频繁，请稍后再试")
        }
    }

    /**
     * 显示冷却对话框
     */
    fun showCooldownDialog(message: String) {
        val dialog = UpdateNameDialog(this, message)
        dialog.setOnConfirm { dialog.dismiss() }
        dialog.show()
    }

    /**
     * 刷新标题栏颜色
     */
    fun refreshTitleBarColor() {
        // The right title uses app_color while there are unsent edits and weberror_text otherwise.
        val color = if (modified) {
            getColor(R.color.app_color)
        } else {
            getColor(R.color.weberror_text)
        }
        binding.titleBar.setRightTitleColor(color)
    }

    /**
     * 保存用户信息
     */
    fun updateUserInfo(nickname: String, introduction: String) {
        // The sent nickname is passed to the collector so it can decide whether to record today as
        // the change day.
        lifecycleScope.launch {
            headViewModel.updateUserInfo(nickname, introduction)
                .collect(UpdateUserInfoCollector(this@HeadActivity, nickname))
        }
    }

    /**
     * 加载用户资料
     */
    fun getAvatar() {
        // Both requests run in one coroutine, and collect suspends until the avatar flow
        // completes, so the profile request starts only after it.
        lifecycleScope.launch {
            headViewModel.getAvatar().collect(AvatarCollector(this@HeadActivity))
            headViewModel.getInfo().collect(UserInfoCollector(this@HeadActivity))
        }
    }

    /**
     * 打开相机
     */
    fun openCamera() {
        val selector = com.luck.picture.lib.basic.PictureSelector.create(this)
            .openCamera(com.luck.picture.lib.config.SelectMimeType.ofImage())
            .setCropEngine(ImageCropper.getCropper())
            .setCompressEngine(ImageCompressor.compressor)
        selector.forResult(object : com.luck.picture.lib.interfaces.OnResultCallbackListener<com.luck.picture.lib.entity.LocalMedia> {
            override fun onResult(result: ArrayList<com.luck.picture.lib.entity.LocalMedia>?) {
                // Only the first item is used; a null or empty result does nothing.
                result?.firstOrNull()?.let { media ->
                    // 按优先级选取图片路径
                    val path = when {
                        // Path order: the crop output if cropping happened and produced a path,
                        // else the compressed file if there is one, else availablePath.
                        media.isCut && !media.cutPath.isNullOrEmpty() -> media.cutPath
                        media.isCompressed -> if (!media.compressPath.isNullOrEmpty()) media.compressPath else media.availablePath
                        else -> media.availablePath
                    }
                    // The upload is launched before avatarPath takes the local path.
                    uploadAvatar(path)
                    avatarPath = path
                }
            }

            override fun onCancel() {
                // 取消操作 - 空实现
            }
        })
    }

    /**
     * 打开相册
     */
    fun openGallery() {
        // The gallery allows one non-GIF image, shows the camera entry and uses the same crop and
        // compress engines as the camera.
        val selector = com.luck.picture.lib.basic.PictureSelector.create(this)
            .openGallery(com.luck.picture.lib.config.SelectMimeType.ofImage())
            .setImageEngine(GlideImageLoader.getInstance())
            .setMaxSelectNum(1)
            .isDisplayCamera(true)
            .isGif(false)
            .setCropEngine(ImageCropper.getCropper())
            .setCompressEngine(ImageCompressor.compressor)
            .isMaxSelectEnabledMask(true)
        selector.launch(this, object : com.luck.picture.lib.interfaces.OnResultCallbackListener<com.luck.picture.lib.entity.LocalMedia> {
            override fun onResult(result: ArrayList<com.luck.picture.lib.entity.LocalMedia>?) {
                result?.firstOrNull()?.let { media ->
                    // 按优先级选取图片路径
                    val path = when {
                        media.isCut && !media.cutPath.isNullOrEmpty() -> media.cutPath
                        media.isCompressed -> if (!media.compressPath.isNullOrEmpty()) media.compressPath else media.availablePath
                        else -> media.availablePath
                    }
                    uploadAvatar(path)
                    avatarPath = path
                }
            }

            // Unlike the camera, a cancelled gallery pick shows a toast.
            override fun onCancel() {
                // 取消回调
                ToastHelper.show("取消选择")
            }
        })
    }

    /**
     * 显示图片选择弹窗
     */
    fun showImagePicker() {
        val dialog = ImagePickerDialog.newInstance()
        dialog.setOnImagePickListener(object : ImagePickerDialog.OnImagePickListener {
            override fun onCameraSelected() {
                // openCamera runs only after the permission request succeeds; a refusal does
                // nothing here.
                PermissionUtils.requestSinglePermission(
                    this@HeadActivity,
                    { openCamera() },
                    { }
                )
            }

            override fun onAlbumSelected() {
                // The gallery opens only when the permission pair is granted; null is passed as
                // the refusal callback.
                PermissionUtils.requestPermissionPair(
                    this@HeadActivity,
                    { openGallery() },
                    null
                )
            }
        })
        dialog.show(supportFragmentManager, "ImagePickerDialog")
    }

    /**
     * 上传头像
     */
    fun uploadAvatar(path: String?) {
        // A null path is ignored. Otherwise the upload flow is collected in the lifecycle scope,
        // and AvatarUploadCollector reloads on success.
        path?.let {
            lifecycleScope.launch {
                headViewModel.uploadfile(it)
                    .collect(AvatarUploadCollector(this@HeadActivity))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result or a missing Intent is ignored silently. A missing RESULT_CONTENT
        // shows a toast and returns before the view model is reset.
        if (resultCode == Activity.RESULT_OK && data != null) {
            val newValue = data.getStringExtra("RESULT_CONTENT")

            // 检查 newValue 是否为 null
            if (newValue == null) {
                Log.e(TAG, "RESULT_CONTENT is null!")
                ToastHelper.show("数据获取失败")
                return
            }

            // Any returned text, including empty or unchanged text, marks the screen modified;
            // onRightClick later drops values that match MMKV.
            when (requestCode) {
                REQUEST_CODE_EDIT_NICKNAME -> {
                    nickname = newValue
                    binding.itemName.version.text = newValue
                    modified = true
                    Log.d(TAG, "昵称已更新: $newValue")
                }
                REQUEST_CODE_EDIT_SIGNATURE -> {
                    signature = newValue
                    binding.itemText.version.text = newValue
                    modified = true
                    Log.d(TAG, "签名已更新: $newValue")
                }
            }
            // Runs for every OK result with content, even when the request code is unknown.
            refreshTitleBarColor()
            
            // 重置ViewModel的修改状态
            headViewModel.reset()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 只有当用户真正离开HeadActivity时才清理
        if (isFinishing) {
            sharedViewModel = null
        }
    }

    /**
     * 检查是否可以修改昵称
     * @return true表示可以修改，false表示在7天冷却期内
     */
    fun canChangeNickname(): Boolean {
        if (lastNicknameUpdate.isEmpty()) {
            return true // 从未修改过昵称，可以修改
        }
        
        // 将字符串转换为可比较的格式进行比较
        try {
            // The stored day parses to local midnight, and integer division counts only whole
            // days. Six days and 23 hours after that midnight gives 6 and still blocks editing,
            // while seven full days gives 7 and allows it.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val lastUpdateDate = dateFormat.parse(lastNicknameUpdate)
            val currentDate = Date()
            
            val diffInMillis = currentDate.time - (lastUpdateDate?.time ?: 0)
            val daysDiff = diffInMillis / (1000 * 60 * 60 * 24) // 转换为天
            
            return daysDiff >= 7 // 超过7天可以修改
        } catch (e: Exception) {
            Log.e(TAG, "日期解析错误: ${e.message}")
            return true // 解析错误时允许修改
        }
    }
}
