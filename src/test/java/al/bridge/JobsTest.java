/*
 * Drives the whole app under Robolectric through Device. Each test launches ABridge and runs
 * frames until a screen or game state appears. It acts only through touches, drags and Back at
 * pixel positions, then checks the screen shown, the state of BridgeControl and the activity's
 * stored win and loss counts. Sprites count y up from the bottom and touches count it down from
 * the top, so every tap helper flips y with H. The seed reset in launch makes the deal and the
 * computer seats' calls and plays repeat from run to run, and tests that expect a given seat to
 * bid or lead rely on that.
 */
package al.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One test a job of ../shared/JOBS.md, through ABridge and the GL stand-in, at 800x480. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	/**
	 * Screen size in pixels. H also turns a sprite's bottom-up y into the touch's top-down y.
	 */
	private static final int W = 800, H = 480;
	private Device device;
	private ABridgeMain game;
	private BridgeControl control;

	@Before
	public void launch() {
		// Reset before each test, so each test starts from the same random sequence whatever order
		// the tests run in.
		Utils.random = new Random(4); // the deal, and with it the computer seats' play
		start();
	}

	/**
	 * Kept apart from launch so a test can build a fresh activity after the first one finishes,
	 * without reseeding.
	 */
	private void start() {
		device = new Device(W, H);
		game = device.game;
		control = game.control;
	}

	/**
	 * Checks the condition between frames, so state changed by a frame is seen. Fails the test if
	 * the condition still does not hold after 8000 ms.
	 */
	private void until(BooleanSupplier done) throws InterruptedException {
		assertTrue(device.frameUntil(done, 8000));
	}

	/** Taps a sprite where the last frame drew it. */
	private void tap(Sprite s) {
		// The frame comes first so the sprite's position matches the current layout. For example,
		// a sprite at y 100 with height 40 is touched at y 480 - 100 - 20 = 360.
		device.frame();
		device.touch(s.getX() + s.getWidth() / 2, H - s.getY() - s.getHeight() / 2);
	}

	/** Taps a row of the bid table at its right end, past the last cell. */
	private void tapRightEnd(Sprite row) {
		device.frame();
		// x is the table's right edge less the bid screen's margin, and y is the row's middle.
		device.touch(game.images.bx + game.images.bw - game.bidScreen.margin, H - row.getY() - row.getHeight() / 2);
	}

	/** Answers a dialog: YES is its left half, NO its right, both below the title. */
	private void answer(Dialog dialog, boolean yes) {
		// For example, a dialog at x 200 that is 400 wide takes YES at x 300 and NO at x 500. No
		// frame is drawn first: callers have just tapped, and every tap ends with a frame.
		device.touch(dialog.getX() + dialog.getWidth() * (yes ? 1 : 3) / 4,
				H - dialog.getY() - dialog.getHeight() / 4);
	}

	/**
	 * Answers one of View's visibility constants for the banner.
	 */
	private int ads() {
		return device.activity.adView.getVisibility();
	}

	private void menu() throws InterruptedException {
		until(() -> game.getScreen() == game.menuScreen);
	}

	private void newGame() throws InterruptedException {
		menu();
		// The first menu item starts a game and opens the deal.
		tap(game.menuScreen.menu[0]);
		device.touch(W / 2, H / 2); // skips the deal
		assertSame(game.bidScreen, game.getScreen());
	}

	/**
	 * True on South's turn. It is also true when South holds the contract (bidder index 0) and
	 * North (players[2]) is to play, because the user then plays North's cards too.
	 */
	private boolean myTurn() {
		return control.isUserControl() || control.isBidDone() && control.getBidderIndex() == 0
				&& control.players[2].isInControl();
	}

	/** Passes at each of your turns until the play screen opens. */
	private void passToPlay() throws InterruptedException {
		// The screen is checked again after each wait because the auction can close while the
		// computer seats call, and pass must not be tapped once the play screen shows.
		while (game.getScreen() == game.bidScreen) {
			until(() -> control.isUserControl() || game.getScreen() != game.bidScreen);
			if (game.getScreen() == game.bidScreen)
				tap(game.bidScreen.pass);
		}
		assertSame(game.playScreen, game.getScreen());
	}

	/** Drags a card of the hand shown at the bottom to the middle of the table. */
	private void drag(Card card) {
		device.frame();
		// Grabs the card a quarter of its height below its top edge and drops it at the middle of
		// the screen.
		Sprite s = game.images.getCardSprite(card);
		device.drag(s.getX() + s.getWidth() / 2, H - s.getY() - s.getHeight() / 4, W / 2, H / 2);
	}

	/** Steps to your (or North's) first playable card with > and sends it. */
	private void playYourCard() {
		// The > step picks the first playable card. send plays it for South and send2 for North,
		// whichever seat is to play.
		tap(game.playScreen.right);
		tap(control.isUserControl() ? game.playScreen.send : game.playScreen.send2);
	}

	@Test
	public void launchShowsTheLogoForASecondThenTheMenuWithTheAdTopRight() throws Exception {
		// A touch does not skip the launch logo. Waiting then brings the menu with the banner
		// shown and aligned to the top right. At six other sizes the first menu item is drawn
		// above the second.
		assertSame(game.logoScreen, game.getScreen());
		assertNotNull(game.recordScreen);
		device.touch(W / 2, H / 2); // the start's logo waits for its second, not for a touch
		assertSame(game.logoScreen, game.getScreen());
		menu();
		assertEquals(View.VISIBLE, ads());
		int[] rules = ((RelativeLayout.LayoutParams) device.activity.adView.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
		for (int[] size : new int[][] { { 400, 240 }, { 480, 320 }, { 960, 540 }, { 1000, 600 }, { 1024, 600 },
				{ 1280, 720 } }) {
			// Each size gets its own Device and activity, given 3000 ms to reach the menu.
			Device other = new Device(size[0], size[1]);
			assertTrue(other.frameUntil(() -> other.game.getScreen() == other.game.menuScreen, 3000));
			Sprite[] items = other.game.menuScreen.menu;
			// A larger sprite y means higher on the screen.
			assertTrue("menu items stacked at " + size[0], items[0].getY() > items[1].getY());
		}
	}

	@Test
	public void newGameDealsFourHandsWithPointsThenOpensTheBiddingWithoutAds() throws Exception {
		menu();
		tap(game.menuScreen.menu[0]);
		assertSame(game.sendCardScreen, game.getScreen());
		// suit * 13 + point gives each card a number from 0 to 51. For example, suit 2 and point 5
		// give 31. Fifty-two distinct numbers mean no card was dealt twice.
		Set<Integer> cards = new HashSet<Integer>();
		for (BridgePlayer player : control.players) {
			assertEquals(13, player.getCardSize());
			int points = 0;
			for (Card card : player.getCards()) {
				points += card.getGrade();
				cards.add(card.getType() * 13 + card.getPoint());
			}
			// Matches the redeal rule checked in RulesTest, where a hand of 1 point or less forces
			// a redeal.
			assertTrue(points > 1);
		}
		assertEquals(52, cards.size());
		// The condition never holds, so this just runs frames for 300 ms.
		device.frameUntil(() -> false, 300);
		assertSame("the deal is still going", game.sendCardScreen, game.getScreen());
		device.touch(W / 2, H / 2);
		assertSame(game.bidScreen, game.getScreen());
		assertEquals(View.GONE, ads());
	}

	@Test
	public void biddingRefusesABidAtOrBelowTheCurrentOneAndClosesAfterThreePasses() throws Exception {
		newGame();
		BidScreen bid = game.bidScreen;
		assertTrue(control.isUserControl()); // you open
		tap(bid.pass);
		assertTrue(control.players[0].isCallPass());
		until(() -> control.isUserControl());
		// The level and strain of the highest call so far, which a computer seat made, since level
		// > 0.
		int level = control.getBidPT(), strain = control.getBidType();
		assertTrue(level > 0);
		// The level buttons are indexed by level, and bidNumHit holds the chosen level, 0 when
		// none is chosen.
		tap(bid.numbers[level]);
		assertEquals(level, bid.bidNumHit);
		tap(bid.bidType[strain]); // the current call again is refused
		tapRightEnd(bid.bidType[4]); // past the last strain
		// Neither the refused call nor the tap past the row changed the contract or ended the
		// user's turn.
		assertEquals(level, control.getBidPT());
		assertEquals(strain, control.getBidType());
		assertTrue(control.isUserControl());
		tap(bid.numbers[level]); // tapping the chosen level again cancels it
		assertEquals(0, bid.bidNumHit);
		tapRightEnd(bid.numbers[7]); // past the last level
		assertEquals(0, bid.bidNumHit);
		// One level higher at the same strain is accepted, and the turn passes to the computer
		// seats.
		tap(bid.numbers[level + 1]);
		tap(bid.bidType[strain]);
		assertEquals(level + 1, control.getBidPT());
		assertEquals(level + 1, control.players[0].getCurrentBP());
		assertFalse(control.isUserControl());
		passToPlay();
		int bidder = control.getBidderIndex();
		// When the auction closes, every seat except the declarer has passed last.
		for (int seat = 0; seat < 4; seat++)
			assertEquals(seat != bidder, control.players[seat].isCallPass());
		assertEquals(control.getBidPT(), control.players[bidder].getCurrentBP());
		assertEquals(control.getBidType(), control.players[bidder].getCurrentBT());
	}

	@Test
	public void youPlayByDragOrByTheButtonsFollowingSuitAndPlayNorthWhenYouDeclare() throws Exception {
		newGame();
		// 7 is the top level and strain 4 the top strain.
		tap(game.bidScreen.numbers[7]);
		tap(game.bidScreen.bidType[4]); // 7 NT: no computer seat bids over it
		until(() -> game.getScreen() == game.playScreen);
		// South declares, so myTurn also counts North's turns.
		assertEquals(0, control.getBidderIndex());
		PlayScreen play = game.playScreen;
		until(() -> control.players[2].isInControl()); // West has led
		int led = control.getCurrentType();
		ArrayList<Card> north = control.players[2].getCards();
		int held = control.players[2].getCards(led).size();
		// At least two cards of the suit are needed for stepping to show a choice. Fewer than the
		// whole hand means some card is off suit and must be skipped.
		assertTrue(held >= 2 && held < north.size());
		Set<Card> stepped = new HashSet<Card>();
		// held + 1 steps wrap around the suit. Every card stepped to is of the suit led, and
		// exactly held distinct cards are visited: for held 3, four taps and a set of 3.
		for (int k = 0; k <= held; k++) {
			tap(play.right);
			assertEquals(led, north.get(game.sendIndex).getType());
			stepped.add(north.get(game.sendIndex));
		}
		assertEquals(held, stepped.size());
		Card chosen = north.get(game.sendIndex);
		tap(play.send2);
		assertFalse(north.contains(chosen));
		// tableType holds the suit of the card each seat has on the table, or -1 before it plays.
		assertEquals(led, control.tableType[2]);
		until(() -> control.isUserControl()); // East has played
		ArrayList<Card> south = control.players[0].getCards();
		Card other = null;
		// Keeps the last card in South's hand that is not of the suit led.
		for (Card card : south)
			if (card.getType() != led)
				other = card;
		drag(other);
		assertTrue("a card of another suit is refused", south.contains(other));
		assertEquals(-1, control.tableType[0]);
		Card follow = control.players[0].getCards(led).get(0);
		drag(follow);
		assertFalse(south.contains(follow));
		assertEquals(led, control.tableType[0]);
		until(() -> play.seeTurn);
		device.touch(W / 2, H / 2); // Touch to continue
		// After the touch exactly one trick has been scored across the four seats.
		assertEquals(1, control.grades[0] + control.grades[1] + control.grades[2] + control.grades[3]);
		until(() -> myTurn());
		// When North won the last trick, North leads the next one, so North's cards are sent until
		// South is to play.
		while (!control.isUserControl()) { // North plays first in this trick
			tap(play.right);
			tap(play.send2);
			until(() -> myTurn());
		}
		// With no suit led (-1) the whole hand is playable. Otherwise only South's cards of that
		// suit are. When South holds none of them, index 0 is expected.
		ArrayList<Card> playable = control.getCurrentType() == -1 ? south
				: control.players[0].getCards(control.getCurrentType());
		int first = playable.isEmpty() ? 0 : south.indexOf(playable.get(0));
		tap(play.right);
		assertEquals("> picks your first playable card", first, game.sendIndex);
		Card sent = south.get(first);
		tap(play.send);
		assertFalse(south.contains(sent));
		assertEquals(sent.getType(), control.tableType[0]);
	}

	@Test
	public void afterThirteenTricksTheResultIsShownAndStored() throws Exception {
		newGame();
		passToPlay();
		PlayScreen play = game.playScreen;
		// The 100-step cap bounds the loop. Each step either continues after a finished trick or
		// plays one card for the user.
		for (int step = 0; step < 100 && game.getScreen() == play; step++) {
			until(() -> game.getScreen() != play || play.seeTurn || myTurn());
			if (game.getScreen() != play)
				break;
			if (play.seeTurn) {
				device.touch(W / 2, H / 2);
			} else {
				playYourCard();
			}
		}
		assertSame(game.resultScreen, game.getScreen());
		int bidder = control.getBidderIndex();
		// made is the tricks taken by the declarer and partner, and all four seats' tricks total
		// 13.
		int made = control.grades[bidder] + control.grades[(bidder + 2) % 4];
		assertEquals(13, made + control.grades[(bidder + 1) % 4] + control.grades[(bidder + 3) % 4]);
		// The user's side is the even seats. The user wins when an even seat makes 6 + level, or
		// an odd seat falls short of it. For example, bidder 1 at level 2 making 7: 7 >= 8 is
		// false and 1 % 2 == 0 is false, so won is true.
		boolean won = (made >= 6 + control.getBidPT()) == (bidder % 2 == 0);
		assertEquals(won, control.isPlayerWin());
		// Each Robolectric test starts with empty storage, so exactly one result has been stored.
		assertEquals(won ? 1 : 0, device.activity.getWinCount());
		assertEquals(won ? 0 : 1, device.activity.getLoseCount());
		assertEquals(View.VISIBLE, ads());
		device.touch(W / 2, H / 2);
		assertSame("only the Menu button leaves", game.resultScreen, game.getScreen());
		tap(game.images.toMenu);
		assertSame(game.menuScreen, game.getScreen());
	}

	@Test
	public void recordsShowTheStoredCountsAndResetOnlyOnYes() throws Exception {
		menu();
		// Results stored straight through the activity, so the record screen starts at 2 wins and
		// 1 loss.
		device.activity.reportWin(true);
		device.activity.reportWin(true);
		device.activity.reportWin(false);
		tap(game.menuScreen.menu[1]);
		RecordScreen records = game.recordScreen;
		assertSame(records, game.getScreen());
		tap(records.resetSprite);
		assertTrue(records.showResetCheck);
		// NO closes the dialog and keeps the counts.
		answer(records.dialog, false);
		assertFalse(records.showResetCheck);
		assertEquals(2, device.activity.getWinCount());
		assertEquals(1, device.activity.getLoseCount());
		tap(records.resetSprite);
		answer(records.dialog, true);
		assertFalse(records.showResetCheck);
		assertEquals(0, device.activity.getWinCount());
		assertEquals(0, device.activity.getLoseCount());
		tap(game.images.toMenu);
		assertSame(game.menuScreen, game.getScreen());
	}

	@Test
	public void theMenuButtonAsksBeforeQuittingTheBiddingOrThePlay() throws Exception {
		newGame();
		BidScreen bid = game.bidScreen;
		tap(game.images.toMenu);
		assertTrue(bid.menuCheck);
		answer(bid.dialog, false);
		assertFalse(bid.menuCheck);
		assertSame(game.bidScreen, game.getScreen());
		passToPlay(); // the game went on
		PlayScreen play = game.playScreen;
		// Plays until a trick ends, so Menu is tapped while the game waits for a touch to
		// continue.
		until(() -> play.seeTurn || myTurn());
		while (!play.seeTurn) {
			playYourCard();
			until(() -> play.seeTurn || myTurn());
		}
		tap(game.images.toMenu);
		tap(game.images.toMenu); // closes the dialog, and does not also continue the trick
		assertFalse(play.menuCheck);
		// The trick is still waiting for its touch.
		assertTrue(play.seeTurn);
		tap(game.images.toMenu);
		assertTrue(game.playScreen.menuCheck);
		answer(game.playScreen.dialog, true);
		assertSame(game.menuScreen, game.getScreen());
		assertEquals(View.VISIBLE, ads());
	}

	@Test
	public void aboutShowsTheLogoUntilTouched() throws Exception {
		menu();
		tap(game.menuScreen.menu[2]);
		assertSame(game.logoScreen, game.getScreen());
		// Longer than the launch logo's second: this logo stays until touched.
		device.frameUntil(() -> false, 1200);
		assertSame(game.logoScreen, game.getScreen());
		device.touch(W / 2, H / 2);
		assertSame(game.menuScreen, game.getScreen());
	}

	@Test
	public void exitAndBackOnTheMenuCloseTheActivityBackElsewhereReturnsToTheMenu() throws Exception {
		newGame();
		// Back on the bid screen goes to the menu without finishing the activity. A second Back on
		// the menu finishes it.
		device.back();
		assertSame(game.menuScreen, game.getScreen());
		assertFalse(device.activity.isFinishing());
		device.back();
		assertTrue(device.activity.isFinishing());
		// A new activity, since the first is finishing. The fourth menu item exits.
		start();
		menu();
		tap(game.menuScreen.menu[3]);
		assertTrue(device.activity.isFinishing());
	}
}
