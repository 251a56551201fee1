/*
 * Pairs one goods name with its list of synonyms, rejecting null for either value in the
 * constructor and setters; toString prints the name, a colon and the list.
 */
package com.vivo.evmevik.common.configs;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * 本地配置 物品 -> 物品同义词，json 类
 */
public final class GoodsSynonyms {
    private String goods;
    private List<String> synonyms;

    public GoodsSynonyms(String goods, List<String> synonyms) {
        Intrinsics.checkNotNullParameter(goods, "goods");
        Intrinsics.checkNotNullParameter(synonyms, "synonyms");
        this.goods = goods;
        // The list reference is kept as passed rather than copied, so the caller and this object
        // share one list.
        this.synonyms = synonyms;
    }

    public final String getGoods() {
        return this.goods;
    }

    public final void setGoods(String goods) {
        Intrinsics.checkNotNullParameter(goods, "<set-?>");
        this.goods = goods;
    }

    public final List<String> getSynonyms() {
        return this.synonyms;
    }

    public final void setSynonyms(List<String> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.synonyms = list;
    }

    @Override
    public String toString() {
        return goods + ": " + synonyms;
    }
}
