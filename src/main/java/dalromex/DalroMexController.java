/*
 * Chooses the grid operation that fits the current width of a ResponsiveState and tells its
 * listeners when the chosen width changes. filterBreakPoint first measures the width, from the
 * screen width in an InsetsConfig or from the padded content of a view found by id, and stores it
 * in dp by display metrics and as widthFilterOp by a separately read density. It then scans the
 * grid ops, has LayoutCalculator build a GridSpec for the match, and records the notified width in
 * lastValue. These fields persist between calls, so a call that measures nothing reuses the
 * previous values.
 */
package dalromex;

import app.layout.LayoutCalculator;

import app.text.StringUtils;

import app.util2.BreakPoint;
import app.util2.BreakPointListener;
import app.util2.GridOp;

import app.evmevik.InsetsConfig;
import app.evmevik.GridSpec;
import app.evmevik.EvmeVikHelper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.torviria.core.utils.TorviRiaLog;
import com.torviria.core.utils.ViewHelper;

import java.util.ArrayList;
import java.util.Iterator;

public final class DalroMexController implements DalroMexProvider {
    
    public View view;
    
    public ResponsiveState dalroMex;
    
    public float densityScale;
    
    public LayoutCalculator ruleState;
    
    public int lastValue;
    
    public Context context;
    
    public int widthFilterOp;
    
    public int width;
    
    /**
     * Returns true only when listeners were called, which happens when the new width differs from
     * lastValue or update is set; every early exit returns false, including when value equals the
     * stored width. value picks the source: -1 with reference window, -2 with reference component;
     * any other pairing skips measuring.
     */
    public final boolean filterBreakPoint(int value, InsetsConfig InsetsConfig, boolean update) {
        if (dalroMex == null || width == value) {
            return false;
        }
        
        float f = EvmeVikHelper.readDisplayDensity();
        // Example: a density reading of 480 gives a scale of 3.0, so a 1080-pixel width yields
        // widthFilterOp 360.
        densityScale = f / 160.0f;
        
        StringBuilder stringBuilder = new StringBuilder("filterBreakPoint value: ");
        stringBuilder.append(value);
        stringBuilder.append(" mDalroMex");
        stringBuilder.append(dalroMex.toString());
        stringBuilder.append(",mDalroMex.getReference()=");
        stringBuilder.append(dalroMex.reference);
        TorviRiaLog.d("DalroMexController", stringBuilder.toString());

        Context context = this.context;
        if (value == -1 && TextUtils.equals(dalroMex.reference, "window")) {
            if (InsetsConfig == null) {
                TorviRiaLog.d("DalroMexController", "state is null");
                return false;
            } else {
                // width uses the context's display density while widthFilterOp uses densityScale;
                // they agree only when the two densities match.
                width = Math.round(InsetsConfig.screenWidth / context.getResources().getDisplayMetrics().density);
                widthFilterOp = Math.round(InsetsConfig.screenWidth / densityScale);
            }
        } else if (value == -2 && TextUtils.equals(dalroMex.reference, "component")) {
            float width;
            try {
                // Content width is the view's width minus start and end padding, found by
                // dalroMex.index from the root view.
                View viewAt = view.getRootView().findViewById(dalroMex.index);
                // If the id is not found, findViewById yields null and the width read throws, so
                // the catch retries the same id in the activity's decor view.
                View viewAt2 = view.getRootView().findViewById(dalroMex.index);
                width = viewAt.getWidth() - viewAt2.getPaddingStart();
                viewAt2 = view.getRootView().findViewById(dalroMex.index);
                width -= (float)viewAt2.getPaddingEnd();
            } catch (Exception e) {
                Activity activity = ViewHelper.findActivity(view.getContext());
                
                StringBuilder stringBuilder2 = new StringBuilder("filterBreakPoint: ");
                stringBuilder2.append(e.getMessage());
                stringBuilder2.append(" activity");
                stringBuilder2.append(activity);
                TorviRiaLog.d("DalroMexController", stringBuilder2.toString());
                if (activity == null) {
                    return false;
                }
                // A lookup that fails here too is not caught and leaves the method by exception.
                View view = activity.getWindow().getDecorView().findViewById(dalroMex.index);
                View view2 = activity.getWindow().getDecorView().findViewById(dalroMex.index);
                width = view.getWidth() - view2.getPaddingStart();
                view2 = activity.getWindow().getDecorView().findViewById(dalroMex.index);
                width -= (float)view2.getPaddingEnd();
            }

            // Example: a 1000-pixel view with 50 pixels of padding on each side gives 900, which
            // at density 2.5 becomes width 360.
            this.width = Math.round(width / context.getResources().getDisplayMetrics().density);
            widthFilterOp = Math.round(width / densityScale);
        }

        int widthFilterOp = this.widthFilterOp;
        Iterator iterator = dalroMex.gridOps.iterator();
        
        // first op whose break point is not below the filtered width
        GridOp gridOp = null;
        boolean _flag = true;
        while (true) {
            if (iterator.hasNext()) {
                GridOp gridOp2 = (GridOp)iterator.next();
                
                if (widthFilterOp > gridOp2.breakPoint.mValue) {
                    continue;
                }
                
                gridOp = gridOp2;
            }
            
            break;
        }
        
        if (gridOp == null) {
            return false;
        }
        
        StringBuilder stringBuilder3 = new StringBuilder("filterBreakPoint result: ");
        stringBuilder3.append(gridOp.toString());
        stringBuilder3.append(",mWidth=");
        StringUtils.logMessage(stringBuilder3, width, "DalroMexController");
        
        if (width > 0) {
            BreakPoint breakPoint = gridOp.breakPoint;
            ResponsiveState dalroMex = this.dalroMex;
            // The adapter and reference are stamped onto the chosen op's BreakPoint before
            // calculate reads it; the op stays in dalroMex.gridOps, so these writes persist there.
            breakPoint.mType = dalroMex.adapter;
            breakPoint.mReference = dalroMex.reference;
            gridOp.breakPoint = breakPoint;
            
            LayoutCalculator LayoutCalculator = ruleState;
            int width = this.width;
            GridSpec LayoutSpec = LayoutCalculator.calculate(width, breakPoint);
            // The stored value is the dp width, so lastValue tracks width changes rather than
            // layout changes.
            gridOp.mGridOperation = width;
            gridOp.layout = LayoutSpec;

            StringBuilder stringBuilder4 = new StringBuilder("mLastValue=");
            stringBuilder4.append(lastValue);
            stringBuilder4.append(" result.getValue()=");
            stringBuilder4.append(gridOp.mGridOperation);
            stringBuilder4.append(" mWidth=");
            stringBuilder4.append(width);
            stringBuilder4.append(" mWidthFilterOp=");
            width = this.widthFilterOp;
            StringUtils.logMessage(stringBuilder4, width, "DalroMexController");
            
            if (lastValue != gridOp.mGridOperation || update) {
                lastValue = gridOp.mGridOperation;
                
                // Null entries in the listener list are skipped.
                for (BreakPointListener breakPointListener : (ArrayList<BreakPointListener>) dalroMex.listeners) {
                    if (breakPointListener == null) {
                        continue;
                    }
                    
                    breakPointListener.onBreakPointChange(gridOp);
                }

                return _flag;
            } else {
                _flag = false;
            }
            
            return _flag;
        } else {
            return false;
        }

    }
    
    @Override
    public final ResponsiveState getDalroMex() {
        throw null;
    }
}
