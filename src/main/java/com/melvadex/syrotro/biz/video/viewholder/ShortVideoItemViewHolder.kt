/*
 * Plays one short video per full-screen RecyclerView page. The constructor builds a VideoView with
 * a stack of playback layers, plus a hidden error view above it, and both fill the FrameLayout
 * item view. bind reads the item's feed to choose between the error view and the video, and picks
 * a display mode from the feed's aspect ratio. It then binds a media source only when the
 * VideoView has none, has no player, or holds a different vid. executeAction saves the current
 * playback position into the item before passing the action to the base class.
 */
package com.melvadex.syrotro.biz.video.viewholder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.playerkit.player.playback.PlaybackController
import com.bytedance.playerkit.player.playback.VideoLayerHost
import com.bytedance.playerkit.player.playback.VideoView
import com.bytedance.volc.vod.scenekit.data.model.VideoItem
import com.bytedance.volc.vod.scenekit.ui.video.layer.LoadingLayer
import com.bytedance.volc.vod.scenekit.ui.video.layer.PauseLayer
import com.bytedance.volc.vod.scenekit.ui.video.layer.PlayerConfigLayer
import com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.layer.ShortVideoCoverLayer
import com.bytedance.volc.vod.scenekit.ui.video.viewholder.VideoViewHolder
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item
import com.melvadex.syrotro.R
import com.melvadex.syrotro.biz.video.layer.ShortVideoLayer
import com.melvadex.syrotro.biz.video.layer.ShortVideoProgressLayer
import com.melvadex.syrotro.biz.video.layer.extractVideoFeed

/**
 * 短视频 Item ViewHolder
 */
class ShortVideoItemViewHolder(
    itemView: View,
    val videoActionListener: ShortVideoLayer.VideoLayerListener
) : VideoViewHolder(itemView) {
    val videoViewContainer: FrameLayout = itemView as FrameLayout
    val videoView: VideoView
    val errorView: View
    /**
     * Set on each bind and read by getBindingItem and executeAction.
     */
    var videoItem: VideoItem? = null
    init {
        videoViewContainer.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.MATCH_PARENT
        )
        // The video view is added first, so the error view added next sits above it in the
        // container. createVideoView can already read videoActionListener because constructor
        // properties are assigned before init runs.
        videoView = createVideoView(videoViewContainer)
        errorView = createErrorView(videoViewContainer)
    }

    private fun createErrorView(parent: FrameLayout): View {
        val errorView = LayoutInflater.from(itemView.context).inflate(
            R.layout.layer_video_error,
            parent,
            false
        )

        parent.addView(
            errorView,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        )

        // Starts hidden. bind shows it only for feeds marked deleted.
        errorView.visibility = View.GONE
        return errorView
    }
    
    private fun createVideoView(parent: FrameLayout): VideoView {
        val videoView = VideoView(parent.context)
        val layerHost = VideoLayerHost(parent.context)
        layerHost.addLayer(PlayerConfigLayer())
        layerHost.addLayer(ShortVideoCoverLayer(true))
        layerHost.addLayer(ShortVideoLayer(videoActionListener))
        layerHost.addLayer(LoadingLayer())
        layerHost.addLayer(PauseLayer())
        layerHost.addLayer(ShortVideoProgressLayer())

        layerHost.attachToVideoView(videoView)
        videoView.setBackgroundColor(
            ResourcesCompat.getColor(parent.resources, R.color.black, null)
        )
        // Initial mode. bind replaces it only when the item has a feed.
        videoView.setDisplayMode(3)
        videoView.selectDisplayView(0)
        videoView.setPlayScene(1)
        // The controller is bound to the video view, but this class keeps no reference to it.
        val controller = PlaybackController()
        controller.bind(videoView)
        parent.addView(
            videoView,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        )

        return videoView

    }
    override fun bind(list: List<Item>, position: Int) {
        val videoView = this.videoView()
        val item = list.get(position)
        // Throws ClassCastException if the item at this position is not a VideoItem.
        this.videoItem = item as VideoItem

        // 获取 VideoFeed
        val feed = extractVideoFeed(item)
        
        if (feed != null) {
            // A deleted feed stops playback and returns before any data source is bound.
            if (feed.deleted) {
                // 视频已删除，显示错误提示
                videoView.visibility = View.GONE
                errorView.visibility = View.VISIBLE
                videoView.stopPlayback()
                return
            } else {
                videoView.visibility = View.VISIBLE
                errorView.visibility = View.GONE
            }

            // The height-to-width ratio picks the mode. 1080x1920 gives 1.78, which is at least
            // 1.48, so mode 2. 1920x1080 gives 0.56, so mode 3. A width of 0 also falls through to
            // 3.
            val displayMode = if (feed.width > 0 && feed.height.toFloat() / feed.width >= 1.48) {
                2
            } else {
                3
            }
            videoView.setDisplayMode(displayMode)
        }
        // Reuses the current source when it can. If nothing is bound yet, the item is bound. If
        // the vid matches, it is bound again only when no player exists. A different vid stops
        // playback before the new source is bound.
        val dataSource = videoView.dataSource
        if (dataSource == null) {
            videoView.bindDataSource(VideoItem.toMediaSource(videoItem))
            return
        }
        if (TextUtils.equals(videoItem!!.vid, dataSource.mediaId)) {
            if (videoView.player() == null) {
                videoView.bindDataSource(VideoItem.toMediaSource(videoItem))
            }
            return
        }
        videoView.stopPlayback()
        videoView.bindDataSource(VideoItem.toMediaSource(videoItem))
    }

    override fun executeAction(action: Int, payload: Any?) {
        // Before actions 1 and 2, a position above zero is stored on the item under
        // "_player_seekto". With no player the position counts as 0 and nothing is stored.
        if (action == 1 || action == 2) {
            val player = videoView.player()
            val seekPos = if (player != null) player.currentPosition else 0L
            if (seekPos > 0L) {
                videoItem?.putExtra("_player_seekto", seekPos);
            }
        }
        super.executeAction(action, payload)
    }

    override fun videoView(): VideoView {
        return videoView
    }

    override fun getBindingItem(): Item {
        // Throws if called before the first bind sets videoItem.
        return videoItem!!
    }
}
