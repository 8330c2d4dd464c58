/*
 * Binds the four child views of a CheZhuDeFenListAdapter row into its ViewHolder fields by
 * resource id, and sets them back to null on reset.
 */
package com.fenmeza.fragment.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.fenmeza.assistant.R;

public class CheZhuDeFenListAdapter$ViewHolder$$ViewInjector<T extends CheZhuDeFenListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the quoted field name when the id is missing from source, so the
   * row layout must contain all four views; castView then types each view to its field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pic_icon, "field 'pic_icon'");
    target.pic_icon = finder.castView(view, R.id.pic_icon, "field 'pic_icon'");
    view = finder.findRequiredView(source, R.id.json_text, "field 'json_text'");
    target.json_text = finder.castView(view, R.id.json_text, "field 'json_text'");
    view = finder.findRequiredView(source, R.id.name_text, "field 'name_text'");
    target.name_text = finder.castView(view, R.id.name_text, "field 'name_text'");
    view = finder.findRequiredView(source, R.id.right_name, "field 'right_name'");
    target.right_name = finder.castView(view, R.id.right_name, "field 'right_name'");
  }

  @Override public void reset(T target) {
    target.pic_icon = null;
    target.json_text = null;
    target.name_text = null;
    target.right_name = null;
  }
}
