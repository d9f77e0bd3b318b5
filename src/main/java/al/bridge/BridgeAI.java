/*
 * Chooses bids and card plays for one computer-controlled bridge seat, reading the hand, the
 * played-card lists and the current trick from the wrapped BridgePlayer. bid() either competes in
 * the seat's preferred suit or passes. send(tp) is the play entry point: it calls firstSendAction
 * when leading (tp == -1), washKing when the led suit is the contract suit, sendThisType when the
 * hand can follow suit, and noCurrentSend when it cannot. Every play ends in sendCard. Each suit
 * list is read low to high, with index 0 as the smallest card and the last index as the largest,
 * and each eat_ list's last element is taken as the card to beat.
 */
package al.bridge;

import java.util.ArrayList;

public class BridgeAI {
	/**
	 * The seat this AI acts for; every decision reads its suit lists and trick cards and reports
	 * back through its bid, pass and sendCard methods.
	 */
	BridgePlayer player;

	public BridgeAI(BridgePlayer player) {

		this.player = player;

	}

	// 叫牌

	private void bid(int pt, int bid_t) {
		player.bid(pt, bid_t);
	}

	/**
	 * 出牌行为，执行这个函数时AI会根据cards来做判断，让某个花色的最大牌有 可能超过别人 返回true 表示有机会圈上 在比牌中使用
	 *
	 */
	private boolean compare(ArrayList<Card> cards, ArrayList<Card> eat,
			Card card) {
		// 合法性检测，查看是否已经绝对大

		if (eat.size() == 0)
			return false;

		// 已出的牌比手中的牌多不超过两张时，认为没有机会

		if (eat.size() - cards.size() <= 2)
			return false;

		// The size check above leaves eat at least three entries longer than cards, so the later
		// eat.size()-2, -3 and -4 reads are reached only when those entries exist.
		Card last = eat.get(eat.size() - 1); // 最大牌

		if (card.getType() != last.getType()) // 不是同一花色 无效
			return false;

		// Equal point in the same suit means card is itself the top counted card, which counts as
		// a win just like being bigger.
		if (card.getPoint() == last.getPoint()
				|| card.biggerThan(last)) // 当前出这张牌，能够比当前最大的牌大
			return true;

		if (cards.size() > 0) {

			// 检查是否可以吃现在的最大牌，就是说现在最大的牌被收购了

			if (last.biggerThan(card)) {

				// If the hand's own top card matches the top counted card, that rank is already
				// covered, so the next lower counted card becomes the target; this repeats for at
				// most three steps.
				if (cards.get(cards.size() - 1).getPoint() == last
						.getPoint()) {
					last = eat.get(eat.size() - 2); // 次大的牌
					if (card.getPoint() == last.getPoint()
							|| card.biggerThan(last))
						return true;

					// 是否可以 防御第二大的牌

					if (cards.size() > 1) {

						if (cards.get(cards.size() - 2).getPoint() == last
								.getPoint()) {
							last = eat.get(eat.size() - 3); // 次次大的牌
							if (card.getPoint() == last.getPoint()
									|| card.biggerThan(last))
								return true;

							if (cards.size() > 2) {
								if (cards.get(cards.size() - 3).getPoint() == last
										.getPoint()) {
									last = eat.get(eat.size() - 4); // 次次次大的牌
									if (card.getPoint() == last.getPoint()
											|| card.biggerThan(last))
										return true;
								}
							}

						}
					}
				}
			}

			return false;

		}

		return false;

	}

	/**
	 * 找到当前花色的最大牌等级，如果小于0则说明没有这个花色
	 * 
	 */
	private int findMaxPoint(ArrayList<Card> cards) {
		// Returns -1 for an empty suit, and firstSendAction tests for that value. Otherwise it
		// returns the grade of the last, highest card.
		if (cards.size() == 0)
			return -1;

		return cards.get(cards.size() - 1).getGrade();

	}

	// 第一次出牌
	private void firstSendAction() {

		// 获得最大牌

		int maxclub = findMaxPoint(player.clubs);

		int maxdiamond = findMaxPoint(player.diamonds);

		int maxheart = findMaxPoint(player.hearts);

		int maxspade = findMaxPoint(player.spades);

		// The indices 0 to 3 here are the same suit values that isAbsMax and getCardsByType
		// compare against Card's suit constants; the code treats 2 as hearts and 3 as spades.
		boolean isclum = isAbsMax(0);

		boolean isdiamond = isAbsMax(1);

		boolean isheart = isAbsMax(2);

		boolean isspade = isAbsMax(3);

		// max and type hold the chosen major suit's top grade and suit (2 or 3), both -1 when
		// neither major is held; isheart is reused to mean the chosen major's top card is a sure
		// winner.
		int max;
		int type;

		// 从 红心和黑桃之间选择

		if (maxspade == -1) {
			if (maxheart == -1) {
				isheart = false;
				max = -1;
				type = -1;
			} else {
				max = maxheart;
				type = 2;
			}
		} else if (maxheart == -1) {
			// isheart is overwritten with the spade flag so that it always describes whichever
			// major ended up in type.
			isheart = isspade;
			type = 3;
			max = maxspade;
		} else {

			// The lead avoids the trump suit: a spade contract leads hearts and a heart contract
			// leads spades. The minor-suit choice below does the same.
			if (player.control.getBidType() == 3) { // 如果定约是黑桃
				max = maxheart;
				type = 2;
			} else if (player.control.getBidType() == 2) { // 如果定约的是红心
				isheart = isspade;
				type = 3;
				max = maxspade;

			} else {

				if (isheart) {
					max = maxheart;
					type = 2;
				} else if (isspade) {
					isheart = isspade;
					type = 3;
					max = maxspade;
				} else {
					// 都没有绝对大的牌，选最大牌较大的花色
					if (maxspade <= maxheart) {
						// On a tie, maxspade <= maxheart picks hearts, so a spade top grade of 10
						// against a heart top grade of 10 leads hearts.
						max = maxheart;
						type = 2;
					} else {
						max = maxspade;
						type = 3;
					}
					isheart = false;
				}

			}

		}

		// 从方块和草花之间选择

		int minorMax;
		int minorType;

		// The minor choice mirrors the major one: minorType and minorMax for clubs (0) or diamonds
		// (1), with isclum reused as the chosen minor's sure-winner flag.
		if (maxdiamond == -1) {
			if (maxclub == -1) {
				isclum = false;
				minorType = -1;
				minorMax = -1;
			} else {
				minorType = 0;
				minorMax = maxclub;
			}
		} else if (maxclub == -1) {
			minorType = 1;
			minorMax = maxdiamond;
			isclum = isdiamond;
		} else {

			if (player.control.getBidType() == 1) {
				minorType = 0;
				minorMax = maxclub;
			} else if (player.control.getBidType() == 0) { // 如果定约是草花
				minorType = 1;
				minorMax = maxdiamond;
				isclum = isdiamond;

			} else {
				if (isdiamond) {
					minorType = 1;
					minorMax = maxdiamond;
					isclum = true;
				} else if (isclum) {
					isclum = true;
					minorType = 0;
					minorMax = maxclub;
				} else {
					// 都没有绝对大的牌，选最大牌较大的花色
					minorType = maxdiamond <= maxclub ? 0 : 1;
					isclum = false;
					// Example: maxdiamond 9 and maxclub 11 give minorType 0 and minorMax 11; equal
					// grades choose clubs.
					minorMax = maxdiamond > maxclub ? maxdiamond : maxclub;
				}

			}

		}

		// 最后选择完成

		if (max == -1) {
			// Final pick: a sure winner in the major comes first, then a sure winner in the minor,
			// then the higher top grade, with ties keeping the major. isclum ends up as the flag
			// of the suit finally chosen.
			if (minorMax == -1) {
				isclum = false;
				type = -1;
			} else {
				type = minorType;
			}
		} else {
			if (minorMax == -1) { // 未选择
				isclum = isheart;
			} else {
				if (isheart) { // 绝对大
					isclum = isheart;
				} else if (isclum) {
					// 绝对大
					type = minorType;
				} else {
					type = max >= minorMax ? type : minorType;
					isclum = false;
				}

			}
		}

		// 出牌

		if (type != -1) {

			// A sure winner leads the suit's top card, and otherwise the lowest card is led. type
			// is -1 only when all four suits are empty, and then nothing is played.
			ArrayList<Card> cards = getCardsByType(type);
			if (isclum == true)
				sendMax(cards);
			else
				sendMin(cards);
		}

	}

	/**
	 * True when the hand's highest card in suit tp has the same point as the last card of the
	 * matching eat_ list; false if either list is empty. Any tp other than club, diamond or heart
	 * reads the spade lists.
	 */
	private boolean isAbsMax(int tp) {
		ArrayList<Card> cards;
		ArrayList<Card> eat;
		if (tp == Card.CLUB) {
			cards = player.clubs;
			eat = player.eat_clubs;
		} else if (tp == Card.DIAMOND) {
			cards = player.diamonds;
			eat = player.eat_diamonds;
		} else if (tp == Card.HEART) {
			cards = player.hearts;
			eat = player.eat_hearts;
		} else {
			cards = player.spades;
			eat = player.eat_spades;
		}

		if (cards.size() == 0 || eat.size() == 0)
			return false;

		Card ca = cards.get(cards.size() - 1);
		Card cb = eat.get(eat.size() - 1);

		return ca.getPoint() == cb.getPoint();
	}

	/**
	 * Passes card and this seat's own list for card's suit to compare, so the seat's top cards in
	 * that suit are set aside before testing whether card ranks on top.
	 */
	private boolean isFriendCanTake(Card card) {
		ArrayList<Card> cards;
		ArrayList<Card> eat;

		if (card.getType() == Card.CLUB) {
			cards = player.clubs;
			eat = player.eat_clubs;
		} else if (card.getType() == Card.DIAMOND) {
			cards = player.diamonds;
			eat = player.eat_diamonds;
		} else if (card.getType() == Card.HEART) {
			cards = player.hearts;
			eat = player.eat_hearts;
		} else {
			cards = player.spades;
			eat = player.eat_spades;
		}

		return compare(cards, eat, card);
	}

	// 手中没有当前花色的牌时出牌
	//
	private void noCurrentSend(int tp) {

		Card maxopp_card;
		// maxopp_card becomes the opponents' card treated as winning. A second-opponent trump is
		// taken outright. Under bid type 4, two cards of the same suit are compared with
		// biggerThan. A second card off the led suit tp leaves opp1_card; any other pair is
		// compared.
		int bidtype = player.control.getBidType();

		if (player.opp2_card == null)
			maxopp_card = player.opp1_card;
		else {

			if (player.opp2_card.getType() == bidtype
					|| (player.control.getBidType() == 4 && player.opp2_card
							.getType() == player.opp1_card.getType())) {
				if (player.control.getBidType() == 4) {
					if (player.opp1_card.biggerThan(player.opp2_card))
						maxopp_card = player.opp1_card;
					else
						maxopp_card = player.opp2_card;
				} else {
					maxopp_card = player.opp2_card;
				}
			} else {
				if (player.opp2_card.getType() != tp) {
					maxopp_card = player.opp1_card;
				} else {
					if (player.opp1_card.biggerThan(player.opp2_card))
						maxopp_card = player.opp1_card;
					else
						maxopp_card = player.opp2_card;

				}
			}

		}

		// With no partner card yet, the seat discards under bid type 4 and otherwise ruffs with
		// its lowest trump through sendKingToEat(null).
		if (player.friend_card == null) {

			if (player.control.getBidType() == 4) {
				sendGarbage();
			} else {
				sendKingToEat(null);
			}
			return;
		}

		// 队友和对手都存在
		//
		if (player.opp2_card == null) {
			// An opponent trump must be beaten, so sendKingToEat searches for the first higher
			// trump and discards when there is none.
			if (maxopp_card.getType() == bidtype) { // 对手的牌是王牌
				sendKingToEat(maxopp_card);
			} else { // 不是王牌
				// 对手不跟牌
				if (maxopp_card.getType() != tp) {

					// 队友可以收吃现在最大的牌
					if (isFriendCanTake(player.friend_card)) {
						// The partner is expected to hold the trick, so a discard is made rather
						// than spending a trump.
						sendGarbage();
					} else { // 队友不能吃这张牌
						if (player.control.getBidType() == 4) {
							sendGarbage();
						} else {
							sendKingToEat(null);
						}
					}

				} else {

					if (player.friend_card.biggerThan(maxopp_card)) {
						// 队友明显赢
						if (isFriendCanTake(player.friend_card)) {
							sendGarbage();
						} else {
							if (player.control.getBidType() == 4) {
								sendGarbage();
							} else {
								sendKingToEat(null);
							}
						}

					} else {
						// 队友明显赢不了
						if (player.control.getBidType() == 4) {
							sendGarbage();
						} else {
							sendKingToEat(null);
						}

					}

				}
			}

		} else {
			// 队友和对手都出牌了

			if (maxopp_card.getType() == bidtype) { // 最大的一张牌是无争牌的花色
				// Against an opponent trump, a partner's higher trump lets this seat discard;
				// otherwise it tries to overruff maxopp_card.
				if (player.friend_card.getType() == bidtype) {

					if (player.friend_card.biggerThan(maxopp_card)) {
						// 最小
						sendGarbage();
					} else {
						sendKingToEat(maxopp_card);
					}
				} else {
					// 明显队友输
					sendKingToEat(maxopp_card);
				}
			} else {
				// 对手牌不是无争花色
				if (player.friend_card.getType() == bidtype) { // 队友为无争花色
					// 队友出的是无争花色，给最小
					sendGarbage();
				} else {
					// 队友没跟花色，赢不了
					if (player.friend_card.getType() != tp) {
						// 方便收牌，可以给出王牌
						sendKingToEat(null);

					} else {
						// 如果队友比对手大，那么给最小
						if (player.friend_card.biggerThan(maxopp_card)) {
							// A partner card in the led suit that beats the top opponent card is
							// left to win; a lower one leads to a ruff.
							sendGarbage();
						} else {
							sendKingToEat(null);
						}

					}
				}
			}
		}
	}

	private void pass() {
		player.pass();
	}

	// 给出比card大的牌, 如果没有的话给出最小的

	private void sendBiggerThanOrMin(ArrayList<Card> cards, Card card) {

		// index stays -1 when nothing ranks above card. Cards are compared by grade, then by point
		// within an equal grade, and the first match in list order is played. Example: card grade
		// 5 against hand grades 3, 5 and 7, where the grade 5 card has a higher point, picks the
		// grade 5 card.
		int index = -1;

		for (int i = 0; i < cards.size(); i++) {
			Card c = cards.get(i);
			if (c.getGrade() > card.getGrade()) {
				index = i;
				break;
			} else if (c.getGrade() == card.getGrade()) {
				if (c.getPoint() > card.getPoint()) {
					index = i;
					break;
				}

			}
		}

		if (index == -1) {
			sendCard(cards.get(0));
		} else {
			sendCard(cards.get(index));
		}

	}

	// 最大或最小
	//
	private void sendBiggestOrMin(ArrayList<Card> cards, Card card) {
		// Only the highest card is tested against card. If it does not beat card, the lowest card
		// is given up.
		Card c = cards.get(cards.size() - 1);

		if (c.biggerThan(card)) {
			sendCard(c);
		} else {
			sendCard(cards.get(0));
		}
	}

	private void sendCard(Card cd) {

		// Position 0 does not play at once: the choice is stored in control.readyCard. Other
		// positions call player.sendCard immediately.
		if (player.getPosition() == 0) {

			player.control.readyCard = cd;

		} else {
			player.sendCard(cd);

		}

	}

	private void sendGarbage() {

		// b is the contract suit, or 0 under bid type 4. ct2, ct3 and ct4 are suits b+1, b+2 and
		// b+3 mod 4, so b = 2 gives 3, 0 and 1. Suit b is discarded from only when all three are
		// empty.
		int b = player.control.getBidType() == 4 ? 0 : player.control
				.getBidType();

		ArrayList<Card> ct4 = getCardsByType((b + 3) % 4);
		ArrayList<Card> ct3 = getCardsByType((b + 2) % 4);
		ArrayList<Card> ct2 = getCardsByType((b + 1) % 4);
		if (ct4.size() == 0 && ct3.size() == 0 && ct2.size() == 0) {
			sendMin(getCardsByType(b));
		} else if (ct4.size() == 0 && ct3.size() == 0) {
			sendMin(ct2);
		} else if (ct4.size() == 0 && ct2.size() == 0) {
			sendMin(ct3);
		} else if (ct3.size() == 0 && ct2.size() == 0) {
			sendMin(ct4);
		} else if (ct4.size() == 0) {
			sendSmallInTwoVecotr(ct3, ct2);
		} else if (ct3.size() == 0) {
			sendSmallInTwoVecotr(ct4, ct2);
		} else if (ct2.size() == 0) {
			sendSmallInTwoVecotr(ct4, ct3);
		} else {
			// 三个花色都有牌时，避开只剩一张绝对大牌的花色
			//
			if (ct2.size() == 1) {
				if (isAbsMax(ct2.get(0).getType())) {
					sendMin(ct4.size() < ct3.size() ? ct4 : ct3);
					return;
				}
			}
			if (ct3.size() == 1) {
				if (isAbsMax(ct3.get(0).getType())) {
					sendMin(ct4.size() >= ct2.size() ? ct2 : ct4);
					return;

				}
			}

			if (ct4.size() == 1) {
				if (isAbsMax(ct4.get(0).getType())) {
					sendMin(ct3.size() >= ct2.size() ? ct2 : ct3);
					return;

				}
			}

			// With no such singleton, the discard is the lowest card of ct4, suit b+3.
			sendMin(ct4);

		}
	}

	private void sendKingToEat(Card card) {
		// getCardsByType returns spades for any value other than club, diamond or heart, so the
		// bid type 4 test keeps that case from playing spades as trumps.
		ArrayList<Card> tc = getCardsByType(player.control.getBidType());
		if (tc.size() > 0 && player.control.getBidType() != 4) {
			if (card != null) {
				// With a card to beat, the first trump in list order that biggerThan reports
				// higher is played, which is the cheapest overruff; if none beats it, a discard is
				// made.
				int index = -1;
				for (int i = 0; i < tc.size(); i++) {
					Card c = tc.get(i);
					if (c.biggerThan(card)) {
						index = i;
						break;
					}
				}

				if (index == -1) { // 没发现有圈上的好牌，给一张垃圾牌
					sendGarbage();
				} else {
					sendCard(tc.get(index));
				}
			} else { // 不需要压过某张牌
				// 方便收牌，可以给出王牌
				sendCard(tc.get(0));
			}
		} else {
			sendGarbage();
		}

	}

	private void sendMax(ArrayList<Card> cards) {
		sendCard(cards.get(cards.size() - 1));
	}

	/**
	 * Like sendMax, this expects a non-empty list.
	 */
	private void sendMin(ArrayList<Card> cards) {
		sendCard(cards.get(0));
	}

	private void sendSmallInTwoVecotr(ArrayList<Card> c1, ArrayList<Card> c2) {
		// A lone top card in either list protects that list, so the other list gives up its lowest
		// card. Otherwise the shorter list does, and c2 is used on a tie: sizes 3 and 3 discard
		// from c2.
		if (c2.size() == 1 && isAbsMax(c2.get(0).getType())) {
			sendMin(c1);
		} else if (c1.size() == 1 && isAbsMax(c1.get(0).getType())) {
			sendMin(c2);
		} else {
			sendMin(c1.size() >= c2.size() ? c2 : c1);
		}
	}

	//
	// 给出同色牌
	//
	private void sendThisType(ArrayList<Card> cards) {

		Card maxopp_card;

		// Here a second-opponent trump is taken outright, two cards of one suit are compared, and
		// any other second card leaves opp1_card as top.
		int bidtype = player.control.getBidType();
		// 找出对手的最大牌

		if (player.opp2_card == null)
			maxopp_card = player.opp1_card;
		else {

			// 检查对方是否出的无争牌
			if (player.opp2_card.getType() == bidtype) {
				maxopp_card = player.opp2_card;
			} else if (player.opp2_card.getType() == player.opp1_card
					.getType()) { // 两张牌花色相同

				if (player.opp1_card.biggerThan(player.opp2_card))
					maxopp_card = player.opp1_card;
				else
					maxopp_card = player.opp2_card;
			} else {
				maxopp_card = player.opp1_card;
			}
		}

		// With no partner card yet, the seat plays its top card only if it beats the top opponent
		// card, and otherwise its lowest.
		if (player.friend_card == null) {
			sendBiggestOrMin(cards, maxopp_card);
			return;
		}

		// 队友和对手都存在

		if (maxopp_card.getType() != bidtype // 最大的牌不是无争牌
				&& player.friend_card.getType() != bidtype) { // 队友出的也不是无争牌

			// With both opponent cards known, a partner already winning in the same suit gets the
			// lowest card. Otherwise the seat plays the lowest card that beats maxopp_card, or its
			// lowest card.
			if (player.opp2_card != null) { // 对方出了两张牌

				if (player.friend_card.getType() == maxopp_card.getType()
						&& player.friend_card.biggerThan(maxopp_card)) { // 队友的比对手大
					sendCard(cards.get(0));
				} else {
					sendBiggerThanOrMin(cards, maxopp_card);
				}

			} else {
				if (player.friend_card.getType() == maxopp_card.getType()
						&& player.friend_card.biggerThan(maxopp_card)) { // 队友的比对手大
					// With one opponent card known, a partner card that is winning now is left
					// alone only if isFriendCanTake says it stays on top; otherwise this seat
					// tries to top the partner's card itself.
					if (isFriendCanTake(player.friend_card)) {
						// 绝对大，不给
						sendMin(cards);
					} else {
						// 队友如果不能吃掉这个牌，给出最大或最小
						sendBiggestOrMin(cards, player.friend_card);
					}
				} else {
					sendBiggestOrMin(cards, maxopp_card);
				}

			}

		} else {
			// When either the top opponent card or the partner's card is a trump, following suit
			// cannot win, so the lowest card goes.
			sendCard(cards.get(0));
			return;
		}

	}

	// 洗无争牌
	//
	private void washKing(ArrayList<Card> cards) {
		// 找出对手的最大牌

		Card maxopp_card;

		int bidtype = player.control.getBidType();

		// The led suit is trump here. A second opponent card of that suit is compared with
		// opp1_card; any other second card leaves opp1_card as top.
		if (player.opp2_card == null)
			maxopp_card = player.opp1_card;
		else {

			// 检查对方是否出的无争牌
			if (player.opp2_card.getType() == bidtype) {

				if (player.opp1_card.biggerThan(player.opp2_card))
					maxopp_card = player.opp1_card;
				else
					maxopp_card = player.opp2_card;
			} else {
				maxopp_card = player.opp1_card;
			}
		}

		if (player.friend_card == null) {
			sendBiggestOrMin(cards, maxopp_card);
			return;
		}

		// 队友和对手都存在

		if (player.friend_card.getType() != bidtype) // 队友没出无争牌，出一张比对手大的牌，没有则最小
		{
			// A partner who did not follow the trump lead cannot win the trick, so this seat plays
			// its lowest trump that beats maxopp_card, or its lowest trump.
			sendBiggerThanOrMin(cards, maxopp_card);
		} else {

			if (player.opp2_card != null) {
				if (player.friend_card.biggerThan(maxopp_card)) { // 队友的比对手大
					sendCard(cards.get(0));
				} else {
					sendBiggerThanOrMin(cards, maxopp_card);
				}

				// 没有对方的第二张牌

			} else if (maxopp_card.getType() == bidtype) {
				// 对手的牌也是无争花色
				if (player.friend_card.biggerThan(maxopp_card)) { // 队友的比对手大
					if (isFriendCanTake(player.friend_card)) {
						// 绝对大，不给
						sendMin(cards);
					} else {
						// 队友如果不能吃掉这个牌，给出最大或最小
						sendBiggestOrMin(cards, player.friend_card);

					}
				} else {
					sendBiggestOrMin(cards, maxopp_card);
				}

				// maxopp_card 不是无争花色
			} else if (isFriendCanTake(player.friend_card)) {
				// 绝对大，不给
				sendMin(cards);
			} else {
				// The opponent card is not a trump; if isFriendCanTake says the partner's trump is
				// not sure to hold, this seat plays its top trump when that beats maxopp_card, and
				// otherwise its lowest.
				sendBiggestOrMin(cards, maxopp_card);
			}

		}

	}

	public void bid() {

		// 第一次叫牌
		if (player.control.getBidPT() == 0) {
			// With no level bid yet (getBidPT 0), the seat opens at level 1 in prefer_type.
			bid(1, player.prefer_type);

		} else {
			if (player.control.getBidType() == player.prefer_type) {
				pass();
			} else if (player.control.getBidType() == player.friendPreferType) {

				int size, topPt;

				// When the contract is the partner's preferred suit, this seat passes on support:
				// four or more cards, three with top_bidPt at least 1, two with at least 2, or one
				// with at least 4. Two cards with topPt 1 fall through to competing.
				if (player.friendPreferType == 0) {
					size = player.typeSize[0];
					topPt = player.top_bidPt_of_club;
				} else if (player.friendPreferType == 1) {
					size = player.typeSize[1];
					topPt = player.top_bidPt_of_diamond;
				} else if (player.friendPreferType == 2) {
					size = player.typeSize[2];
					topPt = player.top_bidPt_of_heart;
				} else {
					size = player.typeSize[3];
					topPt = player.top_bidPt_of_spade;
				}

				if (size >= 4)
					pass();
				else if (size == 3 && topPt >= 1)
					pass();
				else if (size == 2 && topPt >= 2)
					pass();
				else if (size == 1 && topPt >= 4)
					pass();
				else {

					// A contract suit below prefer_type is outbid at the same level while that
					// level is within prefer_limit. A higher suit needs one more level and is bid
					// only while the current level is below prefer_limit. With prefer_limit 3, a
					// level 3 contract in a higher suit is passed.
					if (player.control.getBidType() < player.prefer_type) {

						if (player.control.getBidPT() <= player.prefer_limit)
							bid(player.control.getBidPT(), player.prefer_type);
						else
							pass();
					} else if (player.control.getBidType() > player.prefer_type) {
						int i = player.control.getBidPT();
						if (player.control.getBidPT() < player.prefer_limit) {
							i += 1;
							bid(i, player.prefer_type);
						} else
							pass();
					}
				}
			}
			else {
				// The same competing rule applies to any contract suit that is neither this seat's
				// nor the partner's preferred suit.
				if (player.control.getBidType() < player.prefer_type) {
					if (player.control.getBidPT() <= player.prefer_limit)
						bid(player.control.getBidPT(), player.prefer_type);
					else
						pass();
				} else if (player.control.getBidType() > player.prefer_type) {
					int i = player.control.getBidPT();
					if (player.control.getBidPT() < player.prefer_limit) {
						i += 1;
						bid(i, player.prefer_type);
					} else
						pass();
				}
			}
		}
	}

	ArrayList<Card> getCardsByType(int tp) {
		// Any tp that is not club, diamond or heart yields spades.
		return tp == Card.CLUB ? player.clubs : (tp == Card.DIAMOND ? player.diamonds
				: (tp == Card.HEART ? player.hearts : player.spades));

	}

	public void send(int tp) {
		// 如果tp 是无争牌 则首先洗无争牌

		if (tp == -1) // 刚开始出牌
			firstSendAction();
		else {
			ArrayList<Card> tcards = getCardsByType(tp);

			// A lead in the contract suit goes to washKing, or to sendGarbage when the hand is
			// void in it. Other leads are followed through sendThisType, or through noCurrentSend
			// when void, which may ruff.
			boolean iswash = tp == player.control.getBidType() ? true : false;

			if (iswash) {
				if (tcards.size() == 0) {
					sendGarbage();
				} else {
					washKing(tcards);
				}
			} else {

				if (tcards.size() == 0) {
					// 手中没有该花色的牌

					noCurrentSend(tp);

				} else {
					sendThisType(tcards);
				}

			}

		}

	}

}
