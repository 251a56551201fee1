/*
 * Two Function0 singletons, told apart by type and used as lazy initialisers. Type 0 returns a
 * list of a fixed package and this app's own package name. Any other type creates the speech debug
 * directory on external storage if it is missing and returns its path. SpeechConfig wraps
 * DEBUG_DIR in a lazy, so the directory check runs once.
 */
package speech;

import com.vivo.evmevik.common.CommonApplication;

import java.io.File;
import java.util.List;

import collections.CollectionUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.ui.AppContext;

public final class DebugSettings extends Lambda implements Function0 {

    // 通过 type 区分两个实例
    public static final DebugSettings ALLOWED_PACKAGES = new DebugSettings(0);
    public static final DebugSettings DEBUG_DIR = new DebugSettings(1);

    // 字段 type 用于标识实例类型
    public final int type;

    public DebugSettings(int type) {
        super(0);
        this.type = type;
    }

    // 根据 type 执行不同的逻辑
    @Override
    public Object invoke() {
        switch (this.type) {
            case 0: // ALLOWED_PACKAGES 分支
                CommonApplication.Companion.getClass();
                List packages = CollectionUtils.asList(new String[]{"com.vivo.smartshot", AppContext.getApplication2().getPackageName()});
                return packages;

            default: // DEBUG_DIR 分支
                File debugDir = new File("/sdcard/Download/speechDebug");
                // The mkdirs result is not checked; the same path string is returned whether or
                // not the directory exists afterwards.
                if (!debugDir.exists()) {
                    debugDir.mkdirs();
                }
                return "/sdcard/Download/speechDebug";
        }
    }
}
