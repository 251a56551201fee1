/*
 * Caches the views of one popup row, looked up once when the row is inflated and kept as the row's
 * tag for reuse.
 */
package app.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder {
    //item布局的根view
    public View itemView;
    public View content;
    public View contentWithDot;
    //子项标题
    public TextView title;
    public ImageView dot;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public ImageView rightSelectedIcon;
    public View divider;
    public View normalDivider;
}
