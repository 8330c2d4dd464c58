/*
 * Binds the six view fields of AppListAdapter.ViewHolder by resource id from the row view given as
 * source, and reset sets them back to null. Butter Knife's findRequiredView throws if any of these
 * ids is missing from the layout. The adapter's ViewHolder constructor reaches this code through
 * ButterKnife.inject.
 */
package com.fenmeza.fragment.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.fenmeza.assistant.R;

public class AppListAdapter$ViewHolder$$ViewInjector<T extends AppListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.desp_text, "field 'desp_text'");
        target.desp_text = finder.castView(view, R.id.desp_text, "field 'desp_text'");
    view = finder.findRequiredView(source, R.id.size_text, "field 'size_text'");
        target.size_text = finder.castView(view, R.id.size_text, "field 'size_text'");
    view = finder.findRequiredView(source, R.id.delete_image, "field 'delete_image'");
        target.delete_image = finder.castView(view, R.id.delete_image, "field 'delete_image'");
    // The field name and the id differ here: down_load_text is filled from R.id.down_load_state,
    // and the quoted name is only used in the error message.
    view = finder.findRequiredView(source, R.id.down_load_state, "field 'down_load_text'");
        target.down_load_text = finder.castView(view, R.id.down_load_state, "field 'down_load_text'");
    view = finder.findRequiredView(source, R.id.start_image, "field 'start_image'");
        target.start_image = finder.castView(view, R.id.start_image, "field 'start_image'");
    view = finder.findRequiredView(source, R.id.name_text, "field 'name_text'");
        target.name_text = finder.castView(view, R.id.name_text, "field 'name_text'");
  }

  @Override public void reset(T target) {
    target.desp_text = null;
    target.size_text = null;
    target.delete_image = null;
    target.down_load_text = null;
    target.start_image = null;
    target.name_text = null;
  }
}
