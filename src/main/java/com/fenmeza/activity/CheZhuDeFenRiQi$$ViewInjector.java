/*
 * Binds five views of the date screen onto a CheZhuDeFenRiQi. inject finds each required view by
 * id, casts it to the field's type and stores it. reset nulls the same five fields. The quoted
 * field names appear in the error raised when a view is absent or of the wrong type.
 */
package com.fenmeza.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.fenmeza.assistant.R;

public class CheZhuDeFenRiQi$$ViewInjector<T extends CheZhuDeFenRiQi> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id._json, "field '_json'");
    target._json = finder.castView(view, R.id._json, "field '_json'");
    view = finder.findRequiredView(source, R.id.confirm_button, "field 'confirm_button'");
    target.confirm_button = finder.castView(view, R.id.confirm_button, "field 'confirm_button'");
    view = finder.findRequiredView(source, R.id.next_button, "field 'next_button'");
    target.next_button = finder.castView(view, R.id.next_button, "field 'next_button'");
    // The id and the field name differ. The message uses backImageView.
    view = finder.findRequiredView(source, R.id.back_imageView, "field 'backImageView'");
    target.backImageView = finder.castView(view, R.id.back_imageView, "field 'backImageView'");
    // Cast to whatever type the field declares, which in the activity is a TextView.
    view = finder.findRequiredView(source, R.id.input_editText, "field 'input_editText'");
    target.input_editText = finder.castView(view, R.id.input_editText, "field 'input_editText'");
  }

  /**
   * Releases the references set by inject and touches no views.
   */
  @Override public void reset(T target) {
    target._json = null;
    target.confirm_button = null;
    target.next_button = null;
    target.backImageView = null;
    target.input_editText = null;
  }
}
