/*
 * Binds the four annotated view fields of the mileage fragment to the views with matching ids in
 * the inflated layout, and releases them in reset.
 */
package com.fenmeza.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenmeza.assistant.R;

public class CheZhuDeFenLiChengFragment$$ViewInjector<T extends com.fenmeza.fragment.CheZhuDeFenLiChengFragment> implements ButterKnife.Injector<T> {
  /**
   * A layout missing any of the four ids fails in findRequiredView with the quoted field name;
   * castView converts each view to the field's declared type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.confirm_button, "field 'confirm_button'");
    target.confirm_button = finder.castView(view, R.id.confirm_button, "field 'confirm_button'");
    view = finder.findRequiredView(source, R.id.next_button, "field 'next_button'");
    target.next_button = finder.castView(view, R.id.next_button, "field 'next_button'");
    view = finder.findRequiredView(source, R.id.input_editText, "field 'input_editText'");
    target.input_editText = finder.castView(view, R.id.input_editText, "field 'input_editText'");
    view = finder.findRequiredView(source, R.id._json, "field '_json'");
    target._json = finder.castView(view, R.id._json, "field '_json'");
  }

  /**
   * Sets all four fields back to null.
   */
  @Override public void reset(T target) {
    target.confirm_button = null;
    target.next_button = null;
    target.input_editText = null;
    target._json = null;
  }
}
