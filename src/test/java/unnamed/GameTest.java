/*
 * Starts the MovingKim MIDlet once in a headless MicroEmulator, then drives its parts by hand
 * rather than through the emulator's repaints. Round tests press keys on the shared GameCanvas,
 * paint it into off-screen images and read its package-visible fields. Item tests build their own
 * ScrollingBackground, Pedestrian, TrafficCars or BreakerItem and call the matching timer task's
 * run directly. Static flags such as johnHit are shared by every test, so a test that sets one
 * clears it before it ends.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Plays the game's parts as the canvas joins them, in MicroEmulator with no display.
 */
public class GameTest {
	/**
	 * A colour that none of the game's images has.
	 */
	private static final int MAGENTA = 0xFFFF00FF;
	/**
	 * What the MIDlet showed once MicroEmulator had started it.
	 */
	private static MovingKim.GameCanvas canvas;
	private static int width;

	/**
	 * Polls up to 100 times, 100 ms apart, which allows about ten seconds for startApp to make the
	 * canvas current.
	 */
	@BeforeClass
	public static void startGame() throws InterruptedException {
		Headless.main(new String[] { "--usesystemclassloader", "unnamed.MovingKim" });
		Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
		for (int wait = 0; wait < 100 && display.getCurrent() == null; wait++) {
			Thread.sleep(100);
		}
		canvas = (MovingKim.GameCanvas) display.getCurrent();
		width = canvas.getWidth();
		// From here on nothing paints the canvas but the tests.
		display.setCurrent(new Form(""));
	}

	/**
	 * Reads a single ARGB pixel by asking getRGB for a 1 by 1 region with a scan length of 1.
	 */
	private static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0];
	}

	/**
	 * Fills a mutable image with MAGENTA, so any pixel still MAGENTA after a paint was drawn over
	 * by nothing.
	 */
	private static Image clearedScreen(int screenWidth, int screenHeight) {
		Image screen = Image.createImage(screenWidth, screenHeight);
		Graphics g = screen.getGraphics();
		g.setColor(MAGENTA);
		g.fillRect(0, 0, screenWidth, screenHeight);
		return screen;
	}

	/**
	 * Takes the art's top-left pixel, because resizeImage's nearest-pixel mapping sends the scaled
	 * image's (0,0) to the source's (0,0).
	 */
	private static int artColour(String name) throws IOException {
		return pixel(Image.createImage("/res/item/" + name + ".png"), 0, 0);
	}

	@Test
	public void theMIDletShowsARunningRoundFullScreen() throws IOException {
		assertTrue(MovingKim.GameCanvas.running);
		// The later numbers assume this 176 by 220 screen; for example, width / 48 is 3 and width
		// / 8 is 22.
		assertEquals(176, width);
		assertEquals(220, canvas.getHeight());
		Image screen = clearedScreen(width, canvas.getHeight());
		canvas.paint(screen.getGraphics());
		assertEquals(artColour("bg"), pixel(screen, 0, 0));
		assertEquals(artColour("kim"), pixel(screen, canvas.kimX + 1, canvas.kimY + 1));
		// John stands on the same ground, behind her.
		assertTrue(canvas.johnX + canvas.johnSprite.getWidth() < canvas.kimX);
		// While Kim is not jumping, kimY equals the groundY that John is painted at, so it also
		// finds a pixel inside John.
		assertEquals(artColour("john"), pixel(screen, canvas.johnX + 1, canvas.kimY + 1));
	}

	@Test
	public void backgroundScrollsAndLoopsWithNoGap() {
		ScrollingBackground background = new ScrollingBackground(canvas);
		background.loadImages();
		background.createTiles();
		background.initOffsets();
		// Both tiles side by side, twice as wide as the screen.
		int watched = 3 * width / 2;
		boolean scrolled = false;
		boolean looped = false;
		// On every paint, columns 0 and width - 1 of the visible screen must stay covered; the gap
		// has at most width paints to open and close.
		for (int paint = 0; paint < width && !looped; paint++) {
			Image screen = clearedScreen(2 * width, 1);
			background.paint(screen.getGraphics());
			assertNotEquals(MAGENTA, pixel(screen, 0, 0));
			assertNotEquals(MAGENTA, pixel(screen, width - 1, 0));
			boolean covered = pixel(screen, watched, 0) != MAGENTA;
			scrolled |= !covered;
			looped = scrolled && covered;
		}
		assertTrue(looped);
	}

	@Test
	public void coinRunsItsFramesMovesLeftAndComesBack() {
		Pedestrian coin = new Pedestrian();
		coin.createSprite(MovingKim.GameCanvas.coinImage.getWidth() / 8, MovingKim.GameCanvas.coinImage.getHeight());
		coin.initPositions();
		// The first coin comes in from the right.
		assertTrue(coin.xPositions[0] >= width);
		PedestrianTask task = new PedestrianTask(coin, coin);
		int x = coin.xPositions[0];
		// A single run is expected to show frame 1 and move the coin 6 pixels left.
		task.run();
		assertEquals(1, coin.sprite.getFrame());
		assertEquals(x - 6, coin.xPositions[0]);
		coin.xPositions[0] = 5;
		task.run();
		assertTrue(coin.xPositions[0] > width / 3);
	}

	@Test
	public void grassMovesLeftAndComesBackOnceOffScreenOrWhileJohnHasKim() {
		TrafficCars grass = new TrafficCars();
		grass.createSprite(MovingKim.GameCanvas.grassImage.getWidth(), MovingKim.GameCanvas.grassImage.getHeight());
		grass.initPositions();
		TrafficCarsTask task = new TrafficCarsTask(grass);
		grass.xPositions[0] = width / 2;
		task.run();
		assertEquals(width / 2 - 3, grass.xPositions[0]);
		// This puts the right edge 2 pixels inside the screen, so the 3-pixel step leaves it at
		// -1, fully off screen, and the grass must come back.
		grass.xPositions[0] = 2 - MovingKim.GameCanvas.grassImage.getWidth();
		task.run();
		assertTrue(grass.xPositions[0] > width / 3);
		// While John has Kim, grass that is still on screen is sent back as well; the finally
		// block clears the shared flag so later tests play a live round.
		MovingKim.GameCanvas.johnHit = true;
		try {
			grass.xPositions[0] = 10;
			task.run();
			assertTrue(grass.xPositions[0] > width / 3);
		} finally {
			MovingKim.GameCanvas.johnHit = false;
		}
	}

	@Test
	public void breakerComesTowardKimAndComesBackAtANewPlace() {
		BreakerItem breaker = new BreakerItem(canvas);
		BreakerItemTask task = new BreakerItemTask(breaker);
		int x = breaker.itemXs[breaker.currentLane];
		assertTrue(x >= width / 2 && x <= width);
		task.run();
		assertEquals(x - 4 * ScrollingBackground.scrollSpeed, breaker.itemXs[breaker.currentLane]);
		// Where a hit puts it.
		breaker.itemXs[breaker.currentLane] = -50;
		// This run moves the breaker a further 4 * scrollSpeed left, and the test expects that to
		// take its right edge below zero, so randomizeLane sends it back.
		task.run();
		assertTrue(breaker.itemXs[breaker.currentLane] >= width / 2);
	}

	@Test
	public void aJumpClearsTheBreakerWhileOneReachingKimOnTheGroundHitsHer() {
		Graphics g = Image.createImage(width, canvas.getHeight()).getGraphics();
		// This is the array the canvas itself paints from, so writing a lane just before a paint
		// decides where that paint finds the breaker.
		int[] breakerXs = canvas.breaker.itemXs;
		int lane = canvas.obstacleIndex;
		int johnX = canvas.johnX;
		// Far to the right while she rises.
		breakerXs[lane] = width;
		// UP sets jumpFrame to 1, and 15 paints take it to 16. The next paint makes it 17, where
		// kimY = groundY - 8h*17*15/1024, about 2h above the ground for breaker height h, so the
		// breaker passes under her.
		canvas.keyPressed(canvas.getKeyCode(Canvas.UP));
		for (int paint = 0; paint < 15; paint++) {
			canvas.paint(g);
		}
		breakerXs[lane] = canvas.kimX;
		canvas.paint(g);
		assertEquals(johnX, canvas.johnX);
		// No second jump in the air: she lands with the first one.
		canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
		breakerXs[lane] = width;
		// FIRE arrived at jumpFrame 17 and was ignored. These paints take jumpFrame round to 32 %
		// 32 = 0, which puts kimY back at groundY, and the last paint leaves her there.
		for (int paint = 0; paint < 16; paint++) {
			canvas.paint(g);
		}
		breakerXs[lane] = canvas.kimX;
		canvas.paint(g);
		// A hit on the ground moves John width / 48 closer, 3 pixels here, and the knocked breaker
		// is drawn where Kim stands.
		assertEquals(johnX + width / 48, canvas.johnX);
		assertTrue(canvas.hitFlag && canvas.itemVisible);
		assertEquals(canvas.kimX, canvas.itemX);
		assertEquals(canvas.kimY, canvas.itemY);
		// The knocked breaker goes after about a second.
		for (int paint = 0; paint < 20; paint++) {
			canvas.paint(g);
		}
		// Within these paints the counter in GameCanvas.paint reaches 20 and clears both flags.
		assertFalse(canvas.hitFlag || canvas.itemVisible);
	}

	@Test
	public void johnCatchingKimEndsTheRoundAndAKeyStartsANewOne() {
		Graphics g = Image.createImage(width, canvas.getHeight()).getGraphics();
		// The breaker is sent far to the right so that only John's overlap with Kim counts on this
		// paint.
		canvas.breaker.itemXs[canvas.obstacleIndex] = width;
		canvas.johnX = canvas.kimX;
		canvas.paint(g);
		assertTrue(MovingKim.GameCanvas.johnHit);
		assertEquals(canvas.kimX, canvas.threatX);
		assertEquals(canvas.kimY, canvas.threatY);
		canvas.breaker.itemXs[canvas.breaker.currentLane] = -10;
		// Once Kim is caught, any key restarts the round, and GAME_A is not a jump key. John goes
		// back to johnStartX, width / 8 = 22 pixels behind Kim, compared with 3 * (width / 48) = 9
		// pixels for three hits.
		canvas.keyPressed(canvas.getKeyCode(Canvas.GAME_A));
		assertFalse(MovingKim.GameCanvas.johnHit);
		// John back behind her, several hits away.
		assertTrue(canvas.kimX - canvas.johnX - canvas.johnSprite.getWidth() > 3 * (width / 48));
		assertTrue(canvas.breaker.itemXs[canvas.breaker.currentLane] >= width / 2);
	}
}
