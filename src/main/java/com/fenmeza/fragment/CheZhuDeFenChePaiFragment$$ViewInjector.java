/*
 * Binds the six annotated view fields of the licence-plate fragment to the views with matching ids
 * in the inflated layout, and clears them again. inject fills each field and reset sets each one
 * back to null.
 */
package com.fenmeza.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenmeza.assistant.R;

public class CheZhuDeFenChePaiFragment$$ViewInjector<T extends com.fenmeza.fragment.CheZhuDeFenChePaiFragment> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up by id as a required view, so a layout lacking any of the six ids fails
   * here with the quoted field name. castView then converts the view to the field's declared type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_chepai, "field 'input_chepai'");
    target.input_chepai = finder.castView(view, R.id.input_chepai, "field 'input_chepai'");
    view = finder.findRequiredView(source, R.id.arrows, "field 'arrows'");
    target.arrows = finder.castView(view, R.id.arrows, "field 'arrows'");
    view = finder.findRequiredView(source, R.id.chepai_json, "field 'chepai_json'");
    target.chepai_json = finder.castView(view, R.id.chepai_json, "field 'chepai_json'");
    view = finder.findRequiredView(source, R.id.abbreviation, "field 'abbreviation'");
    target.abbreviation = finder.castView(view, R.id.abbreviation, "field 'abbreviation'");
    view = finder.findRequiredView(source, R.id.next_button, "field 'next_button'");
    target.next_button = finder.castView(view, R.id.next_button, "field 'next_button'");
    view = finder.findRequiredView(source, R.id.confirm_button, "field 'confirm_button'");
    target.confirm_button = finder.castView(view, R.id.confirm_button, "field 'confirm_button'");
  }

  /**
   * Nulls every field set by inject, so the fragment keeps no views after reset.
   */
  @Override public void reset(T target) {
    target.input_chepai = null;
    target.arrows = null;
    target.chepai_json = null;
    target.abbreviation = null;
    target.next_button = null;
    target.confirm_button = null;
  }
}
