/*
 * Handles a click in the goods detail list in one of two modes. In favorite mode it toggles the
 * clicked label in the model's favorite list, reports the change and writes the list out as JSON.
 * Otherwise it puts the label into a result intent, reports a search and finishes the host
 * activity with result code 200. Each path reads the label again from model.goodsItems at the
 * clicked position.
 */
package com.vivo.evmevik.findgoods.popuplist.mvp.detailpage;

import app.event.IdGenerator;
import app.event.ListEvent;

import app.goods.FindGoodsItem;

import app.findgoods.popup.FindGoodsDetailFragment;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;
import com.vivo.evmevik.findgoods.popuplist.mvp.base.BaseFindGoodListPresenter;

import java.util.ArrayList;

import app.findgoods.mvp.detail.FindGoodsDetailModel;
import app.findgoods.mvp.detail.FindGoodsDetailView;

import findgoods.adapter.FindGoodsDetailAdapter;

public final class FindGoodListDetailPresenter extends BaseFindGoodListPresenter<FindGoodsDetailView, FindGoodsDetailModel> {

   public FindGoodsDetailAdapter adapter;
   /**
    * Either adds/removes the clicked goods type in the saved favorites,
    * or returns it to the calling activity and closes it.
    */
   public final void onItemClick(int position, boolean needFavorite, boolean cb) {
      String label;
      String itemText;
      String tag;

      // needFavorite picks the mode: true edits favorites, false returns the choice and closes the
      // page. cb only matters in favorite mode, where true adds and false removes.
      if (needFavorite) {
         FindGoodsDetailModel favoritesModel = this.model;
         ArrayList t;
         if (favoritesModel != null) {
            t = favoritesModel.getFavoriteList();
         } else {
            t = null;
         }
         FindGoodsDetailModel itemsModel = this.model;
         FindGoodsItem item;
         ArrayList g;
         // position must index into goodsItems, because ArrayList.get throws otherwise; a missing
         // model, list or item leaves label null.
         if (itemsModel != null && (g = itemsModel.goodsItems) != null && (item = (FindGoodsItem)g.get(position)) != null) {
            label = item.label;
         } else {
            label = null;
         }

         if (cb) {
            // 如果不存在
            if ((t == null || !t.contains(label)) && label != null) {
               // then 添加并插入首部
               if (t != null) {
                  // Inserting at index 0 puts the newest favorite first, e.g. [cup, key] plus pen
                  // gives [pen, cup, key]; with a null list nothing is stored, yet the event is
                  // still reported.
                  t.add(0, label);
               }
               // 分析
               ListEvent e = new ListEvent(0, 0, label);
               IdGenerator.reportEvent("A678|10060", e);
            }
         } else {
            // 如果存在
            if (t != null && t.contains(label)) {
               t.remove(label);
               label = String.valueOf(label);
               // 分析
               ListEvent e = new ListEvent(1, 0, label);
               // A removal is reported with action 1, where an add sends 0.
               IdGenerator.reportEvent("A678|10060", e);
            }
         }

         // Runs on every favorite click, even when nothing changed, so the whole list is written
         // again under key pre_find_goods_favorite.
         String json = JSON.toJSONString(t);
         MMKV.g().l("pre_find_goods_favorite", json);
      } else {
         FindGoodsDetailView v = this.view;
         // Without the fragment's activity this mode does nothing: no result, no report, no
         // finish.
         if (v != null && ((FindGoodsDetailFragment)v).activity != null) {
            // Intent
            Intent intent = new Intent();
            FindGoodsDetailModel m = this.model;
            FindGoodsItem item;
            ArrayList g;
            if (m != null && (g=m.goodsItems) != null && (item = (FindGoodsItem)g.get(position)) != null) {
               label = item.label;
            } else {
               label = null;
            }

            // The caller reads the choice from the find_goods_type extra, which is null when the
            // item is missing.
            intent.putExtra("find_goods_type", label);

            // The label is looked up again for the report; both paths below report, set result 200
            // and finish, and differ only in the reported text.
            FindGoodsDetailModel typeModel = this.model;
            if (typeModel != null) {
               ArrayList typeItems = typeModel.goodsItems;
               if (typeItems != null) {
                  FindGoodsItem typeItem = (FindGoodsItem)typeItems.get(position);
                  if (typeItem != null) {
                     itemText = typeItem.label;
                     tag = String.valueOf(itemText);
                     IdGenerator.reportSearch(2, tag);
                     FindGoodsDetailView resultView = this.view;
                     if (resultView != null) {
                        Activity activity = ((FindGoodsDetailFragment)resultView).activity;
                        if (activity != null) {
                           // The result is set before finish so that it reaches the caller.
                           activity.setResult(200, intent);
                        }
                     }

                     FindGoodsDetailView finishView = this.view;
                     if (finishView != null) {
                        Activity activity = ((FindGoodsDetailFragment)finishView).activity;
                        if (activity != null) {
                           activity.finish();
                        }
                     }
                     // Returning skips the fallback below, which would report and finish a second
                     // time.
                     return;
                  }
               }
            }

            // Reached when the model, list or item is missing, so the string null is reported.
            itemText = null;
            tag = String.valueOf(itemText);
            IdGenerator.reportSearch(2, tag);
            FindGoodsDetailView resultView = this.view;
            if (resultView != null) {
               Activity activity = ((FindGoodsDetailFragment)resultView).activity;
               if (activity != null) {
                  activity.setResult(200, intent);
               }
            }

            FindGoodsDetailView finishView = this.view;
            if (finishView != null) {
               Activity activity = ((FindGoodsDetailFragment)finishView).activity;
               if (activity != null) {
                  activity.finish();
               }
            }
         }
      }
   }

}
