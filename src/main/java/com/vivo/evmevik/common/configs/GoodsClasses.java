/*
 * Pairs one goods name with the list of category names it belongs to, requiring both values to be
 * non-null in the constructor and in the setters.
 */
package com.vivo.evmevik.common.configs;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class GoodsClasses {
    private List<String> classes;
    private String goods;

    /** 构造器，包括商品名称、商品分类名 */
    public GoodsClasses(String goods, List<String> classes) {
        Intrinsics.checkNotNullParameter(goods, "goods");
        Intrinsics.checkNotNullParameter(classes, "classes");
        this.goods = goods;
        // The list is stored as given, so later changes to the caller's list are visible through
        // getClasses.
        this.classes = classes;
    }

    /** 获取分类名称 */
    public final List<String> getClasses() {
        return classes;
    }

    /** 获取商品名称 */
    public final String getGoods() {
        return goods;
    }

    public final void setClasses(List<String> classes) {
        Intrinsics.checkNotNullParameter(classes, "<set-?>");
        this.classes = classes;
    }

    public final void setGoods(String goods) {
        Intrinsics.checkNotNullParameter(goods, "<set-?>");
        this.goods = goods;
    }

    @Override
    public String toString() {
        return this.goods + ": " + this.classes;
    }
}
