/*
 * Binds the plate-entry screen's views into its fields. ButterKnife.inject on that activity calls
 * inject, which finds each required id in the source and casts it to the field's declared type,
 * while reset sets the same seven fields back to null.
 */
package com.fenmeza.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.fenmeza.assistant.R;

public class CheZhuDeFenChePai$$ViewInjector<T extends CheZhuDeFenChePai> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.next_button, "field 'next_button'");
    target.next_button = finder.castView(view, R.id.next_button, "field 'next_button'");
    // The field backImageView is filled from R.id.back_imageView, whereas every other field shares
    // its id's name.
    view = finder.findRequiredView(source, R.id.back_imageView, "field 'backImageView'");
    target.backImageView = finder.castView(view, R.id.back_imageView, "field 'backImageView'");
    view = finder.findRequiredView(source, R.id.confirm_button, "field 'confirm_button'");
    target.confirm_button = finder.castView(view, R.id.confirm_button, "field 'confirm_button'");
    view = finder.findRequiredView(source, R.id.input_chepai, "field 'input_chepai'");
    target.input_chepai = finder.castView(view, R.id.input_chepai, "field 'input_chepai'");
    view = finder.findRequiredView(source, R.id.arrows, "field 'arrows'");
    target.arrows = finder.castView(view, R.id.arrows, "field 'arrows'");
    view = finder.findRequiredView(source, R.id.abbreviation, "field 'abbreviation'");
    target.abbreviation = finder.castView(view, R.id.abbreviation, "field 'abbreviation'");
    view = finder.findRequiredView(source, R.id.chepai_json, "field 'chepai_json'");
    target.chepai_json = finder.castView(view, R.id.chepai_json, "field 'chepai_json'");
  }

  /**
   * Only the field references are cleared; the target's fields must be injected again before the
   * views are used.
   */
  @Override public void reset(T target) {
    target.next_button = null;
    target.backImageView = null;
    target.confirm_button = null;
    target.input_chepai = null;
    target.arrows = null;
    target.abbreviation = null;
    target.chepai_json = null;
  }
}
