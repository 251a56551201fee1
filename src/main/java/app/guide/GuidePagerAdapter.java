/*
 * Binds the GuidePage at each position into an inflated page view. guidePages and screenHeight are
 * public and set by the caller, and a change to the list needs a RecyclerView notify call before
 * it shows.
 */
package app.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.visionaid.main.R;

import java.util.ArrayList;

import guidepager.GuidePage;

/**
 * The feature tour's pages: a picture over a title and a description. The picture takes at most
 * half of screenHeight, so the texts stay on screen.
 */
public final class GuidePagerAdapter extends RecyclerView.Adapter<GuidePagerAdapter.PageHolder> {
    /**
     * A raw list in which every element must be a GuidePage, or binding fails on the cast.
     */
    public ArrayList guidePages = new ArrayList();
    public int screenHeight;

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_guide_page_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        GuidePage page = (GuidePage) guidePages.get(position);
        holder.image.setImageResource(page.imageRes);
        // While screenHeight is still 0 the cap is skipped and the image keeps its own size; with
        // 1920 the cap is 960 px.
        if (screenHeight > 0) {
            holder.image.setMaxHeight(screenHeight / 2);
        }
        holder.title.setText(page.titleRes);
        holder.desc.setText(page.descRes);
    }

    @Override
    public int getItemCount() {
        return guidePages.size();
    }

    public static final class PageHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView desc;

        /**
         * The three views are looked up once per holder, not on every bind.
         */
        PageHolder(View view) {
            super(view);
            image = view.findViewById(R.id.guide_image);
            title = view.findViewById(R.id.guide_title);
            desc = view.findViewById(R.id.guide_text);
        }
    }
}
