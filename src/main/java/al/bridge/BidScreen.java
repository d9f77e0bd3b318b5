/*
 * Runs the bidding phase of a bridge game as a libGDX screen: it draws the table, the cards, a bid
 * grid and each seat's latest call, and it takes touches for seat 0. The constructor must call
 * initImgs before initBidTable and initTableMask, because both read the sprites it creates. Fields
 * shared between input and drawing are bidNumHit (the chosen level), procTime and bidCnts. Every
 * half second render lets the AI seats bid, or switches to the play screen once bidding is done.
 * show must run before a menu tap, since checkInput uses the dialog it builds.
 */
package al.bridge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class BidScreen implements Screen {

ABridgeMain bridge;
SpriteBatch spriteBatch;
BitmapFont font;

float						procTime;
/**
 * These are the layout sizes for narrow screens; initBidTable overwrites them on wider ones.
 * bidNumHit is 0 while no level is chosen and 1..7 once one is.
 */
int							bidTop = 32,
							margin = 10,
							blockH = 36,
							passW = 80,
							bidNumHit = 0;	
//is clicking main menu button
boolean 					menuCheck = false; 	
Sprite 						current,
							pleaseBid, 
							bidTable, 
							emptyBidTable, 
							cancel, 
						 	pass, 
							grayCell,
							callArea;
Sprite[]					numbers, bidType, pointer, callDir, sBidTypes;
BridgeControl				control;

//number of bids
int 						bidCnts;

/**
 * These are read once in the constructor, and resize leaves them unchanged.
 */
float						SH, SW;
//the menu dialog showed when to menu button clicked
Dialog						dialog;


public BidScreen(ABridgeMain bridge_) {
	
	bridge = bridge_;
	spriteBatch = bridge.spriteBatch;
	font = bridge.font;
	control = bridge.control;
	SH = Gdx.graphics.getHeight();
	SW = Gdx.graphics.getWidth();
	
	initImgs();
	initBidTable();
	initTableMask();
}

/**
 * x and y are relative to the first button row, with y growing downward. The rows are levels (pT
 * 0..6 means level pT+1), strains (bT 0..4) and pass. Taps in the margins between rows, and past
 * the last cell of a row, match nothing.
 */
private void checkBidInput(int x, int y) {
	int 	bw = bridge.images.bw,
			bh = bridge.images.bh,
			bx = bridge.images.bx,
			by = bridge.images.by;

	// Cell widths come from integer division; for example, bw=300 and margin=10 give numberW=40,
	// bidTypeW=56 and passX=210.
	int			numberW = (bw - margin*2)/7,
				bidTypeW = (bw - margin*2)/5,
				passX = bw - margin - passW;
	boolean 	isPass = false;
	int 		bT = -1,
				pT = -1;

	// A tap in the top row at x=95 with numberW=40 gives pT=2, which is level 3.
	if(y < blockH && x < numberW*7){ 
		pT = x/numberW;
		isPass = false;
		bT = -1;
	}
	else if(y > blockH + margin && y < blockH*2 + margin && x < bidTypeW*5){
		bT = x/bidTypeW;
		isPass = false;
		pT = -1;
	}
	else if(x >= passX && x < passX + passW && y > blockH*2 + margin*2 && y < blockH*3 + margin*2){
		isPass = true;
		pT = -1;
		bT = -1;
	}

	if(isPass){
		control.players[0].pass();
		procTime = 0;
		bidCnts ++;
	}
	else if(pT != -1 && pT+1 >= control.getBidPT()){
		if(bidNumHit == pT+1) bidNumHit = 0;
		else if(bidNumHit == 0) bidNumHit = pT+1;
	}
	else if(bT != -1 && bidNumHit > 0
		&& (bidNumHit > control.getBidPT() 
			|| (bidNumHit == control.getBidPT() && bT > control.getBidType()))){
		// bidNumHit stays set here; processBidAction clears it on the next tick. Resetting
		// procTime makes the AI wait a full half second.
		control.players[0].bid(bidNumHit, bT);
		procTime = 0;
		bidCnts ++;
	}
}

private void checkInput() {
	int		bw = bridge.images.bw,
			bh = bridge.images.bh,
			bx = bridge.images.bx,
			by = bridge.images.by;
	// Touch coordinates have y growing downward from the top, matching the by/bidTop offsets used
	// below.
	float 	inX = Gdx.input.getX(), 
			inY = Gdx.input.getY();


	// Each tap on the menu button toggles the dialog, so a second tap hides it.
	if(bridge.hitSprite(bridge.images.toMenu, inX, inY)) 
		menuCheck = !menuCheck;

	// While the dialog shows, taps are not passed on as bids.
	if(menuCheck){
		if(dialog.contains(Gdx.input.getX(), Gdx.input.getY())){
			if(dialog.getRetCode() == Dialog.YES){
				bridge.toMenuScreen();
				menuCheck = false;
			}
			else if(dialog.getRetCode() == Dialog.NO){
				menuCheck = false;
			}
		}
	}
	else if((inX >= margin + bx && inY >= bidTop + by +margin) 
		&& (inX <= bx + bw - margin  && inY <= by + bh) && control.isUserControl()){
		checkBidInput((int)inX - bx - margin, (int)inY - by - bidTop - margin);
	}
}

private void drawBidCall(float deltaT) {
	int bw = bridge.images.bw,
		bh = bridge.images.bh,
		bx = bridge.images.bx, 
		by = bridge.images.by;

	/* draw south player */
	float x = (SW - callArea.getWidth())/2.0f;
	// libGDX draws with y upward, so SH - by - bh is the table's bottom edge, and the south box
	// sits just below it.
	float y = SH - by - bh - callArea.getHeight();
	// A pass takes precedence over a bid, and a seat with neither shows nothing.
	if(control.players[0].isCallPass())				//passed
		drawPass(x, y + bidCnts );
	else if(control.players[0].getCurrentBP() > 0)	//bidded
		drawCall(x, y + bidCnts, control.players[0].getCurrentBP() , control.players[0].getCurrentBT());

	/* draw east player */
	x = bw + bx;
	y = SH - (by + (bh-callArea.getHeight())/2.0f) - callArea.getHeight();
	if(control.players[1].isCallPass())				//passed
		drawPass(x - bidCnts, y );
	else if(control.players[1].getCurrentBP() > 0)	//bidded
		drawCall(x - bidCnts, y , control.players[1].getCurrentBP() , control.players[1].getCurrentBT());

	/* draw north player */
	x =  (SW - callArea.getWidth())/2.0f;
	y = SH - by;
	if(control.players[2].isCallPass())				//passed
		drawPass(x , y - bidCnts);
	else if(control.players[2].getCurrentBP() > 0)	//bidded
		drawCall(x, y - bidCnts , control.players[2].getCurrentBP() , control.players[2].getCurrentBT());

	/* draw west player */
	x = bx - callArea.getWidth();
	y = SH - ((bh-callArea.getHeight())/2.0f + by) - callArea.getHeight();
	if(control.players[3].isCallPass())				//passed
		drawPass(x + bidCnts, y);
	else if(control.players[3].getCurrentBP() > 0)	//bidded
		drawCall(x + bidCnts , y, control.players[3].getCurrentBP() , control.players[3].getCurrentBT());

	
}

private void drawBidTable() {
	
	int bw = bridge.images.bw,
		bh = bridge.images.bh,
		bx = bridge.images.bx,
		by = bridge.images.by;
	
	// The full grid shows only on the user's turn; otherwise the blank background is drawn.
	if(control.isUserControl()){
		bidTable.draw(spriteBatch);
		pass.draw(spriteBatch);
		
		int  	numberW = (bw - margin*2)/7;
		
		for(int i=1; i<=7; i++){
			numbers[i].draw(spriteBatch);
			if(bidNumHit == i){
				// Level i's cell ends at numberW*i, so the cancel mark sits over that cell's
				// top-right corner.
				cancel.setPosition(	margin + bx + numberW*i - 11, SH - by - margin - bidTop - 11);
				cancel.draw(spriteBatch);
			}

			// Once a level is chosen, every other level is grayed; with none chosen, levels below
			// the contract level are grayed.
			if((bidNumHit > 0 && bidNumHit != i) || (bidNumHit == 0 && i < control.getBidPT())){
				grayCell.setSize(numbers[i].getWidth(), numbers[i].getHeight());
				grayCell.setPosition(numbers[i].getX() - 1, numbers[i].getY());
				grayCell.draw(spriteBatch);
			}
		}

		// Strains appear only after a level is chosen, and at the contract level every strain up
		// to and including the current one is grayed.
		if(bidNumHit > 0){
			for(int i=0; i<bidType.length; i++){
				bidType[i].draw(spriteBatch);
				if(bidNumHit == control.getBidPT() && i <= control.getBidType()){
					grayCell.setSize(bidType[i].getWidth(), bidType[i].getHeight());
					grayCell.setPosition(bidType[i].getX() - 1, bidType[i].getY());
					grayCell.draw(spriteBatch);
				}
			}
		}
	}
	else{
		emptyBidTable.draw(spriteBatch);
	}

	current.draw(spriteBatch);
	pleaseBid.draw(spriteBatch);

	Color oldColor = font.getColor();
	font.setColor(Color.BLUE);

	//draw color current bid
	if(control.getBidPT() > 0){
		Sprite sB = sBidTypes[control.getBidType()];
		String bidStr = "" + control.getBidPT();

		BitmapFont.TextBounds bound = font.getWrappedBounds(bidStr, 0);
		float x = bx + current.getWidth() + 3;
		// font.draw takes the top edge of the text, hence adding bound.height before centring in
		// the header.
		font.draw(spriteBatch, bidStr, x, SH - by - bidTop + bound.height + (bidTop - bound.height)/2 );

		float oX = sB.getX(),
		 	  oY = sB.getY();

		// sB belongs to bridge.images and may be drawn elsewhere, so its position is saved and
		// restored.
		sB.setPosition(x + bound.width + 3, SH - by - bidTop + (bidTop - sB.getHeight())/2);
		sB.draw(spriteBatch);
		sB.setPosition(oX, oY);
	}
	font.setColor(oldColor);
}

private void drawCall(float x, float y, int bP, int bT) {
	String bidStr = bP + " ";
	Sprite sB = sBidTypes[bT];

	BitmapFont.TextBounds bound = font.getWrappedBounds(bidStr, 0);

	callArea.setPosition(x,	y);
	callArea.draw(spriteBatch);

	font.setColor(Color.BLUE);

	// The digit and icon are centred as one unit; a 64-wide box with text 12 and icon 16 starts
	// them at x+18.
	x = (callArea.getWidth() - bound.width - sB.getWidth())/2 + x;
	font.draw(spriteBatch, bidStr, x, bound.height + y + (callArea.getHeight() - bound.height)/2);

	float oX = sB.getX(),
		  oY = sB.getY();

	x = x + bound.width;
	sB.setPosition(x, y + (callArea.getHeight() - sB.getHeight())/2);
	sB.draw(spriteBatch);
	sB.setPosition(oX, oY);
}

private void drawPass(float x, float y) {
	callArea.setPosition(x, y);
	callArea.draw(spriteBatch);

	float w = font.getWrappedBounds("Pass", 0).width,
		  h = font.getWrappedBounds("Pass", 0).height;
	font.setColor(Color.BLUE);
	// The word is centred in the box; h is added because font.draw places text by its top edge.
	font.draw(spriteBatch, "Pass", (callArea.getWidth() - w)/2 + x, (callArea.getHeight() - h)/2 + (y+h));
}

private void initBidTable() {
	
	int 	tableSize = 512;
	boolean resize = false;

	// Widths up to 480 keep the defaults and a 512 texture. Widths above 480 and below 1000 get
	// bidTop 50, margin 15, blockH 70 and passW 120, and wider screens get larger values.
	if(SW > 480 && SW < 860){
		tableSize = 1024;
		bidTop = 50;
		resize = true;
		margin = 15;
		blockH = 70;
		passW = 120;
	}
	else if(SW >= 860 && SW < 1000){
		tableSize = 1024;
		bidTop = 50;
		resize = true;
		margin = 15;
		blockH = 70;
		passW = 120;
	}
	else if(SW >= 1000 && SW <= 1024){
		tableSize = 1024;
		bidTop = 60;
		resize = true;
		margin = 15;
		blockH = 80;
		passW = 130;

	}
	else if(SW > 1024){
		tableSize = 1024;
		bidTop = 70;
		resize = true;
		margin = 15;
		blockH = 100;
		passW = 140;
	}

	int		bw = bridge.images.bw,
			bh = bridge.images.bh,
			bx = bridge.images.bx,
			by = bridge.images.by;

	// The digit sprites are doubled on wider screens, and initTableMask sizes grayCell from them
	// afterwards.
	if(resize){
		for(int i=0; i<numbers.length; i++){
			numbers[i].setSize(numbers[i].getWidth()*2, numbers[i].getHeight()*2);
		}
	}

	int		x = ((int)SW - bw)/2,
			y,
			numberW = (bw - margin*2)/7,
			bidTypeW = (bw - margin*2)/5;
	Pixmap	bitmap = new Pixmap(tableSize, tableSize, Pixmap.Format.RGBA8888);

	bitmap.setColor(192.0f/255, 248.0f/255, 192.0f/255, 1);
	// Pixmap rows grow downward, so row 0 is the table's top edge.
	bitmap.fillRectangle(0, 0, bw, bh);
	

	bitmap.setColor(189.0f/255, 1, 189.0f/255, 1);
	bitmap.fillRectangle(0, 0, bw, bidTop); //draw top

	bitmap.setColor(54.0f/255, 0.0f, 1.0f, 1);
	bitmap.drawRectangle(0, 0, bw, bh);
	bitmap.drawLine(0, bidTop, bw, bidTop);

	
	current.setPosition(x + 1, SH - by - bidTop + (bidTop - current.getHeight())/2);
	pleaseBid.setPosition(x + bw - pleaseBid.getWidth() - 2, SH - by - bidTop + (bidTop - pleaseBid.getHeight())/2);

	// This texture is taken before the cell outlines are drawn; bidTable is taken after, so the
	// two differ only by the grid.
	emptyBidTable = new Sprite(new TextureRegion(new Texture(bitmap), 0, 0, bw, bh));
	emptyBidTable.setPosition(x, SH - by - bh); //draw callio table

	y = bidTop + margin;

	for(int i = 0; i < 7; i++){
		int x_ =  margin + numberW*i;
		// The pixmap row is converted to screen y and the digit centred; with SH=480, by=20,
		// blockH=36, y=42 and a 16-high digit, y_ = 392.
		int y_ =  (int)SH - by - blockH - y + (blockH - (int)numbers[i+1].getHeight())/2;
		bitmap.drawRectangle(x_, y, numberW, blockH);
		numbers[i+1].setPosition(x_ + x + (numberW - numbers[i+1].getWidth())/2, y_);
	}

	y = blockH+y+margin;
	for(int i=0; i<5; i++){
		int xx =  margin + bidTypeW*i;
		int yy =  (int)SH - by - blockH - y + (blockH - (int)bidType[i].getHeight())/2;
		bitmap.drawRectangle(xx, y, bidTypeW, blockH);
		bidType[i].setPosition(xx + x + (bidTypeW - bidType[i].getWidth())/2, yy);
	}

	y = blockH+y+margin;

	int passX = bw - margin - passW;
	bitmap.drawRectangle(passX, y, passW, blockH);

	pass.setPosition(passX + x + (passW - pass.getWidth())/2, SH - by - blockH - y + (blockH - pass.getHeight())/2);
	bidTable = new Sprite(new TextureRegion(new Texture(bitmap), 0, 0, bw, bh));
	// Each Texture holds its own copy of the pixels, so the pixmap can be freed once both are
	// built.
	bitmap.dispose();
	bidTable.setPosition(x, SH - by - bh);
}

private void initImgs() {
	
	int i;
	cancel = new Sprite(new TextureRegion(bridge.texture01, 980, 90, 9, 9));
	
	// The language picks the header label images, and SW ≥ 800 picks the larger ones.
	if(bridge.language != null && bridge.language.contains("zh")){
		if(SW >= 800){
			current = new Sprite(new TextureRegion(bridge.texture02, 55, 980, 76, 34));
			pleaseBid = new Sprite(new TextureRegion(bridge.texture02, 375, 960, 102, 34));
		}
		else{
			current = new Sprite(new TextureRegion(bridge.texture02, 0, 1000, 37, 17));
			pleaseBid = new Sprite(new TextureRegion(bridge.texture02, 0, 980, 48, 17));
		}
	}
	else {
		if(SW >= 800){
			current = new Sprite(new TextureRegion(bridge.texture02, 140, 960, 105, 34));
			pleaseBid = new Sprite(new TextureRegion(bridge.texture02, 250, 960, 121, 34));
		}
		else {
			current = new Sprite(new TextureRegion(bridge.texture02, 75, 960, 60, 17));
			pleaseBid = new Sprite(new TextureRegion(bridge.texture02, 0, 960, 70, 17));
		}
	}
	
	// Level digits use indices 1..7, so the index equals the level.
	numbers = new Sprite[10];
	for(i=0; i<10; i++)
		numbers[i] = new Sprite(new TextureRegion(bridge.texture01, i*16 + 250, 390, 16, 16));
	
	if(SW <= 480){
		pass = new Sprite(new TextureRegion(bridge.texture01, 310, 410, 47, 18));
	}
	else{
		pass = new Sprite(new TextureRegion(bridge.texture01, 510, 660, 97, 32));
	}

	pointer = new Sprite[4];
	for(i=0; i<4; i++){
		pointer[i] = new Sprite(new TextureRegion(bridge.texture01, i*11 + 930, 85, 11, 11));
	}

	callDir = new Sprite[4];
	for(i=0; i<4; i++){
		callDir[i] = new Sprite(new TextureRegion(bridge.texture01, i*11 + 930, 100, 11, 11));
	}
	
	bidType = new Sprite[5];
	// This array is shared with bridge.images, which is why the draw methods restore sprite
	// positions.
	sBidTypes = bridge.images.sBidTypes;
	

	for(i=0; i<5; i++){
		if (SW >= 800) {
			bidType[i] = new Sprite(new TextureRegion(bridge.texture01, i*60, 450, 60, 60));
		} else {
			bidType[i] = new Sprite(new TextureRegion(bridge.texture01, i*30 + 430, 390, 30, 30));
		}
	}
}

private void initTableMask() {
	
	//gray ceil mask
	Pixmap bitmap = new Pixmap (128, 128, Pixmap.Format.RGBA8888);
	bitmap.setColor(1, 1, 1, 0.5f);
	bitmap.fillRectangle(0, 0, 128, 128);
	// grayCell is placed one pixel left of a cell, hence the extra 2; this depends on initBidTable
	// having already resized numbers.
	grayCell = new Sprite(new TextureRegion(new Texture(bitmap), 0, 0, numbers[1].getWidth() + 2, numbers[1].getHeight() + 2));
	grayCell.setSize(numbers[1].getWidth() + 2, numbers[1].getHeight() + 2);
	bitmap.dispose();

	/* call area */
	int caW = 64,
		caH = 32;

	
	// The call box is 64×32 by default, 90×36 from 800 wide and 100×38 from 1024.
	if(SW >= 1024){
		caW = 100;
		caH = 38;
	}
	else if(SW >= 800){
		caW = 90;
		caH = 36;
	}

	bitmap = new Pixmap (128, 128, Pixmap.Format.RGBA8888);
	bitmap.setColor(1, 1, 1, 0.8f);
	bitmap.fillRectangle(0, 0, 128, 128);
	bitmap.setColor(0, 0, 1, 1);
	bitmap.drawRectangle(0, 0, caW, caH);

	callArea = new Sprite(new TextureRegion(new Texture(bitmap), 0, 0, caW, caH));
	callArea.setSize(caW, caH);
	bitmap.dispose();
}

private void processBidAction() {
	// This clears any level the user left chosen. isBidDone is rechecked for each seat, so AI
	// bidding stops as soon as bidding ends mid-loop.
	bidNumHit = 0;
	for(int i=1; i<4; i++){
		if(!control.isBidDone() && control.players[i].isInControl()){
			control.players[i].ai.bid();
		}
	}
}

@Override
public void dispose() {
	// Only the textures built here are freed; sprites cut from bridge textures are left alone.
	emptyBidTable.getTexture().dispose();
	bidTable.getTexture().dispose();
	grayCell.getTexture().dispose();
	callArea.getTexture().dispose();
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
	
	//background
	bridge.images.background.draw(spriteBatch);
	
	/* draw cards*/
	bridge.images.drawUserCard(false);
	bridge.images.drawFriendCard(false);
	bridge.images.drawOppCard();
	
	drawBidTable();
	drawBidCall(delta);
	bridge.images.drawSeat();
	
	/* to menu */
	bridge.images.toMenu.draw(spriteBatch);
	if(menuCheck){
		dialog.draw(spriteBatch);
	}
	
	spriteBatch.end();
	
	//input
	if (Gdx.input.justTouched()) {
		checkInput();
	}
	procTime += delta;
	// Subtracting rather than zeroing keeps the leftover time. Once bidding is done, the next tick
	// moves to the play screen.
	if(procTime > 0.5f){
		procTime -= 0.5f;
		if(!control.isUserControl() && !control.isBidDone())
			processBidAction();
		else if(control.isBidDone())
			bridge.toPlayScreen();
	}
}

/** reset parameters **/
void resetData(){
	// This clears the per-round counters and the pending level choice.
	this.procTime = 0;
	bidNumHit = 0;
	bidCnts = 0;
}

@Override
public void resize(int width, int height) {
	
}

@Override
public void resume() {

}

@Override
public void show() {
	// A new dialog is built each time the screen is shown, placed near the right edge and offset
	// by the menu button's height.
	dialog = new Dialog(bridge.titleFont, font, "Quit To Menu?");
	dialog.setTitleColor(new Color(0.0f, 54.0f/255, 254.0f/255, 0.8f));
	dialog.setPosition(Gdx.graphics.getWidth() - dialog.getWidth()-5,
	(int)bridge.images.toMenu.getHeight() + 5 );
}

}
