/*
 * Binds MainFragment's view fields to the views under a given root: inject looks up each id
 * through the ButterKnife Finder, casts the view to the field's type and stores it, and reset sets
 * the same fields back to null. inject has to run before the fragment touches any of these fields.
 * After reset, every field, viewList included, stays null until inject runs again.
 */
package com.fenmeza.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.fenmeza.assistant.R;

public class MainFragment$$ViewInjector<T extends com.fenmeza.fragment.MainFragment> implements ButterKnife.Injector<T> {
    /**
     * Each lookup goes through findRequiredView, so a layout that lacks any of these ids fails
     * here with the quoted field name in the message instead of leaving a null field. castView
     * fails the same way on a view of the wrong type. The description string names the field, not
     * the id, which is why R.id.my_car reports my_carLayout and R.id.pager reports viewpage.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.my_score, "field 'my_score'");
      target.my_score = finder.castView(view, R.id.my_score, "field 'my_score'");
      view = finder.findRequiredView(source, R.id.my_car, "field 'my_carLayout'");
      target.my_carLayout = finder.castView(view, R.id.my_car, "field 'my_carLayout'");
      view = finder.findRequiredView(source, R.id.mycarscore_layout, "field 'mycarscore_layout'");
      target.mycarscore_layout = finder.castView(view, R.id.mycarscore_layout, "field 'mycarscore_layout'");
      view = finder.findRequiredView(source, R.id.weather_image, "field 'weather_image'");
      target.weather_image = finder.castView(view, R.id.weather_image, "field 'weather_image'");
      view = finder.findRequiredView(source, R.id.current_city_text, "field 'current_city_text'");
      target.current_city_text = finder.castView(view, R.id.current_city_text, "field 'current_city_text'");
      view = finder.findRequiredView(source, R.id.viewflowindic, "field 'indic'");
      target.indic = finder.castView(view, R.id.viewflowindic, "field 'indic'");
      view = finder.findRequiredView(source, R.id.textView9, "field 'textView9'");
      target.textView9 = finder.castView(view, R.id.textView9, "field 'textView9'");
      view = finder.findRequiredView(source, R.id.remind_layout, "field 'remind_layout'");
      target.remind_layout = finder.castView(view, R.id.remind_layout, "field 'remind_layout'");
      view = finder.findRequiredView(source, R.id.temperature_text, "field 'temperature_text'");
      target.temperature_text = finder.castView(view, R.id.temperature_text, "field 'temperature_text'");
      view = finder.findRequiredView(source, R.id.days, "field 'days'");
      target.days = finder.castView(view, R.id.days, "field 'days'");
      view = finder.findRequiredView(source, R.id.button1, "field 'button1'");
      target.button1 = finder.castView(view, R.id.button1, "field 'button1'");
      view = finder.findRequiredView(source, R.id.limit_text, "field 'limit_text'");
      target.limit_text = finder.castView(view, R.id.limit_text, "field 'limit_text'");
      view = finder.findRequiredView(source, R.id.weather_layput, "field 'weather_layput'");
      target.weather_layput = finder.castView(view, R.id.weather_layput, "field 'weather_layput'");
      view = finder.findRequiredView(source, R.id.remind_name, "field 'remind_name'");
      target.remind_name = finder.castView(view, R.id.remind_name, "field 'remind_name'");
      view = finder.findRequiredView(source, R.id.fen_text, "field 'fen_text'");
      target.fen_text = finder.castView(view, R.id.fen_text, "field 'fen_text'");
      view = finder.findRequiredView(source, R.id.carWash_text, "field 'carWash_text'");
      target.carWash_text = finder.castView(view, R.id.carWash_text, "field 'carWash_text'");
      view = finder.findRequiredView(source, R.id.pager, "field 'viewpage'");
      target.viewpage = finder.castView(view, R.id.pager, "field 'viewpage'");
      view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
      target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
      view = finder.findRequiredView(source, R.id.viewflow, "field 'viewFlow'");
      target.viewFlow = finder.castView(view, R.id.viewflow, "field 'viewFlow'");
      view = finder.findRequiredView(source, R.id.afresh_button, "field 'afresh_button'");
      target.afresh_button = finder.castView(view, R.id.afresh_button, "field 'afresh_button'");
      view = finder.findRequiredView(source, R.id.days_layout, "field 'days_layout'");
      target.days_layout = finder.castView(view, R.id.days_layout, "field 'days_layout'");
      // viewList gets the seven views in this order, and every one is required. A missing one
      // reports only 'viewList' and does not say which id was absent. MainFragment gives every
      // element one click listener that dispatches by view id, so the order does not change
      // behaviour.
      target.viewList = ButterKnife.Finder.listOf(
          finder.<View>findRequiredView(source, R.id.yijianyingji_layout, "field 'viewList'"),
          finder.<View>findRequiredView(source, R.id.fuwuzhan_layout, "field 'viewList'"),
          finder.<View>findRequiredView(source, R.id.gaofawenti_layout, "field 'viewList'"),
          finder.<View>findRequiredView(source, R.id.guzhangdeng_layout, "field 'viewList'"),
          finder.<View>findRequiredView(source, R.id.caozuozhinan_layout, "field 'viewList'"),
          finder.<View>findRequiredView(source, R.id.richangfuwu_layout, "field 'viewList'"),
          finder.<View>findRequiredView(source, R.id.download_image, "field 'viewList'")
      );
    }

    /**
     * Clears every field that inject set, the list included, so the fragment keeps no reference to
     * the old view hierarchy. Listeners already set on those views are left untouched.
     */
    @Override public void reset(T target) {
      target.my_score = null;
      target.my_carLayout = null;
      target.mycarscore_layout = null;
      target.weather_image = null;
      target.current_city_text = null;
      target.indic = null;
      target.textView9 = null;
      target.remind_layout = null;
      target.temperature_text = null;
      target.days = null;
      target.button1 = null;
      target.limit_text = null;
      target.weather_layput = null;
      target.remind_name = null;
      target.fen_text = null;
      target.carWash_text = null;
      target.viewpage = null;
      target.indicator = null;
      target.viewFlow = null;
      target.afresh_button = null;
      target.days_layout = null;
      target.viewList = null;
    }
  }
