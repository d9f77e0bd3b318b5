/*
 * Shows a full-screen logo and then hands over to the menu screen. reset picks the mode: at
 * startup the screen leaves by itself once more than a second has passed, otherwise it waits for a
 * touch.
 */
package al.bridge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class LogoScreen implements Screen {

	ABridgeMain bridge;
	SpriteBatch spriteBatch;
	Sprite sprite;
	private boolean onStartUP = false;
	private long startTime = 0L;
	
	public LogoScreen(ABridgeMain bridge)
	{
		this.bridge = bridge;
		spriteBatch = this.bridge.spriteBatch;
		loadSprites();
	}
	
	private void loadSprites()
	{
		if (sprite == null)
		{
			// A 480 by 320 region of the shared texture, stretched to the current screen size.
			sprite = new Sprite(new TextureRegion(bridge.texture02, 0, 640, 480, 320));
			sprite.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		}
	}

	@Override
	public void dispose() {}

	@Override
	public void hide() {}

	@Override
	public void pause() {}

	@Override
	public void render(float arg0) {
		Gdx.graphics.getGL10().glClear(GL10.GL_COLOR_BUFFER_BIT);

		spriteBatch.begin();
		sprite.draw(spriteBatch);
		spriteBatch.end();
		
		// In startup mode touches are ignored and only the time since reset counts; the other mode
		// never times out.
		if (onStartUP && (System.currentTimeMillis() - startTime) > 1000)
			bridge.toMenuScreen();
		else if (!onStartUP)
			if (Gdx.input.justTouched())
				bridge.toMenuScreen();
	}

	void reset(boolean onStartUP)
	{
		this.onStartUP = onStartUP;
		if (this.onStartUP)
			startTime = System.currentTimeMillis();
	}
	
	@Override
	public void resize(int arg0, int arg1) {}

	@Override
	public void resume() {}

	@Override
	public void show() {}

}
