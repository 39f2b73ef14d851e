package unnamed;

import java.util.TimerTask;

/**
 * Timer task that advances the pedestrian animation and moves the pedestrians on the timer thread,
 * apart from painting.
 */
final class PedestrianTask extends TimerTask {
	/**
	 * The first constructor argument is ignored; only the second one is stored.
	 */
	private Pedestrian pedestrian;

	/**
	 * Constructor that takes the pedestrian to update.
	 * 
	 * @param owner
	 *            The pedestrian that created this task.
	 * @param pedestrian
	 *            The pedestrian that has to be modified by this task.
	 */
	public PedestrianTask(Pedestrian owner, Pedestrian pedestrian) {
		// Object initialization.
		this.pedestrian = pedestrian;
	}

	/**
	 * Listener method called by the timer every 100 milliseconds.
	 */
	public final void run() {
		// Advance the animation.
		pedestrian.sprite.nextFrame();
		// Launch the move method that updates the positions.
		pedestrian.move();
	}
}
