package com.fenmeza.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenmeza.assistant.R;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Fills the view fields of CheZhuDeFenActivity from the layout, so it has to run after
 * setContentView.
 */
public class CheZhuDeFenActivity$$ViewInjector<T extends CheZhuDeFenActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails here at once, and the quoted field name goes into the error message.
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = (CirclePageIndicator) finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.back_imageView, "field 'back_imageView'");
    target.back_imageView = (ImageView) finder.castView(view, R.id.back_imageView, "field 'back_imageView'");
    view = finder.findRequiredView(source, R.id.guide, "field 'guide'");
    target.guide = (TextView) finder.castView(view, R.id.guide, "field 'guide'");
    view = finder.findRequiredView(source, R.id.pager, "field 'viewpage'");
    target.viewpage = (ViewPager) finder.castView(view, R.id.pager, "field 'viewpage'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = (ListView) finder.castView(view, R.id.list, "field 'list'");
  }

  /**
   * Clears the view references so the views can be released.
   */
  @Override public void reset(T target) {
    target.indicator = null;
    target.back_imageView = null;
    target.guide = null;
    target.viewpage = null;
    target.list = null;
  }
}
