/*
 * Immutable record of one goods match: a class id, a float score and a non-null name, all fixed at
 * construction.
 */
package com.vivo.evmevik.common.bean;

import app.compat.StringLogHelper;

import kotlin.jvm.internal.Intrinsics;

public final class FindGoodsBean {

    private final int classId;
    private final String goodsName;
    private final float score;

    /**
     * Arguments come in the order id, score, name, which differs from the field order; goodsName
     * must not be null.
     */
    public FindGoodsBean(int clsId, float score, String goodsName) {
        Intrinsics.checkNotNullParameter(goodsName, "goodsName");
        this.classId = clsId;
        this.score = score;
        this.goodsName = goodsName;
    }

    public final int getClassId() {
        return this.classId;
    }

    public final String getGoodsName() {
        return this.goodsName;
    }

    public final float getScore() {
        return this.score;
    }

    @Override
    public String toString() {
        // Before the helper adds the name and the closing brace, the builder holds text such as
        // {classId:3,score:0.9,goodsName:.
        return StringLogHelper.appendStringChar(new StringBuilder().append("{classId:").append(this.classId).append(",score:").append(this.score).append(",goodsName:"), this.goodsName, '}');
    }
}
