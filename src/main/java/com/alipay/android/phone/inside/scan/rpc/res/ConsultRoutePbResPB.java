/*
 * Defines a Wire protobuf response message with a success flag, result code, memo, two route
 * flags, a MapStringString of support parameters and a recommended-channels string, each on a
 * fixed tag. fillTagValue sets fields by tag during decoding, and equality and a cached hash cover
 * all seven fields in tag order.
 */
package com.alipay.android.phone.inside.scan.rpc.res;

import com.alipay.android.phone.inside.scan.rpc.req.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ConsultRoutePbResPB extends Message {
    public static final int TAG_MEMO = 3;

    public static final int TAG_RECOMMENDCHANNELS = 7;

    public static final int TAG_RESULTCODE = 2;

    public static final int TAG_ROUTEHASRISK = 4;

    public static final int TAG_ROUTESUPPORT = 5;

    public static final int TAG_SUCCESS = 1;

    public static final int TAG_SUPPORTPARAMS = 6;

    /**
     * Defaults for the optional fields; the fields themselves start null, and nothing in this
     * class assigns these constants to them.
     */
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final Integer DEFAULT_RESULTCODE = Integer.valueOf(0);
    public static final String DEFAULT_MEMO = "";
    /**
     * Chained from DEFAULT_SUCCESS, so both route flags also default to false.
     */
    public static final Boolean DEFAULT_ROUTEHASRISK = DEFAULT_SUCCESS;
    public static final Boolean DEFAULT_ROUTESUPPORT = DEFAULT_ROUTEHASRISK;
    public static final String DEFAULT_RECOMMENDCHANNELS = "";

    @ProtoField(type = Datatype.STRING, tag = 3)
    public String memo;

    @ProtoField(type = Datatype.STRING, tag = 7)
    public String recommendChannels;

    @ProtoField(type = Datatype.INT32, tag = 2)
    public Integer resultCode;

    @ProtoField(type = Datatype.BOOL, tag = 4)
    public Boolean routeHasRisk;

    @ProtoField(type = Datatype.BOOL, tag = 5)
    public Boolean routeSupport;

    @ProtoField(type = Datatype.MESSAGE, tag = 6)
    public MapStringString supportParams;

    @ProtoField(type = Datatype.BOOL, tag = 1)
    public Boolean success;

    public ConsultRoutePbResPB() {}

    /**
     * Shallow copy: the supportParams map is shared with the source rather than duplicated, and a
     * null source leaves every field null.
     */
    public ConsultRoutePbResPB(ConsultRoutePbResPB other) {
        super(other);

        if (other != null) {
            this.success = other.success;
            this.resultCode = other.resultCode;
            this.memo = other.memo;
            this.routeHasRisk = other.routeHasRisk;
            this.routeSupport = other.routeSupport;
            this.supportParams = other.supportParams;
            this.recommendChannels = other.recommendChannels;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof ConsultRoutePbResPB)) {
            return false;
        }

        ConsultRoutePbResPB o = (ConsultRoutePbResPB) other;
        // Compares field by field with null-tolerant equality; supportParams is compared through
        // MapStringString.equals, which compares the entry lists.
        return equals(this.success, o.success) && equals(this.resultCode, o.resultCode) &&
                equals(this.memo, o.memo) && equals(this.routeHasRisk, o.routeHasRisk) &&
                equals(this.routeSupport, o.routeSupport) &&
                equals(this.supportParams, o.supportParams) &&
                equals(this.recommendChannels, o.recommendChannels);
    }

    /**
     * Unknown tags are ignored; a value whose type does not match the field's declared type throws
     * ClassCastException.
     */
    public ConsultRoutePbResPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1 -> this.success = (Boolean) value;
            case 2 -> this.resultCode = (Integer) value;
            case 3 -> this.memo = (String) value;
            case 4 -> this.routeHasRisk = (Boolean) value;
            case 5 -> this.routeSupport = (Boolean) value;
            case 6 -> this.supportParams = (MapStringString) value;
            case 7 -> this.recommendChannels = (String) value;
        }
        return this;
    }

    @Override
    public int hashCode() {
        int ret = this.hashCode;

        // Zero marks an uncomputed hash, so a response whose combined hash comes out as zero is
        // recalculated each time.
        if (ret == 0) {
            // Each field's hash is multiplied by 37 once for every later field; with only
            // resultCode set to 2, the result is 2 * 37^5 = 138687914. A Boolean field adds 1231
            // for true and 1237 for false.
            ret = (this.success != null) ? this.success.hashCode() : 0;
            ret = ret * 37 + ((this.resultCode != null) ? this.resultCode.hashCode() : 0);
            ret = ret * 37 + ((this.memo != null) ? this.memo.hashCode() : 0);
            ret = ret * 37 + ((this.routeHasRisk != null) ? this.routeHasRisk.hashCode() : 0);
            ret = ret * 37 + ((this.routeSupport != null) ? this.routeSupport.hashCode() : 0);
            ret = ret * 37 + ((this.supportParams != null) ? this.supportParams.hashCode() : 0);
            ret = ret * 37 + ((this.recommendChannels != null) ? this.recommendChannels.hashCode() : 0);
            this.hashCode = ret;
        }
        return ret;
    }
}
