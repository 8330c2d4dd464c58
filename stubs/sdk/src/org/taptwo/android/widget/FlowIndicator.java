// Replacement for the ViewFlow library's indicator interface: told which ViewFlow it belongs to and
// which position is shown.
package org.taptwo.android.widget;

import android.view.View;

/**
 * There is no onScrolled callback here, unlike the ViewFlow library's FlowIndicator.
 */
public interface FlowIndicator {

	void setViewFlow(ViewFlow view);

	void onSwitched(View view, int position);
}
