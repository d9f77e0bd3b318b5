/*
 * Draws the shared background and four menu items cut from one texture strip, and on a new touch
 * sends the game to the screen of the item hit: card sending, record, logo in touch-to-leave mode,
 * or exit through the host handler. Item size and spacing depend on the screen width, and resume
 * rebuilds the items from the current screen size.
 */
package al.bridge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class MenuScreen implements Screen {

	ABridgeMain bridge;
	SpriteBatch spriteBatch;
	Sprite[] menu;
	
	public MenuScreen(ABridgeMain bridge)
	{
		this.bridge = bridge;
		spriteBatch = this.bridge.spriteBatch;
		loadSprites();
	}
	
	private void checkInput()
	{
		float x = Gdx.input.getX();
		float y = Gdx.input.getY();
		
		// Items are tested in order and the first hit wins; a touch outside every item does
		// nothing.
		if (hitSprite(menu[0], x, y))
			bridge.toSendCardScreen();
		else if (hitSprite(menu[1], x, y))
			bridge.toRecordScreen();
		else if (hitSprite(menu[2], x, y))
			bridge.toLogoScreen(false);
		else if (hitSprite(menu[3], x, y))
			bridge.handler.exitGame();
	}
	
	private boolean hitSprite(Sprite s, float x, float y)
	{
		//y top - bottom
		y = Gdx.graphics.getHeight() - y;
				 return x >= s.getX()
			&& y >= s.getY()
			&& x < s.getX() + s.getWidth()
			&& y < s.getY() + s.getHeight();
	}
	
	private void loadSprites()
	{
		int h = Gdx.graphics.getHeight();
		int w = Gdx.graphics.getWidth();
		
		menu = new Sprite[4];
		for (int i = 0; i < menu.length; i++)
		{
			// The items are stacked in the texture, each 200 by 35, item i starting 35·i rows
			// below the first.
			menu[i] = new Sprite(new TextureRegion(bridge.texture01, 824, 884 + i * 35, 200, 35));
			if (w <= 480) {
				// Narrow screens keep the native size; with h = 800 the first item sits at y = 800
				// − 55 − 80 = 665.
				menu[i].setPosition((Gdx.graphics.getWidth() - 200)/2, h - (i + 1) * 55 - 80f);
			}
			else if (w > 480 && w < 1000) {
				// Wider screens double the item size and start a quarter of the height down, with
				// spacing 85, 100 or 120 by width band; h = 600, i = 1 gives 600 − 170 − 150 =
				// 280.
				menu[i].setSize(400f, 70f);
				menu[i].setPosition((Gdx.graphics.getWidth() - 400)/2, h - (i + 1) * 85 - h/4);
			}
			else if (w >= 1000 && w <= 1024) {
				menu[i].setSize(400f, 70f);
				menu[i].setPosition((Gdx.graphics.getWidth() - 400)/2, h - (i + 1) * 100 - h/4);
			}
			else if (w > 1024) {
				menu[i].setSize(400f, 70f);
				menu[i].setPosition((Gdx.graphics.getWidth() - 400)/2, h - (i + 1) * 120 - h/4);
			}
				
		}
	}

	@Override
	public void dispose() {}

	@Override
	public void hide() {}

	@Override
	public void pause() {}

	@Override
	public void render(float delta) {
		Gdx.graphics.getGL10().glClear(GL10.GL_COLOR_BUFFER_BIT);

		spriteBatch.begin();	
		bridge.images.background2.draw(spriteBatch);
		
		for (int i = 0; i < menu.length; i++) {
			menu[i].draw(spriteBatch);
		}
		
		spriteBatch.end();
		// Input is checked after drawing and only on the frame a touch begins.
		if (Gdx.input.justTouched())
			checkInput();
	}

	@Override
	public void resize(int arg0, int arg1) {}

	@Override
	public void resume() {
		loadSprites();
	}

	@Override
	public void show() {}

}
