/*
 * Holds one string under desensitization as a sorted list of marked ranges, each with its
 * replacement, plus the unmarked stretches between them as segments that carry their offsets.
 * Entities read getSegments, match inside each segment, and call addMark with positions shifted
 * back into the whole string. addMark drops marks that overlap earlier ones, shrinks the valid
 * window and rebuilds the segments. render then joins the unmarked text and the replacements in
 * start order. One instance serves one content string, because marks, segments and the window only
 * ever grow or shrink.
 */
package com.vivo.vcodeimpl.desen;

import android.text.TextUtils;

import com.vivo.vcodeimpl.log.SensitiveLogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DesenContent {

    /**
     * Original text, never changed; every mark and segment offset indexes into it.
     */
    public String content;

    /**
     * Kept sorted by start after each addMark, so render can walk it left to right.
     */
    public List<Mark> marks;

    /**
     * Unmarked stretches of content. It starts as one segment covering the whole string and
     * becomes empty once the window closes.
     */
    public List<Segment> segments;

    /**
     * Scratch list built by render; it is cleared on every call.
     */
    public List<String> parts;

    /**
     * Lowest index a new mark may start at. A mark starting exactly here moves it to that mark's
     * end.
     */
    private int validStart;

    /**
     * Exclusive upper bound for new marks. A mark ending exactly here moves it to that mark's
     * start.
     */
    private int validEnd;

    /**
     * Create a new Content from original content.
     *
     * @param content original content.
     */
    public DesenContent(String content) {
        // Whitespace-only input is rejected too. The NullPointerException is caught by
        // DesenManager, which then keeps the value unchanged.
        if (content == null || TextUtils.isEmpty(content.trim())) {
            throw new NullPointerException("Content should not be null or empty!!");
        }
        this.content = content;
        this.marks = new ArrayList<>();
        this.segments = new ArrayList<>();
        // One segment at offset 0 means the first entity to apply scans the entire text.
        Segment segment = new Segment(0, content);
        this.segments.add(segment);
        this.validStart = 0;
        this.validEnd = content.length();
    }

    /**
     * Get all the non-sensitive part and insert all the replacement into their location.
     *
     * @return new String that has been desensitized.
     */
    public String render() {
        // With no marks, the same String object is returned.
        if (marks.size() == 0) {
            return content;
        }
        if (parts == null) {
            parts = new ArrayList<>();
        }
        parts.clear();
        // start is the end of the previous mark; the text from there to the current mark's start
        // is copied verbatim.
        int start = 0;
        String prefix;
        String surfix;
        int index = 0;
        for (Mark mark : marks) {
            if (start < mark.start) {
                prefix = content.substring(start, mark.start);
                parts.add(prefix);
            }
            parts.add(mark.replacement);
            // The tail is added only after the last mark. For example, with length 10 and marks
            // [2,4] and [6,8], parts are content[0,2], r1, content[4,6], r2, content[8,10].
            if (index == marks.size() - 1) {
                if (mark.end != content.length()) {
                    surfix = content.substring(mark.end, content.length());
                    parts.add(surfix);
                }
            }
            start = mark.end;
            index++;
        }
        StringBuilder builder = new StringBuilder();
        if (parts == null || parts.size() == 0) {
            return content;
        }
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /**
     * Add a new mark to content.
     *
     * @param start       mark start, include.
     * @param end         mark end, exclude.
     * @param replacement The replacement string.
     */
    public void addMark(int start, int end, String replacement) {
        // Once marks cover the whole window, no further marks are accepted.
        if (validStart == validEnd) return;
        // A mark reaching outside the window is dropped silently. end is exclusive, so it may
        // equal validEnd.
        if (start < validStart || end > validEnd) return;
        if (marks.size() != 0) {
            for (Mark mark : marks) {
                // Tests the new mark's first and last covered positions against each existing
                // half-open range. Any hit drops the new mark, so marks added earlier (from
                // higher-priority entities) win.
                if (Mark.coversPosition(mark, start) || Mark.coversPosition(mark, end - 1)) {
                    return;
                }
            }
        }
        Mark mark = new Mark(start, end, replacement);
        SensitiveLogUtil.debug(DesenManager.TAG, "add mark " + mark);
        marks.add(mark);
        //sort all the marks.
        Collections.sort(marks);
        // Example: for length 11, mark [0,6] moves validStart to 6; a later mark [6,11] then moves
        // validEnd to 6 and closes the window.
        if (validStart == start) {
            // the mark is append start, such as [0,6], [1,6], [2,6]
            validStart = end;
        }
        if (validEnd == end) {
            // the mark is append end, such as [5,11], [5,12], [5,13]
            validEnd = start;
        }
        segments.clear();
        // An empty segment list makes later BaseEntity.applyTo calls return early.
        if (validStart == validEnd) {
            return;
        }
        // Same walk as render, but it keeps only the gaps. Marks [2,4] and [6,8] in length 10 give
        // segments at offsets 0, 4 and 8.
        int segmentStart = 0;
        for (int i = 0; i < marks.size(); i++) {
            Mark m = marks.get(i);
            if (m.start > segmentStart) {
                Segment prefix = new Segment(segmentStart, content.substring(segmentStart, m.start));
                segments.add(prefix);
            }
            if (i == marks.size() - 1) {
                if (m.end < content.length()) {
                    Segment suffix = new Segment(m.end, content.substring(m.end, content.length()));
                    segments.add(suffix);
                }
            }
            segmentStart = m.end;
        }
    }

    public List<Segment> getSegments() {
        return segments;
    }

    /**
     * Half-open range [start, end) with its replacement text. Ordering uses start only.
     */
    public static class Mark implements Comparable {
        public int start;
        public int end;
        public String replacement;


        @Override
        public String toString() {
            return "[" + start + ", " + end + ", desen = " + replacement + "]";
        }

        /**
         * Create a mark.
         *
         * @param start       mark start, include.
         * @param end         mark end, exclude.
         * @param replacement The replacement string.
         */
        public Mark(int start, int end, String replacement) {
            this.start = start;
            this.end = end;
            this.replacement = replacement;
        }

        /**
         * end is exclusive, so position end lies outside the mark.
         */
        private boolean covers(int position) {
            return position >= start && position < end;
        }

        public static boolean coversPosition(Mark o1, int position) {
            return o1.covers(position);
        }

        public int compareStart(Mark o) {
            // A null argument compares as equal.
            if (o == null) return 0;
            // Start indices are non-negative string positions, so the subtraction cannot overflow.
            return this.start - o.start;
        }

        @Override
        public int compareTo(Object o) {
            return compareStart(((Mark) o));
        }
    }

    /**
     * offset is the index in content of text's first character. The private constructor means only
     * DesenContent creates segments.
     */
    public static class Segment {

        @Override
        public String toString() {
            return "[" + offset + ", " + text + "]";
        }

        public int offset;

        public String text;

        private Segment(int offset, String text) {
            this.offset = offset;
            this.text = text;
        }
    }
}
