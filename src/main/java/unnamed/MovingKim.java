package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: Kim runs along a scrolling street, jumps over breakers and must not be caught by
 * John, who closes in each time a breaker hits her.
 */
public final class MovingKim extends MIDlet {

	/**
	 * The canvas that plays the game, made the first time the MIDlet starts.
	 */
	private GameCanvas canvas;

	/**
	 * Shows the game canvas, making it the first time.
	 */
	protected final void startApp() {
		// The canvas is made only once because its constructor starts timers and a repaint thread;
		// a later startApp after pauseApp reuses the running round.
		if (canvas == null) {
			canvas = new GameCanvas();
		}
		Display.getDisplay(this).setCurrent(canvas);
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(boolean unconditional) {
	}

	/**
	 * The size of the screen, set by the canvas before the game's items are made.
	 */
	public static final class Screen {
		public static int width;
		public static int height;
	}

	/**
	 * Image helpers.
	 */
	public static final class ImageUtil {

		/**
		 * Scales an image to the given size, taking the nearest pixel and keeping transparency.
		 * 
		 * @param source
		 *            The image to scale.
		 * @param newWidth
		 *            The width of the scaled image.
		 * @param newHeight
		 *            The height of the scaled image.
		 * @return The scaled image.
		 */
		public static final Image resizeImage(Image source, int newWidth, int newHeight) {
			int sourceWidth = source.getWidth();
			int sourceHeight = source.getHeight();
			int[] sourcePixels = new int[sourceWidth * sourceHeight];
			source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
			int[] pixels = new int[newWidth * newHeight];
			for (int y = 0; y < newHeight; y++) {
				for (int x = 0; x < newWidth; x++) {
					// Nearest pixel, multiplying before dividing. Scaling 32 wide to 16: x = 5
					// reads source column 5 * 32 / 16 = 10. Since y < newHeight, the source row
					// stays below sourceHeight.
					pixels[y * newWidth + x] = sourcePixels[(y * sourceHeight / newHeight) * sourceWidth + x * sourceWidth / newWidth];
				}
			}
			// With alpha processing on, transparent pixels of the art stay transparent after
			// scaling.
			return Image.createRGBImage(pixels, newWidth, newHeight, true);
		}
	}

	/**
	 * The full-screen canvas that plays a round and repaints itself about every 50 milliseconds.
	 */
	public static final class GameCanvas extends Canvas implements Runnable {
		/**
		 * Set once the round is under way; the items move and collide only while it is set.
		 */
		static boolean running;
		/**
		 * Set when John has caught Kim.
		 */
		static boolean johnHit;
		/**
		 * Moves the ground line, 50 pixels above the bottom, down by this many pixels.
		 */
		static int hudPadding = 0;
		/**
		 * The coin animation: eight frames side by side.
		 */
		static Image coinImage;
		static int coinCount = 1;
		static Image grassImage;
		static int grassCount = 1;
		private static Random random = new Random();
		/**
		 * How many paints a jump lasts.
		 */
		private static final int JUMP_FRAMES = 32;

		Sprite kimSprite;
		Sprite johnSprite;
		int kimX;
		int kimY;
		int johnX;
		/**
		 * The lane of the breaker, 0 or 1.
		 */
		int obstacleIndex;
		boolean hitFlag;
		boolean itemVisible;
		int itemX;
		int itemY;
		int threatX;
		int threatY;
		/**
		 * Kim's and John's Y while they stand on the ground, where the breaker's bottom is.
		 */
		private int groundY;
		/**
		 * Where John starts a round, far enough behind Kim that several hits are needed.
		 */
		private int johnStartX;
		/**
		 * The paint of Kim's jump, 0 while she is on the ground.
		 */
		private int jumpFrame;
		/**
		 * How many paints the knocked breaker has been shown.
		 */
		private int itemFrames;
		private ScrollingBackground background;
		private Pedestrian pedestrian;
		private TrafficCars cars;
		BreakerItem breaker;

		/**
		 * Loads the images, scaled to the screen, makes the items of a round and starts it.
		 */
		GameCanvas() {
			// Full-screen mode is set before the size is read, so Screen holds the whole display
			// and not the area left by a title or soft keys.
			setFullScreenMode(true);
			Screen.width = getWidth();
			Screen.height = getHeight();
			int width = Screen.width;
			int height = Screen.height;
			try {
				// Dividing by 16 before multiplying by 8 keeps the strip a multiple of 8 wide, so
				// getWidth() / 8 splits the frames evenly. At 176 wide each frame is 11 and the
				// strip 88.
				coinImage = ImageUtil.resizeImage(Image.createImage("/res/item/coin.png"), 8 * (width / 16), height / 16);
				grassImage = ImageUtil.resizeImage(Image.createImage("/res/item/grass.png"), width / 6, height / 12);
				kimSprite = new Sprite(ImageUtil.resizeImage(Image.createImage("/res/item/kim.png"), width / 10, height / 4));
				johnSprite = new Sprite(ImageUtil.resizeImage(Image.createImage("/res/item/john.png"), width / 10, height / 4));
			} catch (IOException e) {
				e.printStackTrace();
			}
			background = new ScrollingBackground(this);
			background.loadImages();
			background.createTiles();
			background.initOffsets();
			pedestrian = new Pedestrian();
			pedestrian.createSprite(coinImage.getWidth() / 8, coinImage.getHeight());
			pedestrian.initPositions();
			pedestrian.startTimer();
			cars = new TrafficCars();
			cars.createSprite(grassImage.getWidth(), grassImage.getHeight());
			cars.initPositions();
			cars.startTimer();
			breaker = new BreakerItem(this);
			breaker.startTimer();
			// The breaker must exist before this line because its image height sets the ground.
			groundY = height - 50 + hudPadding - breaker.breakerImage.getHeight() - kimSprite.getHeight();
			kimX = width / 4;
			kimY = groundY;
			// At 176 by 220: kimX 44, John 17 wide, gap 22, so johnStartX is 5. At width / 48 = 3
			// pixels per hit, that is about eight hits.
			johnStartX = kimX - johnSprite.getWidth() - width / 8;
			johnX = johnStartX;
			obstacleIndex = randomRange(0, 1);
			// running is set before the thread starts, so the first paints already move the items
			// and check collisions.
			running = true;
			new Thread(this).start();
		}

		/**
		 * Returns a random value between the two bounds, both included, whichever of them is
		 * larger.
		 */
		static final int randomRange(int bound1, int bound2) {
			// The + 1 makes the upper bound inclusive and keeps nextInt's bound at least 1 when
			// both bounds are equal.
			return Math.min(bound1, bound2) + random.nextInt(Math.abs(bound1 - bound2) + 1);
		}

		/**
		 * Paints the background, the grass, the coin, Kim and John, then the breaker, which checks
		 * its collisions against the sprites placed before it.
		 */
		protected final void paint(Graphics g) {
			if (jumpFrame > 0) {
				// Kim rises and falls along a parabola twice the breaker's height, back on the
				// ground when jumpFrame comes round to 0.
				jumpFrame = (jumpFrame + 1) % JUMP_FRAMES;
				// jumpFrame 16 gives 8 * h * 16 * 16 / 1024 = 2h, the top. Frame 31 wraps to 0 and
				// lands her, so a jump lasts 31 paints, about 1.6 seconds.
				kimY = groundY - 8 * breaker.breakerImage.getHeight() * jumpFrame * (JUMP_FRAMES - jumpFrame) / (JUMP_FRAMES * JUMP_FRAMES);
			}
			background.paint(g);
			cars.paint(g);
			pedestrian.paint(g);
			kimSprite.setPosition(kimX, kimY);
			kimSprite.paint(g);
			johnSprite.setPosition(johnX, groundY);
			johnSprite.paint(g);
			breaker.paint(g);
			if (itemVisible) {
				g.drawImage(breaker.breakerImage, itemX, itemY, Graphics.TOP | Graphics.LEFT);
				// The knocked breaker is shown for about a second.
				if (++itemFrames == 20) {
					itemFrames = 0;
					hitFlag = false;
					itemVisible = false;
				}
			}
			if (johnHit) {
				g.setColor(0xCC0000);
				g.drawString("Caught!", threatX, threatY, Graphics.BOTTOM | Graphics.LEFT);
			}
		}

		/**
		 * UP or FIRE makes Kim jump while she is on the ground; once she is caught, a key starts a
		 * new round.
		 */
		protected final void keyPressed(int keyCode) {
			// While she is caught, any key restarts the round and no key makes her jump.
			if (johnHit) {
				johnHit = false;
				johnX = johnStartX;
				breaker.reset();
				background.reset();
				obstacleIndex = randomRange(0, 1);
			} else if (jumpFrame == 0 && (getGameAction(keyCode) == UP || getGameAction(keyCode) == FIRE)) {
				jumpFrame = 1;
			}
		}

		/**
		 * Repaints the canvas about every 50 milliseconds.
		 */
		public final void run() {
			while (true) {
				repaint();
				try {
					// The jump and the knocked breaker are counted in paints, so their durations
					// follow this 50 millisecond sleep.
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}
}
