/*
 * Builds a two-button Yes/No dialog whose size comes from its fonts. The constructor calls init,
 * which measures the title and sizes the box, then generateSprite, which paints background,
 * border, title rule and centre divider into a texture once, using the colors current at that
 * moment. contains turns a touch into a hit test and stores in retCode which half was pressed, for
 * getRetCode to read. draw overlays the title and the two labels on that sprite each frame, and
 * setPosition moves both the sprite and the area that contains tests.
 */
package al.bridge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.TextBounds;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Dialog {
	/**
	 * Values stored in retCode by contains; 0 means the touch hit the dialog but not a button,
	 * such as the title bar.
	 */
	final public static int YES = 1;
	final public static int NO = 2;
	private BitmapFont titleFont;
	private String title;
	private BitmapFont font;
	private Sprite sprite;
	private int retCode;
	private int width;
	private int height;
	private int titleH;
	private int X;
	private int Y;
	private Color titleColor = new Color(Color.BLACK);
	private Color wordColor = new Color(Color.BLACK);
	private Color lineColor = new Color(Color.BLACK);
	private Color background = new Color(Color.WHITE);
	

	/**
	 * The square texture is the smallest of 128, 256, 512, 1024 or 2048 that is at least the
	 * width and the height, capped at 2048; a width of 300 gives 512.
	 */
	private void generateSprite() {
		int size, side = Math.max(width, height);
		if (side > 1024)
			size = 2048;
		else if (side <= 512) {
			size = side > 256 ? 512 : side > 128 ? 256 : 128;
		}
		else
			size = 1024;
		Pixmap pixmap = new Pixmap(size, size, Pixmap.Format.RGBA8888);
		
		pixmap.setColor(background);
		pixmap.fillRectangle(0, 0, size, size);
		
		pixmap.setColor(lineColor);
		// Pixmap rows count down from the top, so the title rule sits titleH pixels below the top
		// edge and the divider runs from there to the bottom.
		pixmap.drawRectangle(0, 0, width, height);
		pixmap.drawLine(0, titleH, width, titleH);
		pixmap.drawLine(width / 2, titleH, width / 2, height);
		
		// Only the width by height corner of the larger texture becomes the sprite; the pixmap can
		// be disposed once the texture is built from it.
		sprite = new Sprite(new TextureRegion(new Texture(pixmap),0,0, width, height));
		pixmap.dispose();
		sprite.setPosition(X, Y);
	}
	
	private void init() {
		TextBounds b = titleFont.getWrappedBounds(title, 0);
		// Width is the title width plus 4 pixels; a title 100 wide and 20 high gives width 104 and
		// titleH 30.
		width = (int) b.width + 4;
		titleH = (int) (b.height * 1.5); 
		
		b = font.getWrappedBounds("Yes", 0);
		// The cast applies before the multiply, so a label 15.7 high adds 15 × 4 = 60, giving a
		// height of 90.
		height = titleH + (int) b.height * 4;
	}
	
	public Dialog(BitmapFont titleFont, BitmapFont font, String title) {
		this.titleFont = titleFont;
		this.font = font;
		this.title = title;
		
		init();
		
		generateSprite();
	}
	
	public boolean contains(float x, float y) {
		//y top - bottom
		y = Gdx.graphics.getHeight() - y;
		boolean touched = x >= sprite.getX()
				&& y >= sprite.getY()
				&& x < sprite.getX() + sprite.getWidth()
				&& y < sprite.getY() + sprite.getHeight();
		
		if (touched) {
				 // Button area is everything below the title bar, left half YES and right half NO;
				 // when the touch misses the sprite, retCode keeps its previous value.
				 if (x > X && x <= X + width/2 && y > Y && y <= Y + height - titleH)
					 retCode = YES;
				 else if (x > X + width/2 && x <= X + width && y > Y && y <= Y + height - titleH)
					 retCode = NO;
				 else
					 retCode = 0;
		}
		
		return touched;
	}
	
	public void draw(SpriteBatch batch) {
		sprite.draw(batch);
		TextBounds b = titleFont.getWrappedBounds(title, 0);
		// Centres the title vertically in the title bar, placing its top yOff below the dialog's
		// top edge.
		int yOff = (titleH - (int) b.height)/2;
		// The fonts are passed in from outside, so their own colors are saved and put back after
		// drawing.
		Color color = titleFont.getColor();
		titleFont.setColor(titleColor);
		titleFont.draw(batch, title, X + 1, Y + height - yOff);
		titleFont.setColor(color);
		
		b = font.getWrappedBounds("YES", 0);
		yOff = (height - titleH - (int)b.height) / 2;
		// Centres the label in the left half; width 104 and a label 30 wide give xOff (52 − 30) /
		// 2 = 11.
		int xOff = (width/2 - (int)b.width)/2;
		color = font.getColor();
		font.setColor(wordColor);
		// Adding the label height places its top so the label is centred in the button area.
		font.draw(batch, "YES", X + xOff, Y + yOff + b.height);
		
		b = font.getWrappedBounds("NO", 0);
		yOff = (height - titleH - (int)b.height) / 2;
		// Same centring as YES, shifted by half the width into the right half.
		xOff = width/2 + (width/2 - (int)b.width)/2;
		font.draw(batch, "NO", X + xOff,  Y + yOff + b.height);
		font.setColor(color);
	}
	
	public int getRetCode() {
		return retCode;
	}

	public int getX() {
		return X;
	}

	public int getY() {
		return Y;
	}

	/**
	 * Getters return the stored Color objects, which draw reads every frame.
	 */
	public Color getTitleColor() {
		return titleColor;
	}

	public Color getWordColor() {
		return wordColor;
	}

	public Color getLineColor() {
		return lineColor;
	}

	public Color getBackground() {
		return background;
	}

	public void setPosition(int x, int y) {
		this.X = x;
		this.Y = y;
		if (sprite != null)
			sprite.setPosition(x, y);
	}

	public void setTitleColor(Color titleColor) {
		this.titleColor = titleColor;
	}

	public void setWordColor(Color wordColor) {
		this.wordColor = wordColor;
	}

	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}


	public void setBackground(Color background) {
		this.background = background;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
	
	
}
