/*
 * Fills the four @InjectView fields of CheZhuDeFenYouHaoFragment from its inflated layout and
 * clears them on reset, the same way the date fragment's injector does, except that input_editText
 * is cast to EditText here.
 */
package com.fenmeza.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.fenmeza.assistant.R;

public class CheZhuDeFenYouHaoFragment$$ViewInjector<T extends com.fenmeza.fragment.CheZhuDeFenYouHaoFragment>
    implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is absent, so the layout
   * must contain all four views.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id._json, "field '_json'");
    target._json = finder.castView(view, R.id._json, "field '_json'");
    view = finder.findRequiredView(source, R.id.confirm_button, "field 'confirm_button'");
    target.confirm_button = finder.castView(view, R.id.confirm_button, "field 'confirm_button'");
    view = finder.findRequiredView(source, R.id.input_editText, "field 'input_editText'");
    target.input_editText = finder.castView(view, R.id.input_editText, "field 'input_editText'");
    view = finder.findRequiredView(source, R.id.next_button, "field 'next_button'");
    target.next_button = finder.castView(view, R.id.next_button, "field 'next_button'");
  }

  /**
   * Drops the view references so the fragment does not keep them past reset.
   */
  @Override public void reset(T target) {
    target._json = null;
    target.confirm_button = null;
    target.input_editText = null;
    target.next_button = null;
  }
}
