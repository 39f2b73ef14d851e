package unnamed;

import java.util.TimerTask;

/**
 * Timer task that moves the grass patches on the timer thread, apart from painting.
 */
final class TrafficCarsTask extends TimerTask {
	/**
	 * The grass patches moved by this task.
	 */
	private TrafficCars cars;

	/**
	 * Constructor that takes the grass patches to move.
	 * 
	 * @param cars
	 *            The grass patches that created this task.
	 */
	public TrafficCarsTask(TrafficCars cars) {
		// Object initialization.
		this.cars = cars;
	}

	/**
	 * Listener method called by the timer every 100 milliseconds.
	 */
	public final void run() {
		// Launch the move method that updates the positions.
		cars.move();
	}
}
