package app.camera2;

import types.DeferredType;
import types.KotlinType;
import types.SimpleType;
import types.TypeSubstitutor;
import types.UnwrappedType;

import app.util.AccessibilityUtils;
import app.util.FeedbackUtils;
import app.util.VisionLog;

import reflect.ClassImpl;
import reflect.DeclarationContainer;
import kotlin.jvm.internal.FunctionImpl;
import reflect.MemberRendering;
import reflect.QualifierUtil;
import reflect.ReflectUtil;
import reflect.RuntimeTypeMapper;
import reflect.SupertypeComputation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Bundle;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ResolvedParameters;
import androidx.appcompat.widget.EnumChecks;
import androidx.fragment.app.FragmentHost;
import androidx.lifecycle.LiveData;

import descriptors.AnnotatedDeclaration;
import descriptors.ClassDescriptor;
import descriptors.ClassifierDescriptor;
import descriptors.ConstructorDescriptor;
import descriptors.DeclarationDescriptor;
import descriptors.DelegatedVisibility;
import descriptors.FunctionDescriptor;
import descriptors.ModuleDescriptor;
import descriptors.ReceiverParameterDescriptor;
import descriptors.SourceElement;
import descriptors.TypeParameterDescriptor;
import descriptors.Visibility;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.UserActionTaken;
import com.torviria.core.utils.AnnotationResolver;
import com.torviria.widget.button.VButton;
import com.vivo.health.widget.SmoothRoundImageView;
import com.vivo.evmevik.chat.auto.AutoChatActivity;
import com.vivo.evmevik.chat.input.InputChatActivity;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;
import com.vivo.evmevik.common.bean.ChatMessage;
import com.vivo.evmevik.common.widget.SelectTextview;

import descriptorimpl.AbstractTypeAliasDescriptor;
import descriptorimpl.ClassDescriptorImpl;
import descriptorimpl.FunctionDescriptorImpl;
import descriptorimpl.ModuleDescriptorImpl;
import descriptorimpl.NonRootDescriptor;
import descriptorimpl.ReceiverParameterImpl;
import descriptorimpl.TypeAliasConstructorDescriptorImpl;

import runtime.ConstructorFilter;
import runtime.ConstructorWrapper;
import runtime.ReflectJavaArrayType;
import runtime.ReflectJavaClass;
import runtime.ReflectJavaConstructor;
import runtime.ReflectJavaMethod;
import runtime.ReflectJavaPackage;
import runtime.ReflectJavaType;
import runtime.ReflectJavaTypeParameter;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import proto.AnnotatedProto;

import annotationcalls.EntryFormatter;
import annotations.Annotated;
import annotations.AnnotationList;
import annotation.model.AnnotationsConstants;
import app.ui.AppContext;
import base.InternalReflectionError;
import app.lazy.LazyValue2;
import base.Pair;
import app.lazy.Unit;
import builtins.BuiltInClassFactory;
import builtins.BuiltInsCustomizer;
import builtins.CloneableScope;
import builtins.JvmBuiltIns;
import builtins.ModuleSupplier;
import cache.JavaResolverCache;
import chat.ChatManager;
import chat.ChatTask;
import chat.MessageListener;
import chat.MessageRepository;
import app.chat.AnimatorEndListener;
import app.chat.AutoChatAnimListener;
import chatstate.ChatStatus;
import app.util2.Intrinsics;
import collections.ArrayUtil;
import collections.EmptyList;
import kotlin.collections.EmptySet;
import collections.ListUtils;
import dialog.ConfigHolder;
import deserialcontext.DeserializationContext;
import deserialization.DeserializationComponents;
import deserialization.DeserializedAnnotations;
import diskcache.CacheStrategies;
import diskcache.CacheStrategy;
import app.detect.DocAndCardFragment;
import downsample.ScaleMode;
import downsample.ScaleTransformation;
import facedetect.FaceDetectFragment;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import imageloading.ImageLoader;
import imageloading.ImageRequestBuilder;
import imageloading.RequestManager;
import javadescriptors.JavaConstructorDescriptor;
import javaload.JavaAnnotationDescriptor;
import javaload.TypeUsage;
import javamodel.JavaArrayType;
import javamodel.JavaClass;
import javanames.AnnotationNames;
import javanames.JavaVisibilities;
import javascopes.ClassMemberScope;
import javascopes.LazyClassDescriptor;
import javascopes.LazyPackageFragment;
import javascopes.LazyPackageScope;
import javascopes.MemberScopeUtils;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Lambda;
import launch.CoroutineLauncher;
import lazyjava.LazyAnnotations;
import lazyjava.PackageFragmentProvider;
import lazyjava.ResolverComponents;
import lazyjava.ResolverContext;
import lazyjava.TypeParameterResolverImpl;
import lazyjava.TypeQualifierDefaults;
import naming.FqName;
import naming.Name;
import nameresolution.NameResolver;
import notfound.MissingClasses;
import app.ocr.flow.OcrResultDialog;
import reflecterrors.NullReports;
import requestoptions.BaseImageOptions;
import requestoptions.ImageOptions;
import sequences.ArraySequence;
import kotlin.sequences.FilteringSequence;
import sequences.Sequences;
import sources.ReflectClassFinder;
import sources.RuntimeSourceElementFactory;
import state.CameraStateData;
import storage.Storage;
import strings.Texts;
import app.compat2.AgentUtils;
import app.compat2.DensityUtils;
import threading.MainThreadPoster;
import typealias.DeserializedTypeAlias;
import typeattributes.TypeAttributeFactory;
import typeattributes.TypeAttributes;
import typechecker.CapturedTypeConstructor;
import typechecker.DefaultTypeRefiner;
import typechecker.TypeRefiner;

/**
 * Deferred task whose work is selected by {@code kind}; {@code target} and
 * {@code payload} carry the objects that work operates on.
 */
public final class PreviewTask extends Lambda implements Function0 {

    /**
     * Kind selects the branch, and the branch fixes the types target and payload must have.
     */
    public final int kind;
    public final Object target;
    public final Object payload;




    /**
     * All three fields are final and set only here or in the other constructor.
     */
    public PreviewTask(Object target, int kind, Object payload) {
        this.kind = kind;

        this.target = target;

        this.payload = payload;

        super(0);
    }

    // Restarts the preview of the given camera with the given request.
    public PreviewTask(CameraController controller, CaptureRequest request) {
        // Kind 1 keeps the controller in payload and the request in target, which is where the
        // kind 1 branch of updateViews reads them.
        this.kind = 1;

        this.payload = controller;

        this.target = request;

        super(0);
    }




    /**
     * Returns the lists for the kinds that invoke does not handle itself. Kind 23 builds
     * constructor descriptors, kind 25 loads annotations from a proto, and every other kind, 17
     * included, refines captured supertypes. Target and payload must have the types each branch
     * casts them to, or a ClassCastException follows.
     */
    public final List resolveList() {

        int currentKind = kind;

        Object currentPayload = payload;
        Object currentTarget = target;


        // This one shared empty list serves both parameterless constructors and a missing
        // supertype list.
        List emptyList = EmptyList.instance;
        switch (currentKind){
            case 23:{
                ClassMemberScope memberScope = (ClassMemberScope)currentTarget;
                Constructor[] declaredConstructors = ((ReflectJavaClass) memberScope.jClass).klass.getDeclaredConstructors();
                Intrinsics.checkExpressionValueIsNotNull(declaredConstructors, "klass.declaredConstructors");
                ArraySequence constructorSequence = ArrayUtil.asSequence(declaredConstructors);
                ConstructorFilter predicate = ConstructorFilter.INSTANCE;
                Collection collection = (Collection) Sequences.toList(Sequences.map(new FilteringSequence(constructorSequence, false, predicate), ConstructorWrapper.INSTANCE));
                // collection1 starts as this list and is replaced only when no constructor was
                // collected.
                ArrayList destination = new ArrayList(collection.size());
                Collection collection1 = destination;
                ClassDescriptor containingDeclaration = memberScope.ownerDescriptor;
                ResolverContext scopeContext = memberScope.context;
                Iterator iterator = collection.iterator();
                while( iterator.hasNext() ){
                    ReflectJavaConstructor it = (ReflectJavaConstructor) iterator.next();
                    LazyAnnotations constructorAnnotations = AnnotationResolver.resolve(scopeContext, it);
                    ResolverComponents components = scopeContext.components;
                    JavaConstructorDescriptor constructorDescriptor = JavaConstructorDescriptor.create(containingDeclaration, constructorAnnotations, false, ((RuntimeSourceElementFactory) components.sourceElementFactory).source(it));
                    // The class's declared type-parameter count is passed as the offset, so a
                    // class declaring two type parameters passes 2.
                    int typeParameterOffset = containingDeclaration.declaredTypeParameters().size();
                    TypeParameterResolverImpl typeParameterResolver = new TypeParameterResolverImpl(scopeContext, constructorDescriptor, it, typeParameterOffset);
                    ResolverContext constructorContext = new ResolverContext(components, typeParameterResolver, scopeContext.defaultQualifiers);
                    Constructor member = it.member;
                    Type[] types = member.getGenericParameterTypes();
                    Intrinsics.checkExpressionValueIsNotNull(types, "types");
                    List list1;
                    // A parameterless constructor takes the shared empty list and skips the
                    // inner-class and annotation alignment.
                    if (types.length == 0) {
                        list1 = emptyList;
                    } else {
                        Class declaringClass = member.getDeclaringClass();
                        Intrinsics.checkExpressionValueIsNotNull(declaringClass, "klass");
                        // the first parameter of an inner class constructor is the outer instance
                        if (declaringClass.getDeclaringClass() != null && !Modifier.isStatic(declaringClass.getModifiers())) {
                            // Only a non-static member class loses its first type; a static nested
                            // class keeps all of them. Example: (Outer, String) becomes (String).
                            types = (Type[]) ArrayUtil.copyOfRange(1, types.length, types);
                        }
                        Annotation[][] parameterAnnotations = member.getParameterAnnotations();
                        // The annotation table may have more rows than the generic signature has
                        // types, but never fewer. Fewer rows is rejected with an
                        // IllegalStateException before any parameter is built.
                        if (parameterAnnotations.length < types.length) {
                            throw new IllegalStateException("Illegal generic signature: " + member);
                        }
                        if (parameterAnnotations.length > types.length) {
                            // Extra rows are dropped from the front so the remaining rows line up
                            // with the last types. Example: three rows and two types keeps rows 1
                            // and 2.
                            parameterAnnotations = (Annotation[][]) ArrayUtil.copyOfRange(parameterAnnotations.length - types.length, parameterAnnotations.length, parameterAnnotations);
                        }
                        list1 = it.valueParameters(types, parameterAnnotations, member.isVarArgs());
                    }
                    ResolvedParameters valueParameters = MemberScopeUtils.resolveValueParameters(constructorContext, constructorDescriptor, list1);
                    List p = containingDeclaration.declaredTypeParameters();

                    Intrinsics.checkExpressionValueIsNotNull(p, "classDescriptor.declaredTypeParameters");
                    Collection declaredTypeParameters = (Collection) p;
                    ArrayList typeParameters = it.typeParameters();
                    ArrayList destination1 = new ArrayList(ListUtils.collectionSizeOrDefault(typeParameters));
                    Iterator iterator1 = typeParameters.iterator();
                    while( iterator1.hasNext() ){
                        ReflectJavaTypeParameter typeParameter = (ReflectJavaTypeParameter) iterator1.next();
                        TypeParameterDescriptor resolved = constructorContext.typeParameterResolver.resolveTypeParameter(typeParameter);
                        // A type parameter the resolver cannot resolve aborts the whole
                        // constructor list with a NullPointerException.
                        if (resolved == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        destination1.add(resolved);
                    }

                    // The constructor's own resolved type parameters come first, followed by the
                    // class's declared ones.
                    ArrayList allTypeParameters = collections.CollectionUtils.plus(destination1, declaredTypeParameters);
                    constructorDescriptor.initializeWithTypeParameters((List) valueParameters.descriptors, Intrinsics.visibilityOf(it), allTypeParameters);
                    // Names read by reflection are marked unstable, whereas the synthesized
                    // default constructor below marks its names stable.
                    constructorDescriptor.setHasStableParameterNames(false);
                    constructorDescriptor.setHasSynthesizedParameterNames(valueParameters.hasSynthesizedNames);
                    constructorDescriptor.setReturnType(containingDeclaration.defaultType());
                    ((JavaResolverCache) constructorContext.components.javaResolverCache).getClass();
                    destination.add(constructorDescriptor);

                }



                // For kind 23 the payload is the context whose signature enhancement finishes the
                // result.
                ResolverContext resultContext = (ResolverContext) currentPayload;

                ConfigHolder configHolder = resultContext.components.signatureEnhancement;


                // without declared constructors a default one is synthesized, except for plain interfaces
                if (destination.isEmpty()) {
                    JavaClass javaClass = memberScope.jClass;
                    ReflectJavaClass jClass = (ReflectJavaClass) javaClass;
                    boolean isAnnotation = jClass.klass.isAnnotation();
                    JavaConstructorDescriptor defaultConstructor;
                    if (jClass.klass.isInterface() && !isAnnotation) {
                        defaultConstructor = null;
                    } else {
                        defaultConstructor = JavaConstructorDescriptor.create(containingDeclaration, AnnotationsConstants.EMPTY, true, ((RuntimeSourceElementFactory) scopeContext.components.sourceElementFactory).source(javaClass));
                        List list1;
                        // An annotation class gets one constructor parameter per annotation
                        // method. The method named AnnotationNames.DEFAULT_PARAMETER is split off
                        // so that it can take index 0.
                        if (isAnnotation) {
                            Collection methods = ((ReflectJavaClass) javaClass).methods();
                            ArrayList destination2 = new ArrayList(methods.size());
                            list1 = destination2;
                            // One attribute set is built here and shared by every parameter type
                            // of this constructor.
                            TypeAttributes attributes = TypeAttributeFactory.create(TypeUsage.COMMON, true, null, 2);
                            Iterable iterable = (Iterable) methods;
                            ArrayList destination3 = new ArrayList();
                            ArrayList destination4 = new ArrayList();
                            Iterator methodIterator = iterable.iterator();
                            while( methodIterator.hasNext() ){
                                Object obj = methodIterator.next();
                                if (Intrinsics.areEqual(((ReflectJavaMethod) obj).name(), AnnotationNames.DEFAULT_PARAMETER)) {
                                    destination3.add(obj);
                                } else {
                                    destination4.add(obj);
                                }

                            }

                            destination3.size();
                            // Only the first method with that name is used.
                            ReflectJavaMethod valueMethod = (ReflectJavaMethod) collections.CollectionUtils.firstOrNull(destination3);

                            ConfigHolder typeResolver = scopeContext.typeResolver;

                            if (valueMethod != null) {
                                ReflectJavaType returnType = valueMethod.returnType();
                                Pair pair;
                                // Only the value method passes a component type. For an array
                                // return, both the array type and its element type are resolved;
                                // every other parameter passes null there.
                                if (returnType instanceof JavaArrayType) {
                                    JavaArrayType arrayType = (JavaArrayType) returnType;
                                    pair = new Pair(typeResolver.transformArrayType(arrayType, attributes, true), typeResolver.transformJavaType(((ReflectJavaArrayType) arrayType).componentType, attributes));
                                } else {
                                    pair = new Pair(typeResolver.transformJavaType(returnType, attributes), null);
                                }

                                memberScope.addValueParameter(destination2, defaultConstructor, 0, valueMethod, (KotlinType) pair.first, (KotlinType) pair.second);
                            }

                            // The remaining methods are numbered after the value method. Example:
                            // value, a and b get indexes 0, 1 and 2; without value, a and b get 0
                            // and 1.
                            int i = 0;
                            for (Object obj : destination4) {
                                ReflectJavaMethod method = (ReflectJavaMethod) obj;
                                memberScope.addValueParameter(destination2, defaultConstructor, i + (valueMethod != null ? 1 : 0), method, typeResolver.transformJavaType(method.returnType(), attributes), null);
                                i++;
                            }

                        } else {
                            // A class that is neither an interface nor an annotation gets a
                            // parameterless default constructor.
                            list1 = Collections.emptyList();
                        }
                        defaultConstructor.setHasSynthesizedParameterNames(false);
                        Visibility visibility = containingDeclaration.visibility();
                        Intrinsics.checkExpressionValueIsNotNull(visibility, "classDescriptor.visibility");

                        // A package-private class gets PROTECTED_AND_PACKAGE for its synthesized
                        // constructor; any other class visibility is copied unchanged.
                        if (Intrinsics.areEqual(visibility, JavaVisibilities.PACKAGE_VISIBILITY)) {
                            DelegatedVisibility protectedAndPackage = JavaVisibilities.PROTECTED_AND_PACKAGE;
                            Intrinsics.checkExpressionValueIsNotNull(protectedAndPackage, "JavaVisibilities.PROTECTED_AND_PACKAGE");
                            visibility = protectedAndPackage;
                        }
                        defaultConstructor.initialize(list1, visibility);

                        // Synthesized names count as stable, unlike the reflected ones above.
                        defaultConstructor.setHasStableParameterNames(true);
                        defaultConstructor.setReturnType(containingDeclaration.defaultType());

                        ((JavaResolverCache) scopeContext.components.javaResolverCache).getClass();
                    }

                    // For a plain interface the default is null, so listOfNotNull yields an empty
                    // list and no constructor is reported.
                    collection1 = (Collection) lists.CollectionUtils.listOfNotNull(defaultConstructor);
                }
                // Reflected and synthesized constructors both go through the payload context's
                // signature enhancement, and the result is copied to a list.
                return collections.CollectionUtils.toList(configHolder.enhanceSignatures(resultContext, collection1));

            }
            case 25:{
                // For kind 25 the target supplies the deserialization context, and its name
                // resolver reads the payload proto.
                DeserializationContext context = ((DeserializedAnnotations)currentTarget).context;
                return ((DeserializationComponents) context.components).annotationLoader.loadAnnotations((AnnotatedProto) currentPayload, (NameResolver) context.nameResolver);
            }
            default: {




                // The target is a CapturedTypeConstructor here. A null supertype list counts as
                // empty, and the output keeps the input order and size, with each type refined by
                // the payload refiner.
                List list = (List) ((CapturedTypeConstructor)currentTarget).supertypesLazy.getValue();

                Iterable iterable = (Iterable) (list != null ? list : emptyList);

                ArrayList destination = new ArrayList(ListUtils.collectionSizeOrDefault(iterable));

                for (UnwrappedType it : (Iterable<UnwrappedType>) iterable) {
                    destination.add(it.refine((TypeRefiner)currentPayload));
                }
                return destination;

                
            }
        }
    }


    /**
     * Applies the UI or side effect for kinds 0 to 9. Any kind without its own case, which is 9
     * when called from invoke, detaches the OCR selection listener.
     */
    public final void updateViews() {
        // This one disk cache strategy is shared by the three image-loading kinds.
        CacheStrategy cacheStrategy = CacheStrategies.PRIMARY;
        int currentKind = kind;

        Object currentPayload = payload;
        Object currentTarget = target;



        switch (currentKind){
            case 0:{

                LiveData liveData = (CameraStateData)currentTarget;
                FragmentHost host = ((CameraController) currentPayload).lifecycleHost;
                SessionObserver observer = SessionObserver.INSTANCE;


                // Observation is tied to the controller's lifecycle host, so it follows that
                // host's lifecycle.
                liveData.observe(host, new ObserverWrapper(observer, 0));

                break;
            }
            case 1:{

                // Any exception from preparing the preview or starting the repeating request is
                // logged and swallowed; the caller never sees it.
                try {
                    ((CameraController) currentPayload).preparePreview();
                    CameraCaptureSession cameraCaptureSession = ((CameraController) currentPayload).captureSession;
                    // If there is no capture session, the request is not sent and no error is
                    // logged.
                    if (cameraCaptureSession != null) {
                        cameraCaptureSession.setRepeatingRequest((CaptureRequest) currentTarget, ((CameraController) currentPayload).captureCallback, ((CameraController) currentPayload).backgroundHandler);
                    }

                } catch (Exception e) {
                    VisionLog.errorWithThrowable("CameraOperator", "setPreviewSurface: error", e);
                }

                break;


            }
            case 2:{

                ChatStatus chatStatus_ = (ChatStatus) currentTarget;
                // The layout is chosen by enum ordinal, so reordering the ChatStatus constants
                // changes which state each layout is applied to. Ordinals above 6 change nothing.
                switch (chatStatus_.ordinal()) {
                    case 0:{
                        AutoChatActivity autoChatActivity = (AutoChatActivity) currentPayload;




                        // Ordinal 0 hides everything except the subtitle, which shows the
                        // connecting text.
                        FeedbackUtils.setViewVisible(autoChatActivity.contentGroup, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity.breakHintView, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity.answerView, false, true);
                        FeedbackUtils.setViewVisible(autoChatActivity.listeningView, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity.errorView, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity.subtitleView, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity.pauseButton, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity.resumeButton, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity.retakeButton, false, false);


                        TextView mSubtitle_ = autoChatActivity.subtitleView;
                        if (mSubtitle_ != null) {
                            int i = R.string.cm_chat_connecting;
                            CommonApplication.Companion companion = CommonApplication.Companion;
                            companion.getClass();
                            String string = AppContext.get().getResources().getString(i);
                            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                            mSubtitle_.setText(string);
                        }

                        View mButtonLayout_ = autoChatActivity.buttonLayout;
                        if (mButtonLayout_ != null) {
                            int i = R.string.cm_chat_connecting;
                            CommonApplication.Companion.getClass();
                            String string_ = AppContext.get().getResources().getString(i);
                            Intrinsics.checkNotNullExpressionValue(string_, "getString(...)");
                            mButtonLayout_.setContentDescription(string_);
                        }

                        LazyValue2 lazyValue = AccessibilityUtils.lazyState;
                        String name = TextView.class.getName();
                        View view = autoChatActivity.buttonLayout;
                        // The button is announced to accessibility as a TextView, and its
                        // clickability is left as it was.
                        AccessibilityUtils.setClassName(view, name);

                        break;
                    }
                    case 1:{
                        AutoChatActivity autoChatActivity_ = (AutoChatActivity) currentPayload;

                        // Ordinal 1 shows the answer with pause and retake enabled and plays the
                        // shrink animation for the circle.
                        FeedbackUtils.setViewVisible(autoChatActivity_.contentGroup, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.breakHintView, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.playOptionAnimation, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.answerView, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.listeningView, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.errorView, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.subtitleView, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.pauseButton, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.resumeButton, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.retakeButton, true, false);
                        View mRetakeLayout1 = autoChatActivity_.retakeButton;
                        if (mRetakeLayout1 != null) {
                            mRetakeLayout1.setBackgroundResource(R.drawable.cm_icon_auto_chat_retake_enable);
                        }
                        VButton mRetakeDesc = autoChatActivity_.retakeButton;
                        if (mRetakeDesc != null) {
                            mRetakeDesc.setEnabled(true);
                        }
                        TextView mSubtitle1_ = autoChatActivity_.subtitleView;
                        if (mSubtitle1_ != null) {
                            int i = R.string.cm_chat_click_to_break;
                            CommonApplication.Companion companion = CommonApplication.Companion;
                            companion.getClass();
                            String string1 = AppContext.get().getResources().getString(i);
                            Intrinsics.checkNotNullExpressionValue(string1, "getString(...)");
                            mSubtitle1_.setText(string1);
                        }
                        View mButtonCircle = autoChatActivity_.buttonCircle;
                        if (mButtonCircle != null) {
                            // Any running circle animation is cancelled first, so the scale and
                            // alpha snapped below are not overwritten by it.
                            ViewPropertyAnimator animate1 = mButtonCircle.animate();
                            if (animate1 != null) {
                                animate1.cancel();
                            }
                        }
                        View mButtonCircle2 = autoChatActivity_.buttonCircle;
                        float f = autoChatActivity_.circleScale;
                        if (mButtonCircle2 != null) {
                            mButtonCircle2.setScaleX(f);
                        }
                        View mButtonCircle3 = autoChatActivity_.buttonCircle;
                        if (mButtonCircle3 != null) {
                            mButtonCircle3.setScaleY(f);
                        }
                        View mButtonCircle4 = autoChatActivity_.buttonCircle;
                        float f2 = autoChatActivity_.circleAlpha;
                        if (mButtonCircle4 != null) {
                            mButtonCircle4.setAlpha(f2);
                        }
                        LottieAnimationView lottieAnimationView = autoChatActivity_.playOptionAnimation;
                        // The play-option animation is stopped: pending composition tasks are
                        // dropped and its animator is cancelled.
                        if (lottieAnimationView != null) {
                            lottieAnimationView.userActionsTaken.add(UserActionTaken.PLAY_OPTION);
                            LottieDrawable lottieDrawable = lottieAnimationView.lottieDrawable;
                            lottieDrawable.lazyCompositionTasks.clear();
                            lottieDrawable.animator.cancel();
                            if (!lottieDrawable.isVisible()) {
                                lottieDrawable.onVisibleAction = 1;
                            }
                        }

                        FeedbackUtils.setViewVisible(autoChatActivity_.playOptionAnimation, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.buttonCircle, true, false);
                        View mButtonCircle6 = autoChatActivity_.buttonCircle;
                        if (mButtonCircle6 != null) {
                            // The circle animates over 200 ms from circleScale and circleAlpha
                            // down to circleMinScale and alpha 0.
                            ViewPropertyAnimator mAnimPlayOptionY = mButtonCircle6.animate().alphaBy(f2).alpha(0.0f).scaleXBy(f);
                            mAnimPlayOptionY.scaleX(autoChatActivity_.circleMinScale).scaleYBy(f).scaleY(autoChatActivity_.circleMinScale).setDuration(200L).setInterpolator(new LinearInterpolator()).setUpdateListener(new AutoChatAnimListener(autoChatActivity_, 3)).setListener(new AnimatorEndListener(autoChatActivity_, 0)).start();
                        }


                        ValueAnimator mButtonAnimator_ = ValueAnimator.ofFloat(0.0f, 1.0f);
                        if (mButtonAnimator_ != null) {
                            mButtonAnimator_.setDuration(200L);
                        }
                        if (mButtonAnimator_ != null) {
                            mButtonAnimator_.setInterpolator(new LinearInterpolator());
                        }

                        ValueAnimator mButtonSubtitleAnimator_ = ValueAnimator.ofFloat(0.2f, 1.0f);
                        if (mButtonSubtitleAnimator_ != null) {
                            mButtonSubtitleAnimator_.setDuration(200L);
                        }
                        if (mButtonAnimator_ != null) {
                            mButtonAnimator_.addUpdateListener(new AutoChatAnimListener(autoChatActivity_, 1));
                        }
                        if (mButtonSubtitleAnimator_ != null) {
                            mButtonSubtitleAnimator_.addUpdateListener(new AutoChatAnimListener(autoChatActivity_, 2));
                        }
                        View mButtonSubtitle_ = autoChatActivity_.buttonSubtitle;
                        // The subtitle is made transparent before the set starts, so it stays
                        // hidden at least through the 100 ms start delay.
                        if (mButtonSubtitle_ != null) {
                            mButtonSubtitle_.setAlpha(0.0f);
                        }

                        // The set is stored on the activity. Both animators run for 200 ms after
                        // the 100 ms delay, so they finish about 300 ms after start.
                        AnimatorSet mButtonSubAnimSet = new AnimatorSet();
                        autoChatActivity_.buttonAnimatorSet = mButtonSubAnimSet;
                        mButtonSubAnimSet.setStartDelay(100L);
                        AnimatorSet animatorSetButtonSub = autoChatActivity_.buttonAnimatorSet;
                        if (animatorSetButtonSub != null) {
                            animatorSetButtonSub.playTogether(mButtonAnimator_, mButtonSubtitleAnimator_);
                        }
                        Animator buttonSubtitleAnimSet = autoChatActivity_.buttonAnimatorSet;
                        if (buttonSubtitleAnimSet != null) {
                            buttonSubtitleAnimSet.addListener(new androidx.appcompat.widget.DispatchingListener(13, (Object) autoChatActivity_)
                            );
                        }
                        AnimatorSet animatorSetButtonSub2 = autoChatActivity_.buttonAnimatorSet;
                        if (animatorSetButtonSub2 != null) {
                            animatorSetButtonSub2.start();
                        }
                        View mButtonLayout1 = autoChatActivity_.buttonLayout;
                        if (mButtonLayout1 != null) {
                            int i2 = R.string.cm_chat_click_to_break;
                            CommonApplication.Companion companion2 = CommonApplication.Companion;
                            companion2.getClass();
                            String string2 = AppContext.get().getResources().getString(i2);
                            Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                            mButtonLayout1.setContentDescription(string2);
                        }
                        View mButtonLayout3 = autoChatActivity_.buttonLayout;
                        if (mButtonLayout3 != null) {
                            mButtonLayout3.setClickable(true);
                        }
                        LazyValue2 lazyValue = AccessibilityUtils.lazyState;
                        String name1 = Button.class.getName();
                        View view1 = autoChatActivity_.buttonLayout;
                        // Here the button is clickable and is announced as a Button.
                        AccessibilityUtils.setClassName(view1, name1);

                        break;
                    }
                    case 2:{
                        AutoChatActivity autoChatActivity_ = (AutoChatActivity) currentPayload;

                        // Ordinal 2 is the paused layout: resume replaces pause, and the button
                        // subtitle is hidden and made transparent.
                        FeedbackUtils.setViewVisible(autoChatActivity_.contentGroup, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.breakHintView, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.answerView, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.listeningView, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.errorView, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.subtitleView, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.pauseButton, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.resumeButton, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.retakeButton, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.buttonSubtitle, false, false);

                        View i3 = autoChatActivity_.buttonSubtitle;
                        if (i3 != null) {
                            i3.setAlpha(0.0f);
                        }

                        View mRetakeDesc1 = autoChatActivity_.retakeButton;
                        if (mRetakeDesc1 != null) {
                            mRetakeDesc1.setBackgroundResource(R.drawable.cm_icon_auto_chat_retake_enable);
                        }
                        VButton mRetakeDesc2 = autoChatActivity_.retakeButton;
                        if (mRetakeDesc2 != null) {
                            mRetakeDesc2.setEnabled(true);
                        }
                        TextView mSubtitle2 = autoChatActivity_.subtitleView;
                        if (mSubtitle2 != null) {
                            int i4 = R.string.cm_chat_click_to_resume;
                            CommonApplication.Companion companion3 = CommonApplication.Companion;
                            companion3.getClass();
                            String string3 = AppContext.get().getResources().getString(i4);
                            Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                            mSubtitle2.setText(string3);
                        }
                        View mButtonCircle7 = autoChatActivity_.buttonLayout;
                        if (mButtonCircle7 != null) {
                            int i5 = R.string.cm_chat_click_to_resume;
                            CommonApplication.Companion.getClass();
                            String string_ = AppContext.get().getResources().getString(i5);
                            Intrinsics.checkNotNullExpressionValue(string_, "getString(...)");
                            mButtonCircle7.setContentDescription(string_);
                        }

                        View mButtonLayout5 = autoChatActivity_.buttonLayout;
                        if (mButtonLayout5 != null) {
                            mButtonLayout5.setClickable(true);
                        }
                        LazyValue2 lazyValue = AccessibilityUtils.lazyState;
                        String name2 = Button.class.getName();
                        View view2 = autoChatActivity_.buttonLayout;
                        AccessibilityUtils.setClassName(view2, name2);

                        break;
                    }
                    case 3:{
                        AutoChatActivity autoChatActivity_ = (AutoChatActivity) currentPayload;

                        // Ordinals 3 and 4 show the listening view with the button not clickable
                        // and announced as a TextView; they differ only in the text shown.
                        FeedbackUtils.setViewVisible(autoChatActivity_.contentGroup, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.breakHintView, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.answerView, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.listeningView, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.errorView, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.subtitleView, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.pauseButton, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.resumeButton, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.retakeButton, true, false);
                        View mRetakeLayout4 = autoChatActivity_.retakeButton;
                        if (mRetakeLayout4 != null) {
                            mRetakeLayout4.setBackgroundResource(R.drawable.cm_icon_auto_chat_retake_enable);
                        }
                        VButton mRetakeDesc4 = autoChatActivity_.retakeButton;
                        if (mRetakeDesc4 != null) {
                            mRetakeDesc4.setEnabled(true);
                        }
                        TextView mSubtitle3 = autoChatActivity_.subtitleView;
                        if (mSubtitle3 != null) {
                            int i6 = R.string.cm_chat_continue_to_ask;
                            CommonApplication.Companion companion4 = CommonApplication.Companion;
                            companion4.getClass();
                            String string4 = AppContext.get().getResources().getString(i6);
                            Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                            mSubtitle3.setText(string4);
                        }
                        View mButtonLayout6 = autoChatActivity_.buttonLayout;
                        if (mButtonLayout6 != null) {
                            int i7 = R.string.cm_chat_continue_to_ask;
                            CommonApplication.Companion.getClass();
                            String string5 = AppContext.get().getResources().getString(i7);
                            Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
                            mButtonLayout6.setContentDescription(string5);
                        }
                        View mButtonLayout9 = autoChatActivity_.buttonLayout;
                        if (mButtonLayout9 != null) {
                            mButtonLayout9.setClickable(false);
                        }
                        LazyValue2 lazyValue = AccessibilityUtils.lazyState;
                        String name3 = TextView.class.getName();
                        View view3 = autoChatActivity_.buttonLayout;
                        AccessibilityUtils.setClassName(view3, name3);

                        break;
                    }
                    case 4:{
                        AutoChatActivity autoChatActivity_ = (AutoChatActivity) currentPayload;

                        FeedbackUtils.setViewVisible(autoChatActivity_.contentGroup, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.breakHintView, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.answerView, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.listeningView, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.errorView, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.subtitleView, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.pauseButton, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.resumeButton, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.retakeButton, true, false);
                        View mRetakeLayout5 = autoChatActivity_.retakeButton;
                        if (mRetakeLayout5 != null) {
                            mRetakeLayout5.setBackgroundResource(R.drawable.cm_icon_auto_chat_retake_enable);
                        }
                        VButton mRetakeDesc5 = autoChatActivity_.retakeButton;
                        if (mRetakeDesc5 != null) {
                            mRetakeDesc5.setEnabled(true);
                        }
                        TextView mSubtitle4 = autoChatActivity_.subtitleView;
                        if (mSubtitle4 != null) {
                            int i8 = R.string.cm_chat_listening;
                            CommonApplication.Companion companion5 = CommonApplication.Companion;
                            companion5.getClass();
                            String string6 = AppContext.get().getResources().getString(i8);
                            Intrinsics.checkNotNullExpressionValue(string6, "getString(...)");
                            mSubtitle4.setText(string6);
                        }
                        View mButtonCircle9 = autoChatActivity_.buttonLayout;
                        if (mButtonCircle9 != null) {
                            int i6 = R.string.cm_chat_listening;
                            CommonApplication.Companion.getClass();
                            String string7 = AppContext.get().getResources().getString(i6);
                            Intrinsics.checkNotNullExpressionValue(string7, "getString(...)");
                            mButtonCircle9.setContentDescription(string7);
                        }
                        View mButtonLayout10 = autoChatActivity_.buttonLayout;
                        if (mButtonLayout10 != null) {
                            mButtonLayout10.setClickable(false);
                        }
                        LazyValue2 lazyValue = AccessibilityUtils.lazyState;
                        String name4 = TextView.class.getName();
                        View view4 = autoChatActivity_.buttonLayout;
                        AccessibilityUtils.setClassName(view4, name4);

                        break;
                    }
                    case 5:{
                        AutoChatActivity autoChatActivity_ = (AutoChatActivity) currentPayload;

                        // Ordinal 5 is the only layout where retake is visible but disabled. It
                        // plays the thinking animation and grows the circle back.
                        FeedbackUtils.setViewVisible(autoChatActivity_.contentGroup, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.breakHintView, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.buttonSubtitle, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.answerView, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.listeningView, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.errorView, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.subtitleView, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.pauseButton, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.resumeButton, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.retakeButton, true, false);
                        View mRetakeLayout2 = autoChatActivity_.retakeButton;
                        if (mRetakeLayout2 != null) {
                            mRetakeLayout2.setBackgroundResource(R.drawable.cm_icon_auto_chat_retake_enable);
                        }
                        VButton mRetakeDesc3 = autoChatActivity_.retakeButton;
                        if (mRetakeDesc3 != null) {
                            mRetakeDesc3.setEnabled(false);
                        }
                        TextView mSubtitle5 = autoChatActivity_.subtitleView;
                        if (mSubtitle5 != null) {
                            int i9 = R.string.cm_chat_click_to_break;
                            CommonApplication.Companion companion6 = CommonApplication.Companion;
                            companion6.getClass();
                            String string8 = AppContext.get().getResources().getString(i9);
                            Intrinsics.checkNotNullExpressionValue(string8, "getString(...)");
                            mSubtitle5.setText(string8);
                        }
                        LottieAnimationView mAnimPlayOption = autoChatActivity_.playOptionAnimation;
                        if (mAnimPlayOption != null) {
                            mAnimPlayOption.setAnimation("chat_thinking.json");
                        }
                        LottieAnimationView mAnimPlayOptionX = autoChatActivity_.playOptionAnimation;
                        if (mAnimPlayOptionX != null) {
                            mAnimPlayOptionX.playAnimation();
                        }
                        View mButtonCircle1 = autoChatActivity_.buttonCircle;
                        if (mButtonCircle1 != null) {
                            ViewPropertyAnimator animate = mButtonCircle1.animate();
                            if (animate != null) {
                                animate.cancel();
                            }
                        }
                        View mButtonCircle4 = autoChatActivity_.buttonCircle;
                        float f3 = autoChatActivity_.circleMinScale;
                        if (mButtonCircle4 != null) {
                            mButtonCircle4.setScaleX(f3);
                        }
                        View mButtonCircle5 = autoChatActivity_.buttonCircle;
                        if (mButtonCircle5 != null) {
                            mButtonCircle5.setScaleY(f3);
                        }
                        View mButtonCircle6 = autoChatActivity_.buttonCircle;
                        if (mButtonCircle6 != null) {
                            mButtonCircle6.setAlpha(0.0f);
                        }
                        FeedbackUtils.setViewVisible(autoChatActivity_.playOptionAnimation, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.buttonCircle, true, false);
                        View mButtonCircle7 = autoChatActivity_.buttonCircle;
                        if (mButtonCircle7 != null) {
                            // The circle animates over 200 ms from circleMinScale and alpha 0 up
                            // to circleScale and circleAlpha, which reverses the ordinal 1 shrink.
                            ViewPropertyAnimator mAnimPlayOptionY = mButtonCircle7.animate().alphaBy(0.0f).alpha(autoChatActivity_.circleAlpha).scaleXBy(f3);
                            mAnimPlayOptionY.scaleX(autoChatActivity_.circleScale).scaleYBy(f3).scaleY(autoChatActivity_.circleScale).setDuration(200L).setInterpolator(new LinearInterpolator()).setUpdateListener(new AutoChatAnimListener(autoChatActivity_, 0)).setListener(new AnimatorEndListener(autoChatActivity_, 1)).start();
                        }
                        View mButtonLayout8 = autoChatActivity_.buttonLayout;
                        if (mButtonLayout8 != null) {
                            int i10 = R.string.cm_chat_click_to_break;
                            CommonApplication.Companion companion7 = CommonApplication.Companion;
                            companion7.getClass();
                            String string9 = AppContext.get().getResources().getString(i10);
                            Intrinsics.checkNotNullExpressionValue(string9, "getString(...)");
                            mButtonLayout8.setContentDescription(string9);
                        }
                        View mButtonLayout11 = autoChatActivity_.buttonLayout;
                        if (mButtonLayout11 != null) {
                            mButtonLayout11.setClickable(true);
                        }
                        LazyValue2 lazyValue = AccessibilityUtils.lazyState;
                        String name5 = Button.class.getName();
                        View view5 = autoChatActivity_.buttonLayout;
                        AccessibilityUtils.setClassName(view5, name5);

                        break;
                    }
                    case 6:{
                        AutoChatActivity autoChatActivity_ = (AutoChatActivity) currentPayload;

                        // Ordinal 6 hides everything except the error view, including the circle
                        // and the button subtitle.
                        FeedbackUtils.setViewVisible(autoChatActivity_.contentGroup, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.breakHintView, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.answerView, false, true);
                        FeedbackUtils.setViewVisible(autoChatActivity_.listeningView, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.errorView, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.subtitleView, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.pauseButton, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.resumeButton, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.retakeButton, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.buttonCircle, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.buttonSubtitle, false, false);


                        View mButtonCircle10 = autoChatActivity_.buttonSubtitle;
                        if (mButtonCircle10 != null) {
                            mButtonCircle10.setAlpha(0.0f);
                        }
                        break;
                    }
                    default:{
                        break;
                    }
                }
                break;


            }
            case 3:{

                // The activity must be non-null before the loader is fetched, and it throws with
                // this message otherwise.
                AutoChatActivity autoChatActivity_ = (AutoChatActivity) currentTarget;
                AgentUtils.checkNotNull(autoChatActivity_, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                ImageLoader imageLoader = ImageLoader.get(autoChatActivity_);
                RequestManager requestManager = imageLoader.managerRetriever.get(autoChatActivity_);
                Bitmap bitmap = (Bitmap) currentPayload;
                ImageRequestBuilder requestBuilder = requestManager.asType(Drawable.class);
                requestBuilder.model = bitmap;
                requestBuilder.isModelSet = true;
                // The memory cache stays in use; only the disk cache strategy is set explicitly.
                BaseImageOptions requestBuilder2 = (ImageRequestBuilder) ((ImageRequestBuilder) requestBuilder.apply((ImageOptions) new ImageOptions().diskCacheStrategy(cacheStrategy))
                        .diskCacheStrategy(cacheStrategy))
                        .skipMemoryCache(false);
                requestBuilder2.getClass();
                ImageRequestBuilder requestBuilder3 = (ImageRequestBuilder) requestBuilder2
                        .scaleOnlyTransform(ScaleMode.DEFAULT, new ScaleTransformation(), true);
                requestBuilder3.dontAnimate();
                SmoothRoundImageView imageView = autoChatActivity_.photoView;
                // A missing photo view throws instead of silently skipping the load.
                Intrinsics.checkNotNull(imageView);
                requestBuilder3.into(imageView);

                break;


            }
            case 4: {
                InputChatActivity inputChatActivity = (InputChatActivity) currentTarget;
                TextView textView = inputChatActivity.inputTextView;
                // A missing input view skips the update without error.
                if (textView != null) {
                    textView.setText((String) currentPayload);
                }
                break;
            }

            case 5:{

                DocAndCardFragment docAndCardFragment_ = (DocAndCardFragment) currentTarget;
                View view = docAndCardFragment_.previewImage;
                if (view != null) {
                    File file = (File) currentPayload;
                    RequestManager requestManager1 = ImageLoader.with(view);
                    ImageRequestBuilder requestBuilder4 = requestManager1.asType(Drawable.class);
                    requestBuilder4.model = file;
                    requestBuilder4.isModelSet = true;
                    ImageRequestBuilder requestBuilder5 = (ImageRequestBuilder) ((ImageRequestBuilder) requestBuilder4.diskCacheStrategy(cacheStrategy))
                            .skipMemoryCache(false);
                    requestBuilder5.dontAnimate();
                    SmoothRoundImageView smoothRoundImageView = docAndCardFragment_.previewImage;
                    Intrinsics.checkNotNull(smoothRoundImageView);
                    requestBuilder5.into(smoothRoundImageView);
                    // The view is made visible only after the load has been queued; with no
                    // preview view, nothing happens.
                    view.setVisibility(0);
                }

                break;


            }
            case 6:{

                FaceDetectFragment faceDetectFragment_ = (FaceDetectFragment) currentTarget;
                SmoothRoundImageView smoothRoundImageView = faceDetectFragment_.faceImage;
                if ( smoothRoundImageView!= null) {
                    File file = (File) currentPayload;
                    RequestManager requestManager3 = ImageLoader.with(smoothRoundImageView);
                    ImageRequestBuilder imageRequestBuilder = requestManager3.asType(Drawable.class);
                    imageRequestBuilder.model = file;
                    imageRequestBuilder.isModelSet = true;
                    ImageRequestBuilder requestBuilder6 = (ImageRequestBuilder) ((ImageRequestBuilder) imageRequestBuilder.diskCacheStrategy(cacheStrategy))
                            .skipMemoryCache(false);
                    requestBuilder6.dontAnimate();
                    requestBuilder6.into(smoothRoundImageView);
                    // Same as kind 5, but for the face image.
                    smoothRoundImageView.setVisibility(0);
                }

                break;


            }
            case 7:{

                // saves at most the first 200 messages and the session id into the bundle
                ChatManager chatManager = (ChatManager) currentTarget;
                ArrayList list = chatManager.repository.messages;

                ArrayList arrayList = new ArrayList();
                int size = list.size();
                // Example: with 350 messages, indexes 0 to 199 are saved.
                if (size > 200) {
                    size = 200;
                }
                for (int i = 0; i < size; i++) {
                    arrayList.add(list.get(i));
                }
                // With a null bundle nothing is saved, but logging still runs.
                Bundle bundle = (Bundle) currentPayload;
                if (bundle != null) {
                    bundle.putParcelableArrayList("chat_list", arrayList);
                }
                if (bundle != null) {
                    bundle.putString("chat_sessionId", DensityUtils.sessionId);
                }


                // Every message is logged, not only the ones saved.
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    VisionLog.verbose("ChatManager", "backUp==>:" + ((ChatMessage) it.next()));
                }

                break;
            }
            case 8:{

                ChatManager chatManager = (ChatManager) currentTarget;
                chatManager.repository.getClass();
                // An empty placeholder message is passed to the listener before the request task
                // is posted.
                ChatMessage chatMessage_ = MessageRepository.createMessage("");

                MessageListener chatCallback = chatManager.messageListener;
                if (chatCallback != null) {
                    chatCallback.onMessage(chatMessage_);
                }
                // The request time is recorded before the task is posted to the main thread.
                chatManager.lastRequestTime = System.currentTimeMillis();



                // The posted task receives both the payload message and the placeholder.
                MainThreadPoster.post(new ChatTask(chatManager, (ChatMessage) currentPayload,chatMessage_,   1));
                break;


            }
            default:{




                SelectTextview selectTextview = (SelectTextview) this.target;

                // Clearing the listener stops further selection callbacks to the dialog.
                selectTextview.setOnSelectionChangeListener(null);
                OcrResultDialog ocrResultDialog_ = (OcrResultDialog) this.payload;
                String str = ocrResultDialog_.tag;
                VisionLog.debug(str, "close onSelectionChangeListener");


                break;
            }
        }


    }


    /**
     * Computes the type for kinds 15 and 19, the only kinds invoke routes here.
     */
    public final SimpleType computeType() {

        int currentKind = kind;

        Object currentTarget = target;
        Object currentPayload = payload;

        switch (currentKind) {
            case 15:{

                BuiltInsCustomizer customizer = (BuiltInsCustomizer) currentTarget;
                KProperty[] delegatedProperties = BuiltInsCustomizer.delegatedProperties;

                ModuleDescriptor moduleDescriptor = (ModuleDescriptor) customizer.moduleLazy.getValue();
                BuiltInClassFactory.Companion.getClass();
                // Classes missing from the module are created on the payload storage, so the
                // lookup below does not fail for a class that is absent.
                MissingClasses missingClasses = new MissingClasses((Storage) currentPayload, (ModuleDescriptor) customizer.moduleLazy.getValue());
                return CoroutineLauncher.findClass(moduleDescriptor, BuiltInClassFactory.CLASS_ID, missingClasses).defaultType();


            }
            default:{


                // Any kind other than 15 looks up the built-in class by the annotation's name in
                // the payload context's module.
                return ((ResolverContext) currentPayload).components.module.builtIns().classByFqName(((JavaAnnotationDescriptor) currentTarget).fqName).defaultType();


            }
        }

    }


    /**
     * Entry point. Kinds 0 to 9 update views and return Unit, while the other kinds return a
     * computed descriptor, type, string or list. Any kind without its own case falls through to
     * resolveList.
     */
    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;



        int currentKind = kind;

        ReceiverParameterImpl substitutedReceiver = null;
        NonRootDescriptor resultDescriptor = null;
        Object currentTarget = target;
        Object currentPayload = payload;

        switch (currentKind){
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:{

                this.updateViews();
                return unit;

            }
            case 10:{

                ClassifierDescriptor h = ((KotlinType)currentTarget).constructor().declarationDescriptor();
                // The supertype must resolve to a class; anything else, such as a type parameter,
                // is an InternalReflectionError.
                if (!(h instanceof ClassDescriptor)) {
                    String s = "Supertype not a class: " + h;
                    throw new InternalReflectionError(s, 2);
                }
                Class javaClass = ReflectUtil.toJavaClass((ClassDescriptor)h);
                // A class descriptor with no Java class counterpart cannot be mapped and is also
                // an error.
                if (javaClass == null) {
                    String s = "Unsupported superclass of " + ((SupertypeComputation)currentPayload).owner + ": " + h;
                    throw new InternalReflectionError(s, 2);
                }
                SupertypeComputation computation = (SupertypeComputation) currentPayload;
                // If the supertype is the direct superclass, its generic form is taken; otherwise
                // it must be one of the directly implemented interfaces.
                boolean isSuperclass = Intrinsics.areEqual(computation.owner.classData.jClass.getSuperclass(), javaClass);
                ClassImpl owner = computation.owner;

                Type genericSuperclass;
                if (isSuperclass) {
                    genericSuperclass = owner.classData.jClass.getGenericSuperclass();
                    Intrinsics.checkExpressionValueIsNotNull(genericSuperclass, "jClass.genericSuperclass");
                } else {
                    Class[] interfaces = owner.classData.jClass.getInterfaces();
                    Intrinsics.checkExpressionValueIsNotNull(interfaces, "jClass.interfaces");
                    int index = ArrayUtil.indexOf(javaClass, interfaces);
                    // A supertype that is neither the superclass nor a direct interface is
                    // reported instead of being searched for further up.
                    if (index < 0) {
                        String s = "No superclass of " + owner + " in Java reflection for " + h;
                        throw new InternalReflectionError(s, 2);
                    }
                    // Java reflection returns getInterfaces and getGenericInterfaces in the same
                    // declaration order, so the index found in one picks the matching entry in the
                    // other.
                    genericSuperclass = owner.classData.jClass.getGenericInterfaces()[index];
                    Intrinsics.checkExpressionValueIsNotNull(genericSuperclass, "jClass.genericInterfaces[index]");
                }
                return genericSuperclass;

            }
            case 11:{

                FunctionImpl function = (FunctionImpl) target;
                DeclarationContainer container = function.container;
                String name = (String) payload;
                container.getClass();
                Intrinsics.checkParameterIsNotNull(name, "name");
                String signature = function.signature;
                Intrinsics.checkParameterIsNotNull(signature, "signature");
                // The name "<init>" selects constructors; any other name selects functions with
                // that identifier.
                Iterable iterable = (Iterable) (Intrinsics.areEqual(name, "<init>") ?
                        (Collection) collections.CollectionUtils.toList((Iterable) container.constructorDescriptors()) : container.functionsByName(Name.identifier(name)));
                ArrayList destination = new ArrayList();
                for (Object element : iterable) {
                    Object obj = element;
                    if (Intrinsics.areEqual(RuntimeTypeMapper.mapSignature((FunctionDescriptor) obj).asString(), signature)) {
                        destination.add(obj);
                    }
                }
                // Exactly one member must match the JVM signature. Zero matches and duplicate
                // matches both throw, and the message lists every candidate checked.
                if (destination.size() != 1) {
                    String diagnostic = collections.CollectionUtils.joinToString(iterable, "\n", null, null, MemberRendering.INSTANCE, 30);
                    // Example message: Function 'foo' (JVM signature: foo()V) not resolved in
                    // <container>: no members found. The "no members found" wording appears when
                    // no member had that name.
                    String message = Texts.builderOf("Function '", name, "' (JVM signature: ",
                            signature, ") not resolved in ").append(container).append(':')
                            .append(diagnostic.length() == 0 ? " no members found" : "\n" + diagnostic)
                            .toString();
                    throw new InternalReflectionError(message, 2);
                }
                return (FunctionDescriptor)collections.CollectionUtils.single(destination);

            }
            case 12:{

                Map map = (Map)payload;
                StringBuilder sb = new StringBuilder();

                // Builds '@', then the canonical class name, then the map entries as formatted by
                // EntryFormatter, joined by ", " between "(" and ")".
                sb.append('@');
                sb.append(((Class)currentTarget).getCanonicalName());
                collections.CollectionUtils.joinTo((Iterable)map.entrySet(), sb, ", ", "(", ")", EntryFormatter.INSTANCE, 48);
                String result = sb.toString();
                Intrinsics.checkExpressionValueIsNotNull(result, "StringBuilder().apply(builderAction).toString()");
                return result;

            }
            case 13:{

                BuiltInClassFactory factory = (BuiltInClassFactory) currentTarget;
                Function1 computeContainingDeclaration = factory.computeContainingDeclaration;
                ModuleDescriptor moduleDescriptor = factory.moduleDescriptor;
                DeclarationDescriptor containingDeclaration = (DeclarationDescriptor) computeContainingDeclaration.invoke(moduleDescriptor);
                Name className = BuiltInClassFactory.CLASS_NAME;
                Collection supertypes = (Collection) lists.CollectionUtils.listOf(moduleDescriptor.builtIns().anyType());
                Storage storageManager = (Storage) currentPayload;
                // The only supertype given is the built-in Any type.
                ClassDescriptorImpl classDescriptor = new ClassDescriptorImpl(containingDeclaration, className, 4, 2, supertypes, storageManager);
                classDescriptor.initialize(new CloneableScope(storageManager, classDescriptor), EmptySet.INSTANCE, null);
                return classDescriptor;

            }
            case 14:{

                Object delegatedProperties = BuiltInsCustomizer.delegatedProperties;
                ModuleDescriptorImpl ownerModule = ((JvmBuiltIns) target).ownerModule;
                // A missing owner module is reported through NullReports and then aborts the call.
                if (ownerModule == null) {
                    NullReports.report(6);
                    throw null;
                }
                
                Storage storageManager = (Storage) payload;
                
                // Both suppliers are built on this task and differ only in their second argument.
                ModuleSupplier moduleSupplier = new ModuleSupplier(this, 0);
                ModuleSupplier settingsSupplier = new ModuleSupplier(this, 1);
                BuiltInsCustomizer customizer = new BuiltInsCustomizer(ownerModule, storageManager, moduleSupplier, settingsSupplier);
                
                return customizer;

            }
            case 15:
            case 19:{

                return this.computeType();

            }
            case 16:{

                LazyClassDescriptor classDescriptor = (LazyClassDescriptor) currentTarget;
                ClassDescriptor outerClass = (ClassDescriptor) payload;
                classDescriptor.getClass();
                ResolverContext context = classDescriptor.context;
                ResolverComponents components = context.components;
                components.getClass();
                // Every field of the existing components is copied one by one, so a field added to
                // ResolverComponents must be added here too, or the copy will not compile.
                ResolverComponents copiedComponents = new ResolverComponents(
                        components.storageManager, components.finder, components.kotlinClassFinder, components.deserializedDescriptorResolver,
                        components.signaturePropagator, components.errorReporter, components.javaPropertyInitializerEvaluator, components.samConversionResolver,
                        components.sourceElementFactory, components.moduleClassResolver, components.packagePartProvider, components.supertypeLoopChecker, components.lookupTracker, components.module, components.reflectionTypes,
                        components.annotationTypeQualifierResolver, components.signatureEnhancement, components.javaClassesTracker, components.settings, components.kotlinTypeChecker
                );
                // The copied context keeps the original type-parameter resolver and default
                // qualifiers.
                ResolverContext copiedContext = new ResolverContext(copiedComponents, context.typeParameterResolver, context.defaultQualifiers);
                DeclarationDescriptor containingDeclaration = classDescriptor.containingDeclaration();
                Intrinsics.checkExpressionValueIsNotNull(containingDeclaration, "containingDeclaration");
                // The new descriptor wraps the same Java class but takes the payload as its outer
                // class.
                return new LazyClassDescriptor(copiedContext, containingDeclaration, classDescriptor.jClass, outerClass);

            }
            case 18:{

                Object companion = TypeAliasConstructorDescriptorImpl.Companion;
                TypeAliasConstructorDescriptorImpl owner = (TypeAliasConstructorDescriptorImpl) currentTarget;
                Storage storageManager = owner.storageManager;
                ConstructorDescriptor underlyingConstructor = (ConstructorDescriptor) currentPayload;
                AnnotationList constructorAnnotations = ((Annotated) underlyingConstructor).annotations();
                FunctionDescriptorImpl underlyingImpl = (FunctionDescriptorImpl) underlyingConstructor;
                int constructorKind = underlyingImpl.kind();
                EnumChecks.checkNotNullKind(constructorKind, "underlyingConstructorDescriptor.kind");
                AbstractTypeAliasDescriptor typeAlias = owner.typeAliasDescriptor;
                SourceElement source = typeAlias.source();
                Intrinsics.checkExpressionValueIsNotNull(source, "typeAliasDescriptor.source");
                AbstractTypeAliasDescriptor ownerTypeAlias = owner.typeAliasDescriptor;
                FunctionDescriptorImpl constructorCopy = new TypeAliasConstructorDescriptorImpl(storageManager, ownerTypeAlias, underlyingConstructor, owner, constructorAnnotations, constructorKind, source);
                TypeAliasConstructorDescriptorImpl.Companion.getClass();
                TypeSubstitutor substitutor;
                // Without a class descriptor no substitutor exists, and the method returns null.
                if (typeAlias.classDescriptor() == null) {
                    substitutor = null;
                } else {
                    SimpleType expandedType = ((DeserializedTypeAlias) typeAlias).expandedType;
                    // Reading expandedType before it is set throws instead of building a
                    // constructor.
                    if (expandedType == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("expandedType");
                        throw null;
                    }
                    substitutor = TypeSubstitutor.create(expandedType);
                }
                if (substitutor != null) {
                    ReceiverParameterDescriptor dispatchReceiver = underlyingImpl.dispatchReceiverParameter;
                    // The dispatch receiver is substituted only when the underlying constructor
                    // has one; otherwise null is passed.
                    if (dispatchReceiver != null) {
                        substitutedReceiver = ((ReceiverParameterImpl) dispatchReceiver).substitute(substitutor);
                        resultDescriptor = substitutedReceiver;
                    }
                    constructorCopy.initialize(null, substitutedReceiver, typeAlias.typeParameters(), owner.valueParameters(), owner.returnType(), 1, typeAlias.visibility);
                    resultDescriptor = constructorCopy;
                }

                return resultDescriptor;

            }
            case 20:
            case 21:{

                TypeQualifierDefaults qualifierDefaults;
                switch (currentKind){
                    case 20:{
                        // Kind 20 reads the annotations from a declaration, whereas kind 21
                        // receives the annotation list directly; both compute qualifiers against
                        // the target context.
                        qualifierDefaults = QualifierUtil.computeQualifiers((ResolverContext) currentTarget, ((AnnotatedDeclaration) currentPayload).annotations());
                        break;
                    }
                    default:{
                        qualifierDefaults = QualifierUtil.computeQualifiers((ResolverContext) currentTarget, (AnnotationList) currentPayload);
                        break;
                    }
                }

                return qualifierDefaults;

            }
            case 22:{

                Object properties = LazyPackageScope.PROPERTIES;
                PackageFragmentProvider provider = (PackageFragmentProvider) currentTarget;
                ResolverContext packageContext = provider.context;
                ReflectJavaPackage javaPackage = (ReflectJavaPackage) currentPayload;
                return new LazyPackageScope(packageContext, javaPackage);

            }
            case 24:{

                ReflectClassFinder finder = ((ResolverContext) currentPayload).components.finder;
                FqName packageFqName = ((LazyPackageFragment) currentTarget).packageInfo.fqName;
                finder.getClass();
                Intrinsics.checkParameterIsNotNull(packageFqName, "packageFqName");
                // After the null check on the package name, this kind always returns null.
                return null;

            }
            case 26:{

                TypeRefiner refiner = (TypeRefiner) payload;
                // The deferred computation runs on every call, and its result is returned without
                // change.
                KotlinType refinedType = (KotlinType) ((DeferredType) currentTarget).computation.invoke();
                ((DefaultTypeRefiner) refiner).getClass();
                // A null computed type throws here rather than being returned.
                Intrinsics.checkParameterIsNotNull(refinedType, "type");
                return refinedType;

            }
            default:{

                return resolveList();

            }
        }

    }
}
