/*
 * Applies a breakpoint change to one View. It picks the fixed or flexible column width, converts
 * the gutter from dp and turns a column offset into pixels. It then sets visibility from the order
 * and writes the width and left margin into the view's MarginLayoutParams.
 */
package app.util2;

import android.view.View;
import android.view.ViewGroup;

import app.compat2.DensityUtils;
import app.text.StringUtils;
import app.evmevik.GridSpec;

import com.torviria.core.utils.TorviRiaLog;

public final class ViewBreakPointListener implements BreakPointListener {
    public final View mView;

    public ViewBreakPointListener(View view) {
        this.mView = view;
    }

    @Override
    public final void onBreakPointChange(GridOp gridOp) {
        float span = gridOp.properties.mSpan;
        GridSpec gridSpec = gridOp.layout;
        int columnWidth;
        if (gridSpec.mUseFixedColumnWidth) {
            columnWidth = gridSpec.mFixedColumnWidth;
        } else {
            columnWidth = gridSpec.mColumnWidth;
        }
        int gutter = DensityUtils.dp2px(gridSpec.mGutter);
        GridPair gridPair = gridOp.properties;
        int offset = gridPair.mOffset;
        // An offset smaller than the breakpoint's column count is read as a number of columns,
        // otherwise as pixels; e.g. offset 2 with 12 columns and width 80 gives 160.
        if (offset < gridOp.breakPoint.mColumn) {
            offset *= columnWidth;
        }
        int order = gridPair.mOrder;
        // Order 0 leaves visibility as it is.
        if (order < 0) {
            this.mView.setVisibility(View.GONE);
        } else if (order > 0) {
            this.mView.setVisibility(View.VISIBLE);
        }
        // span columns plus the gutters between them
        float calcValue = StringUtils.calcValue(span, 1.0f, gutter, columnWidth * span);
        TorviRiaLog.d("ViewBreakPointChangeListener", this.mView + " gridOp=" + gridOp.toString() + ",mIsFixedWidth=" + false + ",width=" + calcValue);
        try {
            // Layout params that are missing or not MarginLayoutParams make this throw; the
            // exception is logged and the view keeps its old size and margin.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.mView.getLayoutParams();
            marginLayoutParams.width = (int) calcValue;
            marginLayoutParams.leftMargin = offset;
            this.mView.setLayoutParams(marginLayoutParams);
        } catch (Exception unused) {
            TorviRiaLog.e("ViewBreakPointChangeListener", "onBreakPointChange  error：", new Exception());
        }
    }
}
