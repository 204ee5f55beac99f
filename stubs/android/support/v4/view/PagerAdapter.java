/*
 * Stand-in for the Android Support Library's android.support.v4.view.PagerAdapter (no registry here serves a
 * version with these members): hands on to the framework's own com.android.internal.widget.PagerAdapter.
 */
package android.support.v4.view;

public abstract class PagerAdapter extends com.android.internal.widget.PagerAdapter {
}
