/*
 * Checks the game's rules on BridgeControl directly, with no screens. Calls go through each
 * player's bid and pass, cards through sendCard, and caculateTurn and caculateGame score a trick
 * and the result. Each test starts from a deal with a fixed seed, so hands repeat. The turn moves
 * from each seat to the next lower index mod 4, and the helpers follow that order.
 */
package al.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

public class RulesTest {

	private BridgeControl control;

	@Before
	public void deal() {
		Utils.random = new Random(1);
		control = new BridgeControl();
		control.reStart();
	}

	/** Seat bidder bids level at strain and the other three pass: it declares. */
	private void contract(int bidder, int level, int strain) {
		// The three passes follow the bidder in turn order. For example, bidder 0 is followed by
		// seats 3, 2 and 1.
		control.players[bidder].bid(level, strain);
		for (int k = 1; k < 4; k++)
			control.players[(bidder + 4 - k) % 4].pass();
	}

	/** Plays one trick at strain, leader first and on down the seats; answers its winner. */
	private int winner(int strain, int leader, Card... played) {
		// Deals again so each trick starts fresh. played[k] belongs to seat (leader + 4 - k) % 4,
		// so with leader 1 the cards go to seats 1, 0, 3 and 2.
		deal();
		contract(0, 1, strain);
		for (int k = 0; k < 4; k++)
			control.sendCard(control.players[(leader + 4 - k) % 4], played[k]);
		control.caculateTurn();
		// The winner is the only seat whose trick count became 1, and -1 means none did.
		for (int seat = 0; seat < 4; seat++)
			if (control.grades[seat] == 1)
				return seat;
		return -1;
	}

	@Test
	public void theTrickGoesToTheHighestCardOfTheSuitLedOrTheHighestTrump() {
		// Ranks: point 0 is the ace, 1..9 are 2..10, then J, Q, K. Strain 0 is clubs.
		assertEquals("ace of the suit led", 3, winner(0, 1, new Card(Card.HEART, 4),
				new Card(Card.HEART, 12), new Card(Card.HEART, 0), new Card(Card.DIAMOND, 8)));
		// Leader 1: seat 0's diamond ace is off suit, and seat 1's heart at point 4 is the highest
		// heart.
		assertEquals("an off-suit ace never wins", 1, winner(0, 1, new Card(Card.HEART, 4),
				new Card(Card.DIAMOND, 0), new Card(Card.HEART, 2), new Card(Card.HEART, 3)));
		// Leader 2: seat 1's low club is the only trump.
		assertEquals("a trump beats the suit led", 1, winner(0, 2, new Card(Card.SPADE, 0),
				new Card(Card.CLUB, 1), new Card(Card.SPADE, 12), new Card(Card.SPADE, 11)));
		// Of the two clubs, seat 1's point 4 ranks above seat 2's point 2.
		assertEquals("a higher trump beats a trump", 1, winner(0, 3, new Card(Card.DIAMOND, 0),
				new Card(Card.CLUB, 2), new Card(Card.CLUB, 4), new Card(Card.DIAMOND, 12)));
		assertEquals("a lower trump does not", 2, winner(0, 3, new Card(Card.DIAMOND, 0),
				new Card(Card.CLUB, 4), new Card(Card.CLUB, 2), new Card(Card.DIAMOND, 12)));
		// Leader 0: both aces are off suit, and seat 1's heart at point 2 beats seat 0's at point
		// 1.
		assertEquals("nothing trumps at strain 4", 1, winner(4, 0, new Card(Card.HEART, 1),
				new Card(Card.CLUB, 0), new Card(Card.SPADE, 0), new Card(Card.HEART, 2)));
	}

	/** Seat bidder declares at level, its side takes tricks of 13: does the user win? */
	private boolean userWins(int bidder, int level, int tricks) {
		deal();
		contract(bidder, level, 1);
		// The declarer's side's tricks are split between declarer and partner, and all of the
		// other side's tricks go to one opponent. The strain is fixed at 1.
		control.grades[bidder] = tricks / 2;
		control.grades[(bidder + 2) % 4] = tricks - tricks / 2;
		control.grades[(bidder + 1) % 4] = 13 - tricks;
		control.caculateGame();
		return control.isPlayerWin();
	}

	@Test
	public void theDeclarersSideNeedsSixAndTheLevelInTricks() {
		// Seat 0 at level 3 needs 9, so 9 wins and 8 loses. Seat 1, on the other side, needs 8 at
		// level 2 and makes 8, so the user loses. Seat 3 needs 8 and makes 7, so the user wins.
		assertTrue(userWins(0, 3, 9));
		assertFalse(userWins(0, 3, 8));
		assertTrue(userWins(2, 1, 7));
		assertFalse(userWins(1, 2, 8));
		assertTrue(userWins(3, 2, 7));
	}

	@Test
	public void threePassesAfterABidCloseTheAuction() {
		// Seat 2 bids. The passes by seats 1 and 0 make only two, and seat 3's is the third.
		control.players[2].bid(1, 3);
		control.players[1].pass();
		control.players[0].pass();
		assertFalse(control.isBidDone());
		control.players[3].pass();
		assertTrue(control.isBidDone());
		assertEquals(2, control.getBidderIndex());
		assertEquals(1, control.getBidPT());
		assertEquals(3, control.getBidType());
		assertTrue("the seat below the declarer leads", control.players[1].isInControl());
	}

	@Test
	public void fourPassesWithNoBidMakeTheFirstPasserBidOneAtStrainFour() {
		// Four passes in turn from seat 1. Seat 1, the first to pass, declares, and seat 0, below
		// it, leads.
		control.players[1].pass();
		control.players[0].pass();
		control.players[3].pass();
		assertFalse(control.isBidDone());
		control.players[2].pass();
		assertTrue(control.isBidDone());
		assertEquals(1, control.getBidderIndex());
		assertEquals(1, control.getBidPT());
		assertEquals(4, control.getBidType());
		assertTrue(control.players[0].isInControl());
	}

	@Test
	public void theDealGivesFourSortedHandsOfThirteenFromFiftyTwoCards() {
		Set<Integer> seen = new HashSet<Integer>();
		for (CardBag bag : CardFactory.deliverToFour()) {
			assertEquals(13, bag.getCount());
			int last = -1;
			for (Card card : bag.getSortedCards()) {
				// suit by suit, each from 2 up to 10, J, Q, K, then A
				int order = card.getType() * 14 + (card.getPoint() == 0 ? 13 : card.getPoint());
				assertTrue(order > last);
				last = order;
				seen.add(card.getType() * 13 + card.getPoint());
			}
		}
		assertEquals(52, seen.size());
	}

	/**
	 * Nine cards of suit at points 1 to 9, then four cards placed by (suit + 1 + k % 3) % 4 in
	 * suits suit+1, +2, +3 and +1 again. With honour 0 those four are points 1 to 4, and otherwise
	 * all four are at point honour.
	 */
	private ArrayList<Card> hand(int suit, int honour) {
		ArrayList<Card> cards = new ArrayList<Card>();
		for (int point = 1; point < 10; point++)
			cards.add(new Card(suit, point));
		for (int k = 0; k < 4; k++)
			cards.add(new Card((suit + 1 + k % 3) % 4, honour == 0 ? 1 + k : honour));
		return cards;
	}

	@Test
	public void aHandOfOneHighCardPointOrLessForcesARedeal() {
		for (int seat = 0; seat < 4; seat++)
			control.players[seat].setCards(hand(seat, 10)); // four jacks: 4 points
		// Every hand now has four jacks.
		control.checkPoint();
		assertTrue(control.isPointOK());
		ArrayList<Card> weak = hand(3, 0);
		// Index 12 is the fourth extra card, at k = 3.
		weak.set(12, new Card(Card.CLUB, 10)); // one jack and spot cards: 1 point
		control.players[3].setCards(weak);
		control.checkPoint();
		assertFalse(control.isPointOK());
		// The same list is changed in place and checked again without another setCards.
		weak.set(12, new Card(Card.CLUB, 11)); // one queen: 2 points
		control.checkPoint();
		assertTrue(control.isPointOK());
	}

	@Test
	public void theComputerSeatsFollowTheSuitLedWhenTheyCan() {
		// For each strain: a fresh seeded deal, a level-1 contract by seat 0, then all 13 tricks.
		for (int strain = 0; strain <= 4; strain++) {
			Utils.random = new Random(strain);
			control.reStart();
			contract(0, 1, strain);
			for (int trick = 0; trick < 13; trick++) {
				for (int k = 0; k < 4; k++) {
					BridgePlayer seat = null;
					// The seat to play is the player in control.
					for (BridgePlayer p : control.players)
						if (p.isInControl())
							seat = p;
					int led = control.getCurrentType();
					boolean holds = led != -1 && !seat.getCards(led).isEmpty();
					int size = seat.getCardSize();
					// Seat 0 plays by hand: the first card of the suit led if it holds one, else
					// its first card. The other seats play through their ai.
					if (seat.getPosition() == 0)
						seat.sendCard(holds ? seat.getCards(led).get(0) : seat.getCards().get(0));
					else
						seat.ai.send(led);
					// Each play removes exactly one card. When the seat held the suit led, the
					// card it played (my_card) is of that suit.
					assertEquals(size - 1, seat.getCardSize());
					if (holds)
						assertEquals(led, seat.my_card.getType());
				}
				control.caculateTurn();
			}
			assertTrue(control.isGameOver());
			assertEquals(13, control.grades[0] + control.grades[1] + control.grades[2] + control.grades[3]);
		}
	}
}
