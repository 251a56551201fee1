package main.guide;

import androidx.appcompat.widget.l1_2;

import app.coroutine.CoroutineLauncher;
import app.fqname.ClassId;
import transform.PackageFqName;
import app.model.ModelUtils;
import app.processor.CommonRecognizeModel;
import app.processor.SpeakCommonModelHintCoroutine;
import app.util.VisionLog;
import app.util2.CommonHelpers;

import builtins.TypeRegistry;

import color.DownloadToastTask;

import com.tencent.mmkv.MMKV;
import com.vivo.evmevik.common.bean.ChatMessage;
import com.vivo.evmevik.main.MainActivity;
import com.vivo.evmevik.processcore.bean.ChatBusinessListener;
import com.vivo.evmevik.settings.ui.SettingsActivity;

import chat.ChatManager;
import modeldownload.ModelDownloadController;

import descriptors.ClassDescriptor;
import descriptors.ClassifierDescriptor;
import descriptors.MemberDescriptor;
import descriptors.Visibility;
import descriptors.VisibilityConstants;

import load.java.components.DescriptorResolver;

import lookup.NoLookupLocation;

import modules.ModuleImpl;
import modules.PackageView;

import scopes.MemberScope;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.lazy.Unit;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.internal.MainDispatcherLoader;

/**
 * One Function1 whose behaviour is chosen by mode. The target must match the cast for that mode: 0
 * MainActivity, 1 ModelDownloadController, 2 ChatManager, 3 CommonRecognizeModel, 4
 * SettingsActivity, 5 TypeRegistry, 6 DescriptorResolver, 7 Visibility. Any other mode expects a
 * ClassDescriptor.
 */
public final class ImageUploadTask implements Function1 {
    public final int mode;
    public final Object target;

    public ImageUploadTask(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override // function.Function1
    public final Object invoke(Object obj) {
        int i = this.mode;
        Object target = this.target;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                l1_2.x("mFinishListener showEnv:", booleanValue, "MainActivity");
                MainActivity mainActivity = (MainActivity) target;
                // When true, the switch is persisted as on. When false, the stored value (default
                // false) is restored instead of being forced off.
                if (booleanValue) {
                    MMKV.g().m("image_des_switch", true);
                    ModelUtils.imageDesSwitch = true;
                } else {
                    boolean imageDesSwitch = MMKV.g().c("image_des_switch", false);
                    l1_2.x("mFinishListener imageDesSwitch:", imageDesSwitch, "MainActivity");
                    ModelUtils.imageDesSwitch = imageDesSwitch;
                    ModelUtils.INSTANCE.isImageDesAvailable();
                }
                int defaultCode = MainActivity.DEFAULT_CODE;
                mainActivity.getClass();
                VisionLog.debug("MainActivity", "unzip finish");
                // While the activity is paused, the follow-up launch is skipped entirely, not
                // deferred.
                if (mainActivity.isPaused) {
                    VisionLog.debug("MainActivity", "is Paused return");
                } else {
                    kotlinx.coroutines.scheduling.d_2 defaultScheduler = Dispatchers.a;
                    CoroutineLauncher.launch$default(mainActivity, MainDispatcherLoader.a, new UnzipFinishCoroutine(mainActivity, null), 2);
                }
                return unit;
            case 1:
                CommonHelpers.checkNotNullParameter(obj, "result");
                // The result is only null-checked; its value is not passed on.
                ModelDownloadController.handleResult$default((ModelDownloadController) target, null, true, 1);
                return unit;
            case 2:
                ChatMessage chatMessage = (ChatMessage) obj;
                CommonHelpers.checkNotNullParameter(chatMessage, "answerChatMessage");
                ChatManager chatManager = (ChatManager) target;
                chatManager.getClass();
                ChatBusinessListener businessListener = chatManager.businessListener;
                if (businessListener != null) {
                    businessListener.onPictureSendInterrupt(chatMessage);
                }
                return unit;
            case 3:
                onResultCode(((Number) obj).intValue());
                return unit;
            case 4:
                onResultCode(((Number) obj).intValue());
                return unit;
            case 5:
                ClassId classId = (ClassId) obj;
                ModuleImpl module = ((TypeRegistry) target).module;
                PackageFqName packageFqName = TypeRegistry.builtInsPackage;
                MemberScope memberScope = ((PackageView) module.getPackage(packageFqName)).memberScope;
                // A missing member scope is reported and then ends in a throw.
                if (memberScope == null) {
                    TypeRegistry.reportNull(10);
                    throw null;
                }
                ClassifierDescriptor contributedClassifier = memberScope.getContributedClassifier(classId, NoLookupLocation.FROM_BUILTINS);
                // Only a class descriptor is returned. A non-class classifier and a missing one
                // both end in AssertionError.
                if (contributedClassifier != null) {
                    if (contributedClassifier instanceof ClassDescriptor) {
                        return (ClassDescriptor) contributedClassifier;
                    }
                    throw new AssertionError("Must be a class descriptor " + classId + ", but was " + contributedClassifier);
                }
                throw new AssertionError("Built-in class " + packageFqName.toQualifiedName(classId) + " is not found");
            case 6:
                MemberDescriptor memberDescriptor = (MemberDescriptor) obj;
                if (memberDescriptor == null) {
                    throw new IllegalArgumentException("Argument for @NotNull parameter 'descriptor' of kotlin/reflect/jvm/internal/impl/load/java/components/DescriptorResolverUtils$1$1.invoke must not be null");
                }
                ((DescriptorResolver) target).resolvedDescriptors.add(memberDescriptor);
                return unit;
            case 7:
                return matches((MemberDescriptor) obj);
            default:
                return matches((MemberDescriptor) obj);
        }
    }

    public final Boolean matches(MemberDescriptor memberDescriptor) {
        boolean matched = false;
        switch (this.mode) {
            case 7:
                return Boolean.valueOf(((Visibility) this.target) == memberDescriptor.getVisibility());
            default:
                // Members in a local container never match. Otherwise a member matches only when
                // findVisibility yields null against the target class.
                if (!VisibilityConstants.isLocalVisibility(memberDescriptor.getContainer())) {
                    ClassDescriptor classDescriptor = (ClassDescriptor) this.target;
                    if (classDescriptor == null) {
                        VisibilityConstants.reportNull(3);
                        throw null;
                    }
                    if (VisibilityConstants.findVisibility(VisibilityConstants.DEFAULT_SELECTOR, memberDescriptor, classDescriptor) == null) {
                        matched = true;
                    }
                }
                return Boolean.valueOf(matched);
        }
    }

    public final void onResultCode(int i) {
        switch (this.mode) {
            case 3:
                // Code 102 is ignored. Any other code runs the pending action first, then launches
                // the spoken hint on Dispatchers.c.
                if (i != 102) {
                    VisionLog.warn("CommonRecognizeModel", "modeldownload warning: " + i);
                    CommonRecognizeModel commonRecognizeModel = (CommonRecognizeModel) this.target;
                    Function0 function0 = commonRecognizeModel.pendingAction;
                    if (function0 != null) {
                        function0.invoke();
                    }
                    CoroutineLauncher.launch$default(commonRecognizeModel, Dispatchers.c, new SpeakCommonModelHintCoroutine(commonRecognizeModel, null), 2);
                    return;
                }
                return;
            default:
                // Every mode other than 3 lands here. runOnUiThread makes the toast run on the UI
                // thread whatever thread delivers the code.
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                settingsActivity.runOnUiThread(new DownloadToastTask(i, settingsActivity));
                return;
        }
    }
}
