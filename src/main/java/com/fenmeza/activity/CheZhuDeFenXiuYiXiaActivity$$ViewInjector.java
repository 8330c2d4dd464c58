/*
 * Binds the eleven views of the show-off screen into the activity's fields, then clears them
 * again. inject looks up each id under source through the Finder, which fails when a view is
 * missing, and casts the view to its field's type. reset sets the same fields back to null so the
 * views can be released.
 */
package com.fenmeza.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.fenmeza.assistant.R;

public class CheZhuDeFenXiuYiXiaActivity$$ViewInjector<T extends CheZhuDeFenXiuYiXiaActivity> implements ButterKnife.Injector<T> {
  /**
   * Each id is looked up and then cast, in pairs. The description string names the field in any
   * error. The view with id tixing_json goes into the field tixing_text, so the id and the field
   * name differ here.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.licheng_json, "field 'licheng_json'");
    target.licheng_json = finder.castView(view, R.id.licheng_json, "field 'licheng_json'");
    view = finder.findRequiredView(source, R.id.back_imageView, "field 'back_imageView'");
    target.back_imageView = finder.castView(view, R.id.back_imageView, "field 'back_imageView'");
    view = finder.findRequiredView(source, R.id.tixing_json, "field 'tixing_text'");
    target.tixing_text = finder.castView(view, R.id.tixing_json, "field 'tixing_text'");
    view = finder.findRequiredView(source, R.id.car_score, "field 'car_score'");
    target.car_score = finder.castView(view, R.id.car_score, "field 'car_score'");
    view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
    target.title_name = finder.castView(view, R.id.title_name, "field 'title_name'");
    view = finder.findRequiredView(source, R.id.youhao_json, "field 'youhao_json'");
    target.youhao_json = finder.castView(view, R.id.youhao_json, "field 'youhao_json'");
    view = finder.findRequiredView(source, R.id.chepai_json, "field 'chepai_json'");
    target.chepai_json = finder.castView(view, R.id.chepai_json, "field 'chepai_json'");
    view = finder.findRequiredView(source, R.id.share_button, "field 'share_button'");
    target.share_button = finder.castView(view, R.id.share_button, "field 'share_button'");
    view = finder.findRequiredView(source, R.id.car_name, "field 'car_name'");
    target.car_name = finder.castView(view, R.id.car_name, "field 'car_name'");
    view = finder.findRequiredView(source, R.id.alert_text, "field 'alert_text'");
    target.alert_text = finder.castView(view, R.id.alert_text, "field 'alert_text'");
    view = finder.findRequiredView(source, R.id.riqi_json, "field 'riqi_json'");
    target.riqi_json = finder.castView(view, R.id.riqi_json, "field 'riqi_json'");
  }

  /**
   * Nulls every field that inject set, the same eleven, so the activity keeps no view references
   * once its views are gone.
   */
  @Override public void reset(T target) {
    target.licheng_json = null;
    target.back_imageView = null;
    target.tixing_text = null;
    target.car_score = null;
    target.title_name = null;
    target.youhao_json = null;
    target.chepai_json = null;
    target.share_button = null;
    target.car_name = null;
    target.alert_text = null;
    target.riqi_json = null;
  }
}
