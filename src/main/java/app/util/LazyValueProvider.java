/*
 * Supplies values on demand and picks what to build from the kind given at construction: a fade
 * curve (0), a stroke width in pixels (1), a fixed list of service entries (2), or a network
 * client configuration (3, and any other value). The three shared instances use kinds 1, 2 and 3.
 * invoke builds a new value on each call, so holding one result is the caller's job;
 * ApiClientHolder does this by passing the kind-3 instance through LazyFactory.
 */
package app.util;

import android.app.Application;
import android.view.animation.PathInterpolator;

import java.util.ArrayList;

import app.ui.AppContext;
import app.command.ActionCallback;
import app.lazy.ErrorInfo;
import app.lazy.SynchronizedLazy;
import dialog.ConfigHolder;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import network.ClientConfig;
import network.HttpDnsConfig;
import startup.NetworkInitializer;

public final class LazyValueProvider extends Lambda implements Function0 {

    public static final LazyValueProvider strokeWidthProvider = new LazyValueProvider(1);

    public static final LazyValueProvider serviceListProvider = new LazyValueProvider(2);

    public static final LazyValueProvider clientConfigProvider = new LazyValueProvider(3);

    public final int kind;

    public LazyValueProvider(int kind) {
        super(0);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Kind 3 has no case of its own and reaches default, like every unmatched kind.
        switch (this.kind) {
            case 0:
                // Uses the same control points as FadeAnimations.interpolator.
                return new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
            case 1: {
                SynchronizedLazy lazyValue = LiveRecognizeModel.lazyValue;
                int dimensionPixelSize;
                try {
                    // The platform's focus stroke dimension is looked up by name; if it is absent,
                    // getIdentifier returns 0, getDimensionPixelSize throws, and the catch
                    // supplies the fallback.
                    int identifier = AppContext.getApplication2().getResources().getIdentifier("accessibility_focus_highlight_stroke_width", "dimen", "android");
                    dimensionPixelSize = AppContext.getApplication2().getResources().getDimensionPixelSize(identifier);
                } catch (Exception e) {
                    // fall back to 4dp
                    dimensionPixelSize = IdGenerator.getDensityDpi() / 160 * 4;
                }
                return dimensionPixelSize;
            }
            case 2: {
                ArrayList arrayList = new ArrayList();
                // Each entry pairs a package name with the service class inside it, in the fixed
                // order shown.
                arrayList.add(new ErrorInfo("com.dianming.phoneapp", "com.dianming.phoneapp.MyAccessibilityService"));
                arrayList.add(new ErrorInfo("com.bjbyhd.voiceback", "com.bjbyhd.voiceback.BoyhoodVoiceBackService"));
                arrayList.add(new ErrorInfo("com.android.tback", "net.tatans.soundback.SoundBackService"));
                arrayList.add(new ErrorInfo("com.nirenr.talkman", "com.nirenr.talkman.TalkManAccessibilityService"));
                return arrayList;
            }
            default: {
                // Assembles the config in steps: callback, config holder, initial DNS settings and
                // application context, then network initialization with the same application, then
                // the host.
                Application application = AppContext.getApplication2();
                HttpDnsConfig dnsConfig = HttpDnsConfig.create();
                ClientConfig builder = new ClientConfig();
                builder.callback = new ActionCallback(18);
                builder.configHolder = new ConfigHolder("", "", 13);
                builder.dnsConfig = dnsConfig;
                builder.context = application;
                NetworkInitializer initializer = NetworkInitializer.INSTANCE;
                initializer.init(application);
                initializer.init(application);
                builder.host = "api-prd.example";
                // Replaces the DNS config assigned earlier with a new one whose enabled flag is
                // TRUE, so the returned config carries the enabled settings.
                HttpDnsConfig enabledDnsConfig = HttpDnsConfig.create();
                enabledDnsConfig.enabled = Boolean.TRUE;
                builder.dnsConfig = enabledDnsConfig;
                return builder;
            }
        }
    }
}
