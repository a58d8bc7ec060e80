/*
 * Lists five privacy items (clipboard, camera, fine location, microphone and storage) and keeps
 * each permission item's label matched to whether that permission is granted.
 * refreshPermissionItems fills every item's text and click handler. It is called from initData and
 * again from onResume, so returning from the system settings page redraws the labels. Tapping an
 * ungranted item requests it through requestPermissions, while the clipboard item only opens
 * CutAcitivty.
 */
package com.melvadex.syrotro.activity

import android.content.Intent
import android.os.Build
import android.widget.TextView
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.databinding.ActivityCollectionBinding
import com.syrotro.utils.InputUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.hjq.permissions.permission.base.IPermission

class CollectionActivity : BaseActivity<ActivityCollectionBinding>() {
    override fun initData() {
        refreshPermissionItems()
        InputUtils.setTitleBarClickListener(binding.titleBar) {
            finish()
        }

    }

    /**
     * Permissions can be granted or revoked outside this screen, so the statuses read during
     * initData may be stale by the time the activity returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        // 返回后刷新权限状态
        refreshPermissionItems()
    }

    /**
     * 请求下权限
     */
    fun requestPermissions(permissions: IPermission) {
        // Requests exactly one permission per call. The callback ignores grantedList and updates
        // no label itself, so labels change only when refreshPermissionItems runs again.
        XXPermissions.with(this)
            .permission(
                permissions
            )
            .request(object : OnPermissionCallback {
                // Only deniedList is checked; a single denied entry is enough to open the settings page.
                override fun onResult(
                    grantedList: List<IPermission>,
                    deniedList: List<IPermission>
                ) {
                    // 有被拒绝的权限时打开设置页
                    if (deniedList.isNotEmpty()) {
                        XXPermissions.startPermissionActivity(this@CollectionActivity)
                    }
                }
            })

    }

    /**
     * Each run overwrites every text, replaces each row's click listener and re-reads the grant
     * state, so the storage permission chosen below is worked out again every time.
     */
    fun refreshPermissionItems() {
        // 剪切版信息
        binding.clipboardItem.tvTitle.text = "剪切板信息"
        binding.clipboardItem.tvDesc.text =
            "帮助你管理、授权通过复制、粘贴等快捷使用（浏览器名称）。关闭后，将无法正常使用复制、粘贴功能"
        binding.clipboardItem.tvStatus.text = "去管理"

        // 去管理-》打开复制列表页面
        binding.clipboardItem.root.setOnClickListener {
            // The clipboard item has no permission check; it always passes the same three extras
            // to CutAcitivty, with id sent as an Int.
            val intent = Intent(this, CutAcitivty::class.java)
            intent.putExtra("name", "剪切板")
            intent.putExtra("id", 1)
            intent.putExtra("text", "关闭")
            startActivity(intent)
        }

        // 相机
        binding.cameraItem.tvTitle.text = "音视频信息（摄像头）"
        binding.cameraItem.tvDesc.text =
            "帮助你管理、授权通过录制、拍摄等方式收集音视频信息。关闭后，将不能采集音视频信息"
        updatePermissionStatus(binding.cameraItem.tvStatus, PermissionLists.getCameraPermission())
        // Taps on an already granted item do nothing, so revoking is left to the system settings
        // page.
        binding.cameraItem.root.setOnClickListener {

            //如果没有权限去申请权限
            if (!XXPermissions.isGrantedPermission(this,PermissionLists.getCameraPermission())){
                requestPermissions(PermissionLists.getCameraPermission())
            }
        }


        // 精准定位
        binding.locationItem.tvTitle.text = "精准定位信息"
        binding.locationItem.tvDesc.text =
            "关闭后，将不能收集你的GPS等精准位置信息，仅通过IP等定位大致的位置以保障基本的业务功能和用户安全风控"
        updatePermissionStatus(
            binding.locationItem.tvStatus,
            PermissionLists.getAccessFineLocationPermission()
        )
        binding.locationItem.root.setOnClickListener {

            // 如果没有权限去申请权限
            if (!XXPermissions.isGrantedPermission(
                    this,
                    PermissionLists.getAccessFineLocationPermission()
                )
            ) {
                requestPermissions(PermissionLists.getAccessFineLocationPermission())
            }
        }


        //麦克风
        binding.microphoneItem.tvTitle.text = "音视频信息（麦克风）"
        binding.microphoneItem.tvDesc.text =
            "帮助你管理、授权麦克风用户发布音视频、语音搜索等功能，关闭后将不能采集语音信息"
        updatePermissionStatus(binding.microphoneItem.tvStatus, PermissionLists.getRecordAudioPermission())
        binding.microphoneItem.root.setOnClickListener {

            //如果没有权限去申请权限
            if (!XXPermissions.isGrantedPermission(this,PermissionLists.getRecordAudioPermission())){
                requestPermissions(PermissionLists.getRecordAudioPermission())
            }
        }


        // 存储空间
        binding.storageItem.tvTitle.text = "存储空间信息"
        binding.storageItem.tvDesc.text =
            "帮助你管理发布、保存、修改信息等功能，关闭后，将不能访问、读取相册、存储空间内的信息"
        // TIRAMISU is API 33, where reading shared storage uses separate image and video media
        // permissions, so on those versions the item depends on both.
        val storagePermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            listOf(
                PermissionLists.getReadMediaImagesPermission(),
                PermissionLists.getReadMediaVideoPermission()
            )
        } else {
            listOf(PermissionLists.getReadExternalStoragePermission())
        }
        // Picks the first permission still missing, so the label and the tap both target that gap,
        // and falls back to the last entry when all are granted. Example on API 33: images granted
        // and video denied gives video and 去开启, while both granted gives video and 去管理.
        val storagePermission = storagePermissions.firstOrNull {
            !XXPermissions.isGrantedPermission(this, it)
        } ?: storagePermissions.last()

        updatePermissionStatus(binding.storageItem.tvStatus, storagePermission)
        binding.storageItem.root.setOnClickListener {

            //如果没有权限去申请权限
            if (!XXPermissions.isGrantedPermission(this,storagePermission)){
                requestPermissions(storagePermission)
            }

        }




    }

    /**
     * Label reads 去管理 when the permission is granted and 去开启 otherwise; the click handlers use the same check,
     * so a 去管理 item ignores taps.
     */
    fun updatePermissionStatus(textView: TextView, permissions: IPermission) {
        if (XXPermissions.isGrantedPermission(this, permissions)) {
            textView.text = "去管理"
        } else {
            textView.text = "去开启"
        }
    }

    override fun initBinding(): ActivityCollectionBinding {
        return ActivityCollectionBinding.inflate(layoutInflater)
    }
}
