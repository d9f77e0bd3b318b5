/*
 * The start, under Robolectric in place of Android: launches ABridge through the GL stand-in
 * (Device) at 800x480, or at the size given as -Dsize=WIDTHxHEIGHT, runs frames until the menu
 * shows, and prints the screen it reached. Run it with: mvn -q test -Dtest=Launch
 */
package al.bridge;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws InterruptedException {
		String size = System.getProperty("size", "800x480");
		String[] wh = size.split("x");
		Device device = new Device(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]));
		ABridgeMain game = device.game;
		device.frameUntil(() -> game.getScreen() == game.menuScreen, 5000);
		System.out.println("ABridge at " + size + " shows the "
				+ game.getScreen().getClass().getSimpleName());
		assertSame(game.menuScreen, game.getScreen());
		device.close();
	}
}
