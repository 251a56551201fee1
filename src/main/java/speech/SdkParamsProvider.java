/*
 * Builds the speech SDK's start-up parameters from device system properties, as a Function0 that
 * SpeechConfig wraps in a lazy. Model, system version and product name each take the first
 * non-empty property in a fixed fallback chain and fall back to an empty string when every
 * property is empty or missing. The work directory comes from the config's debugDir lazy, so
 * building these params also creates the debug directory if it has not been created yet.
 */
package speech;

import app.util.PackageUtils;
import app.util.SystemPropertiesHelper;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.os.Build;

import com.vivo.speechsdk.api.SpeechSdk;

public final class SdkParamsProvider extends Lambda implements Function0 {

    public final SpeechConfig config;

    public SdkParamsProvider(SpeechConfig config) {
        super(0);
        this.config = config;
    }

    @Override
    public Object invoke() {
        final SpeechConfig speechConfig = this.config;
        // getClass() on the config throws NullPointerException here if the provider was built with
        // a null config.
        speechConfig.getClass();
        SpeechSdk.SdkParams.Builder asroneShotVendorSearch = new SpeechSdk.SdkParams.Builder();
        // Fallback example: if the market name is empty and the coop model is "X", then "X" is
        // used and no later property is read.
        String property = SystemPropertiesHelper.get("ro.vivo.market.name");
        if (property == null || property.isEmpty()) {
            property = SystemPropertiesHelper.get("ro.vivo.coop.model");
            if (property == null || property.isEmpty()) {
                property = SystemPropertiesHelper.get("ro.vivo.product.release.name");
                if (property == null || property.isEmpty()) {
                    property = SystemPropertiesHelper.get("ro.vivo.product.release.model");
                    if (property == null || property.isEmpty()) {
                        property = SystemPropertiesHelper.get("ro.product.model");
                        if (property == null || property.isEmpty()) {
                            property = "";
                        }
                    }
                }
            }
        }
        SpeechSdk.SdkParams.Builder builder = asroneShotVendorSearch.withModel(property);
        property = SystemPropertiesHelper.get("ro.build.version.bbk");
        if (property == null || property.isEmpty()) {
            property = SystemPropertiesHelper.get("ro.vivo.product.version");
            if (property == null || property.isEmpty()) {
                property = SystemPropertiesHelper.get("ro.build.netaccess.version");
                if (property == null || property.isEmpty()) {
                    PackageUtils.getAppVersionName();
                    property = SystemPropertiesHelper.get("ro.build.software.version");
                    if (property == null || property.isEmpty()) {
                        property = "";
                    }
                }
            }
        }

        // The app version always comes from PackageUtils and is independent of the property
        // chains.
        SpeechSdk.SdkParams.Builder withProductName = builder.withSysVer(property).withAppVer(PackageUtils.getAppVersionName());
        property = SystemPropertiesHelper.get("ro.product.model.bbk");
        if (property == null || property.isEmpty()) {
            property = SystemPropertiesHelper.get("ro.product.device");
            if (property == null || property.isEmpty()) {
                property = SystemPropertiesHelper.get("ro.product.name");
                if (property == null || property.isEmpty()) {
                    property = SystemPropertiesHelper.get("ro.vivo.product.model");
                    if (property == null || property.isEmpty()) {
                        property = "";
                    }
                }
            }
        }

        // PREVIEW_SDK_INT is the preview revision, which is 0 on release builds. The connection
        // pool keep time is 30 * 1000 = 30000. Reading debugDir here runs DEBUG_DIR on first use.
        SpeechSdk.SdkParams sdkParams = withProductName.withProduct(property).withAnVer(String.valueOf(Build.VERSION.PREVIEW_SDK_INT)).withNetEnable(true).withDebugEnable(false).withConnPoolKeepTime(30 * 1000)
                .add("key_connection_resue_enable", true)
                .add("key_silence_count", 4)
                .add("key_save_audio_max_count", 100)
                .add("key_sdk_init_mode", 0)
                .add("key_track_channel_priority", 0)
                .add("key_work_dir", (String) speechConfig.debugDir.getValue())
                .build();
        return sdkParams;
    }

}
