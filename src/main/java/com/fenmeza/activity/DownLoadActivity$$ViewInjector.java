/*
 * Binds DownLoadActivity's annotated fields to views found in the given source, sends clicks on
 * the back icon to its back method, and clears those fields again in reset.
 */
package com.fenmeza.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenmeza.assistant.R;

// Generated code from Butter Knife. Do not modify!
public class DownLoadActivity$$ViewInjector<T extends DownLoadActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field or method name when the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.download_list, "field 'download_list'");
    target.download_list = finder.castView(view, R.id.download_list, "field 'download_list'");
    view = finder.findRequiredView(source, R.id.item_parent, "field 'itemParent'");
    target.itemParent = finder.castView(view, R.id.item_parent, "field 'itemParent'");
    view = finder.findRequiredView(source, R.id.back_imageView, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  @Override public void reset(T target) {
    target.download_list = null;
    target.itemParent = null;
  }
}
