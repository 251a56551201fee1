/*
 * Binds a sent chat message row that shows either text or a picture, each kept in its own ViewStub
 * that is inflated on first use and afterwards only shown or hidden. For pictures it loads the
 * bitmap with Glide and shows progress or a resend button according to send status. On a long
 * press it builds a save/share popup once per activity and shows it at the point onTouch last
 * recorded. Resend and the popup reach the activity only through the two ChatActivityRef fields.
 */
package chat.message

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.l1_2
import androidx.constraintlayout.widget.ConstraintLayout
import app.chat.presenter.ChatActivityRef
import app.chat.presenter.ItemClickHandler
import app.compat.StringLogHelper
import app.compat2.DensityUtils
import app.popup.DropDownListItem
import app.popup.VListPopupWindow
import app.util.CommonUtils
import app.util.FeedbackUtils
import app.util.ResourceUtils
import app.util.UiUtils
import app.evmevik.EvmeVikHelper
import app.ui.AppContext
import ambient.effect.AppUpgradeHandler
import com.bumptech.glide.Glide
import com.torviria.widget.button.VButton
import com.torviria.widget.components.progress.VProgressBar
import com.vivo.health.widget.SmoothRoundImageView
import com.vivo.evmevik.chat.R
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.R as CommonR
import com.vivo.evmevik.common.bean.ChatMessage
import color.ColorResolver
import font.FontSymbolHelper
import font.ImageRequest
import java.util.ArrayList
import java.util.HashMap

class AskHolder(view: View) : MessageHolder(view), View.OnLongClickListener, View.OnTouchListener, View.OnClickListener {

    /**
     * These views are found by showStub after a stub inflates and stay null before that, so every
     * use is null-checked.
     */
    var imageView: ImageView? = null
    var messageText: TextView? = null
    var progressText: TextView? = null
    var progressLayout: RelativeLayout? = null
    var sendFailButton: VButton? = null
    /**
     * While these are null, a long press shows no menu and a resend tap with a working network
     * does nothing.
     */
    @JvmField var longClickListener: ChatActivityRef? = null
    @JvmField var resendListener: ChatActivityRef? = null

    /**
     * `!!` makes construction throw if the row layout lacks either stub.
     */
    val imageStub = view.findViewById<ViewStub>(R.id.vstub_image)!!
    val textStub = view.findViewById<ViewStub>(R.id.vstub_text)!!

    /**
     * Inflated view per stub. A ViewStub can inflate only once, so this map is how showStub finds
     * the view again and decides what to hide.
     */
    val inflatedViews = HashMap<ViewStub, View>()
    /**
     * Last touch x and y in the picture view's own coordinates, written by onTouch and read by
     * onLongClick.
     */
    val touchPosition = FloatArray(2)

    /**
     * Width a loaded picture is shown at (ImageViewTarget keeps its aspect ratio): the width the
     * row's layout gives the picture, or -99999 (leave it) before the picture view is found.
     */
    @JvmField val imageWidth: Lazy<Int> = lazy { imageView?.layoutParams?.width ?: -99999 }

    /**
     * showStub runs first on both paths so the views it looks up exist before use, and it hides
     * the other stub's view, so a reused row switching between text and picture shows only one.
     */
    override fun bind(message: ChatMessage) {
        if (message.messageType == ChatMessage.MessageType.Text) {
            val stub = textStub
            showStub(stub)
            itemView.setOnLongClickListener(null)
            if (inflatedViews[stub] != null) {
                messageText?.text = message.message
            }
        } else {
            showStub(imageStub)
            val view = imageView
            if (view != null) {
                // Long press and touch tracking are offered only once the status is Over; other
                // statuses drop the long-click listener.
                if (message.messageStatus == ChatMessage.MessageStatus.Over) {
                    view.setOnLongClickListener(this)
                    view.setOnTouchListener(this)
                } else {
                    view.setOnLongClickListener(null)
                }
                // The path tagged on the row skips the Glide request when the holder is rebound to
                // the same path, e.g. after a status-only change; a different path replaces the
                // tag and starts a new load.
                if (itemView.getTag(CommonR.id.message_item_image_tag) != message.imagePath) {
                    itemView.setTag(CommonR.id.message_item_image_tag, message.imagePath)
                    Glide.with(itemView)
                        .asBitmap()
                        .load(message.imagePath)
                        .into(ImageViewTarget(view, this))
                }
            }
            // Over with FAIL shows the resend button, Over with any other result shows neither
            // overlay, and any other status shows the progress layout.
            if (message.messageStatus == ChatMessage.MessageStatus.Over) {
                sendFailButton?.visibility = if (message.sendResult == ChatMessage.SendResult.FAIL) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                progressLayout?.visibility = View.GONE
            } else {
                sendFailButton?.visibility = View.GONE
                progressLayout?.visibility = View.VISIBLE
            }
            sendFailButton?.setOnClickListener(this)
        }
    }

    /**
     * Cancels any Glide request on the picture view; an exception is logged and swallowed so
     * recycling carries on.
     */
    override fun recycle() {
        try {
            val view = imageView
            if (view != null) {
                Glide.with(itemView).clear(view)
            }
            // The cleared target leaves its bitmap on the view (ImageViewTarget keeps nothing), so
            // the view lets go of it here.
            imageView?.setImageDrawable(null)
        } catch (e: Exception) {
            StringLogHelper.logError(
                "onViewRecycler error: ",
                e,
                "AnswerHolder"
            )
        }
    }

    /**
     * The target stub is inflated on first call, cached and made visible; the other stub is hidden
     * only if it was inflated before. Child views are looked up on itemView once, right after the
     * inflation that creates them.
     */
    fun showStub(stub: ViewStub) {
        val stubs = arrayOf(imageStub, textStub)
        val image = imageStub
        val text = textStub
        val list = arrayListOf(*stubs)
        for (stub1 in list) {
            val isTarget = stub1 == stub
            val map = inflatedViews
            if (isTarget) {
                var view = map[stub1]
                if (view == null) {
                    // inflate replaces the stub in the layout and cannot be called a second time,
                    // hence the cache.
                    view = stub.inflate()
                    map[stub1] = view
                }
                if (view != null) {
                    view.visibility = View.VISIBLE
                }
                if (stub1 == text) {
                    if (messageText == null) {
                        messageText = itemView.findViewById<TextView>(R.id.tv_message)
                    }
                } else if (stub1 == image && imageView == null) {
                    imageView = itemView.findViewById<ImageView>(R.id.iv_message)
                    progressText = itemView.findViewById<TextView>(R.id.tv_progress)
                    sendFailButton = itemView.findViewById<VButton>(R.id.btnSendFail)
                    progressLayout = itemView.findViewById<RelativeLayout>(R.id.rly_progress)
                    val progressBar = itemView.findViewById(R.id.progressbar) as VProgressBar?
                    if (progressBar != null) {
                        progressBar.setAdaptNightMode(true)
                        progressBar.setFollowSystemColor(true)
                        // Both colors resolve the same resource, so the four color fields below
                        // all get one value.
                        val colorRes = CommonR.color.cm_white
                        val application = AppContext.getApplication2()
                        val color = ColorResolver.getColor(application, colorRes)
                        val secondColor = ColorResolver.getColor(AppContext.getApplication2(), colorRes)
                        progressBar.w = color
                        progressBar.A_3 = color
                        progressBar.u = secondColor
                        progressBar.L = secondColor
                        if (progressBar.visibility == View.VISIBLE) {
                            progressBar.p()
                        }
                        progressBar.s()
                    }
                }
            } else {
                val view = map[stub1]
                if (view != null) {
                    view.visibility = View.GONE
                }
            }
        }
    }

    /**
     * A resend needs an active network with Wi-Fi or cellular transport; no connectivity service,
     * no active network, no capabilities or only other transports all end at the no-network toast.
     */
    override fun onClick(view: View?) {
        if (view != null && view.id == R.id.btnSendFail) {
            val service = l1_2.k(
                CommonApplication.Companion,
                ConnectivityManager::class.java
            ) as ConnectivityManager?
            if (service != null) {
                val network = service.activeNetwork
                if (network != null) {
                    val capabilities = service.getNetworkCapabilities(network)
                    if ((capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) ||
                        (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
                    ) {
                        // ignore repeated taps within 400 ms
                        if (Math.abs(System.currentTimeMillis() - CommonUtils.lastActionTime) < 400L) {
                            // lastActionTime is shared through CommonUtils, so the window counts
                            // from any action that stored it; a tap 250 ms later returns here with
                            // no resend and no toast.
                            return
                        }
                        CommonUtils.lastActionTime = System.currentTimeMillis()
                        val listener = resendListener
                        if (listener != null) {
                            listener.activity.mPresenter.reSendImage(adapterPosition)
                        }
                        return
                    }
                }
            }
            FeedbackUtils.showToastRes(R.string.net_not_connect)
        }
    }

    /**
     * Always returns true, so the press is consumed even when nothing opens. The menu opens only
     * when longClickListener is set and the list's holder at this adapter position is an
     * AskHolder, and it anchors on that holder's picture view.
     */
    override fun onLongClick(view: View?): Boolean {
        if (view != null) {
            val listener = longClickListener
            if (listener != null) {
                val position = adapterPosition
                val pos = touchPosition

                val activity = listener.activity
                val holder = activity.messageList
                    ?.findViewHolderForAdapterPosition(position)

                if (holder is AskHolder) {
                    // Built once and cached on the activity, so items, icon colors and the
                    // night-mode choice come from the first long press and are reused afterwards.
                    if (activity.pictureMenu == null) {
                        activity.pictureMenu = VListPopupWindow(activity)
                        val items = ArrayList<DropDownListItem>()

                        val saveItem = DropDownListItem(ResourceUtils.getString(CommonR.string.cm_save))

                        val nightMode = EvmeVikHelper.isNightMode()
                        val colorId = if (nightMode) {
                            R.color.cm_rp_function_text_color_enabled_night
                        } else {
                            R.color.cm_rp_function_text_color_enabled
                        }

                        // With the advanced feature, icons come from a symbol font at 15 dp scaled
                        // by the level-7 font scale, e.g. 45 px × 1.2 gives 54 px, tinted with the
                        // mode's enabled color and with the drawable resource set as
                        // fallbackResId; otherwise the plain drawable is used.
                        val icon = if (CommonUtils.isAdvancedFeatureSupported()) {
                            val dimension = DensityUtils.dpToPx(15)
                            val iconColor = activity.getColor(colorId)
                            val iconRes = R.drawable.cm_ic_save
                            val iconSize = (dimension * UiUtils.getFontScaleForLevel(activity, 7)).toInt()

                            val symbolHelper = FontSymbolHelper.getInstance()
                            val request = ImageRequest()
                            request.weight = 500
                            request.codePoint = 1060957
                            request.style = -1
                            request.size = iconSize
                            request.setColor(iconColor)
                            request.autoMirrored = false
                            request.fallbackResId = iconRes
                            symbolHelper.createDrawable(activity, request) as Drawable
                        } else {
                            ResourceUtils.getDrawable(CommonR.drawable.cm_ic_save)
                        }

                        if (ResourceUtils.isLayoutRtl()) {
                            saveItem.rightIcon = icon
                        } else {
                            saveItem.leftIcon = icon
                        }

                        saveItem.tag = AppUpgradeHandler(2)

                        val shareItem = DropDownListItem(ResourceUtils.getString(CommonR.string.cm_share))

                        val shareIcon = if (CommonUtils.isAdvancedFeatureSupported()) {
                            val dimension = DensityUtils.dpToPx(15)
                            val iconColor = activity.getColor(colorId)
                            val iconRes = R.drawable.cm_ic_share
                            val iconSize = (UiUtils.getFontScaleForLevel(activity, 7) * dimension).toInt()

                            val symbolHelper = FontSymbolHelper.getInstance()
                            val request = ImageRequest()
                            request.weight = 500
                            request.codePoint = 1060934
                            request.style = -1
                            request.size = iconSize
                            request.setColor(iconColor)
                            request.autoMirrored = false
                            request.fallbackResId = iconRes
                            symbolHelper.createDrawable(activity, request) as Drawable
                        } else {
                            ResourceUtils.getDrawable(CommonR.drawable.cm_ic_share)
                        }

                        if (ResourceUtils.isLayoutRtl()) {
                            shareItem.rightIcon = shareIcon
                        } else {
                            shareItem.leftIcon = shareIcon
                        }

                        shareItem.tag = AppUpgradeHandler(3)

                        items.add(saveItem)
                        items.add(shareItem)

                        activity.pictureMenu?.setItemInfo(items)

                        val helper = activity.pictureMenu
                        val clickListener = ItemClickHandler(0, activity)
                        helper?.setOnItemClickListener(clickListener)

                        val popup = activity.pictureMenu
                        popup?.animationDirection = 1

                        if (popup != null) {
                            popup.isDefaultVerOffset = true
                            popup.isDefaultHorOffset = true
                        }
                    }

                    // The 30 dp offset is set on every long press: density 2.75 gives 2.75 × 30 +
                    // 0.5 = 83.0, so 83 px. Right-to-left layouts store it in
                    // defaultHorOffsetPlusOffset, others in horizontalOffset.
                    if (CommonUtils.isAdvancedFeatureSupported()) {
                        val application = AppContext.getApplication2()
                        val layoutDirection = application.resources.configuration.layoutDirection
                        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                            activity.pictureMenu?.let {
                                val metrics = AppContext.getApplication2().resources.displayMetrics
                                val xOffset = (metrics.density * 30.0f + 0.5f).toInt()
                                it.defaultHorOffsetPlusOffset = xOffset
                            }
                        } else {
                            activity.pictureMenu?.let {
                                val metrics = AppContext.getApplication2().resources.displayMetrics
                                val xOffset = (metrics.density * 30.0f + 0.5f).toInt()
                                it.horizontalOffset = xOffset
                            }
                        }
                    }

                    val itemView = holder.itemView
                    val imageContainer = itemView.findViewById<ConstraintLayout>(R.id.fly_image_root)
                    val imageView = imageContainer!!.findViewById<SmoothRoundImageView>(R.id.iv_message)

                    activity.pictureMenu?.setAnchorView(imageView)

                    val popupWindow = activity.pictureMenu
                    if (popupWindow != null) {
                        // The recorded touch point is rounded to whole pixels, e.g. 120.5 becomes
                        // 121.
                        val touchX = Math.round(pos[0])
                        val touchY = Math.round(pos[1])
                        popupWindow.useAnchorFinger = true
                        popupWindow.touchX = touchX
                        popupWindow.touchY = touchY
                    }

                    // Written before every show, so it matches the row of the latest long press
                    // even though the menu object is reused.
                    activity.savedPosition = position

                    activity.pictureMenu?.show()
                }
            }
        }
        return true
    }

    /**
     * Returns false so the event is not consumed and long-press detection still runs; the point is
     * overwritten on every event, moves included.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        touchPosition[0] = event.x
        touchPosition[1] = event.y
        return false
    }
}
