/*
 * Plays the dealing animation: 52 face-down cards start at screen center and, one at a time, slide
 * toward one of four sides, then all are pushed outward and the bid screen follows. reset() must
 * run before the first render, because it builds the cards array that render reads. A touch at any
 * time skips straight to the bid screen.
 */
package al.bridge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class SendCardScreen implements Screen {
	SendingCard[] cards;
	/**
	 * Seconds gathered toward the next 0.033 s animation tick.
	 */
	float time = 0;
	/**
	 * Number of outward pushes done after dealing finished.
	 */
	int back = 0;
	ABridgeMain bridge;
	SpriteBatch spriteBatch;
	
	public SendCardScreen(ABridgeMain bridge) {
		this.bridge = bridge;
		spriteBatch = this.bridge.spriteBatch;
	}
	
	private void loadSprites() {
		float W = Gdx.graphics.getWidth();
		float H = Gdx.graphics.getHeight();
		
		// The card's position in the array sets its direction through SendingCard's index modulo
		// 4, so the cards go round the four sides in turn.
		cards = new SendingCard[52];
		for(int i=0;i<cards.length;++i) {
			Sprite s = new Sprite(new TextureRegion(bridge.texture01, 930, 0, 61, 80));
			s.setSize(61, 80);
			s.setPosition((W - 61)/2, (H - 80)/2);
			
			cards[i] = new SendingCard(s, i);
		}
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
		Gdx.graphics.getGL10().glClear(GL10.GL_COLOR_BUFFER_BIT);
		spriteBatch.begin();

		bridge.images.background.draw(spriteBatch);
		time += delta;
		// At most one tick runs per frame, and the remainder is kept. Each card needs 3 steps, so
		// dealing takes 156 ticks, about 5.1 s.
		if ( time >= 0.033f ) {
			time -= 0.033f;

			// advance the first card still moving; once all are dealt, push them outward
			boolean b = false;
			for(int i=0;i<cards.length;++i) {
				if ( cards[i].getStep() < 3 ) {
					cards[i].addStep();
					b = true;
					break;
				}
			}
			if (!b) {
				// After four pushes of 20 pixels each, the next tick leaves for the bid screen.
				if ( back >= 4 ){
					bridge.toBidScreen();
				} else {
					for(int i=0;i<cards.length;++i) {
						cards[i].stepBack();
					}
					++back;
				}
			}
		}
		// Later cards in the array are drawn over earlier ones.
		for(int i=0;i<cards.length;++i) {
			cards[i].getSprite().draw(spriteBatch);
		}

		
		spriteBatch.end();
		
		if ( Gdx.input.justTouched() ) {
			bridge.toBidScreen();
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
	
	void reset() {
		time = 0;
		back = 0;
		loadSprites();
	}
}
