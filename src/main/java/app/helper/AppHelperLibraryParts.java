/*
 * Static and instance helpers that together implement four interfaces. createFunctionDescriptor
 * builds an h_2 from an f_2 by turning its leading IN_VARIANCE type parameters into numbered,
 * renamed W_2 entries and then finishing the result with E0. setCardRadius refreshes a card's
 * background state and padding. The remaining overrides create or recycle bitmaps directly, return
 * a new b_2, pass a JSONObject through, or throw.
 */
package app.helper;

import E6.m_2;
import E6.p_2;
import kotlin.collections.CollectionsKt;
import E6.u_2;
import E6.v_2;

import I7.c_2;

import K0.d_2;

import O7.E_2;
import O7.J_2;
import O7.e0_2;

import T.b_2;

import Z6.f_2;
import Z6.h_2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.widget.l1_2;
import core.CommonAppCompanion;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.S_2;
import androidx.lifecycle.V_2;

import b7.I_2;
import b7.K_2;
import b7.L_2;
import b7.Q_2;
import b7.Y;

import c7.g_2;

import chat.ChatManager;

import com.vivo.speechsdk.api.SpeechError;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;

import app.ui.AppContext;

import cz.msebera.android.httpclient.conn.scheme.HostNameResolver;

import download.DownloadResultListener;

import e7.W_2;

import app.identifier.IdentifierHelper;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import logging.SdkLog;

import org.json.JSONObject;

import report.Links;

import speech.ResultCallback;


import app.util.VisionLog;

/**
 * Library internals that the minifier merged into AppHelper: kotlin-reflect's function-class
 * descriptor factory, CardView's corner-radius update, Glide's no-op bitmap pool, the loader's
 * view-model factory and a JSON pass-through. The program reaches these libraries through their
 * own classes and calls none of this; it stands apart so that AppHelper builds, and stays out of
 * the build with the minified names it uses (build/excluded.txt).
 */
final class AppHelperLibraryParts implements DownloadResultListener, c_2, d_2, V_2 {

    /**
     * Works in three steps: keep the leading IN_VARIANCE type parameters, map each one to a W_2
     * named after it, then pass that list and the last type parameter's l() to E0.
     */
    public static h_2 createFunctionDescriptor(f_2 functionClass, boolean isSuspend) {
        h_2 result = new h_2(functionClass, null, 1, isSuspend);
        I_2 owner = functionClass.v0();
        // methodParams stays an empty list and is passed to E0 unchanged.
        List methodParams = CollectionsKt.emptyList();
        List classResults = functionClass.g;
        // 只取开头连续的 IN_VARIANCE 类型参数
        ArrayList inVarianceParams = new ArrayList<>();
        // Only the leading run of IN_VARIANCE type parameters is kept; the first parameter with
        // any other variance ends the scan, even if later ones are IN_VARIANCE again.
        for (Object typeParameter : classResults) {
            if (((Q_2) typeParameter).F() != e0_2.IN_VARIANCE) {
                break;
            }
            inVarianceParams.add(typeParameter);
        }
        v_2 indexedParams = p_2.A0(inVarianceParams);
        int size = m_2.R(indexedParams);
        ArrayList methodResults = new ArrayList<>(size);
        for (u_2 indexedValue : (Iterable<u_2>) indexedParams) {
            // index is read from each entry's a field and passed to W_2 as it is.
            int index = indexedValue.a;
            Q_2 classResult = (Q_2) indexedValue.b;
            // The name comes from getName().b(), and the same string is used both for the hash
            // test and as the text to lowercase.
            String name = classResult.getName().b();
            int hashCode = name.hashCode();
            String parameterName;
            // The switch on hashCode is followed by equals, since 69 and 84 are the hash codes of
            // the one-letter names "E" and "T" and other strings could share them. "E" becomes
            // "receiver", "T" becomes "instance", and any other name is just lowercased, e.g. "P1"
            // gives "p1".
            if (hashCode != 69) {
                if (hashCode == 84 && name.equals("T")) {
                    parameterName = "instance";
                } else {
                    // toLowerCase with no argument uses the JVM's default locale.
                    parameterName = name.toLowerCase();
                }
            } else if (name.equals("E")) {
                parameterName = "receiver";
            } else {
                parameterName = name.toLowerCase();
            }
            // Every W_2 gets the same annotations and source and the same three false flags; only
            // the owner result, index, name and type differ.
            g_2 annotations = c7.h_2.a;
            y7.e_2 identifier = y7.e_2.e(parameterName);
            J_2 defaultType = classResult.l();
            K_2 source = L_2.a;
            methodResults.add(new W_2(result, null, index, annotations, identifier, defaultType, false, false, false, null, source));
        }
        // The return type is taken from the last entry of the full type parameter list, not the
        // filtered one, so an empty list of class type parameters fails here.
        result.E0(null, owner, methodParams, methodResults, ((Q_2) p_2.l0(classResults)).l(), 4, Y.e);
        // This flag is set only after E0 has filled the descriptor, so it is never seen on a
        // half-built result.
        result.w = true;
        return result;
    }

    /**
     * Reads the card's b_4 field and casts it twice, so a background of any other type throws
     * ClassCastException.
     */
    public static o.a_2 getCardDrawable(A0.f_2 cardView) {
        return (o.a_2) (Drawable) cardView.b_4;
    }

    /**
     * Has two independent steps: refresh the background state when something changed, then always
     * reset the padding.
     */
    public void setCardRadius(A0.f_2 cardView, float radius) {
        o.a_2 state = getCardDrawable(cardView);
        // The two flags are read once, before the comparison, so the values stored are exactly the
        // ones compared.
        boolean useCompatPadding = ((CardView) cardView.c).getUseCompatPadding();
        boolean preventCornerOverlap = ((CardView) cardView.c).getPreventCornerOverlap();
        // The drawable is rebuilt and invalidated only when radius or one of the two flags really
        // changed, which avoids redrawing on every call.
        if (radius != state.e || state.f != useCompatPadding || state.g != preventCornerOverlap) {
            state.e = radius;
            state.f = useCompatPadding;
            state.g = preventCornerOverlap;
            // invalidateSelf runs last, after all three fields are written and b(null) has run, so
            // a redraw sees every new value.
            state.b(null);
            state.invalidateSelf();
        }
        // The value read here is the live view flag, not the cached state, so the padding always
        // follows the current setting.
        if (!((CardView) cardView.c).getUseCompatPadding()) {
            // Without compat padding, all four sides are set to zero.
            cardView.F(0, 0, 0, 0);
        } else {
            Object background = cardView.b_4;
            // e here always equals radius: either the branch above wrote it, or the branch was
            // skipped because e already matched.
            float padding = ((o.a_2) (Drawable) background).e;
            // cornerRadius is read from the background's a field, which this method never writes.
            float cornerRadius = ((o.a_2) (Drawable) background).a;
            // Padding is rounded up with ceil so that the shadow is never clipped. For example, a
            // computed 3.2 becomes 4 on each side, and horizontal and vertical padding are applied
            // symmetrically.
            int hHalfPadding = (int) Math.ceil(o.b_2.a(padding, cornerRadius, ((CardView) cardView.c).getPreventCornerOverlap()));
            int vHalfPadding = (int) Math.ceil(o.b_2.b(padding, cornerRadius, ((CardView) cardView.c).getPreventCornerOverlap()));
            cardView.F(hHalfPadding, vHalfPadding, hHalfPadding, vHalfPadding);
        }
    }
    @Override
    public E_2 a() {
        // This path is not supported; calling it always fails.
        throw new IllegalStateException("This method should not be called");
    }

    @Override
    public void b(Bitmap bitmap) {
        // The bitmap is recycled right away and must not be used by the caller afterwards.
        bitmap.recycle();
    }

    @Override
    public Bitmap c(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    /**
     * The requested class is ignored, and every call returns a new b_2.
     */
    @Override
    public S_2 d(Class modelClass) {
        return new b_2();
    }

    @Override
    public Bitmap f(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    /**
     * Returns the same object, not a copy, so later changes by the caller show through.
     */
    @Override
    public Object identity(JSONObject object) {
        return object;
    }

    // 不缓存 Bitmap，无需处理
    @Override
    public void i(int level) {}

    /**
     * i and j both have empty bodies, so calls to them change nothing.
     */
    @Override
    public void j() {}
}
