/*
 * Runs the AI music screen: the user enters a song name, an idea and lyrics, picks style, emotion
 * and scene tags, and then either asks for the lyrics to be optimized or starts a paid generation.
 * The three tag lists, the structure list in lyric, and the totalAmt and musicCost fields are
 * shared across the methods: every text change and dialog dismissal calls makeMusicCondition and
 * aiCanOptimize to recolor the action buttons from that state. initData must run before anything
 * else because it creates the lateinit popupWindow and the back handler. Playback of a finished
 * opus goes through the MusicPlayer singleton, with a popup that holds the controls, a rotating
 * avatar and a progress ring.
 */
package com.melvadex.syrotro.biz.ai

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.transition.ChangeBounds
import android.transition.Fade
import android.transition.Transition
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.R
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.biz.ai.adapter.AiStructureAdapter
import com.melvadex.syrotro.biz.ai.star.StarPointRechargeActivity
import com.melvadex.syrotro.biz.ai.star.StarRepository
import com.melvadex.syrotro.biz.ai.star.StarViewModel
import com.melvadex.syrotro.common.component.RoundImageView
import com.melvadex.syrotro.data.AiMusicOpusData
import com.melvadex.syrotro.data.AiMusicSelectData
import com.melvadex.syrotro.data.MusicLyricsList
import com.melvadex.syrotro.data.Prompt
import com.melvadex.syrotro.databinding.ActivityAiMusicBinding
import com.melvadex.syrotro.databinding.PopwindowMusicBinding
import com.melvadex.syrotro.dialog.AiMusicOpusDialog
import com.melvadex.syrotro.dialog.AiMusicSettingDialog
import com.syrotro.utils.MusicPlayer
import com.syrotro.utils.PrefKeys
import com.syrotro.utils.applyShape
import com.syrotro.utils.corners
import com.syrotro.utils.dp
import com.syrotro.utils.getStatusBarHeight
import com.syrotro.utils.hide
import com.syrotro.utils.show
import com.syrotro.utils.solid
import com.syrotro.utils.stroke
import com.melvadex.syrotro.view.CircularProgressView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import com.melvadex.syrotro.activity.login.LoginHelper
import app.analytics.ToastHelper

/**
 * The screen's state lives in mutable fields and is changed by listeners, dialog callbacks and
 * flow collectors, all of which run on the main thread through lifecycleScope.
 */
class AiMusicActivity : BaseActivity<ActivityAiMusicBinding>() {
    /**
     * Stays null until initData creates it, so the structure emission in getData is dropped if it
     * arrives earlier.
     */
    var aiStructureAdapter: AiStructureAdapter? = null
    /**
     * The same list instances are passed to AiMusicSettingDialog, and only the isSelect flags are
     * read back. Each selected item contributes its date string to the prompt.
     */
    var styles = mutableListOf<AiMusicSelectData>()
    var emotions = mutableListOf<AiMusicSelectData>()
    var scenes = mutableListOf<AiMusicSelectData>()

    private val mmkv: MMKV by lazy { MMKV.defaultMMKV() }
    /**
     * Set to the lyric text each time the structure panel is expanded. No other method here reads
     * it.
     */
    var savedText = ""
    /**
     * Created lazily, so the first use (in getData) fixes the owner passed to init.
     */
    val aiViewModel: AiViewModel by lazy {
        ViewModelProvider(this).get(AiViewModel::class.java).also { it.init(this) }
    }
    /**
     * Structure tags from getMusicStructure. It is empty until that flow emits, and while it is
     * empty replaceLyric returns its input unchanged.
     */
    var lyric = mutableListOf<MusicLyricsList>()
    private val starViewModel: StarViewModel by lazy {
        ViewModelProvider(this).get(StarViewModel::class.java).also { it.init(this) }
    }

    /**
     * Starts at 0. Until it is updated, the balance check in makeMusicCondition and in the
     * generate handler fails whenever musicCost is above 0.
     */
    var totalAmt = 0
    var musicCost = 0
    /**
     * Reset to 0 when a generation starts. observeMusicComplete shows this value in the button
     * label.
     */
    var musicPercent = 0

    /**
     * Accessed by isPopupShowing, the back callback and showPopupWindow, all of which assume
     * initData has already run. onDestroy checks isInitialized first.
     */
    lateinit var popupWindow: PopupWindow
    private val isPopupShowing: Boolean
        get() = popupWindow.isShowing
    private lateinit var backCallback: OnBackPressedCallback
    /**
     * Holds the one progress collector that is running, so observeProgress can cancel it before
     * starting a new one.
     */
    private var collectJob: Job? = null
    /**
     * At most one rotation exists at a time: showPopupWindow cancels the old one, and both
     * dismissing the popup and onDestroy cancel it.
     */
    private var avatarAnimator: ObjectAnimator? = null


    override fun initData() {
        val statusBarHeight = getStatusBarHeight(this)
        (binding.clMusicTop.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            topMargin = statusBarHeight
        }
        // Assigning the same params back triggers a new layout pass, so the status bar margin set
        // above takes effect.
        binding.clMusicTop.layoutParams = binding.clMusicTop.layoutParams

        // Toggles the structure panel. Expanding records the current lyric text in savedText
        // first.
        binding.tvStructure.setOnClickListener {
            if (binding.clBottom.visibility == View.GONE) {
                savedText = binding.etLyric.text.toString()
                expandWithTransition(binding.clBottom)
            } else {
                collapseWithTransition(binding.clBottom)
            }
        }
        // Hides the panel with no animation on startup. If the layout already inflates it as not
        // VISIBLE, collapseWithTransition returns early and nothing changes.
        collapseWithTransition(binding.clBottom, 0L)
        binding.llStars.applyShape(solid(ContextCompat.getColor(this, R.color.c_bg_1)).merge(corners(12)))

        // Shows the cached balance, or 0 when none is cached yet. The collector started below
        // replaces it later.
        binding.tvTotalAmt.text = (StarRepository.obtain(this).starInfo.value?.totalAmt ?: 0).toString()

        binding.tvStructure.applyShape(solid(ContextCompat.getColor(this, R.color.c_bg_4)).merge(corners(16)))

        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.flexDirection = 0
        layoutManager.flexWrap = 1
        layoutManager.justifyContent = 0
        layoutManager.alignItems = 4

        // Tag chips are laid out by a wrapping Flexbox manager whose settings are the numeric
        // values above.
        aiStructureAdapter = AiStructureAdapter()
        binding.rvStructure.layoutManager = layoutManager
        // An empty decoration, so it adds no offsets.
        binding.rvStructure.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        binding.rvStructure.adapter = aiStructureAdapter
        // 点击结构标签，追加到歌词末尾
        aiStructureAdapter?.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position)
            // Tapping a tag appends it as a bracketed marker on its own line. For example, lyrics
            // "abc" plus struct "X" gives "abc\n[X]", and empty lyrics give just "[X]".
            if (item is MusicLyricsList) {
                val text = binding.etLyric.text?.toString()
                val newText = text + if (!text.isNullOrEmpty()) "\n[${item.struct}]" else "[${item.struct}]"
                binding.etLyric.setText(newText)
                // Puts the cursor after the appended tag, because setText would otherwise leave it
                // at the start.
                binding.etLyric.setSelection(binding.etLyric.text?.length ?: 0)
            }
        }
        binding.clContent.applyShape(solid(ContextCompat.getColor(this, R.color.c_bg_3)).merge(corners(12)))
        // Listeners are attached before the data loads, so the first structure and cost emissions
        // already trigger recoloring.
        initListener()
        getData()
        // 查询星币
        lifecycleScope.launch {
            // collect suspends until fetchStarInfo completes, so starInfo is only collected after
            // the fetch flow finishes.
            starViewModel.fetchStarInfo().collect { }
            starViewModel.starInfo.collect(MusicStarInfoCollector(this@AiMusicActivity))
        }

        // Sets the first button colors from the empty form, before the user types anything.
        aiCanOptimize()
        makeMusicCondition()

        //播放控制Popu
        val popView = layoutInflater.inflate(R.layout.popwindow_music, null)
        // The popup does not take focus and ignores outside touches, so the screen under it stays
        // usable while music plays.
        val window = PopupWindow(
            popView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            false
        )
        window.apply {
            isOutsideTouchable = false
            isFocusable = false
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Any dismissal stops the avatar rotation, including the one from the completion
            // listener and the one from the back handler.
            setOnDismissListener { avatarAnimator?.cancel() }
        }
        this.popupWindow = window

        backCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The first back press while the popup shows stops playback and closes the popup,
                // and the screen stays open.
                if (isPopupShowing) {
                    MusicPlayer.stop()
                    popupWindow.dismiss()
                } else {
                    // Disables itself before re-dispatching, so the dispatcher falls through to
                    // the default back behavior instead of calling this handler again.
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        }

        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backCallback)


    }

    private fun initListener() {
        binding.llStars.setOnClickListener {
            // Recharging requires the login flag in MMKV. Without it, a toast is shown and the
            // login screen opens instead.
            if (!MMKV.defaultMMKV().getBoolean(PrefKeys.loginKey(), false)) {
                ToastHelper.show("请先登录")
                LoginHelper.toLogin(this, "CurrentPage")
                return@setOnClickListener
            }
            StarPointRechargeActivity.launch(this)
        }
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.ivHistory.setOnClickListener {
            // Picking an opus from history refills the whole form through fillOpusData.
            val dialog = AiMusicOpusDialog(this, supportFragmentManager, lifecycle) { data ->
                fillOpusData(data)
            }
            // Brings the player popup back after the dialog closes, but only if music is still
            // playing.
            dialog.setOnDismissListener {
                if (MusicPlayer.isPlaying()) {
                    showPopupWindow()
                }
            }
            dialog.show()
        }
        binding.ivSetting.setOnClickListener {
            // The dialog edits the selection flags in these shared lists, so on dismissal
            // makeMusicCondition re-reads them.
            val dialog = AiMusicSettingDialog(this, styles, emotions, scenes)
            dialog.setOnDismissListener {
                makeMusicCondition()
            }
            dialog.show()
        }
        binding.etMusicContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The counter shows the raw length. Nothing in this watcher limits the input.
                s?.toString()?.let { text ->
                    binding.tvCharCount.text = "${text.length}/2000字符"
                    // A change to the idea can change both the generate check (prompt length) and
                    // the optimize check.
                    makeMusicCondition()
                    aiCanOptimize()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.etLyric.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.toString()?.let { text ->
                    binding.tvWordCount.text = "${text.length}/3000字符"
                    makeMusicCondition()
                    aiCanOptimize()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.etMusicName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The song name affects only the generate check, so aiCanOptimize is not called
                // here.
                if (s?.toString() != null) {
                    makeMusicCondition()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Clearing the text goes through the TextWatcher, so the counters and button colors update
        // as well.
        binding.ivLyricClean.setOnClickListener {
            binding.etLyric.setText("")
        }
        binding.ivClear.setOnClickListener {
            binding.etMusicContent.setText("")
        }
        // Applies the same checks in the same order as makeMusicCondition. Here a failure shows a
        // toast instead of a color.
        binding.btnGenerate.setOnClickListener {
            val musicName = binding.etMusicName.text.toString()
            val idea = binding.etMusicContent.text.toString()
            var lyric = binding.etLyric.text.toString()
            val stylesList = styles.filter { it.isSelect }
            val emotionsList = emotions.filter { it.isSelect }
            val scenesList = scenes.filter { it.isSelect }
            // Structure tags are converted before the length check and before the request, so both
            // see the converted text.
            lyric = replaceLyric(lyric)

            // The balance is checked first, so a user without enough stars gets only that toast,
            // even if the form is also incomplete.
            if (totalAmt < musicCost) {
                ToastHelper.show("心愿点不够")
                return@setOnClickListener
            }

            if (musicName.isEmpty()) {
                ToastHelper.show("歌曲名称不能为空")
                return@setOnClickListener
            }

            if (lyric.isEmpty() || lyric.length < 10) {
                ToastHelper.show("歌词不能为空，且长度要大于10")
                return@setOnClickListener
            }

            // Each selected tag becomes its date string, in list order.
            val stylesStr = listToString(stylesList)
            val emotionsStr = listToString(emotionsList)
            val scenesStr = listToString(scenesList)

            // Prompt length is the total length of the selected tag strings plus the idea. For
            // example, ["pop"] (3) plus ["happy"] (5) plus idea "hi" (2) gives 10, which passes.
            if (getListLength(stylesStr) + getListLength(emotionsStr) + getListLength(scenesStr) + idea.length < 10) {
                ToastHelper.show("提示词不能为空，且长度要大于10")
                return@setOnClickListener
            }

            // The screen switches to the loading state before the request starts. binding.btnGenerate stays
            // disabled, so a second tap cannot start another generation.
            binding.anim.show()
            binding.anim.startLoading()
            binding.tvEnergyCost.hide()
            binding.ivMakeStars.hide()
            // Nothing in this class re-enables the button or restores the label.
            binding.btnGenerate.isEnabled = false
            binding.tvGenerate.text = "音乐生成中0%"
            ToastHelper.show("正在为您生成音乐，作品稍后可在历史记录中查看")
            // The progress counter is reset so the label shown by observeMusicComplete starts at
            // 0.
            musicPercent = 0
            // The request runs in lifecycleScope, so it is cancelled if the activity is destroyed.
            lifecycleScope.launch {
                generateMusic(this@AiMusicActivity, musicName, idea, lyric, stylesStr, emotionsStr, scenesStr)
            }
        }
        // Both optimize controls are disabled before the request, so a second tap on either cannot
        // start it twice. optimizeMusic re-enables them only when its validation fails.
        binding.ivOptimize.setOnClickListener {
            binding.ivOptimize.isEnabled = false
            binding.tvOptimize.isEnabled = false
            optimizeMusic()
        }
        binding.tvOptimize.setOnClickListener {
            binding.tvOptimize.isEnabled = false
            binding.ivOptimize.isEnabled = false
            optimizeMusic()
        }
    }

    private fun getData() {
        // 获取歌词结构和生成所需心愿点
        lifecycleScope.launch {
            // Both requests run at the same time inside one launch. Neither result is awaited, and
            // each collector writes its own field.
            async {
                aiViewModel.getMusicStructure().collect { structures ->
                    lyric = structures.toMutableList()
                    aiStructureAdapter?.setList(structures)
                }
            }
            async {
                // A new cost immediately recolors the generate button through the balance check.
                aiViewModel.getMusicCost().collect { cost ->
                    musicCost = cost
                    makeMusicCondition()
                }
            }
        }
    }

    /**
     * The parent must be a ConstraintLayout, because both casts below would otherwise fail. A zero
     * duration hides the view without any animation.
     */
    fun collapseWithTransition(view: View, duration: Long = 220L) {
        if (view.visibility != View.VISIBLE) {
            return
        }
        // onTransitionEnd also sets GONE. This covers the case where the transition runs its end
        // callback after the constraint change.
        val transition = TransitionSet()
            .addTransition(ChangeBounds())
            .addTransition(Fade(Fade.OUT))
            .setDuration(duration)
            .addListener(object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {}

                override fun onTransitionEnd(transition: Transition) {
                    view.visibility = View.GONE
                }

                override fun onTransitionCancel(transition: Transition) {}

                override fun onTransitionPause(transition: Transition) {}

                override fun onTransitionResume(transition: Transition) {}
            })
        // The transition must begin before the ConstraintSet is applied, so the change from
        // visible to GONE is animated rather than instant.
        TransitionManager.beginDelayedTransition(view.parent as ViewGroup, transition)
        val parent = view.parent as ConstraintLayout
        val constraintSet = ConstraintSet()
        constraintSet.clone(parent)
        constraintSet.setVisibility(view.id, View.GONE)
        constraintSet.applyTo(parent)
    }

    /**
     * Returns early when the view is already visible, so repeated taps do not restart the
     * animation.
     */
    fun expandWithTransition(view: View) {
        if (view.visibility == View.VISIBLE) {
            return
        }
        val parent = view.parent as ConstraintLayout
        val constraintSet = ConstraintSet()
        constraintSet.clone(parent)
        constraintSet.setVisibility(view.id, View.VISIBLE)
        // The view is first made visible with weight 0, so the later change to weight 1 has a
        // starting size to animate from.
        constraintSet.setVerticalWeight(view.id, 0f)
        constraintSet.applyTo(parent)
        // 先以权重 0 显示，布局完成后再过渡到权重 1
        view.post {
            // The parent's width is read after the first layout pass, which is why this runs
            // inside post.
            view.measure(View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED)
            TransitionManager.beginDelayedTransition(
                parent,
                TransitionSet()
                    .addTransition(ChangeBounds())
                    .addTransition(Fade(Fade.IN))
                    .setDuration(220L)
                    .addListener(object : Transition.TransitionListener {
                        override fun onTransitionStart(transition: Transition) {}

                        override fun onTransitionEnd(transition: Transition) {
                            // Opens the keyboard on the lyric field only after the expansion has
                            // finished.
                            showKeyboard(binding.etLyric)
                        }

                        override fun onTransitionCancel(transition: Transition) {}

                        override fun onTransitionPause(transition: Transition) {}

                        override fun onTransitionResume(transition: Transition) {}
                    })
            )
            // Applying weight 1 after beginDelayedTransition lets ChangeBounds animate the panel's
            // growth.
            val expandedSet = ConstraintSet()
            expandedSet.clone(parent)
            expandedSet.setVerticalWeight(view.id, 1f)
            expandedSet.applyTo(parent)
        }
    }

    private fun fillOpusData(data: AiMusicOpusData) {
        binding.etMusicName.setText(data.title)
        // A null or empty description gives null, and the idea field is then left unchanged.
        // Malformed JSON is not caught here.
        val prompt: Prompt? = Gson().fromJson(data.description, Prompt::class.java)
        if (prompt != null) {
            binding.etMusicContent.setText(prompt.idea)
        }
        // Each setText fires the TextWatchers, which recolor the buttons using the tag selections
        // from before the update.
        binding.etLyric.setText(data.lyrics)
        // A tag is selected exactly when its date appears in the opus prompt, so tags that are not
        // listed get deselected.
        for (item in styles) {
            item.isSelect = data.prompt.stylePromptList.contains(item.date)
        }
        for (item in emotions) {
            item.isSelect = data.prompt.emotionPromptList.contains(item.date)
        }
        for (item in scenes) {
            item.isSelect = data.prompt.scenePromptList.contains(item.date)
        }
        // Needed because the selection loops above change the tags after the watchers have already
        // run.
        makeMusicCondition()
    }

    /**
     * This only recolors the generate button and never disables it. The checks and their order
     * mirror the click handler on binding.btnGenerate, so a change to one should be made to the other.
     */
    fun makeMusicCondition() {
        val musicName = binding.etMusicName.text.toString()
        val idea = binding.etMusicContent.text.toString()
        val lyric = binding.etLyric.text.toString()
        val stylesList = styles.filter { it.isSelect }
        val emotionsList = emotions.filter { it.isSelect }
        val scenesList = scenes.filter { it.isSelect }
        val replacedLyric = replaceLyric(lyric)

        if (totalAmt < musicCost) {
            binding.btnGenerate.applyShape(solid(ContextCompat.getColor(this, R.color.ai_make_music_bg)).merge(corners(12)))
            return
        }

        if (musicName.isEmpty()) {
            binding.btnGenerate.applyShape(solid(ContextCompat.getColor(this, R.color.ai_make_music_bg)).merge(corners(12)))
            return
        }

        if (replacedLyric.isEmpty() || replacedLyric.length < 10) {
            binding.btnGenerate.applyShape(solid(ContextCompat.getColor(this, R.color.ai_make_music_bg)).merge(corners(12)))
            return
        }

        val stylesStr = listToString(stylesList)
        val emotionsStr = listToString(emotionsList)
        val scenesStr = listToString(scenesList)

        val stylesTotalCharCount = getListLength(stylesStr)
        val emotionsTotalCharCount = getListLength(emotionsStr)
        val scenesTotalCharCount = getListLength(scenesStr)

        val ideaLen = idea.length

        val allTotalCharCount = stylesTotalCharCount + emotionsTotalCharCount + scenesTotalCharCount + ideaLen

        if (allTotalCharCount < 10) {
            binding.btnGenerate.applyShape(solid(ContextCompat.getColor(this, R.color.ai_make_music_bg)).merge(corners(12)))
            return
        }

        // Reached only when all four checks pass.
        binding.btnGenerate.applyShape(solid(ContextCompat.getColor(this, R.color.c_base_blue)).merge(corners(12)))
    }

    /**
     * Total length of the given strings. For example, ["pop", "rock"] gives 7.
     */
    fun getListLength(lists: List<String>): Int = lists.sumOf { it.length }
    /**
     * Only sets the optimize button's look and never disables it.
     */
    fun aiCanOptimize() {
        val lyric = replaceLyric(binding.etLyric.text.toString())
        val idea = binding.etMusicContent.text.toString()
        // The button looks inactive only when both texts are under 10 characters. For example,
        // lyrics of 4 characters with an idea of 12 give the active look.
        if ((lyric.isEmpty() || lyric.length < 10) && (idea.isEmpty() || idea.length < 10)) {
            binding.tvOptimize.applyShape(
                solid(ContextCompat.getColor(this, R.color.c_bg_4))
                    .merge(stroke(1, ContextCompat.getColor(this, R.color.c_text_4)))
                    .merge(corners(25))
            )
            binding.tvOptimize.setTextColor(ContextCompat.getColor(this, R.color.text_5))

            return
        }
        binding.tvOptimize.setTextColor(ContextCompat.getColor(this, R.color.c_base_blue))
        binding.tvOptimize.applyShape(
            solid(ContextCompat.getColor(this, R.color.ai_type_bg))
                .merge(stroke(1, ContextCompat.getColor(this, R.color.c_base_blue)))
                .merge(corners(25))
        )

    }

    /**
     * Converts each "[struct]" marker to "[struct_EN]" by plain string replacement. Tags are
     * processed in list order, and each replacement acts on the output of the previous one. For
     * example, struct "A" with struct_EN "B" turns "[A]\nline" into "[B]\nline".
     */
    fun replaceLyric(lyrics: String): String {
        var updatedLyric = lyrics
        this.lyric.forEach { lyric ->
            val oldTag = "[${lyric.struct}]"
            val newTag = "[${lyric.struct_EN}]"
            updatedLyric = updatedLyric.replace(oldTag, newTag)
        }

        return updatedLyric
    }


    /**
     * The keyboard is requested only if the view actually took focus.
     */
    private fun showKeyboard(view: View) {
        if (view.requestFocus()) {
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops the progress collector and the rotation before the player is released.
        collectJob?.cancel()
        avatarAnimator?.cancel()
        // Checked because popupWindow is lateinit, and dismissing it before initData has run would
        // throw.
        if (::popupWindow.isInitialized) {
            popupWindow.dismiss()
        }
        // Releases the shared player, so playback does not continue after the screen closes.
        MusicPlayer.release()
    }

    /**
     * Maps each item to its date in the same order. An empty input returns a new empty list.
     */
    fun listToString(list: List<AiMusicSelectData>): List<String> {

        if (list.isEmpty()) {
            return mutableListOf()
        }

        val size = list.size
        val result = mutableListOf<String>()
        for (i in 0 until size) {
            result.add(list[i].date)
        }
        return result
    }

    fun optimizeMusic() {
        val musicName = binding.etMusicName.text.toString()
        val idea = binding.etMusicContent.text.toString()
        var lyric = binding.etLyric.text.toString()
        val stylesList = styles.filter { it.isSelect }
        val emotionsList = emotions.filter { it.isSelect }
        val scenesList = scenes.filter { it.isSelect }
        // Fails only when both the lyric and the idea are under 10 characters. In that case both
        // controls are re-enabled here, because this is the only path that turns them back on.
        if ((lyric.isEmpty() || lyric.length < 10) && (idea.isEmpty() || idea.length < 10)) {
            binding.ivOptimize.isEnabled = true
            binding.tvOptimize.isEnabled = true
            ToastHelper.show("歌词不能为空，且长度要大于10")
            return
        }
        // The optimize icon changes to its in-progress state and is widened to 83dp with an 11dp
        // end margin.
        binding.ivOptimize.setImageResource(R.drawable.icon_optimize_musicing)
        binding.tvOptimize.text = "歌词优化中"
        // 优化时 图标右边距 11dp 宽度 83dp
        (binding.ivOptimize.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            marginEnd = dp(11).toInt()
            width = dp(83).toInt()
        }
        lifecycleScope.launch {
            // The second argument falls back to the idea when the lyric is empty, so the idea is
            // then sent in both positions.
            aiViewModel.optimizeLyrics(
                musicName,
                if (lyric.isEmpty()) idea else lyric,
                idea,
                listToString(stylesList),
                listToString(emotionsList),
                listToString(scenesList)
            ).collect(LyricsOptimizeCollector(this@AiMusicActivity))
        }
    }

    fun observeMusicComplete(id: String) {
        lifecycleScope.launch {
            // Each task emission refreshes the label from musicPercent, not from the emitted
            // value.
            aiViewModel.getMusicTask(id).collect {
                binding.tvGenerate.text = "音乐生成中${musicPercent}%"
            }
        }
    }

    private fun observeProgress(circularProgressView: CircularProgressView) {
        // 取消上一次收集
        collectJob?.cancel()
        // Runs in lifecycleScope, and onDestroy also cancels it.
        collectJob = lifecycleScope.launch {
            getProgressFlow().collect {
                circularProgressView.setProgress(it.toFloat())
            }
        }
    }

    /**
     * Emits a single 0 on the Default dispatcher, and collection continues on the main thread, so
     * the ring is set to 0.
     */
    private fun getProgressFlow() = flow {
        var progress = 0
        emit(progress)
    }.flowOn(Dispatchers.Default)

    fun showPopupWindow() {
        // Binds to the same content view each time, so every call replaces the click listeners set
        // by earlier calls.
        val popBinding = PopwindowMusicBinding.bind(popupWindow.contentView)
        //获取播放控制器
        val ivPause = popupWindow.contentView.findViewById<ImageView>(R.id.iv_pause)
        val root = popupWindow.contentView.findViewById<LinearLayout>(R.id.root)
        // 获取头像
        val ivAvatar = popupWindow.contentView.findViewById<RoundImageView>(R.id.ivAvatar)
        // 获取标题
        val title = popupWindow.contentView.findViewById<TextView>(R.id.tv_content)
        // 环形进度
        val circle = popupWindow.contentView.findViewById<CircularProgressView>(R.id.circle)

        //滚动
        title.isSelected = true
        // Makes the title scroll (marquee) and gives the container rounded corners.
        root.applyShape(corners(44).merge(solid(ContextCompat.getColor(this, R.color.c_bg_2))))

        // A tap while playing pauses playback. A tap while paused resumes it and restarts the
        // progress collection.
        ivPause.setOnClickListener {
            if (MusicPlayer.isPlaying()) {
                MusicPlayer.pause()
                ivPause.setImageResource(R.drawable.icon_ai_music_pause)
                return@setOnClickListener
            }
            MusicPlayer.start()
            observeProgress(circle)
            ivPause.setImageResource(R.drawable.icon_ai_music_playing)
        }
        // Shows the popup only if it is not already showing, at the bottom center with a vertical
        // offset of 200. Later calls just refresh its contents.
        if (!popupWindow.isShowing) {
            popupWindow.showAtLocation(window.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 200)
        }
        val opusData = MusicPlayer.currentOpusData
        // Same flow as the toolbar history button, so the popup comes back after the dialog only
        // if music is still playing.
        popBinding.ivHistory.setOnClickListener {
            val dialog = AiMusicOpusDialog(this, supportFragmentManager, lifecycle) { data ->
                fillOpusData(data)
            }
            dialog.setOnDismissListener {
                if (MusicPlayer.isPlaying()) {
                    showPopupWindow()
                }
            }
            dialog.show()
        }
        // If an opus is current, its title is placed before the stored user name. Otherwise only
        // the name is shown, and it is empty if none is stored.
        if (opusData != null) {
            title.text = "${opusData.title}啊实打实的啊实打实打算的洒大地撒上的——${mmkv.getString(PrefKeys.LoginKeys.userNameKey, "")}"
        } else {
            title.text = "${mmkv.getString(PrefKeys.LoginKeys.userNameKey, "")}"
        }
        // Cancelling the previous animator first ensures only one rotation runs on the avatar.
        avatarAnimator?.cancel()
        val rotationAnimator = ObjectAnimator.ofFloat(ivAvatar, "rotation", 0f, 360f)
        avatarAnimator = rotationAnimator
        rotationAnimator.apply {
            // One full turn every 2000 ms, repeated until it is cancelled or paused.
            duration = 2000
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            start()
        }

        // 监听音频播放完成
        MusicPlayer.setCompletionListener {
            // When the track ends, the rotation is paused and the popup is dismissed, which also
            // cancels the animator through the dismiss listener.
            rotationAnimator.pause()
            popupWindow.dismiss()
        }
        // Each display of the popup restarts the progress collection for this ring.
        observeProgress(circle)
    }

    /**
     * BaseActivity uses this binding as the screen's layout.
     */
    override fun initBinding(): ActivityAiMusicBinding = ActivityAiMusicBinding.inflate(layoutInflater)
}
