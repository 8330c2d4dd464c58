/*
 * Binds the five views of the fuel-use screen into the activity's fields through ButterKnife's
 * Finder, failing on any missing id, and clears them in reset. The back_imageView id fills the
 * field backImageView.
 */
package com.fenmeza.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.fenmeza.assistant.R;

public class CheZhuDeFenYouHao$$ViewInjector<T extends CheZhuDeFenYouHao> implements ButterKnife.Injector<T> {
  /**
   * Each view is found under source, then cast to its field's type. The description string names
   * the field in error messages.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_editText, "field 'input_editText'");
    target.input_editText = finder.castView(view, R.id.input_editText, "field 'input_editText'");
    view = finder.findRequiredView(source, R.id.back_imageView, "field 'backImageView'");
    target.backImageView = finder.castView(view, R.id.back_imageView, "field 'backImageView'");
    view = finder.findRequiredView(source, R.id.next_button, "field 'next_button'");
    target.next_button = finder.castView(view, R.id.next_button, "field 'next_button'");
    view = finder.findRequiredView(source, R.id._json, "field '_json'");
    target._json = finder.castView(view, R.id._json, "field '_json'");
    view = finder.findRequiredView(source, R.id.confirm_button, "field 'confirm_button'");
    target.confirm_button = finder.castView(view, R.id.confirm_button, "field 'confirm_button'");
  }

  /**
   * Nulls the same five fields that inject set, dropping the view references.
   */
  @Override public void reset(T target) {
    target.input_editText = null;
    target.backImageView = null;
    target.next_button = null;
    target._json = null;
    target.confirm_button = null;
  }
}
