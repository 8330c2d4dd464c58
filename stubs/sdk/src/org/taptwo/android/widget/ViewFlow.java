// Replacement for the ViewFlow library: an AdapterView that shows one of its adapter's views at a
// time. setSelection and horizontal swipes change the shown view and tell the ViewSwitchListener and
// the FlowIndicator; a tap that no child takes reaches the OnItemClickListener.
package org.taptwo.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

public class ViewFlow extends AdapterView<Adapter> {

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private final int touchSlop;
	private Adapter adapter;
	private View current;
	private int selected;
	private FlowIndicator indicator;
	private ViewSwitchListener switchListener;
	private float downX;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			show();
		}

		@Override
		public void onInvalidated() {
			show();
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		selected = 0;
		show();
	}

	@Override
	public View getSelectedView() {
		return current;
	}

	@Override
	public int getSelectedItemPosition() {
		return selected;
	}

	@Override
	public void setSelection(int position) {
		selected = position;
		show();
		if (switchListener != null && current != null) {
			switchListener.onSwitched(current, selected);
		}
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		indicator = flowIndicator;
		indicator.setViewFlow(this);
		indicator.onSwitched(current, selected);
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		switchListener = listener;
	}

	/** Shows the adapter's view at the selected position, kept within the adapter's range. */
	private void show() {
		int count = adapter == null ? 0 : adapter.getCount();
		selected = Math.max(0, Math.min(selected, count - 1));
		View old = current;
		removeAllViewsInLayout();
		current = count == 0 ? null : adapter.getView(selected, old, this);
		if (current != null) {
			LayoutParams params = current.getLayoutParams();
			addViewInLayout(current, 0, params == null ? generateDefaultLayoutParams() : params, true);
		}
		requestLayout();
		invalidate();
		if (indicator != null) {
			indicator.onSwitched(current, selected);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		if (current != null) {
			current.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					getChildMeasureSpec(heightMeasureSpec, 0, current.getLayoutParams().height));
			height = current.getMeasuredHeight();
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (current != null) {
			current.layout(0, 0, current.getMeasuredWidth(), current.getMeasuredHeight());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			return false;
		}
		return event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float dx = event.getX() - downX;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (current != null) {
				current.setTranslationX(dx);
			}
			break;
		// On release, a drag past the touch slop switches one item at once, with no fling speed or
		// snap animation and no neighbouring views kept laid out. The ViewFlow library, by
		// contrast, scrolls to the next screen. A shorter drag counts as a tap and goes to
		// performItemClick.
		case MotionEvent.ACTION_UP:
			if (current == null) {
				break;
			}
			current.setTranslationX(0);
			if (Math.abs(dx) <= touchSlop) {
				performItemClick(current, selected, adapter.getItemId(selected));
			} else {
				int to = dx < 0 ? selected + 1 : selected - 1;
				if (to >= 0 && to < adapter.getCount()) {
					setSelection(to);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (current != null) {
				current.setTranslationX(0);
			}
			break;
		}
		return true;
	}
}
