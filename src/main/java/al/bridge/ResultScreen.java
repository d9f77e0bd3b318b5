/*
 * Shows the end-of-game result: a centered "You Win" or "You Lose" title, then the grades for S,
 * N, E and W in a column split at mid-screen, with a menu sprite that returns to the menu screen
 * when touched. The sprite batch, fonts, images and control are shared from the main object, and
 * the screen size is read once in the constructor, so it is not updated on resize.
 */
package al.bridge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class ResultScreen implements Screen {
	ABridgeMain bridge;
	SpriteBatch spriteBatch;
	BitmapFont font;
	BridgeControl control;
	float SH, SW;
	public ResultScreen(ABridgeMain bridge) {
		this.bridge = bridge;
		spriteBatch = this.bridge.spriteBatch;
		font = this.bridge.font;
		control = this.bridge.control;
		
		SH = Gdx.graphics.getHeight();
		SW = Gdx.graphics.getWidth();
	}

	/**
	 * Right-aligns the text so it ends at x when left is true; otherwise starts it 5 pixels right
	 * of x. Returns the text height so callers can move Y down a line.
	 */
	private float drawString(String s, float x, float y, boolean left) {
		BitmapFont.TextBounds bound = font.getWrappedBounds(s, 0);
		if ( left ) {
			font.draw(spriteBatch, s, x - bound.width, y - bound.height);
		}else{
			font.draw(spriteBatch, s, x + 5, y - bound.height);
		}
		return bound.height;
	}
	@Override
	public void dispose() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void render(float delta) {
		Gdx.graphics.getGL10().glClearColor(0.5019608f, 1.0f, 0.5019608f, 1.0f);
		Gdx.graphics.getGL10().glClear(GL10.GL_COLOR_BUFFER_BIT);
		spriteBatch.begin();

		// Gaps grow with screen height: 600 gives sp1=30 and sp2=80, 500 gives 20 and 60, and
		// below 480 the defaults 10 and 30 stay.
		int sp1 = 10;
		int sp2 = 30;
		if ( SH >= 720 ) {
			sp1 = 40;
			sp2 = 100;
		} else if ( SH >= 520 ) {
			sp1 = 30;
			sp2 = 80;
		} else if ( SH >= 480 ) {
			sp1 = 20;
			sp2 = 60;
		}
		bridge.images.toMenu.draw(spriteBatch);
		
		String result;
		if ( control.isPlayerWin() ) {
			result = "You Win";
		} else {
			result = "You Lose";
		}
		BitmapFont.TextBounds bound = bridge.titleFont.getWrappedBounds(result, 0);
		float Y = SH - bound.height - 60;
		// The title font is shared, so its color is saved here and restored after drawing.
		Color c = bridge.titleFont.getColor();
		bridge.titleFont.setColor(0.3529412f, 0.0627451f, 0.96862745f, 1f);
		bridge.titleFont.draw(spriteBatch, result, (SW - bound.width)/2, Y);
		bridge.titleFont.setColor(c);
		
		String s;
		
		Y -= sp2;
		// label and value share the same line; only the value's height advances Y
		drawString("Your (S) : ", SW/2, Y, true);
		Y -= drawString(control.grades[0]+"", SW/2, Y, false);
		Y -= sp1;
		
		s = "(N) : ";
		drawString(s, SW/2, Y, true);
		// Grades are stored in the order S, E, N, W, so N reads index 2 and E reads index 1.
		s = control.grades[2]+"";
		Y -= drawString(s, SW/2, Y, false);
		Y -= sp1;
		Y -= sp2;
		
		s = "(E) : ";
		drawString(s, SW/2, Y, true);
		s = control.grades[1]+"";
		Y -= drawString(s, SW/2, Y, false);
		Y -= sp1;
		
		s = "(W) : ";
		drawString(s, SW/2, Y, true);

		s = control.grades[3]+"";
		drawString(s, SW/2, Y, false);



		spriteBatch.end();
		
		// Checked after the batch ends, so the frame is fully drawn before switching screens.
		if ( Gdx.input.justTouched() && 
			 bridge.hitSprite(bridge.images.toMenu, Gdx.input.getX(), Gdx.input.getY()) ) { 
			bridge.toMenuScreen();
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void resume() {
	}

	@Override
	public void show() {
	}

}
