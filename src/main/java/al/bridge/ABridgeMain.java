/*
 * Runs the card game as a libGDX Game: it owns the drawing resources, the BridgeControl that holds
 * deal and play state, and one instance of each screen, and each screen receives this object in
 * its constructor to reach them. Screen changes go through the toXxxScreen methods, which do
 * nothing when the target is already shown, may reset the target's data, and show or hide the
 * banner through the activity handler. The object is also the input processor, and of all input
 * only the back key is acted on here.
 */
package al.bridge;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Locale;

public class ABridgeMain extends Game implements InputProcessor {

	SpriteBatch spriteBatch;
	BridgeImages images;

	Texture texture01, texture02;
	BitmapFont font, titleFont;
	float cardWidth, cardHeight;

	LogoScreen logoScreen;
	MenuScreen menuScreen;
	SendCardScreen sendCardScreen;
	PlayScreen playScreen;
	BidScreen bidScreen;
	ResultScreen resultScreen;
	RecordScreen recordScreen;

	float dragX, dragY;
	Card dragCard;
	int sendIndex = -1;

	IActivityRequestHandler handler;

	BridgeControl control;

	String language;

	public ABridgeMain(IActivityRequestHandler handler) {

		this.handler = handler;
		control = new BridgeControl();

		// Read once at construction, so a locale change while the game runs is not seen.
		language = Locale.getDefault().getLanguage();
	}

	private void initFont() {

		// Font sizes follow screen width in pixels: 800 picks fnt42 for titles and fnt26 for text,
		// 1024 still falls in the 960 to 1024 band, and 480 or less uses fnt26 for titles and the
		// library's built-in default font for text.
		float screenWidth = Gdx.graphics.getWidth();
		if (screenWidth > 1024) {
			titleFont = new BitmapFont(Gdx.files.internal("imgs/fnt68.fnt"),
					Gdx.files.internal("imgs/fnt68_0.png"), false);
			font = new BitmapFont(Gdx.files.internal("imgs/fnt42.fnt"),
					Gdx.files.internal("imgs/fnt42_0.png"), false);
		} else if (screenWidth >= 960 && screenWidth <= 1024) {
			titleFont = new BitmapFont(Gdx.files.internal("imgs/fnt42.fnt"),
					Gdx.files.internal("imgs/fnt42_0.png"), false);
			font = new BitmapFont(Gdx.files.internal("imgs/fnt26.fnt"),
					Gdx.files.internal("imgs/fnt26_0.png"), false);
		} else if (screenWidth > 480 && screenWidth < 960) {
			titleFont = new BitmapFont(Gdx.files.internal("imgs/fnt42.fnt"),
					Gdx.files.internal("imgs/fnt42_0.png"), false);
			font = new BitmapFont(Gdx.files.internal("imgs/fnt26.fnt"), false);
		} else {
			titleFont = new BitmapFont(Gdx.files.internal("imgs/fnt26.fnt"),
					Gdx.files.internal("imgs/fnt26_0.png"), false);
			font = new BitmapFont();
		}
		// Both fonts are drawn in opaque yellow.
		titleFont.setColor(1, 1, 0, 1);
		font.setColor(1, 1, 0, 1);
	}

	@Override
	public void create() {

		Gdx.input.setInputProcessor(this);
		// Catching the back key stops the system from closing the activity, so keyDown decides
		// what back does.
		Gdx.input.setCatchBackKey(true);
		spriteBatch = new SpriteBatch();
		initFont();
		texture01 = new Texture(Gdx.files.internal("imgs/texture01.png"));
		texture02 = new Texture(Gdx.files.internal("imgs/texture02.png"));
		images = new BridgeImages(this);
		logoScreen = new LogoScreen(this);
		// setScreen calls show on the logo screen at once, before the screens below are built, so
		// at that moment their fields here are still null.
		toLogoScreen(true);
		menuScreen = new MenuScreen(this);
		sendCardScreen = new SendCardScreen(this);
		bidScreen = new BidScreen(this);
		playScreen = new PlayScreen(this);
		resultScreen = new ResultScreen(this);
		recordScreen = new RecordScreen(this);
	}

	@Override
	public void dispose() {

		// super.dispose hides the current screen before the shared resources are freed; each field
		// is set to null so a second dispose call skips it.
		super.dispose();
		if (texture01 != null) {
			texture01.dispose();
			texture01 = null;
		}
		if (texture02 != null) {
			texture02.dispose();
			texture02 = null;
		}

		if (font != null) {
			font.dispose();
			font = null;
		}
		if (titleFont != null) {
			titleFont.dispose();
			titleFont = null;
		}
		if (spriteBatch != null) {
			spriteBatch.dispose();
			spriteBatch = null;
		}
	}

	@Override
	public boolean keyDown(int keycode) {

		// Back on the menu leaves the app; on any other screen it returns to the menu. Returning
		// false leaves the event unconsumed.
		if (keycode == Keys.BACK) {
			if (getScreen() == menuScreen) {
				handler.exitGame();
			} else {
				toMenuScreen();
			}
		}

		return false;
	}

	@Override
	public boolean keyTyped(char character) {

		return false;
	}

	@Override
	public boolean keyUp(int keycode) {

		return false;
	}

	/**
	 * Returns true when the current type is -1, or when hand 0 (the user's, mine) or hand 2 (the
	 * partner's) holds no card of the current type.
	 */
	boolean noTableType(boolean mine) {

		boolean result = true;
		int index = mine ? 0 : 2;
		if ( control.getCurrentType()!=-1)
			for (int i = 0; i < control.players[index].getCards().size(); i++) {

				if ( control.players[index].getCards().get(i).getType() == control.getCurrentType()) {

					result = false;
					break;
				}
			}
		return result;
	}

	@Override
	public void pause() {

		super.pause();
	}

	void resetGame() {

		// Runs for every deal made by toSendCardScreen, including each re-deal.
		control.reStart();
		control.checkPoint();
		control.initUserControl();
	}

	@Override
	public void resume() {

		super.resume();
	}

	@Override
	public boolean scrolled(int amount) {

		return false;
	}

	boolean hitSprite(Sprite sprite, float x, float y) {

		boolean hit = false;
		// screen y grows downwards, sprite y grows upwards
		y = Gdx.graphics.getHeight() - y;
		// Left and bottom edges count as hits, right and top do not: a 100-wide sprite at x 50
		// accepts x from 50 up to but not including 150.
		if (x >= sprite.getX() && y >= sprite.getY()
				&& x < (sprite.getX() + sprite.getWidth())
				&& y < (sprite.getY() + sprite.getHeight()))
			hit = true;
		return hit;
	}

	void toBidScreen() {

		if (getScreen() != bidScreen) {
			// Bidding hides the banner, the menu and result screens show it, and the other screens
			// leave it as it is.
			handler.showAds(false);
			bidScreen.resetData();
			setScreen(bidScreen);
		}
	}

	void toLogoScreen(boolean firstPlay) {

		if (getScreen() != logoScreen) {

			logoScreen.reset(firstPlay);
			setScreen(logoScreen);
		}
	}

	void toMenuScreen() {

		if (getScreen() != menuScreen) {

			handler.showAds(true);
			setScreen(menuScreen);
		}
	}

	void toPlayScreen() {

		if (getScreen() != playScreen) {
			playScreen.resetData();
			setScreen(playScreen);
		}
	}

	void toRecordScreen() {

		if (getScreen() != recordScreen) {

			setScreen(recordScreen);
		}
	}

	void toResultScreen() {

		if (getScreen() != resultScreen) {
			handler.showAds(true);
			setScreen(resultScreen);
		}
	}

	void toSendCardScreen() {

		if (getScreen() != sendCardScreen) {
			sendCardScreen.reset();

			// setScreen below runs after the first deal, so the screen's show sees that deal even
			// if the loop then replaces it; the loop repeats for as long as isPointOK returns
			// false.
			resetGame();
			setScreen(sendCardScreen);
			// deal again until the hands pass the point check
			while (!control.isPointOK()) {

				resetGame();
			}
		}
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {

		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {

		return false;
	}

	@Override
	public boolean mouseMoved(int x, int y) {

		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {

		return false;
	}
}
