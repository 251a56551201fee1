/*
 * Fills a StatsRecord with parameters for one of six layouts selected by kind when invoked as a
 * one-argument function: collect actions, buttons on the current or surround tab, saved lists, and
 * search starts. index picks an entry from a fixed name table or is reported as a count, and extra
 * carries a string or a list depending on kind. Kind 4 also records the search source, content and
 * start time in IdGenerator, which SearchResultEvent later reads.
 */
package app.event;

import java.util.List;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 收藏、按钮、列表保存及搜索发起等事件的上报参数
 */
public final class ListEvent extends Lambda implements Function1 {
    public final int kind;
    public final Object extra;
    public final int index;

    /**
     * Both constructors store the same fields. This one is chosen for String extras, the other for
     * any object, such as the List read by the default kind.
     */
    public ListEvent(int index, int kind, String extra) {
        super(1);
        this.kind = kind;
        this.index = index;
        this.extra = extra;
    }

    public ListEvent(int index, int kind, Object extra) {
        super(1);
        this.kind = kind;
        this.extra = extra;
        this.index = index;
    }

    public final void fillParams(StatsRecord buriedPoint) {
        int kindValue = this.kind;
        int indexValue = this.index;
        Object extraValue = this.extra;
        switch (kindValue) {
            case 0: {
                Intrinsics.checkNotNullParameter(buriedPoint, "$this$submit");
                // index must be 0 ("collect") or 1 ("uncollect"); other values throw
                // ArrayIndexOutOfBoundsException, as do out-of-range indexes in every table lookup
                // below.
                String[] colTypes = {"collect", "uncollect"};
                buriedPoint.putParam("page", "item_list");
                buriedPoint.putParam("col_type", colTypes[indexValue]);
                buriedPoint.putParam("col_content", (String) extraValue);
                break;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(buriedPoint, "$this$submit");
                String[] buttons = {"text_ident", "freeze", "cancel", "save", "share", "cancel_search", "search", "take_photo", "freeze_voice_sub", "cancel_voice_sub", "check_disp_txt_reco_icon"};
                String modeStr = (String) extraValue;
                // An empty mode string falls back to IdGenerator.subMode, while a null extra is
                // reported as null.
                String mode = Intrinsics.areEqual(modeStr, "") ? IdGenerator.subMode : modeStr;
                buriedPoint.putParam("tab", IdGenerator.currentTab);
                buriedPoint.putParam("ident_mode", mode);
                buriedPoint.putParam("btn", buttons[indexValue]);
                break;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(buriedPoint, "$this$submit");
                String[] buttons = {"text_ident", "freeze", "cancel", "save", "share", "cancel_search", "search", "take_photo", "freeze_voice_sub", "cancel_voice_sub", "check_disp_txt_reco_icon"};
                String modeStr = (String) extraValue;
                String mode = Intrinsics.areEqual(modeStr, "") ? IdGenerator.subMode : modeStr;
                // Same as kind 1, except the tab is the fixed value "surround" instead of the
                // current tab.
                buriedPoint.putParam("tab", "surround");
                buriedPoint.putParam("ident_mode", mode);
                buriedPoint.putParam("btn", buttons[indexValue]);
                break;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(buriedPoint, "$this$submit");
                buriedPoint.putParam("list_info", (String) extraValue);
                // Here index is a count rather than a table position, and it is reported in
                // decimal.
                buriedPoint.putParam("save_cnt", String.valueOf(indexValue));
                break;
            }
            case 4: {
                Intrinsics.checkNotNullParameter(buriedPoint, "$this$submit");
                String[] sources = {"jovi_voice", "search_box", "item_list", "real_time_dialogue"};
                String src = sources[indexValue];
                Intrinsics.checkNotNullParameter(src, "<set-?>");
                // The source, start time and content are stored before the parameters are added,
                // so a later SearchResultEvent measures duration from this moment and reports the
                // same source and content. A null extra throws at the Kotlin null check before
                // searchContent changes, though searchSrc and searchStartTime are already set by
                // then.
                IdGenerator.searchSrc = src;
                IdGenerator.searchStartTime = System.currentTimeMillis();
                String content = (String) extraValue;
                Intrinsics.checkNotNullParameter(content, "<set-?>");
                IdGenerator.searchContent = content;
                buriedPoint.putParam("src", sources[indexValue]);
                buriedPoint.putParam("search_content", content);
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(buriedPoint, "$this$submit");
                StringBuilder sb = new StringBuilder();
                // extra must be a List of strings. Items are joined with commas and no trailing
                // comma, so ["a","b","c"] gives "a,b,c" and an empty list gives an empty string.
                List<String> list = (List) extraValue;
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    String item = list.get(i);
                    if (i == CollectionsKt.getLastIndex(list)) sb.append(item);
                    else { sb.append(item); sb.append(","); }
                }
                buriedPoint.putParam("list_info", sb.toString());
                buriedPoint.putParam("save_cnt", String.valueOf(indexValue));
                break;
            }
        }
    }

    @Override
    public final Object invoke(Object buriedPoint) {
        Unit result = Unit.INSTANCE;
        switch (this.kind) {
            case 0: { fillParams((StatsRecord) buriedPoint); return result; }
            case 1: { fillParams((StatsRecord) buriedPoint); return result; }
            case 2: { fillParams((StatsRecord) buriedPoint); return result; }
            case 3: { fillParams((StatsRecord) buriedPoint); return result; }
            case 4: { fillParams((StatsRecord) buriedPoint); return result; }
            default: { fillParams((StatsRecord) buriedPoint); return result; }
        }
    }
}
