// Stand-in for androidx's DrawerLayout: a drawer is the child with that layout_gravity, shown
// when open.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
	public interface DrawerListener {
		void onDrawerSlide(View drawerView, float slideOffset);

		void onDrawerOpened(View drawerView);

		void onDrawerClosed(View drawerView);

		void onDrawerStateChanged(int newState);
	}

	private DrawerListener listener;

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addDrawerListener(DrawerListener listener) {
		// Keeps only the last listener, where androidx adds each one to a list.
		this.listener = listener;
	}

	private View findDrawer(int gravity) {
		for (int i = 0; i < getChildCount(); i++) {
			if (((LayoutParams) getChildAt(i).getLayoutParams()).gravity == gravity) {
				return getChildAt(i);
			}
		}
		return null;
	}

	/** Whether the drawer on that side is open. */
	public boolean isDrawerOpen(int gravity) {
		// Throws when no child has that gravity, where androidx returns false; it opens instantly
		// with no animation.
		return findDrawer(gravity).getVisibility() == VISIBLE;
	}

	/** Opens the drawer on that side. */
	public void openDrawer(int gravity) {
		View drawer = findDrawer(gravity);
		drawer.setVisibility(VISIBLE);
		if (listener != null) {
			listener.onDrawerOpened(drawer);
		}
	}
}
