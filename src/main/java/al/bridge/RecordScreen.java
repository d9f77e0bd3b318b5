/*
 * Shows the stored win and lose counts with a Reset button in the bottom-left corner and a menu
 * button. render draws the screen, then handles at most one new touch per frame: Reset toggles a
 * confirmation dialog, YES in that dialog resets the record, and the menu button works only while
 * the dialog is closed. show builds the reset sprite and dialog once, and dispose frees the
 * sprite's texture.
 */
package al.bridge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.TextBounds;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class RecordScreen implements Screen {
	ABridgeMain bridge;
	SpriteBatch spriteBatch;
	BitmapFont font;
	BridgeControl control;
	float SW;
	float SH;
    Sprite resetSprite;
    Dialog dialog;
    boolean showResetCheck = false;
	public RecordScreen(ABridgeMain bmain){
		bridge = bmain;
		spriteBatch = bridge.spriteBatch;
		font = bridge.font;
		control = bridge.control;
		SW = Gdx.graphics.getWidth();
		SH = Gdx.graphics.getHeight();
	}
	
	private void drawReset(){
		resetSprite.draw(spriteBatch);
		TextBounds bouts = font.getWrappedBounds("Reset", 0);
		font.setColor(Color.WHITE);
		// Centres the label inside the sprite, which sits at the origin.
		font.draw(spriteBatch, "Reset",
				(resetSprite.getWidth()-bouts.width)/2,
 				(resetSprite.getHeight() -
				bouts.height)/2 + bouts.height);
		if (showResetCheck){
			// show check dialog
			dialog.draw(spriteBatch);
		}
	}
	
	@Override
	public void dispose() {
		// resetSprite exists only after show has run once.
		if (resetSprite != null)
			resetSprite.getTexture().dispose();
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void render(float deltaTime) {
		Gdx.graphics.getGL10().glClearColor(0.23529412f, 0.43529412f, 0.3137255f, 1);
		Gdx.graphics.getGL10().glClear(GL10.GL_COLOR_BUFFER_BIT);
		// Distance of the title from the top edge, growing with screen width.
		int py = 70;
		if (SW < 800)
		;
		else if (SW < 1024)
			py = 80;
		else if (SW < 1280)
			py = 110;
		else 
			py = 145;
		spriteBatch.begin();
		bridge.images.toMenu.draw(spriteBatch);
		bridge.titleFont.setColor(1,1,0,1);
		TextBounds bouts = bridge.titleFont.getWrappedBounds("Records", 0);
		bridge.titleFont.draw(spriteBatch, "Records",(Gdx.graphics.getWidth()-bouts.width)/2, 
				 Gdx.graphics.getHeight()-py + bouts.height);
		font.setColor(Color.WHITE);
		TextBounds bouts2;
		bouts2 = font.getWrappedBounds("Win Count:", 0);
		font.draw(spriteBatch, "Win Count:", Gdx.graphics.getWidth()/2-bouts2.width, 
				Gdx.graphics.getHeight()/2 + bouts2.height + 30);
		
		String wc = "" + bridge.handler.getWinCount();
		bouts2 = font.getWrappedBounds(wc, 0);
		font.draw(spriteBatch, wc, 10 + Gdx.graphics.getWidth()/2,
				Gdx.graphics.getHeight()/2 + bouts2.height + 30);
		
		bouts2 = font.getWrappedBounds("Lose Count:", 0);
		font.draw(spriteBatch, "Lose Count:", Gdx.graphics.getWidth()/2-bouts2.width, 
				Gdx.graphics.getHeight()/2 - 30);
		
		String lc = "" + bridge.handler.getLoseCount();
		font.draw(spriteBatch, lc, 10 + Gdx.graphics.getWidth()/2,
				Gdx.graphics.getHeight()/2 - 30);
		drawReset();
		spriteBatch.end();
		
		if (Gdx.input.justTouched()){
			// The reset sprite is tested first, so tapping it while the dialog is open closes the
			// dialog.
			if (bridge.hitSprite(resetSprite, Gdx.input.getX(), Gdx.input.getY())){
				// should check dialog, to reset or cancel
				if (showResetCheck)
					showResetCheck = false;
				else 
					showResetCheck = true;
			}else if (showResetCheck && dialog.contains(Gdx.input.getX(), Gdx.input.getY())){
				// YES resets the record and NO cancels. Any other code leaves the dialog open.
				if (dialog.getRetCode() == Dialog.YES){
	    			// reset and no reset dialog
	    			bridge.handler.resetRecord();
	    			showResetCheck = false;   				
				}else if (dialog.getRetCode() == Dialog.NO){
					showResetCheck = false;
				}
			}else if (!showResetCheck && bridge.hitSprite(bridge.images.toMenu,
					Gdx.input.getX(), Gdx.input.getY())){
				bridge.toMenuScreen();
			}					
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
		// Each visit starts with the dialog closed.
		showResetCheck = false;
		if (resetSprite == null){
			TextBounds titleBouts;
			titleBouts = bridge.titleFont.getWrappedBounds("Really to Reset?", 0);
			int h;
			// Picks the smallest square of 128, 256, 512 or 1024 that exceeds the title width
			// (1024 above 512). Example: a 300 wide title gives 512.
			h = 128;
			if (titleBouts.width > 512)
				h = 1024;
			else if (titleBouts.width > 256)
				h = 512;
			else if (titleBouts.width > 128)
				h = 256;
			Pixmap pixmap = new Pixmap (h, h, Pixmap.Format.RGBA8888);
			pixmap.setColor(1,1,1,0.5f);
			pixmap.fillRectangle(0, 0, h, h);
			TextBounds bouts = font.getWrappedBounds("Reset", 0);
			// Only a region of twice the label width by three times its height is used, so the
			// button is sized from the "Reset" text.
			resetSprite = new Sprite(new TextureRegion(new Texture(pixmap), 0, 0, 
					(int)(bouts.width*2), (int)(bouts.height*3)));
			resetSprite.setPosition(0, 0);
			// The texture already holds the uploaded pixels, so the pixmap can be freed.
			pixmap.dispose();
			dialog = new Dialog(bridge.titleFont, font, "Really to Reset?");
			dialog.setTitleColor(new Color(0,0.21176471f,0.99607843f,0.8f));
			// The dialog sits 10 pixels above the reset button.
			dialog.setPosition(10, (int)resetSprite.getHeight()+10);
		}
	}

}
