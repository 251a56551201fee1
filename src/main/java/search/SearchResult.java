/*
 * A mutable holder for one search response: data, a code, a message, a result score and extra
 * text. Every field starts empty except code, which starts at 1. equals, hashCode and toString
 * cover code, data, msg and resultScore and leave out extra, so two results that differ only in
 * extra compare equal and share a hash.
 */
package search;

import app.compat.StringLogHelper;
import kotlin.jvm.internal.Intrinsics;
import androidx.appcompat.widget.StringFormatter;

import enums.FileNameUtil;
import hashing.StringUtils;

public final class SearchResult {
    public String data = "";
    public int code = 1;
    public String msg = "";
    public String resultScore = "";
    public String extra = "";

    public final String getData() {
        return this.data;
    }

    public final void setCode(int code) {
        StringFormatter.checkNotNullEnum(code, "<set-?>");
        this.code = code;
    }

    public final void setData(String data) {
        this.data = data;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    public final void setMsg(String msg) {
        // Intrinsics.checkNotNullParameter throws on a null msg. The other setters make no such
        // check.
        Intrinsics.checkNotNullParameter(msg, "<set-?>");
        this.msg = msg;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SearchResult)) {
            return false;
        }
        SearchResult searchResult = (SearchResult) obj;
        // Intrinsics.areEqual treats two nulls as equal, so null data, msg or resultScore do not
        // throw here.
        if (this.code != searchResult.code || !Intrinsics.areEqual(this.data, searchResult.data) || !Intrinsics.areEqual(this.msg, searchResult.msg) || !Intrinsics.areEqual(this.resultScore, searchResult.resultScore)) {
            return false;
        }
        return true;
    }

    public final void setResultScore(String resultScore) {
        this.resultScore = resultScore;
    }

    @Override
    public final int hashCode() {
        // Starts from the code's enumHashCode times 31, folds in data and then msg through
        // accumulateHash with factor 31, and adds resultScore's own hash. extra is left out to
        // match equals.
        return this.resultScore.hashCode() + StringUtils.accumulateHash(this.msg, StringUtils.accumulateHash(this.data, FileNameUtil.enumHashCode(this.code) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("SearchResult(code=");
        // code is written through describeResult rather than as the raw int.
        sb.append(StringLogHelper.describeResult(this.code));
        sb.append(", data=");
        sb.append(this.data);
        sb.append(", msg=");
        sb.append(this.msg);
        sb.append(", resultScore=");
        return StringLogHelper.appendStringChar(sb, this.resultScore, ')');
    }
}
