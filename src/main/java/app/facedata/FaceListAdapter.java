/*
 * List adapter with two modes chosen at construction. Mode 1 shows contact names as Strings in the
 * nickname search layout; other modes use the face list layout. Mode 0 shows FaceData rows whose
 * edit button sends the row through FaceItemClickListener to the listener field. In mode 0, holder
 * creation also caps the edit button width and adjusts the font sizes.
 */
package app.facedata;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.text.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import kotlin.Function;
import app.ui.AppContext;
import app.util.UiUtils;


import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torviria.widget.button.VButton;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.widget.VTextView;
import com.vivo.evmevik.facedetect.R;
import kotlin.jvm.internal.Intrinsics;

/**
 * 人脸列表适配器
 */
public final class FaceListAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    // 0:人脸识别列表 1:关系设置昵称搜索列表
    public final int viewType;
    // 事件监听
    public Function listener;

    /**
     * Only 1 selects the search layout; 0 and any other value get the face list layout.
     */
    public FaceListAdapter(int viewType) {
        super(viewType != 1 ? R.layout.view_face_data_list_item : R.layout.view_face_nickname_search_list_item);
        this.viewType = viewType;
    }

    @Override
    public final int getItemCount() {
        switch (this.viewType) {
            case 0:
                return getData().size();
            default:
                return getData().size();
        }
    }

    /**
     * Returns the position itself, so every row has its own view type and RecyclerView creates a
     * fresh holder per position instead of sharing holders between rows.
     */
    @Override
    public final int getItemViewType(int i) {
        return i;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup p0, int p1) {
        switch (this.viewType) {
            case 0:
                return onCreateDefViewHolder(p0, p1);
            default:
                return onCreateDefViewHolder(p0, p1);
        }
    }

    @Override
    public final BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // The switch reads the field, not the viewType parameter, which here is the per-position
        // type from getItemViewType.
        switch (this.viewType) {
            case 0:
                Intrinsics.checkNotNullParameter(parent, "parent");
                BaseViewHolder onCreateDefViewHolder = super.onCreateDefViewHolder(parent, viewType);

                VTextView faceName = onCreateDefViewHolder.itemView.findViewById(R.id.faceName);
                VButton editBtn = onCreateDefViewHolder.itemView.findViewById(R.id.editBtn);

                if (UiUtils.isFoldableProduct()) {
                    float maxWidthDp = 100f;
                    // Converts dp to pixels and rounds: at density 3.0, 100*3 + 0.5 = 300.5 is
                    // cast to 300 px; the non-foldable branch gives 70*3 + 0.5 = 210.5, so 210 px.
                    int maxWidthPx = (int) (maxWidthDp * StringUtils.getDisplayMetrics(CommonApplication.Companion).density + 0.5f);
                    editBtn.setMaxWidth(maxWidthPx);
                } else {
                    float maxWidthDp2 = 70f;
                    int maxWidthPx2 = (int) (maxWidthDp2 * StringUtils.getDisplayMetrics(CommonApplication.Companion).density + 0.5f);
                    editBtn.setMaxWidth(maxWidthPx2);
                }

                CommonApplication.Companion.getClass();
                UiUtils.resetFontSizeIfNeeded(AppContext.getApplication2(), faceName, 4);
                UiUtils.resetFontSizeIfNeeded(AppContext.getApplication2(), editBtn.getButtonTextView(), 3);

                return onCreateDefViewHolder;
            default:
                return super.onCreateDefViewHolder(parent, viewType);
        }
    }

    /**
     * Face rows show "nickname role" and open the edit page from their edit button; contact rows
     * show the name, and the adapter's item click listener handles them.
     */
    @Override
    protected final void convert(BaseViewHolder holder, Object item) {
        // Both layouts must contain a view with id faceName.
        TextView faceName = holder.itemView.findViewById(R.id.faceName);
        // Any mode other than 0 treats the item as a String.
        if (this.viewType != 0) {
            faceName.setText((String) item);
            return;
        }
        FaceData face = (FaceData) item;
        StringBuilder text = new StringBuilder();
        if (face.nickname != null) {
            text.append(face.nickname);
        }
        // Joins with one space only when both parts are present: nickname "A" and role "B" give "A
        // B", a null nickname gives "B", and a null or empty role gives "A".
        if (face.roleName != null && face.roleName.length() > 0) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(face.roleName);
        }
        faceName.setText(text);
        View editBtn = holder.itemView.findViewById(R.id.editBtn);
        // A new listener is set on every bind, so the button always reports the row currently
        // bound to this holder.
        editBtn.setOnClickListener(new FaceItemClickListener(this, face, 0));
    }
}
