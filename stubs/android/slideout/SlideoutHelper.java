/*
 * Stand-in for the slide-out menu library's helper, which no package registry serves.
 * It has only what MenuActivity and MenuFragment call: the menu activity's content slides in
 * from the left on open(), and close() closes the menu activity.
 */
package slideout;

import android.app.Activity;
import android.view.animation.TranslateAnimation;

public class SlideoutHelper {
	private final Activity mActivity;

	public SlideoutHelper(Activity activity) {
		mActivity = activity;
	}

	public void open() {
		TranslateAnimation slide = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, -1f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f);
		slide.setDuration(300);
		mActivity.findViewById(android.R.id.content).startAnimation(slide);
	}

	public void close() {
		// Finishes at once; the library's close() first slides the menu back, then finishes.
		mActivity.finish();
		mActivity.overridePendingTransition(0, 0);
	}
}
