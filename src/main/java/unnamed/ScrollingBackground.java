package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Two tiles placed side by side, each as wide as the scaled image, scroll left together.
 */
public final class ScrollingBackground {

	/**
	 * The image of the background.
	 */
	private Image image;
	/**
	 * The sprites representing the background.
	 */
	private Sprite[] tiles;
	/**
	 * The height and the width of the background.
	 */
	private int height = MovingKim.Screen.height;
	/**
	 * Read from the screen size once, when the object is created.
	 */
	private int width = MovingKim.Screen.width;
	/**
	 * The positions of the background blocks.
	 */
	private int[] offsets;
	private int[] yPositions;
	/**
	 * The number of the background blocks.
	 */
	private int tileCount = 2;
	/**
	 * The background timer.
	 */
	private Timer timer;
	/**
	 * The scroll speed of the background.
	 */
	public static int scrollSpeed = 1;

	/**
	 * Every new instance sets the shared scrollSpeed to 3. The timer is always null here, so the
	 * check always passes.
	 */
	public ScrollingBackground(MovingKim.GameCanvas canvas) {
		tileCount = 2;
		scrollSpeed = 3;
		// Start the timer only if it has not already started.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new BackgroundTask(this, this), 200, 50);
		}
	}

	public final void loadImages() {
		try {
			// The background is scaled to 95.625% of the screen height.
			image = MovingKim.ImageUtil.resizeImage(Image.createImage("/res/item/bg.png"), width, (int) (height * 0.95625));
			// This image is loaded and scaled but not kept anywhere.
			Image nightImage = Image.createImage("/res/item/bg1.png");
			nightImage = MovingKim.ImageUtil.resizeImage(nightImage, width, height); 
		} catch (Exception e) {
			System.out.println("Car Game Exception");
		}
	}

	public final void createTiles() {
		tiles = new Sprite[tileCount];
		for (int i = 0; i < tileCount; i++) {
			// The frame size equals the image size, so each tile has exactly one frame.
			tiles[i] = new Sprite(image, image.getWidth(), image.getHeight());
		}
	}

	public final void initOffsets() {
		int i = 0;
		int x = 0;
		tileCount = 2;
		offsets = new int[tileCount];
		// The tiles start at 0, then image width, then twice the image width, and so on. They stay
		// at y = 0.
		yPositions = new int[tileCount];
		for (i = 0; i < tileCount; i++) {
			offsets[i] = x;
			x += image.getWidth();
			yPositions[i] = 0;
		}
	}

	public final void reset() {
		tileCount = 2;
	}

	/**
	 * Only tiles 0 and 1 are painted, whatever tileCount says.
	 */
	public final void paint(Graphics g) {
		tiles[0].setFrame(0);
		tiles[0].setPosition(offsets[0], yPositions[0]);
		tiles[0].paint(g);
		tiles[1].setFrame(0);
		tiles[1].setPosition(offsets[1], yPositions[1]);
		tiles[1].paint(g);

		if (MovingKim.GameCanvas.running) {
			// Scrolling background
			for (int i = 0; i < tileCount; i++) {
				offsets[i] -= scrollSpeed;
			}
			// When tile 0 has moved one full image width to the left, all tiles snap back to
			// their starting offsets, giving a seamless loop.
			if (offsets[0] <= -image.getWidth()) {
				int x = 0;
				for (int i = 0; i < tileCount; i++) {
					offsets[i] = x;
					yPositions[i] = 0;
					x += image.getWidth();
				}
			}

		}
	}
}
