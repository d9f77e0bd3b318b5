/*
 * Moves one dealt card sprite from screen center toward one side in discrete steps, turning it at
 * each step. The caller decides when it stops: addStep itself has no limit.
 */
package al.bridge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class SendingCard {
	private int step = 0;
	private int back = 20;
	private Sprite sprite;
	private int	index;
	private float W, H;
	private float stepW;
	private float stepH;
	
	public SendingCard(Sprite sprite, int index) {
		this.sprite = sprite;
		// 0 moves down, 1 right, 2 up, 3 left.
		this.index = index % 4;
		W = Gdx.graphics.getWidth();
		H = Gdx.graphics.getHeight();
		
		// Three steps cover half the free space. For example, x starts at (W-61)/2, and adding
		// 3*(W-61)/6 ends it at W-61, the right edge.
		stepW = (W- sprite.getWidth()) / 6;
		stepH = (H- sprite.getHeight()) / 6;
		
	}
	
	public void addStep() {
		++step;
		if ( index == 0 ) {
			// Each direction's three rotations total 360, 810, 180 and 270 degrees, so the cards
			// end up facing different ways.
			sprite.rotate(120);
			sprite.setPosition(sprite.getX(), sprite.getY() - stepH);
		} else if ( index == 1 ) {
			sprite.rotate(270);
			sprite.setPosition(sprite.getX() + stepW, sprite.getY());
		} else if ( index == 2 ) {
			sprite.rotate(60);
			sprite.setPosition(sprite.getX(), sprite.getY() + stepH);
		} else if ( index == 3 ) {
			sprite.rotate(90);
			sprite.setPosition(sprite.getX() - stepW, sprite.getY());
		}
	}
	
	public int getIndex() {
		return index;
	}
	
	public Sprite getSprite() {
		return sprite;
	}
	
	public int getStep() {
		return step;
	}
	
	/**
	 * Pushes the card a further 20 pixels in its dealing direction.
	 */
	public void stepBack() {
		if ( index == 0 )	sprite.setPosition(sprite.getX(), sprite.getY() - back);
		else if ( index == 1)	sprite.setPosition(sprite.getX() + back, sprite.getY());
		else if ( index == 2)	sprite.setPosition(sprite.getX(), sprite.getY() + back);
		else if ( index == 3)	sprite.setPosition(sprite.getX() - back, sprite.getY());
	}
}
