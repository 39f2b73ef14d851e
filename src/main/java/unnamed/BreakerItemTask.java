package unnamed;

import java.util.TimerTask;

/**
 * Timer task that moves the breaker toward Kim on the timer thread, apart from painting.
 */
final class BreakerItemTask extends TimerTask {
	/**
	 * The breaker moved by this task.
	 */
	private BreakerItem breaker;

	/**
	 * Constructor that takes the breaker to move.
	 * 
	 * @param breaker
	 *            The breaker that created this task.
	 */
	public BreakerItemTask(BreakerItem breaker) {
		// Object initialization.
		this.breaker = breaker;
	}

	/**
	 * Listener method called by the timer every 200 milliseconds.
	 */
	public final void run() {
		// The background scrolls scrollSpeed pixels on each of the four paints in 200 milliseconds,
		// so the breaker keeps its pace.
		breaker.itemXs[breaker.currentLane] -= 4 * ScrollingBackground.scrollSpeed;
		// Once it has left the screen on the left, or been moved to -50 by a hit, it comes back.
		if (breaker.itemXs[breaker.currentLane] + breaker.breakerImage.getWidth() < 0) {
			// The right edge is compared, not the left, so the breaker slides fully off screen
			// before it reappears, including from the -50 a hit puts it at.
			breaker.randomizeLane();
		}
	}
}
