/*
 * Stand-in for the Android Support Library's android.support.v4.view.ViewPager (no registry here serves a
 * version with these members): hands on to the framework's own com.android.internal.widget.ViewPager.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends com.android.internal.widget.ViewPager {

	public interface OnPageChangeListener extends com.android.internal.widget.ViewPager.OnPageChangeListener {
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addOnPageChangeListener(OnPageChangeListener listener) {
		// Replaces, not adds, unlike the support ViewPager.
		setOnPageChangeListener(listener);
	}

	public void clearOnPageChangeListeners() {
		setOnPageChangeListener(null);
	}
}
