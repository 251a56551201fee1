/*
 * Defines a Wire protobuf request message with a string type field and three string-to-string
 * maps, each bound to a fixed tag that fillTagValue uses to set fields during decoding. Equality
 * and hashing cover all four fields, and the hash is cached in the inherited hashCode field after
 * it is first computed.
 */
package com.alipay.android.phone.inside.scan.rpc.req;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ConsultRoutePbReqPB extends Message {

    public static final String DEFAULT_PAITYPE = "";
    public static final int TAG_DECODEDATA = 2;

    public static final int TAG_EXTDATA = 4;

    public static final int TAG_PAITYPE = 1;
    public static final int TAG_PRODUCTCONTEXT = 3;

    @ProtoField(type = Datatype.MESSAGE, tag = 2)
    public MapStringString decodeData;

    @ProtoField(type = Datatype.MESSAGE, tag = 4)
    public MapStringString extData;

    @ProtoField(type = Datatype.STRING, tag = 1)
    public String paiType;

    @ProtoField(type = Datatype.MESSAGE, tag = 3)
    public MapStringString productContext;

    public ConsultRoutePbReqPB() {
    }

    /**
     * Copies field references, so the copy and the source share the same MapStringString
     * instances; a null source yields a message with every field null.
     */
    public ConsultRoutePbReqPB(ConsultRoutePbReqPB message) {
        super(message);
        if (message != null) {
            this.paiType = message.paiType;
            this.decodeData = message.decodeData;
            this.productContext = message.productContext;
            this.extData = message.extData;
        }
    }

    public boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ConsultRoutePbReqPB)) {
            return false;
        }
        ConsultRoutePbReqPB consultRoutePbReqPB = (ConsultRoutePbReqPB) obj;
        if (equals(this.paiType, consultRoutePbReqPB.paiType) &&
                equals(this.decodeData, consultRoutePbReqPB.decodeData) &&
                equals(this.productContext, consultRoutePbReqPB.productContext) &&
                equals(this.extData, consultRoutePbReqPB.extData)) {
            return z;
        }
        return false;
    }

    /**
     * Maps tags 1 to 4 onto fields and ignores any other tag; a value of the wrong type throws
     * ClassCastException. Returns this so calls can chain.
     */
    public ConsultRoutePbReqPB fillTagValue(int i, Object obj) {
        switch (i) {
            case 1:
                this.paiType = (String) obj;
                break;
            case 2:
                this.decodeData = (MapStringString) obj;
                break;
            case 3:
                this.productContext = (MapStringString) obj;
                break;
            case 4:
                this.extData = (MapStringString) obj;
                break;
        }
        return this;
    }

    public int hashCode() {
        // A cached zero means not yet computed, so a message whose hash comes out as zero, such as
        // one with every field null, is recalculated on each call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int i2 = 0;
        // Folds fields in tag order as ((paiType*37 + decodeData)*37 + productContext)*37 +
        // extData, with null counting as zero; with only extData set and hashing to 5, the result
        // is 5.
        int hashCode = (((this.paiType != null ? this.paiType.hashCode() : 0) * 37 + (this.decodeData != null ? this.decodeData.hashCode() : 0)) * 37 + (this.productContext != null ? this.productContext.hashCode() : 0)) * 37;
        if (this.extData != null) {
            i2 = this.extData.hashCode();
        }
        i = hashCode + i2;
        this.hashCode = i;
        return i;
    }
}
