package com.vivo.vcodeimpl.desen.entity;

import android.text.TextUtils;

import com.vivo.vcodeimpl.desen.DesenContent;
import com.vivo.vcodeimpl.desen.mask.MaskStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseEntity is the parent of all the entity and define some base function.
 */
public abstract class BaseEntity {

    public MaskStrategy strategy;

    /**
     * MaskStrategy is a interface that help you handle the mask logic what you need.
     */
    public BaseEntity(MaskStrategy strategy) {
        this.strategy = strategy;
    }

    public abstract List<DesenContent.Mark> match(String content);

    /**
     * Matches run on each segment separately, and match positions are shifted by the segment
     * offset back into full-content coordinates.
     */
    public void applyTo(DesenContent desenContent) {
        if (desenContent == null) return;
        List<DesenContent.Segment> segments = desenContent.getSegments();
        if (segments == null || segments.size() == 0) return;
        //copy all the segments and avoid {@link ConcurrentModificationException}
        List<DesenContent.Segment> copies = new ArrayList<>(segments);
        for (DesenContent.Segment segment : copies) {
            if (segment == null) continue;
            if (TextUtils.isEmpty(segment.text)) continue;
            // A null or empty match result means nothing was found in that segment.
            List<DesenContent.Mark> marks = match(segment.text);
            if (marks == null || marks.size() == 0) continue;
            for (DesenContent.Mark mark : marks) {
                if (mark == null) continue;
                desenContent.addMark(mark.start + segment.offset,
                        mark.end + segment.offset,
                        mark.replacement);
            }
        }
    }

    /**
     * Entities which have a high priority are parsed first than entities which have a low priority.
     * <p>
     * For healthcare, ID Card will be parsed first than Phone Number.
     *
     * @return How high entity is in the hierarchy.
     */
    public abstract int getPriority();
}
