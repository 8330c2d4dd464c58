/*
 * Binds four views of the guide screen onto a CheZhuDeFenGuideActivity. inject looks up each view
 * by its layout id, casts it to the field's declared type and stores it in the field. reset sets
 * every one of those fields back to null. Each quoted string names the field, so a missing or
 * wrongly typed view reports which field failed.
 */
package com.fenmeza.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.fenmeza.assistant.R;

public class CheZhuDeFenGuideActivity$$ViewInjector<T extends CheZhuDeFenGuideActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'viewpage'");
    target.viewpage = finder.castView(view, R.id.pager, "field 'viewpage'");
    view = finder.findRequiredView(source, R.id.back_imageView, "field 'back_imageView'");
    target.back_imageView = finder.castView(view, R.id.back_imageView, "field 'back_imageView'");
    view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
    target.title_name = finder.castView(view, R.id.title_name, "field 'title_name'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
  }

  /**
   * Clears only the four fields that inject set. It has no effect on the views themselves.
   */
  @Override public void reset(T target) {
    target.viewpage = null;
    target.back_imageView = null;
    target.title_name = null;
    target.indicator = null;
  }
}
