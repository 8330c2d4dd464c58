/*
 * Binds the views of the car-owner score screen into its fields and clears them again.
 * ButterKnife.inject on that activity calls inject, which looks up each required id in the source
 * and casts it to the field's type, while reset sets the same fields back to null.
 */
package com.fenmeza.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.fenmeza.assistant.R;

public class CheZhuDeFenActivity$$ViewInjector<T extends CheZhuDeFenActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without one of these ids fails here; note that the
    // viewpage field is filled from R.id.pager.
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.back_imageView, "field 'back_imageView'");
    target.back_imageView = finder.castView(view, R.id.back_imageView, "field 'back_imageView'");
    view = finder.findRequiredView(source, R.id.guide, "field 'guide'");
    target.guide = finder.castView(view, R.id.guide, "field 'guide'");
    view = finder.findRequiredView(source, R.id.pager, "field 'viewpage'");
    target.viewpage = finder.castView(view, R.id.pager, "field 'viewpage'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
  }

  @Override public void reset(T target) {
    target.indicator = null;
    target.back_imageView = null;
    target.guide = null;
    target.viewpage = null;
    target.list = null;
  }
}
