/*
 * Binds the activity's title text, back image and web view from the inflated layout into its
 * package-visible fields. Clicks on the back image reach backStack through a debouncing listener,
 * and reset clears the same three fields.
 */
package com.fenmeza.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenmeza.assistant.R;

/**
 * butterknife 自动产生
 */
public class WebViewActivity$$ViewInjector<T extends WebViewActivity> implements
		ButterKnife.Injector<T> {

	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with the given description if the id is absent, so a layout
		// lacking any of these three views breaks injection instead of leaving a null field.
		view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
		target.title_name = finder.castView(view, R.id.title_name, "field 'title_name'");
		view = finder.findRequiredView(source, R.id.back_imageView, "field 'back_imageView' and method 'backStack'");
		target.back_imageView = finder.castView(view, R.id.back_imageView, "field 'back_imageView'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.backStack();
			}
		});
		view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
		target.webView = finder.castView(view, R.id.webView, "field 'webView'");
	}

	@Override
	public void reset(T target) {
		target.title_name = null;
		target.back_imageView = null;
		target.webView = null;
	}
}
