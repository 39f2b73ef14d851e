package unnamed;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Car obstacles, drawn with the grass image. Only entry 0 is painted, and all entries are moved.
 */
public final class TrafficCars {

	private static int timerPeriod = 100;
	public int[] xPositions;
	public Sprite sprite;

	private Timer timer;
	private int yPositions[];
	private int speed = 3;
	private int width = MovingKim.Screen.width;
	private int height = MovingKim.Screen.height;
	/**
	 * Never assigned to the sprite; paint always shows frame 0.
	 */
	private int frameSequence[] = { 0, 1, 2, 3, 4, 5, 6, 7, 6, 5, 4, 3, 2, 1 };

	/** Flag to indicate car visibility. */
	private boolean visible = true;

	public final void createSprite(int frameWidth, int frameHeight) {
		// Create the sprite with the given frame size.
		sprite = new Sprite(MovingKim.GameCanvas.grassImage, frameWidth, frameHeight);
	}

	public final void initPositions() {
		yPositions = new int[MovingKim.GameCanvas.grassCount];
		xPositions = new int[MovingKim.GameCanvas.grassCount];

		// Randomize the car positions.
		randomizeXs(xPositions);
		randomizeYs(yPositions);
		// Entry 0 starts off screen to the left, two image widths short of -width.
		xPositions[0] = -width + 2 * MovingKim.GameCanvas.grassImage.getWidth();
	}

	public final synchronized void paint(Graphics g) {
		if (MovingKim.GameCanvas.running && visible) {
			sprite.setFrame(0);
			sprite.setPosition(xPositions[0], yPositions[0]);
			sprite.paint(g);
		}
		if (MovingKim.GameCanvas.johnHit) {
			visible = false;
		} else {
			visible = true;
		}
	}

	/**
	 * This method is called by the main class to start the timer.
	 */
	public final void startTimer() {
		// Start the timer only if it has not already started.
		if (timer == null) {
			// Create the timer instance.
			timer = new Timer();
			// Launch the timer task, calling its run() method every
			// timerPeriod milliseconds starting the first
			// time in 100 milliseconds.
			timer.schedule(new TrafficCarsTask(this), 100, timerPeriod);
		}
	}

	final synchronized void move() {
		// Update each car position.
		int pos = 0;
		if (MovingKim.GameCanvas.running) {
			for (pos = 0; pos < MovingKim.GameCanvas.grassCount; pos++) {
				// Put the car at its new horizontal location.
				xPositions[pos] -= speed;
				// A hit respawns every entry on each tick, for as long as johnHit stays true.
				if (xPositions[pos] + MovingKim.GameCanvas.grassImage.getWidth() < 0 || MovingKim.GameCanvas.johnHit == true) {
					respawn(pos);
				}
			}
		}
	}

	/**
	 * Gives the car at the given index a new random position.
	 */
	private void respawn(int position) {
		int[] itemOffset = new int[1];
		randomizeYs(itemOffset);
		yPositions[position] = itemOffset[0];
		randomizeXs(itemOffset);
		xPositions[position] = itemOffset[0];
	}

	private void randomizeYs(int[] positions) {
		// Fill the array with distinct random values.
		int positionIndex;
		// As in the pedestrian version, each accepted Y moves the range down by diffY, so later
		// entries may land below the screen.
		int lastMaxY = height / 3 + MovingKim.GameCanvas.grassImage.getHeight();
		// The first range ends at minY plus one image height, which is 50 pixels above the bottom,
		// shifted by the HUD padding.
		int minY = height - 50 + MovingKim.GameCanvas.hudPadding - MovingKim.GameCanvas.grassImage.getHeight();
		int diffY = height - MovingKim.GameCanvas.hudPadding;
		int maxY = minY + MovingKim.GameCanvas.grassImage.getHeight();
		positionIndex = 0;
		boolean doRandomize = true;
		boolean alreadyHaveValue = false;
		// Never ends if the chosen range is used up by rejected duplicates. A stored 0 also blocks
		// the value 0 from being chosen.
		while (doRandomize == true) {
			// Generate a random Y position.
			int posY = randomBetween(lastMaxY, maxY);
			// Now make sure this value is not already used.
			for (int index = 0; index < positions.length; index++) {
				if (positions[index] == posY) {
					alreadyHaveValue = true;
					break;
				}
			}
			// Add the value only if it is not present.
			if (alreadyHaveValue) {
				alreadyHaveValue = false;
			} else {
				positions[positionIndex] = posY;
				positionIndex++;
				lastMaxY = maxY;
				maxY += diffY;
			}
			if (positionIndex > positions.length - 1) {
				// The array is filled.
				// There's no need to continue this loop.
				doRandomize = false;
			}
		}

	}

	private void randomizeXs(int[] positions) {
		// Fill the array with distinct random values.
		int positionIndex = 0;
		boolean doRandomize = true;
		boolean alreadyHaveValue = false;

		while (doRandomize == true) {
			// Generate a random X position.
			int posX = randomBetween(width, width / 2 - MovingKim.GameCanvas.grassImage.getWidth() + (width / 10));
			// Now make sure this value is not already used.
			for (int index = 0; index < positions.length; index++) {
				if (positions[index] == posX) {
					alreadyHaveValue = true;
					break;
				}
			}
			// Add the value only if it is not present.
			if (alreadyHaveValue) {
				alreadyHaveValue = false;
			} else {
				positions[positionIndex] = posX;
				positionIndex++;
			}
			if (positionIndex > positions.length - 1) {
				// The array is filled.
				// There's no need to continue this loop.
				doRandomize = false;
			}
		}

	}

	/**
	 * Generate a random integer value between a lower and an upper bound.
	 * 
	 * @param start
	 *            The lower bound.
	 * @param end
	 *            The upper bound.
	 * @return A random integer value between the lower and the upper bounds.
	 */
	private static int randomBetween(int start, int end) {
		Random random = new Random();
		// Reversed bounds work here because the remainder takes the sign of the negative span. If
		// the two bounds are equal, it divides by zero.
		return start + (Math.abs(random.nextInt()) % (end - start));
	}
	
}
