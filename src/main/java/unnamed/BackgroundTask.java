package unnamed;

import java.util.TimerTask;

/**
 * Timer task for a background. Its run method does nothing, so scrolling happens only when the
 * background paints itself.
 */
final class BackgroundTask extends TimerTask {

	/**
	 * Kept but never read. The first constructor argument is not stored at all.
	 */
	private ScrollingBackground background;

	/**
	 * Constructor that takes the background this task belongs to.
	 * 
	 * @param scroller
	 *            The background that created this task.
	 * @param background
	 *            The background kept by this task.
	 */
	public BackgroundTask(ScrollingBackground scroller, ScrollingBackground background) {
		// Object initialization.
		this.background = background;
	}

	/**
	 * Listener method called by the timer. The background scrolls in its paint
	 * method, so nothing is done here.
	 */
	public void run() {
	}

}
