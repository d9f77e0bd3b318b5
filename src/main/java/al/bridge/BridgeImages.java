/*
 * Loads and lays out every sprite of the bridge table screen and draws the four hands, the seat
 * labels and the turn pointer into the shared SpriteBatch. The constructor cuts all card, pointer,
 * bid-type, background and card-back regions from the two atlas textures of ABridgeMain, with
 * sizes picked from the screen width. It publishes the card size to bridge.cardWidth and
 * bridge.cardHeight for the layout code. Each draw method runs in two modes: with bTouch false it
 * positions and draws sprites, and with bTouch true it hit-tests the touch point and records the
 * picked card in bridge.dragCard, dragX and dragY. Card sprites are one shared instance per card,
 * so positions set while drawing stay on the sprite for the next touch pass and the next frame.
 */
package al.bridge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

public class BridgeImages {
	Sprite background, background2;
	Sprite backCard, backCard2, backCard3, backCard4; // from bottom, counterclock wise
	float SW, SH;
	Sprite cards[][], rCards[][]; // rotated cards, vertical
	Sprite sBidTypes[], pointers[], seats, toMenu;
	BitmapFont font;
	SpriteBatch spriteBatch;
	ABridgeMain bridge;
	BridgeControl control;
	/**
	 * Board rectangle in pixels (width, height, distance from the top edge, left edge); initSeat
	 * replaces the defaults per screen width and derives bx.
	 */
	int bw = 300, bh = 180, by = 30, bx;

	/**
	 * The order matters: loadImages fills bridge.cardWidth and cardHeight, and initSeat and
	 * initToMenu rely on the screen size read just before.
	 */
	BridgeImages(ABridgeMain bridge) {
		this.bridge = bridge;
		this.font = bridge.font;
		this.spriteBatch = bridge.spriteBatch;
		this.control = bridge.control;
		SH = Gdx.graphics.getHeight();
		SW = Gdx.graphics.getWidth();
		loadImages();
		initSeat();
		initToMenu();
	}

	/**
	 * Draws the seat box and centres the label in it; the extra tb.height is there because
	 * font.draw takes the top of the text, not its baseline.
	 */
	private void drawSeatAt(float px, float py, String sSeat) {
		seats.setPosition(px, py);
		seats.draw(spriteBatch);
		BitmapFont.TextBounds tb = font.getWrappedBounds(sSeat, 0);
		font.setColor(Color.BLUE);
		font.draw(spriteBatch, sSeat, px + (seats.getWidth() - tb.width) / 2.0f,
				py + tb.height
						+ (seats.getHeight() - tb.height) / 2f
						+ 1);
	}

	/**
	 * Picks the board size by screen-width band; for example SW = 800 gives bw = 450, so bx = (800
	 * - 450) / 2 = 175, and by places the board 40 px above vertical centre.
	 */
	private void initSeat() {
		int sWidth = 26, sHeight = 22;
		if (SW > 480 && SW < 860) {
			bw = 450;
			bh = 320;
			by = (Gdx.graphics.getHeight() - bh) / 2 - 40;
		} else if (SW >= 860 && SW < 1000) {
			bw = 625;
			bh = 340;
			by = (Gdx.graphics.getHeight() - bh) / 2 - 40;
		} else if (SW >= 1000 && SW <= 1024) {
			bw = 730;
			bh = 360;
			by = (Gdx.graphics.getHeight() - bh) / 2 - 40;
		} else if (SW > 1024) {
			bw = 800;
			bh = 430;
			by = (Gdx.graphics.getHeight() - bh) / 2 - 40;
			sWidth = 34;
			sHeight = 33;
		} else {
			sWidth = 20;
			sHeight = 17;
		}
		bx = ((int) SW - bw) / 2;
		// The seat box is an outline rectangle drawn into a 64x64 pixmap, and only its sWidth x
		// sHeight corner is cut out as the region.
		Pixmap pm = new Pixmap(64, 64, Pixmap.Format.RGBA8888);
		pm.setColor(1.0f, 1.0f, 198.0f / 255.0f, 1.0f);
		pm.drawRectangle(0, 0, sWidth, sHeight);
		seats = new Sprite(new TextureRegion(new Texture(pm), 0, 0, sWidth,
				sHeight));
		// The pixmap can be disposed here because the Texture built from it has already taken its
		// pixels.
		pm.dispose();
		seats.setSize(sWidth, sHeight);
	}

	private void initToMenu() {
		if (SW >= 960)
			toMenu = new Sprite(new TextureRegion(bridge.texture01, 230, 630,
					100, 80));
		else if (SW >= 800)
			toMenu = new Sprite(new TextureRegion(bridge.texture01, 170, 630,
					55, 44));
		else
			toMenu = new Sprite(new TextureRegion(bridge.texture01, 0, 630, 50,
					40));
		// Anchored to the bottom-right corner; the hand layouts keep clear of it through
		// toMenu.getWidth().
		toMenu.setPosition(Gdx.graphics.getWidth() - toMenu.getWidth(), 0);
	}

	private void loadImages() {
		int i, j;
		// Five bid-type icons from one atlas row, 30 px each on wide screens and 15 px otherwise.
		sBidTypes = new Sprite[5];
		for (i = 0; i < 5; i++) {
			if (SW >= 800)
				sBidTypes[i] = new Sprite(new TextureRegion(bridge.texture01,
						i * 30 + 430, 390, 30, 30));
			else
				sBidTypes[i] = new Sprite(new TextureRegion(bridge.texture01,
						i * 15 + 70, 660, 15, 15));
		}
		cards = new Sprite[4][];
		rCards = new Sprite[4][];
		pointers = new Sprite[4];
		// Row i of the card atlas is the suit index and column j the point index, matching the
		// cards[type][point] lookup in getCardSprite.
		for (i = 0; i < 4; i++) {
			cards[i] = new Sprite[13];
			rCards[i] = new Sprite[13];
			if (SW >= 800)
				pointers[i] = new Sprite(new TextureRegion(bridge.texture01,
						i * 22 + 450, 480, 22 , 22));
			else 
				pointers[i] = new Sprite(new TextureRegion(bridge.texture01,
						i * 11 + 450, 450, 11 , 11));
			for (j = 0; j < 13; j++) {
				cards[i][j] = new Sprite(new TextureRegion(bridge.texture01, j
						* 71, i * 96, 71, 96));
				rCards[i][j] = new Sprite(new TextureRegion(bridge.texture01, j
						* 71, i * 96, 71, 96));
				// Cards keep their 71x96 atlas size up to SW = 860 and are only scaled above it.
				if (SW > 860 && SW <= 960) {
					cards[i][j].setSize(78, 105);
					rCards[i][j].setSize(78, 105);
				} else if (SW > 960 && SW <= 1024) {
					cards[i][j].setSize(85, 115);
					rCards[i][j].setSize(85, 115);
				} else if (SW > 1024) {
					cards[i][j].setSize(99, 134);
					rCards[i][j].setSize(99, 134);
				}
				float rw = rCards[i][j].getWidth();
				float rh = rCards[i][j].getHeight();
				// After the quarter turn the size is swapped so the sprite's reported width and
				// height match the rotated image; 78x105 becomes 105x78.
				rCards[i][j].rotate90(true);
				rCards[i][j].setSize(rh, rw);
			}
		}
		// Every card shares the size of cards[0][0], which the layout code uses for all spacing
		// and hit tests.
		bridge.cardWidth = cards[0][0].getWidth();
		bridge.cardHeight = cards[0][0].getHeight();
		background = new Sprite(new TextureRegion(bridge.texture02, 0, 320,
				480, 320));
		background2 = new Sprite(new TextureRegion(bridge.texture02, 0, 0, 480,
				320));
		background.setSize(SW, SH);
		background2.setSize(SW, SH);
		backCard = new Sprite(
				new TextureRegion(bridge.texture01, 930, 0, 61, 80));
		backCard2 = new Sprite(new TextureRegion(bridge.texture01, 930, 0, 61,
				80));
		backCard3 = new Sprite(new TextureRegion(bridge.texture01, 930, 0, 61,
				80));
		backCard4 = new Sprite(new TextureRegion(bridge.texture01, 930, 0, 61,
				80));
		// One back sprite per side, each turned for its seat; only a 960-wide screen resizes them.
		backCard2.rotate(90.0f);
		backCard3.rotate(180.0f);
		backCard4.rotate(270.0f);
		if (SW == 960) {
			backCard.setSize(73, 96);
			backCard2.setSize(73, 96);
			backCard3.setSize(73, 96);
			backCard4.setSize(73, 96);
		}
	}

	/**
	 * Lays out the hand of players[2] from the top edge downward in full-width rows, or picks the
	 * touched card when bTouch is true.
	 */
	void HDFriendSendCard(boolean bTouch) {
		int x, y, dx, dy, nx;
		float sSize;
		boolean bSingle = false;
		ArrayList<Card> acards = control.players[2].getCards();
		// nx is the left margin of every wrapped row, kept one toMenu width plus 10 px from the
		// edge.
		nx = (int) toMenu.getWidth() + 10;
		x = nx;
		y = Gdx.graphics.getHeight() - (int) bridge.cardHeight;
		// With a current type, cards of that type go in rows and the rest are fanned 25 px apart
		// beside them.
		if (!bridge.noTableType(false)) {
			ArrayList<Card> ctcards = control.players[2].getCards(control
					.getCurrentType());
			ArrayList<Card> co = new ArrayList<Card>();
			co.addAll(acards);
			co.removeAll(ctcards);
			// Total width of a one-row layout, for example 5 suited cards at 71 plus 8 others at
			// 25 plus one more card width gives 626; on SW = 800 with nx = 60 it fits under 680
			// and is centred at x = 87.
			sSize = ctcards.size() * bridge.cardWidth + co.size()
					* 25.0f + bridge.cardWidth;
			if (sSize < SW - x * 2) {
				x = (int) (SW - sSize) / 2;
				bSingle = true;
			}
			// sSize is reused from here on to remember where the first row ended, which anchors
			// the fanned cards.
			sSize = 0;
			for (int i = 0; i < ctcards.size(); i++) {
				Card card = ctcards.get(i);
				Sprite cSprite = getCardSprite(card);
				if (!bTouch)
					cSprite.setPosition(x, y);
				else {
					// Touch y is flipped because input counts from the top while the batch counts
					// from the bottom.
					dx = Gdx.input.getX();
					dy = Gdx.graphics.getHeight() - Gdx.input.getY();
					if (dx > x && dx <= x + cSprite.getWidth() && dy > y
							&& dy < y + cSprite.getHeight()) {
						// dragY is the touch point minus a card height, so the dragged card's top
						// edge sits at the finger.
						bridge.dragCard = card;
						bridge.dragX = dx - bridge.cardWidth / 2;
						bridge.dragY = dy - bridge.cardHeight;
						break;
					}
				}
				x += (int) cSprite.getWidth();
				// When the row doesn't fit, wrapping starts past the middle of the screen, leaving
				// the right half for the fanned cards.
				if (x > Gdx.graphics.getWidth() / 2 - cSprite.getWidth()
						&& !bSingle) {
					if (sSize == 0)
						sSize = x - bridge.cardWidth;
					y -= (int) cSprite.getHeight();
					x = nx;
				}
				if (!bTouch) {
					if (card == bridge.dragCard)
						cSprite.setPosition(bridge.dragX, bridge.dragY);
					cSprite.draw(spriteBatch);
				}
			}
			// The fanned cards are only drawn, never hit-tested, and only their lower third shows
			// below the top edge.
			if (!bTouch) {
				if (sSize == 0)
					sSize = x - bridge.cardWidth;
				float sy = Gdx.graphics.getHeight() - bridge.cardHeight / 3.0f;
				float sx = bridge.cardWidth + (co.size() - 1) * 25.0f;
				for (int i = 0; i < co.size(); i++) {
					Card card = co.get(i);
					Sprite cSprite = getCardSprite(card);
					// Placement runs right to left, so co index 0 lies rightmost and the last one
					// starts one card width past the first row's end.
					cSprite.setPosition(sSize + sx - i * 25.0f, sy);
					cSprite.draw(spriteBatch);
				}
			}
		} else {
			// With no current type every card goes in rows across the full width, wrapping one nx
			// margin before the right edge.
			sSize = acards.size() * bridge.cardWidth;
			if (sSize < SW - x * 2) {
				x = (int) (SW - sSize) / 2;
			}
			for (int i = 0; i < acards.size(); i++) {
				Card card = acards.get(i);
				Sprite cSprite = getCardSprite(card);
				if (!bTouch)
					cSprite.setPosition(x, y);
				else {
					dx = Gdx.input.getX();
					dy = Gdx.graphics.getHeight() - Gdx.input.getY();
					if (dx > x && dx <= x + cSprite.getWidth() && dy > y
							&& dy < y + cSprite.getHeight()) {
						bridge.dragCard = card;
						bridge.dragX = dx - bridge.cardWidth / 2;
						bridge.dragY = dy - bridge.cardHeight;
						break;
					}
				}
				x += (int) cSprite.getWidth();
				if (x > Gdx.graphics.getWidth() - nx - cSprite.getWidth()) {
					y -= (int) cSprite.getHeight();
					x = nx;
				}
				if (!bTouch) {
					if (card == bridge.dragCard)
						cSprite.setPosition(bridge.dragX, bridge.dragY);
					cSprite.draw(spriteBatch);
				}
			}
		}
	}

	/**
	 * Mirror of HDFriendSendCard for players[0]: rows start at y = 0 and grow upward, and the
	 * fanned off-type cards sit along the bottom edge.
	 */
	void HDUserCardToSend(boolean bTouch) {
		int x, y, nx, dx, dy;
		float sSize;
		boolean bSingle = false;
		ArrayList<Card> acards = control.players[0].getCards();
		nx = (int) toMenu.getWidth() + 10;
		x = nx;
		y = 0;
		if (!bridge.noTableType(true)) {
			ArrayList<Card> ctcards = control.players[0].getCards(
					control.getCurrentType());
			ArrayList<Card> co = new ArrayList<Card>();
			co.addAll(acards);
			co.removeAll(ctcards);
			sSize = ctcards.size() * bridge.cardWidth + co.size() * 25.0f;
			sSize += bridge.cardWidth;
			if (sSize < SW - x * 2) {
				x = (int) (SW - sSize) / 2;
				bSingle = true;
			}
			sSize = 0;
			for (int i = 0; i < ctcards.size(); i++) {
				Card card = ctcards.get(i);
				Sprite cSprite = getCardSprite(card);
				if (!bTouch)
					cSprite.setPosition(x, y);
				else {
					dx = Gdx.input.getX();
					dy = Gdx.graphics.getHeight() - Gdx.input.getY();
					if (dx > x && dx <= x + cSprite.getWidth() && dy > y
							&& dy < y + cSprite.getHeight()) {
						bridge.dragCard = card;
						bridge.dragX = dx - bridge.cardWidth / 2;
						// dragY is the touch point itself, so the dragged card's bottom edge sits
						// at the finger.
						bridge.dragY = dy;
						break;
					}
				}
				x += (int) cSprite.getWidth();
				if (x > Gdx.graphics.getWidth() / 2 - cSprite.getWidth()
						&& !bSingle) {
					if (sSize == 0)
						sSize = x - bridge.cardWidth;
					y += (int) cSprite.getHeight();
					x = nx;
				}
				if (!bTouch) {
					if (card == bridge.dragCard)
						cSprite.setPosition(bridge.dragX, bridge.dragY);
					cSprite.draw(spriteBatch);
				}
			}
			if (!bTouch) {
				if (sSize == 0)
					sSize = x - bridge.cardWidth;
				// Only the top third of the off-type cards rises above the bottom edge.
				float sy = -bridge.cardHeight * 2.0f / 3.0f;
				float sx = bridge.cardWidth + (co.size() - 1) * 25.0f;
				for (int i = 0; i < co.size(); i++) {
					Sprite cSprite = getCardSprite(co.get(i));
					cSprite.setPosition(sSize + sx - i * 25.0f, sy);
					cSprite.draw(spriteBatch);
				}
			}
		} else {
			float sSize2 = acards.size() * bridge.cardWidth;
			if (sSize2 < SW - x * 2) // single line
				x = (int) (SW - sSize2) / 2;
			for (int i = 0; i < acards.size(); i++) {
				Card card = acards.get(i);
				Sprite cSprite = getCardSprite(card);
				if (!bTouch)
					cSprite.setPosition(x, y);
				else {
					dx = Gdx.input.getX();
					dy = Gdx.graphics.getHeight() - Gdx.input.getY();
					if (dx > x && dx <= x + cSprite.getWidth() && dy > y
							&& dy < y + cSprite.getHeight()) {
						bridge.dragCard = card;
						bridge.dragX = dx - bridge.cardWidth / 2;
						bridge.dragY = dy;
						break;
					}
				}
				// This branch steps by bridge.cardWidth, which equals every card sprite's width.
				x += (int) bridge.cardWidth;
				if (x > Gdx.graphics.getWidth() - nx - bridge.cardWidth) {
					y += (int) bridge.cardHeight;
					x = nx;
				}
				if (!bTouch) {
					if (card == bridge.dragCard)
						cSprite.setPosition(bridge.dragX, bridge.dragY);
					cSprite.draw(spriteBatch);
				}
			}
		}
	}

	/**
	 * Draws the top hand of players[2]: face up once control reports bidding done with bidder
	 * index 0, otherwise as face-down backs mostly above the screen.
	 */
	void drawFriendCard(boolean bTouch) {
		ArrayList<Card> acards = control.players[2].getCards();
		float delta;
		Sprite cSprite;
		if (SW > 480 && SW < 860)
			delta = 50;
		else if (SW >= 860 && SW < 1000)
			delta = 50;
		else if (SW >= 1000 && SW <= 1024)
			delta = 55;
		else if (SW > 1024)
			delta = 60;
		else
			delta = 25;
		float sSize = cards[0][0].getWidth() + (acards.size() - 1) * delta;
		float sy, sx, dx, dy;
		float sSize2, d2 = 10;
		if (SW > 480 && SW < 860)
			d2 = 10;
		else if (SW >= 860 && SW < 1000)
			d2 = 16;
		else if (SW >= 1000 && SW <= 1024)
			d2 = 18;
		else if (SW > 1024)
			d2 = 20;
		else
			d2 = 10;
		// The card spacing used for drawing in this face-up case is derived from delta; the first
		// sSize only serves the face-down branch.
		if (control.isBidDone() && control.getBidderIndex() == 0) {
			sSize2 = cards[0][0].getWidth()
					+ (control.players[2].getCardSize() - 1) * delta;
			// When players[2] is to play, spacing stretches to fill the width left of toMenu,
			// capped at one card width; for 13 cards on SW = 800 with a 55 px button, (800 - 55 -
			// 15 - 71) / 12 gives about 54.9.
			if (control.players[2].isInControl()) {
				if (acards.size() <= 1)
					delta = bridge.cardWidth;
				else {
					delta = (Gdx.graphics.getWidth() - toMenu.getWidth() - 15 - bridge.cardWidth)
							/ (acards.size() - 1);
					if (delta > bridge.cardWidth)
						delta = bridge.cardWidth;
				}
				sSize2 = cards[0][0].getWidth() + (acards.size() - 1) * delta;
			}
			for (int i = 0; i < control.players[2].getCardSize(); i++) {
				Card card = control.players[2].getCards().get(i);
				cSprite = getCardSprite(control.players[2].getCards().get(i));
				if (control.players[2].isInControl()) {
					// Index 0 is drawn rightmost and later cards to its left on top, so the last
					// card is fully exposed and the others show only their right-hand delta strip.
					float fLeft = (SW - sSize2) / 2 + (control.players[2].getCardSize() - 1 - i)
							* delta;
					if (bTouch) {
						// The hit test reads the position left on the shared sprite by the
						// previous draw pass, so a draw must have run before a touch pass.
						sx = cSprite.getX();
						sy = cSprite.getY();
						dx = Gdx.input.getX();
						dy = Gdx.graphics.getHeight() - Gdx.input.getY();
						boolean bgetCard = false;
						if (i == acards.size() - 1) {
							if (dx > sx && dx < sx + bridge.cardWidth
									&& dy > sy && dy < sy + bridge.cardHeight)
								bgetCard = true;
						} else {
							if (dx > sx + bridge.cardWidth - delta
									&& dx < sx + bridge.cardWidth
									&& dy > sy && dy < sy + bridge.cardHeight)
								bgetCard = true;
						}
						// A card can be picked only if it follows the current type, or any card
						// when there is none.
						if (bgetCard
								&& (bridge.noTableType(false) || card.getType() == control
										.getCurrentType())) {
							bridge.dragCard = card;
							bridge.dragX = dx - bridge.cardWidth / 2;
							bridge.dragY = dy - bridge.cardHeight;
							return;
						}
					} else {
						// Playable cards hang d2 px lower than the rest, making them stand out
						// from the top edge.
						if (bridge.noTableType(false))
							cSprite.setPosition(fLeft, Gdx.graphics.getHeight()
									- cSprite.getHeight() + 2 * d2);
						else {
							if (card.getType() != control.getCurrentType())
								cSprite.setPosition(fLeft,
										Gdx.graphics.getHeight()
												- cSprite.getHeight() + 2 * d2);
							else
								cSprite.setPosition(fLeft,
										Gdx.graphics.getHeight()
												- cSprite.getHeight() + d2);
						}
					}
				} else {
					// When another player is in control the exposed hand is shown half off the
					// top.
					sx = (SW - sSize2) / 2 + (control.players[2].getCardSize() - 1 - i)
							* delta;
					if (!bTouch)
						cSprite.setPosition(sx, Gdx.graphics.getHeight()
								- cSprite.getHeight() / 2);
				}
				if (!bTouch) {
					if (card == bridge.dragCard)
						cSprite.setPosition(bridge.dragX, bridge.dragY);
					cSprite.draw(spriteBatch);
				}
			}
		} else {
			if (!bTouch) {
				sSize = backCard.getWidth()
						+ (control.players[2].getCardSize() - 1) * delta;
				for (int i = 0; i < control.players[2].getCardSize(); i++) {
					sx = (SW - sSize) / 2
							+ (control.players[2].getCardSize() - 1 - i) * delta;
					// Face-down backs peek only 15 px below the top edge.
					backCard3.setPosition(sx, Gdx.graphics.getHeight() - 15);
					backCard3.draw(spriteBatch);
				}
			}
		}
	}

	/**
	 * Draws the face-down hands of players[1] on the right edge and players[3] on the left, each
	 * centred vertically and pushed offset px past the edge.
	 */
	void drawOppCard() {
		float sSize;
		float sy, sx;
		float delta = 10, offset = 10;
		if (SW > 480 && SW < 860)
			delta = 20;
		else if (SW >= 860 && SW < 1000) {
			offset = 0;
			delta = 20;
		} else if (SW >= 1000 && SW <= 1024) {
			delta = 25;
			offset = 0;
		} else if (SW > 1024) {
			delta = 30;
			offset = 0;
		} else {
			delta = 10;
			offset = 30;
		}
		// The stack length is measured with the back's width, starting at the bottom with the last
		// card for players[1] and the first for players[3].
		sSize = backCard.getWidth()
				+ (control.players[1].getCardSize() - 1) * delta;
		for (int i = 0; i < control.players[1].getCardSize(); i++) {
			sx = SW + offset
					- backCard2.getWidth();
			sy = (SH - sSize) / 2 + (control.players[1].getCardSize() - 1 - i)
					* delta;
			backCard2.setPosition(sx, sy);
			backCard2.draw(spriteBatch);
		}
		sSize = backCard.getWidth() + (control.players[3].getCardSize() - 1) * delta;
		for (int i = 0; i < control.players[3].getCardSize(); i++) {
			sx = -offset;
			sy = (SH - sSize) / 2 + i * delta;
			backCard4.setPosition(sx, sy);
			backCard4.draw(spriteBatch);
		}
	}

	/**
	 * Puts the turn pointer beside the seat of the first player in control, falling back to
	 * players[0] when none is, and then draws the S, E, N and W labels.
	 */
	void drawSeat() {
		int s = 0, i;
		float px, py;
		for (i = 0; i < 4; i++) {
			if (control.players[i].isInControl()) {
				s = i;
				break;
			}
		}

		Sprite sprite = pointers[s];
		// The south spot is three quarters across the board and just below it; seats 1 and 3 sit
		// outside the board's side edges a fifth of its height down.
		px = (SW - bw) / 2 + bw * 3 / 4;
		py = SH - (by + bh) - sprite.getHeight() - 2;
		if (s == 1) {
			px = bx + bw + 1;
			py = SH - bh - by + bh / 5;
		} else if (s == 2) {
			// When the top hand is shown face up the pointer moves below that hand instead of
			// above the board.
			if (control.isBidDone() && control.getBidderIndex() == 0) {
				py = SH - bridge.cardHeight - sprite.getHeight();
				px = SW / 2;
			} else
				py = SH - by + 1;
		} else if (s == 3) {
			px = bx - sprite.getWidth() - 1;
			py = SH - bh - by + bh / 5;
		}
		sprite.setPosition(px, py);
		sprite.draw(spriteBatch);

		px = (SW - bw) / 2 + bw * 3 / 4 + sprite.getWidth();
		py = SH - (by + bh) - seats.getHeight();
		drawSeatAt(px, py, "S");
		px = bx + bw + 1;
		py = SH - bh - by + bh / 5 + sprite.getHeight();
		drawSeatAt(px, py, "E");
		// The N label follows the top hand: under it when that player is to play, lower when it is
		// exposed face up, otherwise right at the board's top edge.
		if (control.isBidDone() && control.getBidderIndex() == 0
				&& control.players[2].isInControl()) {
			px = SW / 2 + sprite.getWidth();
			py = SH - bridge.cardHeight - sprite.getHeight();
		} else if (control.isBidDone() && control.getBidderIndex() == 0) {
			px = (SW - bw) / 2 + bw * 3 / 4 + sprite.getWidth();
			py = SH - bridge.cardHeight * 2 / 3 - sprite.getHeight();
		} else {
			px = (SW - bw) / 2 + bw * 3 / 4 + sprite.getWidth();
			py = SH - by;
		}
		drawSeatAt(px, py, "N");
		px = bx - seats.getWidth() - 1;
		py = SH - bh - by + bh / 5 + sprite.getHeight();
		drawSeatAt(px, py, "W");

	}

	/**
	 * Lays out the user's hand of players[0] left to right along the bottom edge, or picks the
	 * touched card.
	 */
	void drawUserCard(boolean bTouch) {
		ArrayList<Card> acards = control.players[0].getCards();
		float delta, offset;
		Sprite cSprite;
		if (SW > 480 && SW < 860) {
			delta = 50;
			offset = 10;
		} else if (SW >= 860 && SW < 1000) {
			delta = 50;
			offset = 20;
		} else if (SW >= 1000 && SW <= 1024) {
			delta = 55;
			offset = 25;
		} else if (SW > 1024) {
			delta = 60;
			offset = 30;
		} else {
			delta = 25;
			offset = 10;
		}
		float sSize = cards[0][0].getWidth() + (acards.size() - 1) * delta;
		float sy, sx, dx, dy;
		if (control.isBidDone() && control.isUserControl()) {
			if (acards.size() <= 1)
				delta = bridge.cardWidth;
			else {
				// While the user is to play, spacing stretches to fill the width left of toMenu,
				// capped at one card width.
				delta = (Gdx.graphics.getWidth() - toMenu.getWidth()
						- bridge.cardWidth)
						/ (acards.size() - 1);
				if (delta > bridge.cardWidth)
					delta = bridge.cardWidth;
			}
			sSize = cards[0][0].getWidth() + (acards.size() - 1) * delta;
		}
		float fLeft = (Gdx.graphics.getWidth() - sSize) / 2;
		// If the centred fan would run under the menu button it is shifted left so it ends at the
		// button's edge.
		if (fLeft + sSize > SW - toMenu.getWidth()) {
			fLeft = SW - toMenu.getWidth() - sSize;
		}
		for (int i = 0; i < acards.size(); i++) {
			Card card = acards.get(i);
			cSprite = getCardSprite(card);
			if (control.isBidDone() && control.isUserControl()) {
				if (bTouch) {
					sx = cSprite.getX();
					sy = cSprite.getY();
					dx = Gdx.input.getX();
					dy = Gdx.graphics.getHeight() - Gdx.input.getY();
					boolean bgetCard = false;
					// Later cards cover earlier ones, so only the last card is hit-tested over its
					// full width and each other card over its left delta strip.
					if (i == acards.size() - 1) {
						if (dx > sx && dx < sx + bridge.cardWidth && dy > sy
								&& dy < sy + bridge.cardHeight)
							bgetCard = true;
					} else {
						if (dx > sx && dx < sx + delta && dy > sy
								&& dy < sy + bridge.cardHeight)
							bgetCard = true;
					}
					if (bgetCard
							&& (bridge.noTableType(true) || card.getType() == control
									.getCurrentType())) {
						bridge.dragCard = card;
						bridge.dragX = dx - bridge.cardWidth / 2;
						bridge.dragY = dy - bridge.cardHeight;
						return;
					}
				} else {
					// Playable cards sit at y = 0 and the others sink offset px below the edge.
					if (bridge.noTableType(true))
						cSprite.setPosition(fLeft + i * delta, -offset);
					else {
						if (card.getType() != control.getCurrentType())
							cSprite.setPosition(fLeft + i * delta, -offset);
						else
							cSprite.setPosition(fLeft + i * delta, 0);
					}
				}
			} else {
				// When the user isn't to play the hand is centred without the menu-button clamp.
				if (!bTouch)
					cSprite.setPosition(
							(SW - sSize) / 2 + i
							* delta, -offset);
			}
			if (!bTouch) {
				if (card == bridge.dragCard)
					cSprite.setPosition(bridge.dragX, bridge.dragY);
				cSprite.draw(spriteBatch);
			}

		}
	}

	/**
	 * The modulo keeps indexes in range, so type 5 maps to 1 and point 13 to 0; bVertical selects
	 * the rotated copy.
	 */
	Sprite getCardSprite(int type, int point, boolean bVertical) {
		int t = type % 4, p = point % 13;
		if (bVertical)
			return rCards[t][p];
		else
			return cards[t][p];
	}

	/**
	 * Returns the shared sprite for that card without wrapping indexes, so a position set on it is
	 * seen by every caller.
	 */
	Sprite getCardSprite(Card card) {
		return cards[card.getType()][card.getPoint()];
	}
}
