/*
 * Handles clicks in the goods group popup. In favorite mode the click returns a type from
 * goodsTypes to the calling activity with result code 200 and finishes it. Otherwise it reads the
 * clicked group label from the model and stores that group's items in GoodsGroups.groupByName. It
 * then opens a FindGoodsDetailFragment carrying the label in its arguments over the list, with
 * animations and a back stack entry.
 */
package com.vivo.evmevik.findgoods.popuplist.mvp.findgoodslist;

import app.util.ResourceUtils;

import app.event.IdGenerator;

import kotlin.jvm.internal.Intrinsics;

import app.goods.GoodsGroups;
import app.goods.LabelHolder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vivo.evmevik.common.R;
import com.vivo.evmevik.findgoods.popuplist.mvp.base.BaseFindGoodListPresenter;
import com.vivo.evmevik.findgoods.popuplist.ui.PopupFragmentActivity;

import java.util.ArrayList;

import findgoods.FindGoodsPopupModel;
import findgoods.FindGoodsCallback;
import popup.FindGoodsItemClickListener;

import app.findgoods.popup.FindGoodListPopupFragment;
import app.findgoods.popup.FindGoodsDetailFragment;

import findgoods.adapter.FindGoodsAdapter;

public final class FindGoodListPopupPresenter
   extends BaseFindGoodListPresenter<FindGoodsCallback, FindGoodsPopupModel>
      implements FindGoodsItemClickListener {
   public FindGoodsAdapter adapter;
   /**
    * Goods type strings indexed by click position; only favorite mode reads them, while the group
    * mode reads the model's goodsItems.
    */
   public ArrayList goodsTypes;

   /**
    * Either returns the clicked goods type to the calling activity,
    * or opens the detail list of the clicked group.
    */
   public final void onItemClick(int position, boolean needFavorite, boolean cb) {
      // needFavorite chooses between returning a type directly and opening a group; cb is not read
      // here.
      if (needFavorite) {
         FindGoodsCallback v = this.view;
         // Without a host activity the click does nothing.
         if (v != null && ((FindGoodListPopupFragment) v).getActivity() != null) {
            Intent intent = new Intent();
            ArrayList list;
            list = this.goodsTypes;
            // position must be a valid index in goodsTypes; with no list the extra is null.
            intent.putExtra("find_goods_type", list != null ? (String) list.get(position) : null);
            list = this.goodsTypes;
            // A null list is reported as the text null.
            String str = String.valueOf(list != null ? (String)list.get(position) : null);
            IdGenerator.reportSearch(2, str);
            FindGoodsCallback resultView = this.view;
            if (resultView != null) {
               Activity a = ((FindGoodListPopupFragment)resultView).getActivity();
               if (a != null) {
                  // The result is set before finish so that it reaches the caller.
                  a.setResult(200, intent);
               }
            }

            FindGoodsCallback finishView = this.view;
            if (finishView != null) {
               Activity a = ((FindGoodListPopupFragment)finishView).getActivity();
               if (a != null) {
                  a.finish();
               }
            }
         }
      } else {
         // The fragment is built first and gets its arguments once the map is filled.
         Fragment f = new FindGoodsDetailFragment();
         Bundle b = new Bundle();
         FindGoodsPopupModel p = this.model;
         ArrayList g;
         LabelHolder h;
         String s = null;
         // A missing model, list or entry leaves the label null.
         if (p != null && (g=p.goodsItems) != null) {
            h = (LabelHolder)g.get(position);
            if (h != null) {
               s = h.label;
            }
         }
         
         String type = s;
         // Favorites are reloaded from the model on each click so that the detail page gets the
         // current list; nothing is stored when the model is null.
         if (Intrinsics.areEqual(type, ResourceUtils.getString(R.string.cm_favorite))) {
            FindGoodsPopupModel model = this.model;
            if (model != null) {
               ArrayList favorites = model.loadFavorites();
               GoodsGroups.groupByName.put(ResourceUtils.getString(R.string.cm_favorite), favorites);
            }
         } else if (type != null && this.model != null) {
            if (Intrinsics.areEqual(type, ResourceUtils.getString(R.string.cm_traffic_find_goods))) {
               GoodsGroups.groupByName.put(ResourceUtils.getString(R.string.cm_traffic_find_goods), GoodsGroups.traffic);
            } else if (Intrinsics.areEqual(type, ResourceUtils.getString(R.string.cm_common_scene_find_goods))) {
               GoodsGroups.groupByName.put(ResourceUtils.getString(R.string.cm_common_scene_find_goods), GoodsGroups.common);
            } else if (Intrinsics.areEqual(type, ResourceUtils.getString(R.string.cm_indoor_scene_find_goods))) {
               GoodsGroups.groupByName.put(ResourceUtils.getString(R.string.cm_indoor_scene_find_goods), GoodsGroups.indoor);
            } else if (Intrinsics.areEqual(type, ResourceUtils.getString(R.string.cm_kitchen_item_find_goods))) {
               GoodsGroups.groupByName.put(ResourceUtils.getString(R.string.cm_kitchen_item_find_goods), GoodsGroups.kitchen);
            } else if (Intrinsics.areEqual(type, ResourceUtils.getString(R.string.cm_clothes_find_goods))) {
               GoodsGroups.groupByName.put(ResourceUtils.getString(R.string.cm_clothes_find_goods), GoodsGroups.clothes);
            } else if (Intrinsics.areEqual(type, ResourceUtils.getString(R.string.cm_common_food_find_goods))) {
               GoodsGroups.groupByName.put(ResourceUtils.getString(R.string.cm_common_food_find_goods), GoodsGroups.foods);
            } else if (Intrinsics.areEqual(type, ResourceUtils.getString(R.string.cm_electronic_appliances_find_goods))) {
               GoodsGroups.groupByName.put(ResourceUtils.getString(R.string.cm_electronic_appliances_find_goods), GoodsGroups.electronic);
            } else if (Intrinsics.areEqual(type, ResourceUtils.getString(R.string.cm_animal_plants_find_goods))) {
               GoodsGroups.groupByName.put(ResourceUtils.getString(R.string.cm_animal_plants_find_goods), GoodsGroups.animals);
            } else if (Intrinsics.areEqual(type, ResourceUtils.getString(R.string.cm_certificate_find_goods))) {
               GoodsGroups.groupByName.put(ResourceUtils.getString(R.string.cm_certificate_find_goods), GoodsGroups.certificate);
            } else if (Intrinsics.areEqual(type, ResourceUtils.getString(R.string.cm_musical_instrument_find_goods))) {
               GoodsGroups.groupByName.put(ResourceUtils.getString(R.string.cm_musical_instrument_find_goods), GoodsGroups.instrument);
            } else if (Intrinsics.areEqual(type, ResourceUtils.getString(R.string.cm_common_tools_find_goods))) {
               GoodsGroups.groupByName.put(ResourceUtils.getString(R.string.cm_common_tools_find_goods), GoodsGroups.tools);
            } else if (Intrinsics.areEqual(type, ResourceUtils.getString(R.string.cm_other_find_goods))) {
               GoodsGroups.groupByName.put(ResourceUtils.getString(R.string.cm_other_find_goods), GoodsGroups.other);
            } else {
               // An unknown label stores the traffic list under the traffic name, not under the
               // clicked label, while the arguments still carry the clicked label.
               GoodsGroups.groupByName.put(ResourceUtils.getString(R.string.cm_traffic_find_goods), GoodsGroups.traffic);
            }
         } 
         // Passes the label, possibly null, under find_goods_type.
         b.putString("find_goods_type", type);

         f.setArguments(b);
         FindGoodsCallback view = this.view;
         // Only a PopupFragmentActivity host can show the page; any other host, or no view, leaves
         // the click with no effect beyond the map update.
         FragmentActivity hostActivity = view != null ? ((FindGoodListPopupFragment)view).getActivity() : null;

         Object candidate = hostActivity;
         if (!(hostActivity instanceof PopupFragmentActivity)) {
            candidate = null;
         }

         PopupFragmentActivity popupActivity = (PopupFragmentActivity)candidate;
         if (popupActivity != null) {
            
            FragmentManager fragmentManager = popupActivity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The animations are set before add, so they apply to this transaction's enter and
            // exit and to its back stack pop.
            transaction.setCustomAnimations(R.anim.vigour_tool_popup_open_fragment_enter, R.anim.vigour_tool_popup_open_fragment_exit, R.anim.vigour_tool_popup_close_fragment_enter, R.anim.vigour_tool_popup_close_fragment_exit);
            // Adds the detail page into container with open and close animations.
            transaction.add(com.vivo.evmevik.findgoods.R.id.container, f);
            
            // Hides the first fragment the manager holds only when it is the list popup, so the
            // list stays in place beneath the detail page.
            if (fragmentManager.getFragments().get(0) instanceof FindGoodListPopupFragment) {
                transaction.hide(fragmentManager.getFragments().get(0));
            }
            // Makes the detail page the primary navigation fragment, so it takes back navigation
            // first.
            transaction.setPrimaryNavigationFragment(f);
            // The back stack entry lets back undo both the add and the hide, which shows the list
            // again.
            transaction.addToBackStack(null);
            // The commit goes ahead even after state is saved, so this state may be lost on
            // restore.
            transaction.commitAllowingStateLoss();
            return;
         }
      }
   }
}
