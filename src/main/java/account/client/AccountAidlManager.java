package account.client;

import D6.h_2;

import E6.m_2;
import E6.p_2;

import O1.o_2;

import O7.E_2;
import O7.J_2;
import O7.b0_2;
import O7.s_2;
import O7.z_2;

import android.content.Intent;

import b7.V_2;

import c7.j_2;

import com.evmerel.account.aidl.ConnectServiceAIDL;

import e7.W_2;

import i7.y_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import q7.k_2;
import q7.l_2;
import q7.t_2;
import q7.u_2;

import account.sdk.SysAppAccountInfo;
import app.ui.AppContext;
import app.compat2.AgentUtils;
import app.compat2.DensityUtils;

/**
 * Process-wide singleton. Fields are typed Object and cast at each use, and enhanceType reads the
 * same fields with other types.
 */
public final class AccountAidlManager {
    public static AccountAidlManager instance;
    // These fields also carry the state that enhanceType works on.
    public Object callback;
    public Object intent;
    public boolean isBound;
    public Object listeners;
    public Object logTag;
    public Object service;
    public Object serviceConnection;

    /**
     * Does nothing while service is null. Remote and other exceptions are logged, never thrown to
     * the caller.
     */
    public static void registerCallback(AccountAidlManager manager) {
        try {
            DensityUtils.info((String) manager.logTag, "registerCallback start");
            if (((ConnectServiceAIDL) manager.service) != null) {
                ((ConnectServiceAIDL) manager.service).registerCallBack(AppContext.getApplication().getPackageName(), SysAppAccountInfo.getInstance().getAccountSignature(), (RemoteCallback) manager.callback);
            }
            DensityUtils.info((String) manager.logTag, "registerCallback end");
        } catch (Exception e) {
            DensityUtils.error((String) manager.logTag, "", e);
        }
    }

    /**
     * A null intent is ignored. Otherwise it is stored even when no service is connected yet, and
     * it is sent to the service once one exists.
     */
    public static void updateIntent2(AccountAidlManager manager, Intent intent) {
        DensityUtils.debug((String) manager.logTag, "updateIntent");
        if (intent != null) {
            try {
                DensityUtils.debug((String) manager.logTag, "updateIntent start");
                manager.intent = intent;
                if (((ConnectServiceAIDL) manager.service) != null) {
                    ((ConnectServiceAIDL) manager.service).updateIntent(intent);
                }
                DensityUtils.debug((String) manager.logTag, "updateIntent end");
            } catch (Exception e) {
                DensityUtils.error((String) manager.logTag, "", e);
            }
        }
    }

    /**
     * Setting the package makes this an explicit intent, which Android requires for bindService.
     * The extras carry the caller's package and signature.
     */
    public static Intent createBindIntent() {
        Intent intent = new Intent("com.evmerel.account.aidlService");
        intent.setPackage("com.evmerel.account");
        intent.putExtra("signKey", SysAppAccountInfo.getInstance().getAccountSignature());
        intent.putExtra("PackageName", AppContext.getApplication().getPackageName());
        return intent;
    }

    /**
     * Every field is set before the manager is published to instance, so no caller sees a
     * half-built manager.
     */
    public static synchronized AccountAidlManager getInstance() {
        if (instance == null) {
            synchronized (AccountAidlManager.class) {
                if (instance == null) {
                    AccountAidlManager aidlManager = new AccountAidlManager();
                    aidlManager.logTag = "AIDLManager";
                    DensityUtils.debug((String) aidlManager.logTag, "AIDLManager Constructor");
                    aidlManager.listeners = new CopyOnWriteArrayList();
                    aidlManager.serviceConnection = new ConnectionListener(aidlManager);
                    aidlManager.callback = new RemoteCallback(aidlManager);
                    instance = aidlManager;
                }
            }
        }
        return instance;
    }

    /**
     * Flexible types are judged by their lower and upper bounds. Any other type uses the same type
     * for both bounds.
     */
    public static q7.c_2 extractQualifiers(E_2 type) {
        h_2 bounds;
        if (O7.c_2.m(type)) {
            z_2 flexibleType = O7.c_2.b(type);
            J_2 lowerBound = flexibleType.b;
            J_2 upperBound = flexibleType.c;
            bounds = new h_2(lowerBound, upperBound);
        } else {
            bounds = new h_2(type, type);
        }
        E_2 lower = (E_2) bounds.a;
        E_2 upper = (E_2) bounds.b;
        String classMapName = a7.d_2.a;
        boolean lowerNullable = lower.y0();
        q7.d_2 mutability = null;
        // NULLABLE when the lower bound is nullable. NOT_NULL only when neither bound is nullable.
        // Otherwise null, for example a non-null lower bound with a nullable upper bound.
        q7.f_2 nullability = lowerNullable ? q7.f_2.NULLABLE : !upper.y0() ? q7.f_2.NOT_NULL : null;
        s_2 typeConstant = b0_2.a;
        b7.h_2 lowerDescriptor = lower.x0().h();
        b7.f_2 lowerClass;
        if (lowerDescriptor instanceof b7.f_2) {
            lowerClass = (b7.f_2) lowerDescriptor;
        } else {
            lowerClass = null;
        }
        // A read-only lower bound wins. The upper bound is checked for MUTABLE only when the lower
        // bound is not read-only.
        if (lowerClass != null && a7.d_2.h(lowerClass)) {
            mutability = q7.d_2.READ_ONLY;
        } else {
            d2.c_2.l(upper, "type");
            b7.h_2 upperDescriptor = upper.x0().h();
            b7.f_2 upperClass;
            if (upperDescriptor instanceof b7.f_2) {
                upperClass = (b7.f_2) upperDescriptor;
            } else {
                upperClass = null;
            }
            if (upperClass != null && a7.d_2.g(upperClass)) {
                mutability = q7.d_2.MUTABLE;
            }
        }
        boolean isMarkedType = type.A0() instanceof q7.e_2;
        // The fourth flag is always false for qualifiers built here.
        return new q7.c_2(nullability, mutability, isMarkedType, false);
    }

    public final void bindService2(Intent intent) {
        DensityUtils.debug((String) this.logTag, "bindService start");
        this.intent = intent;
        // Flag 1 is Context.BIND_AUTO_CREATE. isBound only records that the bind request was
        // accepted; connection arrives later in ConnectionListener.
        this.isBound = AppContext.getApplication().bindService((Intent) this.intent, (ConnectionListener) this.serviceConnection, 1);
        DensityUtils.debug((String) this.logTag, "bindService end mIsBind : " + this.isBound);
    }

    /**
     * Fields are read here under other types. intent holds the overridden types, service the own
     * type, serviceConnection the type context, callback the applicability key, listeners the
     * annotation resolver, logTag the container, and isBound the covariance flag.
     */
    public final U0.a_2 enhanceType(t_2 predefined) {
        Iterable overriddenTypes = (Iterable) (Collection) intent;
        int overriddenCount = m_2.R(overriddenTypes);
        // The count only sizes the list; one list of parts is added per overridden type.
        ArrayList overriddenParts = new ArrayList<>(overriddenCount);
        for (E_2 overriddenType : (Iterable<E_2>) overriddenTypes) {
            ArrayList parts = new ArrayList<>(1);
            // Splits each type into its parts through q7.m_2, in the same way as the own type
            // below.
            new q7.m_2(parts).a(overriddenType, (l7.g_2) serviceConnection);
            overriddenParts.add(parts);
        }
        E_2 ownType = (E_2) service;
        ArrayList ownParts = new ArrayList<>(1);
        new q7.m_2(ownParts).a(ownType, (l7.g_2) serviceConnection);
        // Only the head part is handled when any overridden type differs from the own type.
        boolean headOnly;
        // headOnly is true only when isBound is set and at least one overridden type is not equal
        // to the own type under P7.e_2.F.a. An empty collection gives false.
        decided: {
            noneDiffers: {
                if (this.isBound) {
                    Iterable candidates = (Iterable) (Collection) intent;
                    if (!(candidates instanceof Collection) || !((Collection) candidates).isEmpty()) {
                        Iterator iterator = candidates.iterator();
                        E_2 candidate;
                        do {
                            if (!iterator.hasNext()) {
                                break noneDiffers;
                            }
                            candidate = (E_2) iterator.next();
                        } while (P7.e_2.F.a(candidate, (E_2) service));
                        headOnly = true;
                        break decided;
                    }
                }
            }
            headOnly = false;
        }
        int partCount;
        if (headOnly) {
            partCount = 1;
        } else {
            partCount = ownParts.size();
        }
        // One qualifier slot per part. When headOnly is true, only index 0 is computed.
        q7.c_2[] partQualifiers = new q7.c_2[partCount];
        for (int index = 0; index < partCount; index++) {
            boolean isHead = index == 0;
            q7.s_2 ownPart = (q7.s_2) ownParts.get(index);
            E_2 partType = ownPart.a;
            ArrayList superTypes = new ArrayList<>();
            for (List parts : (ArrayList<List>) overriddenParts) {
                q7.s_2 superPart = (q7.s_2) p_2.f0(index, parts);
                E_2 superType;
                // Overridden types with no part at this index add nothing to superTypes.
                if (superPart != null) {
                    superType = superPart.a;
                } else {
                    superType = null;
                }
                if (superType != null) {
                    superTypes.add(superType);
                }
            }
            int superCount = m_2.R(superTypes);
            ArrayList superQualifiers = new ArrayList<>(superCount);
            for (E_2 superType : (ArrayList<E_2>) superTypes) {
                superQualifiers.add(extractQualifiers(superType));
            }
            ArrayList mutabilityList = new ArrayList<>();
            for (q7.c_2 qualifiers : (ArrayList<q7.c_2>) superQualifiers) {
                q7.d_2 mutability = qualifiers.b;
                if (mutability != null) {
                    mutabilityList.add(mutability);
                }
            }
            Set superMutabilities = p_2.z0(mutabilityList);
            ArrayList nullabilityList = new ArrayList<>();
            for (q7.c_2 qualifiers : (ArrayList<q7.c_2>) superQualifiers) {
                q7.f_2 nullability = qualifiers.a;
                if (nullability != null) {
                    nullabilityList.add(nullability);
                }
            }
            Set superNullabilities = p_2.z0(nullabilityList);
            ArrayList unwrappedList = new ArrayList<>();
            // Nullability is read after undoing any earlier enhancement. The resulting set is
            // compared with superNullabilities to decide whether a warning is needed.
            for (E_2 superType : (ArrayList<E_2>) superTypes) {
                d2.c_2.l(superType, "$this$unwrapEnhancement");
                E_2 enhancement = O7.c_2.g(superType);
                if (enhancement != null) {
                    superType = enhancement;
                }
                q7.f_2 nullability = extractQualifiers(superType).a;
                if (nullability != null) {
                    unwrappedList.add(nullability);
                }
            }
            Set unwrappedNullabilities = p_2.z0(unwrappedList);
            Object container = this.logTag;
            c7.a_2 annotatedContainer;
            Iterable annotations;
            // Only the head part also sees the container's annotations, followed by the part's own
            // annotations.
            if (isHead && (annotatedContainer = (c7.a_2) container) != null) {
                annotations = AgentUtils.concat(annotatedContainer.m(), partType.m());
            } else {
                annotations = partType.m();
            }
            a7.m_2 annotationMatcher = new a7.m_2(1, annotations);
            q7.c_2 defaultQualifiers;
            // The head part takes its default from the context's per-applicability table. Other
            // parts keep the qualifiers already stored on the part.
            if (isHead) {
                l7.d_2 defaults = ((l7.g_2) serviceConnection).a();
                if (defaults != null) {
                    i7.a_2 applicability = (i7.a_2) callback;
                    q7.g_2 defaultNullability = (q7.g_2) defaults.a.get(applicability);
                    if (defaultNullability != null) {
                        q7.f_2 nullability = defaultNullability.a;
                        boolean forWarning = defaultNullability.b;
                        defaultQualifiers = new q7.c_2(nullability, null, false, forWarning);
                    } else {
                        defaultQualifiers = null;
                    }
                } else {
                    defaultQualifiers = null;
                }
            } else {
                defaultQualifiers = ownPart.b;
            }
            o_2 qualifierResolver = (o_2) this.listeners;
            Iterator iterator = annotations.iterator();
            q7.g_2 annotationNullability;
            // The first annotation that resolves to a nullability wins. Defaults apply only when
            // none resolves.
            do {
                if (!iterator.hasNext()) {
                    annotationNullability = null;
                    break;
                }
                annotationNullability = qualifierResolver.h((c7.c_2) iterator.next());
            } while (annotationNullability == null);
            if (annotationNullability == null) {
                if (defaultQualifiers != null) {
                    q7.f_2 nullability = defaultQualifiers.a;
                    if (nullability != null) {
                        boolean forWarning = defaultQualifiers.d;
                        annotationNullability = new q7.g_2(nullability, forWarning);
                    } else {
                        annotationNullability = null;
                    }
                } else {
                    annotationNullability = null;
                }
            }
            q7.f_2 ownNullability;
            if (annotationNullability != null) {
                ownNullability = annotationNullability.a;
            } else {
                ownNullability = null;
            }
            List readOnlyNames = y_2.i;
            q7.d_2 readOnly = q7.d_2.READ_ONLY;
            Object mutabilityMatch = annotationMatcher.a(readOnly, readOnlyNames);
            List mutableNames = y_2.j;
            q7.d_2 mutable = q7.d_2.MUTABLE;
            Object mutableMatch = annotationMatcher.a(mutable, mutableNames);
            // Matching both read-only and mutable names with different results cancels to null. A
            // single match is used as it is.
            if (mutabilityMatch != null && mutableMatch != null && !d2.c_2.c(mutabilityMatch, mutableMatch)) {
                mutabilityMatch = null;
            } else if (mutabilityMatch == null) {
                mutabilityMatch = mutableMatch;
            }
            q7.d_2 ownMutability = (q7.d_2) mutabilityMatch;
            q7.f_2 resolvedNullability = annotationNullability != null ? annotationNullability.a : null;
            q7.f_2 notNull = q7.f_2.NOT_NULL;
            boolean notNullTypeParameter;
            if (resolvedNullability == notNull) {
                d2.c_2.l(partType, "$this$isTypeParameter");
                notNullTypeParameter = b0_2.g(partType);
            } else {
                notNullTypeParameter = false;
            }
            boolean forWarning = annotationNullability != null && annotationNullability.b;
            q7.c_2 ownQualifiers = new q7.c_2(ownNullability, ownMutability, notNullTypeParameter, forWarning);
            // Warning-only nullability does not count as the part's own qualifiers.
            if (forWarning) {
                ownQualifiers = null;
            }
            q7.f_2 effectiveNullability;
            if (ownQualifiers != null) {
                effectiveNullability = ownQualifiers.a;
            } else {
                effectiveNullability = null;
            }
            boolean covariantHead = this.isBound && isHead;
            q7.f_2 forceFlexibility = q7.f_2.FORCE_FLEXIBILITY;
            q7.f_2 nullable = q7.f_2.NULLABLE;
            q7.f_2 selectedNullability;
            // An own FORCE_FLEXIBILITY bypasses merging with the overridden nullabilities.
            if (effectiveNullability == forceFlexibility) {
                selectedNullability = forceFlexibility;
            } else {
                selectedNullability = (q7.f_2) d2.c_2.Y(superNullabilities, notNull, nullable, effectiveNullability, covariantHead);
            }
            if (selectedNullability != null) {
                c7.a_2 containerAnnotated = (c7.a_2) container;
                if (!(containerAnnotated instanceof V_2)) {
                    containerAnnotated = null;
                }
                V_2 containerDescriptor = (V_2) containerAnnotated;
                // A NULLABLE head is dropped when the container descriptor has k set.
                if ((containerDescriptor != null ? ((W_2) containerDescriptor).k : null) != null && isHead && selectedNullability == nullable) {
                    selectedNullability = null;
                }
            } else {
                selectedNullability = null;
            }
            q7.d_2 selectedMutability = (q7.d_2) d2.c_2.Y(superMutabilities, mutable, readOnly, ownMutability, covariantHead);
            // True when the own nullability was set aside, or when unwrapping changed the
            // overridden nullabilities.
            boolean differsForWarning = !(ownNullability == effectiveNullability && d2.c_2.c(unwrappedNullabilities, superNullabilities));
            boolean definitelyNotNull;
            if (!notNullTypeParameter) {
                definitelyNotNull = false;
                for (q7.c_2 qualifiers : (ArrayList<q7.c_2>) superQualifiers) {
                    if (qualifiers.c) {
                        definitelyNotNull = true;
                        break;
                    }
                }
            } else {
                definitelyNotNull = true;
            }
            q7.c_2 partResult;
            // Nothing was selected, but the inputs differ. The result is computed from the
            // unwrapped nullabilities and marked as warning-only.
            if (selectedNullability == null && differsForWarning) {
                q7.f_2 warningNullability = forceFlexibility;
                if (ownNullability != forceFlexibility) {
                    warningNullability = (q7.f_2) d2.c_2.Y(unwrappedNullabilities, notNull, nullable, ownNullability, covariantHead);
                }
                // The third flag is set only for NOT_NULL when the part is a non-null type
                // parameter or an overridden part had that flag.
                partResult = definitelyNotNull && warningNullability == notNull ? new q7.c_2(warningNullability, selectedMutability, true, true) : new q7.c_2(warningNullability, selectedMutability, false, true);
            } else {
                boolean isForWarning = selectedNullability == null;
                partResult = definitelyNotNull && selectedNullability == notNull ? new q7.c_2(selectedNullability, selectedMutability, true, isForWarning) : new q7.c_2(selectedNullability, selectedMutability, false, isForWarning);
            }
            partQualifiers[index] = partResult;
        }
        // Predefined qualifiers, when given, wrap the per-index ones and take their place as the
        // source.
        N6.b_2 qualifiersByIndex = new G2.c_2(16, partQualifiers);
        p4.c_2 predefinedQualifiers;
        if (predefined != null) {
            predefinedQualifiers = new p4.c_2(predefined, 5, qualifiersByIndex);
        } else {
            predefinedQualifiers = null;
        }
        boolean containsMatch = b0_2.c((E_2) service, l_2.a);
        E_2 typeToEnhance = (E_2) service;
        N6.b_2 qualifierSource = predefinedQualifiers != null ? predefinedQualifiers : qualifiersByIndex;
        j_2 enhancementMarker = u_2.a;
        d2.c_2.l(typeToEnhance, "$this$enhance");
        k_2 enhancement = u_2.b(typeToEnhance.A0(), qualifierSource, 0);
        E_2 enhancedType = enhancement.a();
        // When enhancement reports no change, the original type is returned with the second flag
        // false.
        if (!enhancement.c) {
            enhancedType = null;
        }
        U0.a_2 result;
        if (enhancedType != null) {
            result = new U0.a_2(enhancedType, true, containsMatch);
        } else {
            E_2 originalType = (E_2) service;
            result = new U0.a_2(originalType, false, containsMatch);
        }
        return result;
    }

    public final void tryBindService() {
        DensityUtils.debug((String) this.logTag, "tryBindService for normal");
        // A bind is attempted when the bind request failed or no service interface has arrived
        // yet. Each attempt replaces the stored intent with a fresh one.
        boolean z = this.isBound && ((ConnectServiceAIDL) this.service) != null;
        DensityUtils.debug((String) this.logTag, "isConnected : " + z);
        if (!z) {
            Intent intent = createBindIntent();
            this.intent = intent;
            bindService2(intent);
        }
    }
}
