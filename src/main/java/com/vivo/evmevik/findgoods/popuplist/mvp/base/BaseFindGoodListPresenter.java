package com.vivo.evmevik.findgoods.popuplist.mvp.base;

import androidx.lifecycle.e_2;

import model.BaseModel;

import listview.FindGoodListView;

/**
 * Base for the find-goods list presenters; both fields may be null and callers check them before
 * use.
 */
public abstract class BaseFindGoodListPresenter<V extends FindGoodListView, M extends BaseModel>  implements e_2 {
   public V view;
   public M model;
}
