package unnamed;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class Pedestrian {

	/**
	 * The sprite representing the pedestrian. Note that the sprite will be
	 * linked to a sequence of frames.
	 */
	public Sprite sprite;
	private Timer timer;
	public int[] xPositions;
	private int yPositions[];
	/**
	 * Speed of the pedestrian sprite.
	 */
	private int speed = 4;

	/** Flag to indicate pedestrian visibility. */
	private boolean visible = true;
	/**
	 * Both fields are read from the screen size when the object is created, so later screen
	 * changes are not seen.
	 */
	private int startX = MovingKim.Screen.width, startY = MovingKim.Screen.height;
	/**
	 * Static array of integers defining the order for frames in the pedestrian
	 * sprite.
	 */
	private int[] frameSequence = new int[] { 0, 1, 2, 3, 4, 6, 7 };

	/**
	 * This method will be called to create the pedestrian sprite with the given
	 * frame size.
	 */
	public final void createSprite(int frameWidth, int frameHeight) {
		sprite = new Sprite(MovingKim.GameCanvas.coinImage, frameWidth, frameHeight);
		// Set the frame sequence for the sprite.
		sprite.setFrameSequence(frameSequence);
	}

	/**
	 * This method will be called to create the arrays storing the positions of
	 * the pedestrians.
	 */
	public final void initPositions() {
		// Both arrays have one slot per coin. A coin count of zero leaves them empty, and the
		// index 0 writes after this would then throw.
		xPositions = new int[MovingKim.GameCanvas.coinCount];
		yPositions = new int[MovingKim.GameCanvas.coinCount];

		// Randomize the positions.
		randomizeXs(xPositions);
		// Only index 0 of each array is painted; the other entries are moved but never drawn.
		randomizeYs(yPositions);

		// Move the first pedestrian out of the screen.
		xPositions[0] = startX + MovingKim.GameCanvas.coinImage.getWidth();
	}

	/**
	 * This method will store distinct random values in the provided array.
	 */
	private void randomizeYs(int[] positions) {
		int positionIndex;
		int lastMaxY = startY / 3;
		// The lowest Y sits 50 pixels above the bottom, shifted by the HUD padding.
		int minY = startY - 50 + MovingKim.GameCanvas.hudPadding;
		// Each Y slot has this height. After a value is accepted, the range moves down by this
		// much for the next entry.
		int diffY = minY - MovingKim.GameCanvas.coinImage.getHeight();
		int maxY = diffY - MovingKim.GameCanvas.coinImage.getHeight();
		positionIndex = 0;
		boolean doRandomize = true;
		boolean alreadyHaveValue = false;
		// This loop ends only when every slot gets a value that is not already in the array. If
		// every value in the range has been taken, it never ends.
		while (doRandomize == true) {
			// Generate a random Y position.
			int posY = randomBetween(lastMaxY, maxY + 5);
			// Now make sure this value is not already used.
			for (int index = 0; index < positions.length; index++) {
				// The scan covers the whole array, and unfilled slots still hold 0, so a random 0
				// is always rejected.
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

	/**
	 * This method will store distinct random values in the provided array.
	 */
	private void randomizeXs(int[] positions) {
		int positionIndex = 0;
		boolean doRandomize = true;
		boolean alreadyHaveValue = false;

		while (doRandomize == true) {
			// Generate a random X position.
			int posX = randomBetween(startX, startX / 2 - MovingKim.GameCanvas.coinImage.getWidth() / 8);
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
		// The modulus takes the sign of end - start, so reversed bounds still give values between
		// the two bounds. If start equals end, it divides by zero.
		return start + (Math.abs(random.nextInt()) % (end - start));
	}

	/**
	 * Paints the pedestrian while the game is running and updates its
	 * visibility.
	 */

	public final synchronized void paint(Graphics g) {
		// Visibility is updated after painting, so a change in johnHit shows up one frame later.
		if (MovingKim.GameCanvas.running && visible) {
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
	 * This method is used to give a pedestrian a new random position.
	 * 
	 * @param position
	 *            The index of the pedestrian in the arrays which has to be
	 *            respawned.
	 */
	private void respawn(int position) {
		// Reuses the fill routines on a one-slot array, so each draw takes the first range only.
		int[] itemOffset = new int[1];
		// Place the pedestrian.
		randomizeYs(itemOffset);
		yPositions[position] = itemOffset[0];
		randomizeXs(itemOffset);
		xPositions[position] = itemOffset[0];
	}

	/**
	 * This method is called by the application's main class to start the timer.
	 */
	public final void startTimer() {
		// Start the timer only if it has not already started.
		if (timer == null) {
			// Create the timer instance.
			timer = new Timer();
			// Launch the timer task, calling its run() method every 100
			// milliseconds starting the first
			// time in 200 milliseconds.
			timer.schedule(new PedestrianTask(this, this), 200, 100);
		}
	}

	/**
	 * This method is called by the PedestrianTask timer task to update the
	 * positions of the pedestrians.
	 */
	final synchronized void move() {
		// The two loops run one after the other, so each tick moves every entry left by speed + 2
		// pixels in total.
		int pos = 0;
		if (MovingKim.GameCanvas.running) {
			for (pos = 0; pos < MovingKim.GameCanvas.coinCount; pos++) {
				// Put the pedestrian at its new horizontal location.
				xPositions[pos] -= speed;
				// The first check respawns an entry once it is fully off screen. The second check,
				// in the next loop, respawns it as soon as its left edge reaches 0.
				if (xPositions[pos] + MovingKim.GameCanvas.coinImage.getWidth() < 0) {
					respawn(pos);
				}
			}
		}
		if (MovingKim.GameCanvas.running) {
			for (pos = 0; pos < MovingKim.GameCanvas.coinCount; pos++) {
				// Put the pedestrian at its new horizontal location.
				xPositions[pos] -= 2;
				if (xPositions[pos] <= 0) {
					respawn(pos);
				}
			}
		}
	}

}
