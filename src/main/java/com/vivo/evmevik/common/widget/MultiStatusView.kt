/*
 * Covers content with one of several states: nothing, a network or server error page, or a loading
 * view. Assigning status drives all of it. The default value hides the whole view. Any other value
 * first fills the matching ViewStub, then makes this view visible and shows that stub. Each stub
 * is inflated on first use and kept, and hideStatusViews hides only views that have already been
 * inflated. Set the retry listener and any custom blank text before assigning the status that uses
 * them, because the page is built at assignment time.
 */
package com.vivo.evmevik.common.widget

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import color.ColorResolver
import com.torviria.widget.blank.VBlankView
import com.torviria.widget.components.progress.VProgressBar
import com.vivo.evmevik.common.R
import app.dialog.LoadingViewBinder
import app.util.CommonUtils
import app.util.VisionLog

class MultiStatusView(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {
    /**
     * Each assignment rebuilds the page, even when the value is unchanged.
     */
    var status: String = "status_default"
        set(status) {
            field = status
            // Returns before touching either stub, so the stubs keep their last visibility while
            // the whole view is GONE.
            if (this.status == "status_default") {
                VisionLog.debug(TAG, "showStatusView status default return")
                visibility = GONE
                return
            }
            VisionLog.debug(TAG, "showStatusView status: $status")
            // Hiding both stubs first ensures that only the newly chosen state stays visible.
            hideStatusViews()
            // An unrecognised status string configures nothing, but the view still becomes visible
            // below with both stubs hidden.
            when (status) {
                "status_net_no_connect" -> setNetStatusViewParams(
                    R.drawable.ic_no_net,
                    context.resources.getString(R.string.net_not_connect),
                    false
                )

                "status_net_error" -> setNetStatusViewParams(
                    R.drawable.ic_net_error,
                    context.resources.getString(R.string.net_error),
                    false
                )

                "status_server_error" -> setNetStatusViewParams(
                    R.drawable.ic_server_error,
                    context.resources.getString(R.string.server_error),
                    true
                )

                "status_loading" -> setLoadingViewParams(LoadingViewBinder(this))
            }
            visibility = VISIBLE
            when (status) {
                "status_net_no_connect", "status_net_error", "status_server_error" -> {
                    VisionLog.debug(TAG, "showStatusView status: $status network.")
                    // The stub was already inflated and hidden by the setup call above; this block
                    // reveals it.
                    hideStatusViews()
                    val viewStub = findViewById<View?>(R.id.netStatusViewStub)
                    viewStub?.setVisibility(VISIBLE)

                    if (null != viewStub) {
                        val param = viewStub.layoutParams as ConstraintLayout.LayoutParams
                        // Top and bottom margins are reset to 0 every time the state is shown.
                        param.topMargin = 0
                        param.bottomMargin = 0
                        viewStub.layoutParams = param
                    }
                }

                "status_loading" -> {
                    VisionLog.debug(TAG, "showStatusView status: $status loading.")
                    hideStatusViews()
                    val viewStub = findViewById<View?>(R.id.loadingViewStub)
                    viewStub?.setVisibility(VISIBLE)

                    if (null != viewStub) {
                        val param = viewStub.layoutParams as ConstraintLayout.LayoutParams
                        param.topMargin = 0
                        param.bottomMargin = 0
                        viewStub.layoutParams = param
                    }
                }
            }
        }
    /**
     * Stays null until setRetryButtonOnClickListener runs; while it is null, error pages show no
     * retry button text.
     */
    private var retryClickListener: OnClickListener? = null
    /**
     * When non-empty, replaces the server-error message and removes both buttons; it has no effect
     * on network errors.
     */
    private var blankText: CharSequence = ""

    init {
        LayoutInflater.from(context).inflate(resources.getLayout(R.layout.view_multi_status), this)
        // Runs the status setter once, so the view starts GONE.
        status = "status_default"
    }


    fun setBlankTextCustom(text: CharSequence){
        blankText = text
    }

    fun hideStatusViews() {
        val netStatusViewStub = findViewById<View?>(R.id.netStatusViewStub)
        //        只有该 ViewStub 尚未被Inflate时，它的父容器才不为null。
        //        因此，可以通过检查该 ViewStub 的父容器是否为null，来判断该 ViewStub 是否已经被Inflate过。
        if ((netStatusViewStub !is ViewStub || netStatusViewStub.parent == null) && netStatusViewStub != null) {
            // A missing id is skipped by the null check, so hiding is harmless before either stub
            // exists.
            netStatusViewStub.visibility = GONE
        }
        val loadingViewStub = findViewById<View?>(R.id.loadingViewStub)
        if ((loadingViewStub !is ViewStub || loadingViewStub.parent == null) && loadingViewStub != null) {
            loadingViewStub.visibility = GONE
        }
    }

    /**
     * @param text 提示文本
     * @param imgResId 图片资源ID
     * @param isNoDataStatus 是否为非网络类错误
     */
    fun setNetStatusViewParams(
        imgResId: Int,
        text: String,
        isNoDataStatus: Boolean //false 是网络异常 true为服务器异常
    ) {
        VisionLog.debug(TAG, "setNetStatusViewParams isNoDataStatus = $isNoDataStatus")

        var netStatusViewStub = findViewById<View?>(R.id.netStatusViewStub)
        if (netStatusViewStub is ViewStub) {
            if (netStatusViewStub.parent != null) {
                // Inflates on first use and hides the result at once, leaving it to the status
                // setter to reveal it after configuration.
                netStatusViewStub = netStatusViewStub.inflate()
                netStatusViewStub?.visibility = GONE
            }
        }

        // Throws if neither the stub nor its inflated view can be found under this id.
        val netStatusBlankView = netStatusViewStub!!.findViewById<VBlankView?>(R.id.netStatusBlankView)

        val firstCenterButtonText: String?
        val secondCenterButtonText: String?
        val firstCenterButtonClickListener: OnClickListener?
        val secondCenterButtonClickListener: OnClickListener?
        val blankTextTemp: CharSequence;

        // 针对不同的异常状态，设置不同的按钮文本和点击事件
        if (!isNoDataStatus) {
            firstCenterButtonText = context.resources.getString(R.string.retry)
            secondCenterButtonText = context.resources.getString(R.string.set_net)
            firstCenterButtonClickListener = retryClickListener
            secondCenterButtonClickListener = OnClickListener { v ->
                val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                // The Wi-Fi settings screen opens only if some activity resolves the intent;
                // otherwise the click does nothing.
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                }
            }
            blankTextTemp = text
        } else {
            if (blankText.isNotEmpty()) {
                blankTextTemp = blankText
                firstCenterButtonText = ""
                secondCenterButtonText = ""
                firstCenterButtonClickListener = null
                secondCenterButtonClickListener = null
            } else {
                blankTextTemp = text
                firstCenterButtonText = resources.getString(R.string.retry)
                secondCenterButtonText = ""
                firstCenterButtonClickListener = retryClickListener
                secondCenterButtonClickListener = null
            }
        }

        val originalFirstCenterButtonText = firstCenterButtonText

        // Blanks the first button text when no retry listener exists. For example, a network error
        // before setRetryButtonOnClickListener shows only the settings button.
        val updatedFirstCenterButtonText = if (firstCenterButtonClickListener != null) originalFirstCenterButtonText else ""

        val firstCenterButtonColor = ColorResolver.getColor(context, R.color.torviria_button_stroke_color_rom13_0)

        // Resetting before assigning stops values from the previous state, such as an old button
        // or icon, from carrying over.
        netStatusBlankView?.resetBlankAttributes()
        initBlankViewAttributes(
            netStatusBlankView,
            imgResId,
            blankTextTemp,
            updatedFirstCenterButtonText,
            firstCenterButtonClickListener,
            secondCenterButtonText,
            secondCenterButtonClickListener
        )
        netStatusBlankView?.mCenterButtonColor = firstCenterButtonColor
        netStatusBlankView?.mPageCenterVertical = true
        // The dimensions, background and content are refreshed before the show animation plays.
        netStatusBlankView!!.updateDimensions()
        netStatusBlankView.updateBackgroundColor()
        netStatusBlankView.updateContentLayout()


        netStatusBlankView.playBlankViewShowAnim()
    }

    /**
     * The binder receives the inflated loading view, its progress bar and its text view; any of
     * them may be null, and a null binder skips binding.
     */
    fun setLoadingViewParams(progressBinder: Function3<View?, VProgressBar?, TextView?, Unit>?) {
        var loadingViewStub: View? = findViewById(R.id.loadingViewStub)
        if (loadingViewStub is ViewStub) {
            if (loadingViewStub.parent != null) {
                loadingViewStub = loadingViewStub.inflate()
                loadingViewStub?.visibility = GONE
            }
        }

        // The background color depends on the ROM version and is set on every call.
        if (CommonUtils.isVivoRomAtLeast15()) {
            loadingViewStub?.setBackgroundColor(ColorResolver.getColor(context, R.color.torviria_theme_background_color_white_rom15_0))
        } else {
            loadingViewStub?.setBackgroundColor(ColorResolver.getColor(context, R.color.torviria_theme_background_color_white))
        }

        progressBinder?.invoke(
            loadingViewStub,
            loadingViewStub?.findViewById<VProgressBar>(R.id.loadingProgressBar),
            loadingViewStub?.findViewById<TextView>(R.id.loadingTextView)
        )
    }

    fun setRetryButtonOnClickListener(retryClickListener: OnClickListener) {
        this.retryClickListener = retryClickListener
    }

    /**
     * 在刷新Blank View显示信息前重置所有属性到默认值。
     */
    private fun VBlankView.resetBlankAttributes() {
        // The shared iconDrawableInitialized flag is cleared whenever an attribute changes, and again unconditionally
        // below.
        if ("" != this.mIconLottieJson) {
            this.mIconLottieJson = ""
            VBlankView.iconDrawableInitialized = false
        }

        if (this.mBlankIconResource != 0) {
            this.mBlankIconResource = 0
            VBlankView.iconDrawableInitialized = false
        }

        this.mBlankText = ""
        this.mBlankAssistText = ""

        this.mFirstCenterButtonText = ""
        this.mSecondCenterButtonText = ""

        this.firstCenterButtonClickListener = null
        this.secondCenterButtonClickListener = null

        this.mCenterButtonOrientation = 1
        this.mPageCenterVertical = false

        this.mCenterButtonColor = 0
        this.mBottomButtonText = ""
        this.bottomButtonClickListener = null
        this.mBottomButtonColor = 0

        // mFollowSystemColor is forced true only on a Vos system; otherwise its current value is
        // left alone.
        if (this.mIsVosSystem) {
            this.mFollowSystemColor = true
        }

        this.mBlankIconDrawable = null
        VBlankView.iconDrawableInitialized = false

        this.mBlankTextColor = -1
        this.mBlankAssistTextColor = -1
        this.mBlankTextSizeOverride = -1
        this.mBlankAssistTextSizeOverride = -1
        this.mAnimateIconOnSet = false

        // The background follows the system color according to the shared VBlankView.sDeviceState,
        // not a per-view setting.
        val defaultMaterialColorEnabled: Boolean = VBlankView.sDeviceState
        this.mBackgroundFollowSystemColor = defaultMaterialColorEnabled

        this.mMaxFontLevel = -1
        this.mUseRoundCorner = true
    }

    /** 初始化属性 */
    private fun initBlankViewAttributes(
        netStatusBlankView: VBlankView?,
        imgResId: Int,
        blankText: CharSequence,
        firstBtnText: String?,
        firstBtnClickListener: OnClickListener?,
        secondBtnText: String?,
        secondBtnClickListener: OnClickListener?
    ) {
        // The image is reassigned, and iconDrawableInitialized cleared, only when the resource id actually changes.
        if (netStatusBlankView != null && netStatusBlankView.mBlankIconResource != imgResId) {
            netStatusBlankView.mBlankIconResource = imgResId
            VBlankView.iconDrawableInitialized = false
        }

        // The text and all four button fields are overwritten every time, including with empty
        // strings and null listeners.
        netStatusBlankView?.mBlankText = blankText

        netStatusBlankView?.mFirstCenterButtonText = firstBtnText
        netStatusBlankView?.mSecondCenterButtonText = secondBtnText
        netStatusBlankView?.firstCenterButtonClickListener = firstBtnClickListener
        netStatusBlankView?.secondCenterButtonClickListener = secondBtnClickListener
    }

    companion object {
        private const val TAG = "FC.MultiStatusView"
    }
}
