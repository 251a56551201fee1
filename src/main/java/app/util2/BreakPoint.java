/*
 * Mutable holder of one breakpoint's grid settings: level, type, reference with its component id,
 * value, column count, gutter and margin values. ViewBreakPointListener reads mColumn to decide
 * whether an offset counts columns. clone returns a separate copy whose string fields point to the
 * same String objects.
 */
package app.util2;

public final class BreakPoint implements Cloneable {
    public int mColumn = 0;
    public int mColumnValue = 0;
    public int mGutter = 0;
    public int mLevel;
    public int mMargin = 0;
    public int mMarginValue;
    public String mReference;
    public int mReferenceComponentId = 0;
    public String mType;
    public int mValue = 0;

    @Override
    public final BreakPoint clone() {
        try {
            // super.clone already copies every field, and the assignments below repeat that copy.
            // The class implements Cloneable, so the catch branch that returns this does not run.
            BreakPoint clone = (BreakPoint) super.clone();
            clone.mLevel = this.mLevel;
            clone.mType = this.mType;
            clone.mReference = this.mReference;
            clone.mReferenceComponentId = this.mReferenceComponentId;
            clone.mValue = this.mValue;
            clone.mColumn = this.mColumn;
            clone.mGutter = this.mGutter;
            clone.mMargin = this.mMargin;
            clone.mMarginValue = this.mMarginValue;
            clone.mColumnValue = this.mColumnValue;
            return clone;
        } catch (CloneNotSupportedException unused) {
            return this;
        }
    }

    @Override
    public final String toString() {
        // mType is printed under the label adapter.
        StringBuilder sb = new StringBuilder("BreakPoint{");
        sb.append("level=").append(this.mLevel);
        sb.append(", adapter=").append(this.mType);
        sb.append(", reference=").append(this.mReference);
        sb.append(", referenceComponentId=").append(this.mReferenceComponentId);
        sb.append(", value=").append(this.mValue);
        sb.append(", column=").append(this.mColumn);
        sb.append(", gutter=").append(this.mGutter);
        sb.append(", margin=").append(this.mMargin);
        sb.append(", columnValue=").append(this.mColumnValue);
        sb.append('}');
        return sb.toString();
    }
}
