/*
 * Wraps repository calls for chat, sessions, music, images and video in cold flows that emit
 * Loading and then the repository's result, so each new collection sends a new request. It also
 * keeps the agent configuration in a StateFlow. loadAgentConfig fills that StateFlow from the
 * network and caches the result in MMKV. On error it uses the cached copy for the same agent, or
 * else a default built from saved video settings. saveAgentHistory reports success only through an
 * EventBus event, and getMusicStructure and getMusicCost each make their own prompt-style request.
 */
package com.melvadex.syrotro.biz.ai

import androidx.lifecycle.viewModelScope
import app.bitmap.BitmapCreatorParam
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.base.BaseViewModel
import com.melvadex.syrotro.data.AiMusicOpusList
import com.melvadex.syrotro.data.AiMusicPromptData
import com.melvadex.syrotro.data.AiRecommendData
import com.melvadex.syrotro.data.AiSessionData
import com.melvadex.syrotro.data.MusicPlaceHolderData
import com.melvadex.syrotro.data.MusicLyricsList
import com.melvadex.syrotro.data.MusicTaskData
import com.melvadex.syrotro.data.ai.AgentConfig
import com.melvadex.syrotro.data.ai.AgentConfigData
import com.melvadex.syrotro.data.ai.AgentOperateReq
import com.melvadex.syrotro.data.ai.AspectRatioConfig
import com.melvadex.syrotro.data.ai.AspectRatioOption
import com.melvadex.syrotro.data.ai.AuDioConfig
import com.melvadex.syrotro.data.ai.DurationConfig
import com.melvadex.syrotro.data.ai.DurationOption
import com.melvadex.syrotro.data.ai.Energy
import com.melvadex.syrotro.data.ai.ImageCount
import com.melvadex.syrotro.data.ai.ImageGenerateResult
import com.melvadex.syrotro.data.ai.QualityConfig
import com.melvadex.syrotro.data.ai.Resolution
import com.melvadex.syrotro.data.ai.VideoGenerateResult
import com.melvadex.syrotro.network.NetworkResult
import event.AgentStatusEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class AiViewModel : BaseViewModel() {

    /**
     * Shared by cacheAgentConfig and loadCachedAgentConfig to turn AgentConfigData into JSON and
     * back.
     */
    private val gson = Gson()
    /**
     * Holds a single cached agent config under two keys, "agent_config_agent_id" and
     * "agent_config_data", so caching one agent replaces the previous one.
     */
    private val kvStore: MMKV = MMKV.defaultMMKV()
    /**
     * Stays null until loadAgentConfig gets a result, and only this class writes it; the UI reads
     * it through agentConfigData.
     */
    private val agentConfigState = MutableStateFlow<AgentConfigData?>(null)
    val agentConfigData: StateFlow<AgentConfigData?> = agentConfigState.asStateFlow()

    //发送聊天消息
    fun chatSend(stream: Boolean, msg: String): Flow<NetworkResult<Any>> = flow {
        // Loading goes out before the suspending call so collectors can show progress; collecting
        // this flow twice sends the message twice.
        emit(NetworkResult.Loading)
        emit(repository.sendChat(stream, msg))
    }

    //点赞或取消点赞
    fun conversationsLike(messageId: String, operate: Int): Flow<NetworkResult<Boolean>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.conversationsLike(messageId, operate))
    }

    //创建一个会话
    fun createSession(
        title: String,
        pinned: Boolean,
        sessionType: Int
    ): Flow<NetworkResult<AiSessionData>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.createSession(title, pinned, sessionType))
    }

    //是否保存到我的音乐
    fun saveToMyMusic(creationId: String, isSave: String): Flow<NetworkResult<String>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.saveToMyMusic(creationId, isSave))
    }

    /**
     * The session lookup is typed as VideoGenerateResult, the same type getAgentTask and
     * createVideoGenerate return.
     */
    fun getSession(agentId: String): Flow<NetworkResult<VideoGenerateResult>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.getSession(agentId))
    }

    fun getMusicPlaceHolder(): Flow<NetworkResult<MusicPlaceHolderData>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.getMusicPlaceHolder())
    }

    //改ai音乐名称
    fun changeMusicName(creationId: String, musicName: String): Flow<NetworkResult<String>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.changeMusicName(creationId, musicName))
    }

    fun getAgentTask(taskid: String): Flow<NetworkResult<VideoGenerateResult>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.getAgentTask(taskid))
    }

    //获取消息的操作状态
    fun getMessageOperateStatus(messageIdList: List<String>): Flow<NetworkResult<List<AgentOperateReq>>> =
        flow {
            emit(NetworkResult.Loading)
            emit(repository.getMessageOperateStatus(messageIdList))
        }

    //根据id查询音乐任务
    fun getMusicTask(id: String): Flow<NetworkResult<MusicTaskData>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.getMusicTask(id))
    }

    //生成视频，model不会传给接口
    fun createVideoGenerate(
        prompt: String,
        sessionId: String? = null,
        imageUrls: List<String>? = null,
        model: String? = null,
        quality: String? = null,
        needAudio: Boolean = false,
        aspectRatio: String? = null,
        duration: Int? = null
    ): Flow<NetworkResult<VideoGenerateResult>> = flow {
        emit(NetworkResult.Loading)
        // The quality argument is sent to the repository, which sends it as resolution, and model
        // is always sent as null whatever the caller passes.
        val response = repository.createVideoGenerate(
            prompt,
            sessionId,
            imageUrls = imageUrls,
            model = null,
            quality = quality,
            needAudio = needAudio,
            aspectRatio = aspectRatio,
            duration = duration
        )
        // Whatever the repository returns, Success or Error, is passed through unchanged after
        // Loading.
        emit(response)
    }

    //生成图片
    fun createImageGenerate(params: BitmapCreatorParam): Flow<NetworkResult<ImageGenerateResult>> =
        flow {
            emit(NetworkResult.Loading)
            emit(repository.createImageGenerate(params))
        }

    //请求音乐提示词风格
    fun getMusicPromptStyle(): Flow<NetworkResult<AiMusicPromptData>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.getMusicPromptStyle())
    }

    //生成ai音乐
    fun makeAiMusic(
        title: String,
        lyrics: String,
        prompt: String,
        stylePromptList: List<String>,
        emotionPromptList: List<String>,
        scenePromptList: List<String>
    ): Flow<NetworkResult<String>> = flow {
        emit(NetworkResult.Loading)
        val response = repository.makeAiMusic(
            title,
            lyrics,
            prompt,
            stylePromptList,
            emotionPromptList,
            scenePromptList
        )
        emit(response)
    }

    //歌词结构：取自音乐提示词风格接口，失败时不发出
    fun getMusicStructure(): Flow<List<MusicLyricsList>> = flow {
        // This makes its own prompt-style request, separate from getMusicPromptStyle and
        // getMusicCost; no result is shared between them.
        val response = repository.getMusicPromptStyle()
        // On Error nothing is emitted and the flow completes empty, so collectors get no value
        // rather than an error.
        if (response is NetworkResult.Success) emit(response.data.musicLyricsStructVOList)
    }

    //生成音乐所需心愿点：取自音乐提示词风格接口，无值时为 0
    fun getMusicCost(): Flow<Int> = flow {
        val response = repository.getMusicPromptStyle()
        // For example, a musicCost of "30" emits 30, while null or "abc" emits 0; a failed request
        // emits nothing at all.
        if (response is NetworkResult.Success) emit(response.data.musicCost?.toIntOrNull() ?: 0)
    }

    //删除作品
    fun deleteCreations(creationId: String): Flow<NetworkResult<String>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.deleteCreations(creationId))
    }

    //推荐发问
    fun getQuestion(): Flow<NetworkResult<AiRecommendData>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.getQuestion())
    }

    //优化歌词
    fun optimizeLyrics(
        title: String,
        lyrics: String,
        prompt: String,
        stylePromptList: List<String>,
        emotionPromptList: List<String>,
        scenePromptList: List<String>
    ): Flow<NetworkResult<String>> = flow {
        emit(NetworkResult.Loading)
        val response = repository.optimizeLyrics(
            title,
            lyrics,
            prompt,
            stylePromptList,
            emotionPromptList,
            scenePromptList
        )
        emit(response)
    }

    //获取音乐作品
    fun getMusicOpus(current: Int, size: Int, bizType: String): Flow<NetworkResult<AiMusicOpusList>> =
        flow {
            emit(NetworkResult.Loading)
            emit(repository.getMusicOpus(current, size, bizType))
        }

    //分页获取用户的音乐
    fun getUserMusicId(current: Int, size: Int): Flow<NetworkResult<AiMusicOpusList>> = flow {
        emit(NetworkResult.Loading)
        emit(repository.getUserMusicId(current, size))
    }

    /**
     * Returns a config only when the stored agent id equals the requested one. For example, with
     * "a1" cached, asking for "a2" gives null.
     */
    fun loadCachedAgentConfig(agentId: String): AgentConfigData? {
        return try {
            // Any exception, such as malformed JSON or a config Gson can't map, is caught below
            // and turned into null.
            val cachedAgentId = kvStore.decodeString("agent_config_agent_id")
            // If no id was ever stored, decodeString gives null, which never equals the non-null
            // agentId, so the lookup misses.
            if (cachedAgentId != agentId) return null
            val configJson = kvStore.decodeString("agent_config_data")
            // A missing or empty JSON string counts as no cache, even when the stored id matches.
            if (configJson.isNullOrEmpty()) null
            else gson.fromJson(configJson, AgentConfigData::class.java)
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Failures are swallowed, so a caching problem never disturbs the StateFlow update in
     * loadAgentConfig.
     */
    fun cacheAgentConfig(agentId: String, configData: AgentConfigData) {
        try {
            kvStore.encode("agent_config_data", gson.toJson(configData))
            // The id is written after the data, so if writing the data throws, the stored id is
            // not changed.
            kvStore.encode("agent_config_agent_id", agentId)
        } catch (_: Exception) {
        }
    }

    // 加载agent配置，失败时使用缓存或默认配置
    fun loadAgentConfig(agentId: String) {
        // Runs in viewModelScope, so it is cancelled when the ViewModel is cleared; callers read
        // the outcome from agentConfigData, not from a return value.
        viewModelScope.launch {
            when (val result = repository.getAgentConfig(agentId)) {
                is NetworkResult.Success -> {
                    // A Success with null data leaves the current state unchanged and caches
                    // nothing.
                    result.data?.let {
                        agentConfigState.value = it
                        cacheAgentConfig(agentId, it)
                    }
                }

                is NetworkResult.Error -> {
                    // Falls back in order: the cached config for this agentId first, then
                    // defaultAgentConfig. Either way the StateFlow gets a non-null value after an
                    // error.
                    loadCachedAgentConfig(agentId)?.let {
                        agentConfigState.value = it
                    } ?: run {
                        agentConfigState.value = defaultAgentConfig(agentId)
                    }
                }

                is NetworkResult.Loading -> {}
            }
        }
    }

    // 保存agent历史，成功后发送事件
    fun saveAgentHistory(agentId: String) {
        viewModelScope.launch {
            // Only Success posts an event; Error and Loading are dropped silently, so listeners
            // never hear about a failed save.
            when (val result = repository.saveAgentHistory(agentId)) {
                is NetworkResult.Success -> {
                    // Subscribers get the agentId with isSaved = true and can mark that agent as
                    // saved.
                    EventBus.getDefault().post(AgentStatusEvent(agentId, isSaved = true))
                }

                is NetworkResult.Error -> {}
                is NetworkResult.Loading -> {}
            }
        }
    }

    /**
     * Builds a fallback video config whose defaults come from the saved video settings keys. Used
     * when neither the network nor the cache has a config.
     */
    fun defaultAgentConfig(agentId: String): AgentConfigData {
        val mmkv: MMKV = MMKV.defaultMMKV()
        // decodeString can still return null, so the elvis operator applies "720p" again; an empty
        // machine gives 720p, 16:9, 5 and false.
        val savedQuality = mmkv.decodeString("video_settings_quality", "720p") ?: "720p"
        val savedRatio = mmkv.decodeString("video_settings_ratio", "16:9") ?: "16:9"
        // The saved duration is used as the default even if it is not 5, 10 or 12, so it may match
        // none of the options.
        val savedDuration = mmkv.decodeInt("video_settings_duration", 5)
        val savedAudio = mmkv.decodeBool("video_settings_audio", false)
        return AgentConfigData(
            agentId = agentId,
            name = "AI视频创作",
            cover = "",
            type = "video",
            config = AgentConfig(
                energy = Energy(description = "", costPerImage = 0),
                imageCount = ImageCount(defaultValue = 1, min = 1, autoAdjust = false, max = 1),
                resolution = Resolution(options = listOf("720p"), defaultValue = "720p"),
                quality = QualityConfig(options = listOf("720p"), defaultValue = savedQuality),
                duration = DurationConfig(
                    options = listOf(
                        DurationOption("5s", 5, 4),
                        DurationOption("10s", 10, 6),
                        DurationOption("12s", 12, 7)
                    ), defaultValue = savedDuration
                ),
                aspectRatio = AspectRatioConfig(
                    options = listOf(
                        AspectRatioOption("16:9", "16:9"),
                        AspectRatioOption("9:16", "9:16"),
                        AspectRatioOption("1:1", "1:1")
                    ), defaultValue = savedRatio
                ),
                audio = AuDioConfig(needAudio = true, defaultValue = savedAudio)
            )
        )
    }

    companion object
}
