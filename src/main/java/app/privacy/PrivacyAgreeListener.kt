/*
 * Handles clicks on a privacy consent view, branching on the kind given at construction: kind 0
 * turns off event reporting and tracking and ends the guide flow, and any other kind records
 * consent and closes the screen. Both branches get the host activity from the owner's
 * responsiveHelper, cast it to PrivacyPolicyGuideActivity, and do nothing when it is null. On the
 * consent path the entry source is worked out before it is reported, the stored consent values and
 * ScanFlags are updated, and the guide page may be opened before the activity finishes.
 */
package app.privacy

import analytics.EventHandlerRegistry
import app.compat.StringLogHelper
import app.event.IdGenerator
import app.flags.ScanFlags
import app.helper.AppHelper
import app.ui.AppContext
import app.util.VisionLog
import android.app.Activity
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.torviria.widget.privacycompliance.VPrivacyComplianceView
import com.tencent.mmkv.MMKV
import com.vivo.vcode.TrackerConfig
import com.vivo.evmevik.main.PrivacyPolicyGuideActivity

class PrivacyAgreeListener(
    owner: VPrivacyComplianceView,
    private val kind: Int,
) : View.OnClickListener {
    private val owner: BasePrivacyComplianceView = owner

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // Reporting is disabled in both the handler registry and the tracker before
                // finishFlow, so nothing from the declined flow is tracked.
                val activity = (owner.responsiveHelper ?: return) as PrivacyPolicyGuideActivity // 如果依附Activity对象为空则忽略后续处理
                EventHandlerRegistry.instance?.enabled = false
                TrackerConfig.setTrackerEnable(false)
                activity.finishFlow()
            }
            else -> {
                val activity = (owner.responsiveHelper ?: return) as PrivacyPolicyGuideActivity // 如果依附Activity对象为空则忽略后续处理
                AppHelper.reportAbeEvent(1, com.google.android.material.datepicker.c_2::class.java.simpleName)
                // The source stays "1" unless the package name ends with "builtin" and the
                // activity was launched by com.android.settings, which gives "2".
                var source = "1"
                if (AppContext.getApplication().packageName.endsWith("builtin")) {
                    // Read the calling package from Activity.mReferrer via reflection
                    val referrer: String = try {
                        // mReferrer is a private Activity field, so it is read by reflection; any
                        // failure gives an empty referrer, which leaves the source at "1".
                        val declaredField = Activity::class.java.getDeclaredField("mReferrer")
                        declaredField.isAccessible = true
                        // A null mReferrer makes this cast throw, and the generic Exception branch
                        // turns that into an empty string.
                        val value = declaredField.get(activity) as String
                        VisionLog.debug("PackageUtils", "getCallingPackage: $value")
                        value
                    } catch (e: NoSuchFieldException) {
                        VisionLog.error("PackageUtils", "getCallingPackage.NoSuchFieldException.e = $e")
                        ""
                    } catch (e: IllegalAccessException) {
                        VisionLog.error("PackageUtils", "getCallingPackage.IllegalAccessException.e = $e")
                        ""
                    } catch (e: Exception) {
                        StringLogHelper.logException("getCallingPackage.Exception.e = ", e, "PackageUtils")
                        ""
                    }
                    if (referrer == "com.android.settings") {
                        source = "2"
                    }
                }
                IdGenerator.reportEnter(source)
                MMKV.g().m("agreement_and_privacy_agree_chat_version", true)
                MMKV.g().i(5200, "key_need_update_greement_version_code")
                ScanFlags.initialized = true
                val mmkv = MMKV.g()
                val isGuidePageShow = mmkv.c("key_guide_page_show", false)
                // The guide page is opened only when the stored flag is false and the activity is
                // not set to jump to face.
                if (!isGuidePageShow && !activity.jumpToFace) {
                    ARouter.getInstance().build("/module_main/GuidePageActivity").navigation()
                }
                activity.finish()
            }
        }
    }

}
