/*
 * Base for the goods list presenters: holds the view and model that subclasses read on clicks.
 */
package com.vivo.evmevik.findgoods.popuplist.mvp.base;

import androidx.lifecycle.LifecycleObserver;

import model.BaseModel;

import listview.FindGoodListView;

public abstract class BaseFindGoodListPresenter<V extends FindGoodListView, M extends BaseModel>  implements LifecycleObserver {
   public V view;
   public M model;
}
