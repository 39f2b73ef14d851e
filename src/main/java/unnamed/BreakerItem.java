/*
 * Draws a collectible breaker sprite on the game canvas and reacts when the player's sprite
 * touches it. reset places it from the canvas size, and paint reads the lane from the canvas each
 * frame and writes hit results back into canvas fields. startTimer adds a repeating task that runs
 * alongside painting.
 */
package unnamed;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class BreakerItem {
	private Timer timer;
	// The X positions of the breaker, one per lane.
	int[] itemXs = new int[2];
	private int breakerY;
	private int height;
	private int laneIndex = 0;
	int currentLane = 0;
	private int width;
	private int breakerX;
	private MovingKim.GameCanvas canvas;
	public Image breakerImage;
	private Sprite sprite;
	private boolean visible = true;

	public BreakerItem(MovingKim.GameCanvas canvas) {
		this.canvas = canvas;
		this.width = this.canvas.getWidth();
		this.height = this.canvas.getHeight();
		try {
			// The image is scaled to a fixed share of the canvas, so a 480-pixel-wide canvas gives
			// a 50-pixel-wide breaker.
			breakerImage = MovingKim.ImageUtil.resizeImage(Image.createImage("/res/item/breaker.png"), (int)(width * 0.10416666666666669), (int)(height * 0.15625));
		} catch (IOException e) {
			e.printStackTrace();
		}
		sprite = new Sprite(breakerImage);
		reset();
	}

	public final void reset() {
		width = canvas.getWidth();
		height = canvas.getHeight();
		itemXs = new int[2];
		// Puts the breaker two image heights above height - 50 + hudPadding.
		breakerY = height - 50 + MovingKim.GameCanvas.hudPadding - 2 * breakerImage.getHeight();
		this.laneIndex = 0;
		currentLane = laneIndex;
		randomizeLane();
	}

	public final void paint(Graphics g) {
		if (MovingKim.GameCanvas.running && visible) {
			// The lane comes from canvas.obstacleIndex, which must be 0 or 1 to index itemXs.
			currentLane = canvas.obstacleIndex;
			sprite.setPosition(itemXs[currentLane], breakerY);
			sprite.paint(g);
			if (canvas.kimSprite.collidesWith(sprite, true)) {
				canvas.hitFlag = true;
				canvas.itemVisible = true;
				canvas.itemX = canvas.kimX;
				canvas.itemY = canvas.kimY;
				// Moving X to -50 hides the collected breaker past the left edge until reset or
				// randomizeLane runs.
				itemXs[currentLane] = -50;
				// Pushes johnX right by width/48, which is 10 pixels on a 480-wide canvas.
				canvas.johnX += width / 48;
			}
			if (canvas.kimSprite.collidesWith(canvas.johnSprite, true)) {
				canvas.threatX = canvas.kimX;
				canvas.threatY = canvas.kimY;
				MovingKim.GameCanvas.johnHit = true;
			}
			System.out.println("wwwwwwwwwlllll");
		}
		// Visibility is set after drawing, so a change in johnHit shows or hides the breaker from
		// the next paint.
		if (MovingKim.GameCanvas.johnHit) {
			visible = false;
		} else {
			visible = true;
		}
	}

	public final void randomizeLane() {
		laneIndex = MovingKim.GameCanvas.randomRange((width - breakerImage.getHeight()), width / 2);
		breakerX = laneIndex;
		// Lane 1 sits 20 pixels to the right of lane 0.
		for (int i = 0; i < 2; i++) {
			itemXs[i] = breakerX;
			breakerX += 20;
		}
	}

	public final void startTimer() {
		// Start the timer only if it has not already started.
		if (timer == null) {
			// Create the timer instance.
			timer = new Timer();
			// Launch the timer task, calling its run() method every 200
			// milliseconds starting the first
			// time in 200 milliseconds.
			timer.schedule(new BreakerItemTask(this), 200, 200);
		}
	}
}
