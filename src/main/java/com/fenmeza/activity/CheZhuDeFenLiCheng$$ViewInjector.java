/*
 * Binds five views of the mileage screen onto a CheZhuDeFenLiCheng. inject finds each required
 * view by id, casts it to the field's type and assigns it. reset nulls those same five fields. The
 * quoted string names the target field and appears in the error when a view is missing or has the
 * wrong type.
 */
package com.fenmeza.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.fenmeza.assistant.R;

public class CheZhuDeFenLiCheng$$ViewInjector<T extends CheZhuDeFenLiCheng> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.next_button, "field 'next_button'");
    target.next_button = finder.castView(view, R.id.next_button, "field 'next_button'");
    view = finder.findRequiredView(source, R.id.input_editText, "field 'input_editText'");
    target.input_editText = finder.castView(view, R.id.input_editText, "field 'input_editText'");
    view = finder.findRequiredView(source, R.id._json, "field '_json'");
    target._json = finder.castView(view, R.id._json, "field '_json'");
    view = finder.findRequiredView(source, R.id.confirm_button, "field 'confirm_button'");
    target.confirm_button = finder.castView(view, R.id.confirm_button, "field 'confirm_button'");
    // The field name differs from the id, so the message names backImageView, which is the field
    // the failure concerns.
    view = finder.findRequiredView(source, R.id.back_imageView, "field 'backImageView'");
    target.backImageView = finder.castView(view, R.id.back_imageView, "field 'backImageView'");
  }

  /**
   * Undoes inject field by field, leaving the views untouched.
   */
  @Override public void reset(T target) {
    target.next_button = null;
    target.input_editText = null;
    target._json = null;
    target.confirm_button = null;
    target.backImageView = null;
  }
}
