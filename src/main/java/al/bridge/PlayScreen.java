/*
 * Draws the bridge play table each frame (background, seats, opponents' cards, the cards on the
 * table, the bid result, the trick counts, both hands and the control buttons), then handles touch
 * input and moves the other seats' play forward on a timer. render drives everything: it draws
 * inside one spriteBatch begin/end, calls checkInput, and then builds up deltaTime while neither
 * the user nor the partner is to act, calling processPlayAction every half second. The selected
 * card index, the dragged card and the drag position live on the shared ABridgeMain object, so the
 * arrow buttons, the send buttons and dragging all edit the same selection, and resetData clears
 * it. seeTurn and tapTurn pause play when no seat is in control after bidding, until the user
 * touches the screen.
 */
package al.bridge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.TextBounds;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

public class PlayScreen implements Screen {
	ABridgeMain bridge;
	SpriteBatch spriteBatch;
	BitmapFont font;
	BridgeControl control;
	/**
	 * Screen size captured once in the constructor; every layout breakpoint (480, 800, 860, 1024,
	 * 1280) compares against these, and resize does not update them.
	 */
	float SW;
	float SH;
	/**
	 * Seconds built up while the user is not to act; render calls processPlayAction each time it
	 * passes 0.5.
	 */
	float procTime;
	/**
	 * processPlayAction sets seeTurn when nobody is in control after bidding; the next tap sets
	 * tapTurn, and the following processPlayAction clears both and calls caculateTurn.
	 */
	boolean seeTurn = false;
	boolean tapTurn = false;
	/**
	 * While true, the quit dialog is drawn and every touch goes to it alone.
	 */
	boolean menuCheck = false;
	Dialog dialog;
	// indicate real previous x
	float currentX;
	// indicate real previous y
	float currentY;
	/**
	 * left and right step the selected card, send plays the user's (players[0]) selected card and
	 * send2 plays the partner's (players[2]); all are built in initControlButtons.
	 */
	Sprite left;
	Sprite right;
	Sprite send;
	Sprite send2;
	public PlayScreen(ABridgeMain bmain){
		bridge = bmain;
		spriteBatch = bridge.spriteBatch;
		font = bridge.font;
		control = bridge.control;
		SW = Gdx.graphics.getWidth();
		SH = Gdx.graphics.getHeight();
		// Must run after SW and SH are set, because button sizes and positions depend on them.
		initControlButtons();
	}
	
	/**
	 * The partner branch is used only after bidding, when the user (index 0) holds the contract
	 * and players[2] is to act; for the partner the arrows are swapped, with left stepping the
	 * index up.
	 */
	private void checkButtonInput(){
		float mx = Gdx.input.getX();
		float my = Gdx.input.getY();
		if (control.isUserControl() && control.isBidDone()){
    		ArrayList<Card> cards = control.players[0].getCards();
    		if (bridge.hitSprite(left, mx, my)){
    			moveIndex(false, true);
    		}else if (bridge.hitSprite(right, mx, my)){
    			moveIndex(true, true);
    		}else if (bridge.hitSprite(send, mx, my)){
    			if (bridge.sendIndex != -1){
        			control.players[0].sendCard(cards.get(bridge.sendIndex));
        			// A sendIndex of -1 means no card is selected, which also hides the send
        			// button in drawControlButtons.
        			bridge.sendIndex = -1;
    			}
    		}
    	}else if (control.isBidDone() && (control.getBidderIndex() == 0 &
    		control.players[2].isInControl()) ){
    		ArrayList<Card> cards = control.players[2].getCards();
    		if (bridge.hitSprite(left, mx, my)){
    			moveIndex(true, false);
    		}else if (bridge.hitSprite(right, mx, my)){
    			moveIndex(false, false);
    		}else if (bridge.hitSprite(send2, mx, my)){
    			if (bridge.sendIndex != -1){
        			control.players[2].sendCard(cards.get(bridge.sendIndex));
        			bridge.sendIndex = -1;
    			}
    		}
    	}
	}
	
	/**
	 * Touch priority: the menu button toggles the dialog, an open dialog swallows the touch, a tap
	 * in seeTurn resumes play, and only otherwise do buttons and card picking run; frames without
	 * a new touch handle dragging and dropping.
	 */
	private void checkInput(){
    	if (Gdx.input.justTouched()){
    		if (bridge.hitSprite(bridge.images.toMenu, Gdx.input.getX(),
    				Gdx.input.getY())){
    			menuCheck = !menuCheck;
    			return;
    		}
    		if (menuCheck){
    			if (dialog.contains(Gdx.input.getX(), Gdx.input.getY())){
        			// Any return code other than YES or NO leaves the dialog open.
        			if (dialog.getRetCode() == Dialog.YES){
        				bridge.toMenuScreen();
        				menuCheck=false;
        			}
        			else if (dialog.getRetCode() == Dialog.NO){
        				menuCheck=false;
        			}
    			}
    			return;
    		}
    		if (seeTurn && !tapTurn){
    			// tapTurn makes processPlayAction take its branch that clears the pause and calls
    			// caculateTurn; procTime is reset so the timer does not fire straight after.
    			tapTurn = true;
    			this.processPlayAction();
    			procTime = 0;
    			return;
    		}
    		checkButtonInput();
    		// not in seeTurn mode, no drag card
    		// can choose card to throw
    		if (SW < 800){
        		if (control.isUserControl())
    				bridge.images.drawUserCard(true);
    			else if (control.players[2].isInControl() &&
    					control.getBidderIndex() == 0){
    				bridge.images.drawFriendCard(true);
    			}
    		}else{
            	if (control.isUserControl()){
            		bridge.images.HDUserCardToSend(true);
            	}else if (control.players[2].isInControl() &&
                		control.getBidderIndex() == 0){
                	bridge.images.HDFriendSendCard(true);
                }
    			
    		}
    		// Card should be throw to user table. Card not
    		// dragged to end area will be ignored.
    		if ( bridge.dragCard != null){
    			currentX = Gdx.input.getX();
    			// Touch Y counts from the top while drawing Y counts from the bottom, so it is
    			// flipped here.
    			currentY = Gdx.graphics.getHeight() - Gdx.input.getY();
    		}
    	}else if (bridge.dragCard != null){
    		float ry = Gdx.graphics.getHeight() - Gdx.input.getY();
    		if (Gdx.input.isTouched()){
    			// Centres the card horizontally under the finger; the user's card has dragY at the
    			// finger, the partner's card one card height lower.
    			bridge.dragX = Gdx.input.getX() - bridge.cardWidth/2f;
    			if (control.isUserControl())
    				bridge.dragY = ry;
    			else
    				bridge.dragY = ry - bridge.cardHeight;
    		}else{//finger up
				// Drop zone is the middle third of the width; a user card must be released above
				// dh-10, a partner card below SH-dh+10. Example: SW=900, cardHeight=100 gives
				// dh=150, so a user drop needs x between 300 and 600 and ry above 140. Any other
				// release just drops the drag without playing.
				float dh = bridge.cardHeight;
    			if (SW >= 800)
    				dh = bridge.cardHeight*1.5f;
        		if (Gdx.input.getX() > SW/3 && Gdx.input.getX() <
        				SW*2/3 && ry > dh - 10
        				&& control.isUserControl()){
        			control.players[0].sendCard(bridge.dragCard);
        			bridge.dragCard = null;
        		}else if (control.players[2].isInControl() &&
        				Gdx.input.getX() > SW/3 && 
        				Gdx.input.getX() < SW*2/3 &&
        				ry < SH - dh + 10){
        			control.players[2].sendCard(bridge.dragCard);
        			bridge.dragCard = null;
        		}else{
        			bridge.dragCard = null;
        		}
    		}
    	}
	}
	
	/**
	 * Prefixes the bid points with the bidder's seat letter (index 0..3 gives S, E, N, W) and
	 * draws the bid type sprite right after the text at the top-left.
	 */
	private void drawBidResult(){
		Sprite resultSprite = bridge.images.
				sBidTypes[control.getBidType()];
		String bidStr = control.getBidPT() + " ";
		if (control.getBidderIndex() == 0)
			bidStr = "S:" + bidStr;
		else if ( control.getBidderIndex() == 1)
			bidStr = "E:" + bidStr;
		else if ( control.getBidderIndex() == 2)
			bidStr = "N:" + bidStr;
		else if ( control.getBidderIndex() == 3)
			bidStr = "W:" + bidStr;
		TextBounds bouts = font.getWrappedBounds(bidStr, 0);
		font.setColor(Color.BLUE);
		// Centres the text height inside the sprite height. Example: sprite 60 high, text 20 high
		// gives y = SH-20.
		float y = SH - (resultSprite.getHeight() - bouts.height)/2;
		font.draw(spriteBatch, bidStr, 2, y);
		resultSprite.setPosition(bouts.width + 2, SH - resultSprite.getHeight());
		resultSprite.draw(spriteBatch);
	}
	
	/**
	 * User arrows sit 90 pixels in from each edge at y 80 (100 when wider than 480); partner
	 * arrows sit 40 or 60 in, at y 160, or at SH-250 on wider screens. Send buttons keep their
	 * positions from initControlButtons.
	 */
	private void drawControlButtons(){
		float userY = 80;
		float friendY = 160;
		float cleftX;
		float resultBidY = SH-250;
		if (SW > 480){
			userY = 100;
			cleftX = 60;
			friendY = resultBidY;
		}else
			cleftX = 40;
		if ( control.isUserControl()){
			left.setPosition(90, userY);
			right.setPosition(SW-90-right.getWidth(), userY);
			left.draw(spriteBatch);
			right.draw(spriteBatch);
    		if (bridge.sendIndex != -1){
    			send.draw(spriteBatch);
    		}
    	}else if (control.isBidDone() && (control.getBidderIndex() == 0) && 
    			control.players[2].isInControl() ){
        	left.setPosition(cleftX, friendY);
        	right.setPosition(SW-cleftX-right.getWidth(), friendY);
			left.draw(spriteBatch);
			right.draw(spriteBatch);
    		if (bridge.sendIndex != -1){
    			send2.draw(spriteBatch);
    		}
    	}
	}
	
	private void drawGrades(){
    	TextBounds bouts = font.getWrappedBounds("W", 0);
    	// Row spacing is the letter height plus a gap that grows with screen height, for example 3
    	// extra pixels when SH is 600.
    	float padding = bouts.height + 1;
    	if (SH < 480)
			;
		else if (SH < 540)
			padding += 2;
		else if (SH < 720)
			padding += 3;
		else
			padding += 5;
    	font.draw(spriteBatch,"W",0, padding*1);
    	font.draw(spriteBatch,"E",0, padding*2);
    	font.draw(spriteBatch,"N",0, padding*3);
    	font.draw(spriteBatch,"S",0, padding*4);
    	float startX = bouts.width;
    	// Rows from bottom to top are W, E, N, S, so grades indices 3, 1, 2, 0 are read to match
    	// each letter.
    	font.draw(spriteBatch,": " + control.grades[3], startX, padding*1);
    	font.draw(spriteBatch,": " + control.grades[1], startX, padding*2);
    	font.draw(spriteBatch,": " + control.grades[2], startX, padding*3);
    	font.draw(spriteBatch,": " + control.grades[0], startX, padding*4);
	}
	
	/**
	 * Finds the table box (width w, height h, y measured from the top), either from images on
	 * small screens or from fixed sizes per width band, and places the card for seat dir at its
	 * bottom (0), right (1), top (2) or left (3) edge. Example: SW=900, SH=600 gives w=320, h=240,
	 * y=150, so seat 0 is drawn at newY=210.
	 */
	private void drawSentCard(Sprite sp, int dir){
		float newX = 0;
		float newY;
		int w=bridge.images.bw;
		int h=bridge.images.bh;
		int x=bridge.images.bx;
		int y=bridge.images.by;
		if (SW <= 480){
			;
		}else if (SW < 860){
			w = 300;
			h = 200;
			y = (Gdx.graphics.getHeight() - h)/2 - 40;
		}else if (SW < 1024){
			w = 320;
			h = 240;
			y = (Gdx.graphics.getHeight() - h)/2 - 30;
		}else if (SW < 1280){
			w = 380;
			h = 280;
			y = (Gdx.graphics.getHeight() - h)/2 - 20;
		}else{
			w = 400;
			h = 300;
			y = (Gdx.graphics.getHeight() - h)/2 - 10;
		}
		int wxPos = ((int)SW-w)/2;
		float prevx = sp.getX();
		float prevy = sp.getY();
		if (dir == 0){
			newX = (SW-sp.getWidth())/2;
			newY = SH - y - h;
		}else if (dir == 1){
			newX = w + (SW-w)/2 - sp.getWidth();
			newY = SH - (y+(h-sp.getHeight())/2) - sp.getHeight();
		}else if (dir == 2){
			newX = (SW-sp.getWidth())/2;
			newY = SH - y - sp.getHeight();
		}else if (dir == 3){
			newX = wxPos;
			newY = SH - (y+(h-sp.getHeight())/2) - sp.getHeight();
		}else{
			// can not happen theoretically
			newY = 0;
		}
		sp.setPosition(newX, newY);
		sp.draw(spriteBatch);
		// Restores the sprite's previous position so the table placement does not stay on the
		// sprite returned by getCardSprite.
		sp.setPosition(prevx, prevy);
		
	}
	
	private void drawTable(){
    	for (int i = 0; i < 4; i++){
    		Sprite sp = null;
    		// A -1 in tablePT or tableType means that seat has no card on the table; odd seats 1
    		// and 3 pass back=true.
    		if (control.tablePT[i] != -1 && control.tableType[i] != -1){
    			boolean back;
    			if (i%2 == 0)
    				back = false;
    			else
    				back = true;
    			sp = bridge.images.getCardSprite(control.tableType[i],
    					control.tablePT[i], back);
    			drawSentCard(sp, i);
    		}
    	}
	}
	
	private void initControlButtons(){
		// Each control is cut from texture01 at a fixed pixel rectangle; wider screens enlarge the
		// arrows to 100x105 and the send buttons to 105x100.
		left = new Sprite(new TextureRegion (bridge.texture01 ,900, 390, 50, 105));
		right = new Sprite(new TextureRegion (bridge.texture01 ,950, 390, 50, 105));
		send = new Sprite(new TextureRegion(bridge.texture01, 750, 440, 105, 50));
		send2 = new Sprite(new TextureRegion(bridge.texture01, 620, 440, 105, 50));
		if (SW > 480){
			left.setSize(100, 105);
			right.setSize(100, 105);
			send.setSize(105, 100);
			send2.setSize(105, 100);
		}
		send.setPosition((SW - send.getWidth())/2, 
    			(SH - send.getHeight())/2);
		// send is centred on screen and send2 sits one send height above it.
		send2.setPosition((SW - send.getWidth())/2, 
    			(SH - send.getHeight())/2 + send.getHeight());
	}
	
	/**
	 * True when the user is to act, or when the partner is to act and the user holds the contract;
	 * render keeps procTime at zero while this is true.
	 */
	private boolean isInControl(){
		boolean check = control.isUserControl();
		if (!check){
			if (control.players[2].isInControl() &&
				control.getBidderIndex() == 0)
				return true;
		}
		return check;
	}
	
	/**
	 * up steps forward and mine picks players[0] instead of players[2]. Without a table card, the
	 * index wraps over the whole hand: with 5 cards, -1 up gives 0, 4 up gives 0 and 0 down gives
	 * 4.
	 */
	private void moveIndex(boolean up, boolean mine){
		int index = 0;
		if (!mine)
			index = 2;
		ArrayList<Card> cards = control.players[index].getCards();
		// when no table card, indexes have to check from 0 to
		// cardSize. The increase and decrease indexes, also have
		// to check between zero and cardSize.
		// when table card existed, indexes have to check from firstCard
		// to lastCard. The increase and decrease indexes, also have
		// to check between firstCard and lastCard.
		if (bridge.noTableType(mine)){
			if (bridge.sendIndex == -1){
				if (up)
					bridge.sendIndex = 0;
				else 
					bridge.sendIndex = cards.size() - 1;
			}else {
				if (up)
					bridge.sendIndex = (bridge.sendIndex + 1) %
					cards.size();
				else {
					if (bridge.sendIndex == 0)
						bridge.sendIndex = cards.size() - 1;
					else 
						bridge.sendIndex--;
				}
			}
		}else { 
			// table card existed. 
			// Find new firstCard and lastCard
			int firstCard = -1;  
			int lastCard = -1;
			// Records the first and last positions holding the current type. Example: hand types
			// C,C,D,D,D,S with D current give 2 and 4, so up from 4 wraps to 2.
			for (int i = 0; i < cards.size(); i++)
				if (cards.get(i).getType() == control.getCurrentType()){
					if (firstCard == -1)
						firstCard = i;
					lastCard = i;
				}
			if (bridge.sendIndex == -1){
				if (up)
					bridge.sendIndex = firstCard;
				else 
					bridge.sendIndex = lastCard;
			}else {
				if (up){
					int len = bridge.sendIndex + 1;
					if ( len > lastCard )
						bridge.sendIndex = firstCard;
					else
						bridge.sendIndex = len;
				}else {
					int len = bridge.sendIndex - 1;
					if ( len < firstCard)
						bridge.sendIndex = lastCard;
					else
						bridge.sendIndex = len;
				}
			}
		}
	}
	
	/**
	 * Asks the first of seats 1..3 that is in control to play a card of the current type, except
	 * the partner when the user holds the contract, since the user plays those cards through the
	 * buttons; find is set in both cases.
	 */
	private void processPlayAction(){
		boolean find = false;
		for (int i = 1; i < 4; i++){
			if (control.players[i].isInControl()){
				if (! (control.getBidderIndex() == 0 &&
		        	control.isBidDone() && i == 2))
					control.players[i].ai.
						send(control.getCurrentType());
				find = true;
				break;
			}
		}
		boolean userControl = find || control.isUserControl();
		// Exactly one branch runs: a confirmed pause scores the turn, nobody in control starts the
		// pause, or a finished game is scored and, once isNotStart holds, the result screen is
		// shown and the outcome reported.
		if (seeTurn && tapTurn){
			seeTurn = false;
			tapTurn = false;
			control.caculateTurn();
		}
		else if (!userControl && control.isBidDone() &&
				!control.isGameOver() && !seeTurn)
			seeTurn = true ;
		else if (control.isGameOver()){
			control.caculateGame();
			if (control.isNotStart()){
				bridge.toResultScreen();
				bridge.handler.reportWin(control.isPlayerWin());
			}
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
	public void render(float deltaTime) {
		// Table box height, top offset and an extra gap per width band, matching drawSentCard, so
		// "Touch to continue" lands just below the table box.
		int h=bridge.images.bh;
		int y=bridge.images.by;
		int py = 1;
		if (SW <= 480){
			;
		}else if (SW < 860){
			h = 200;
			y = (Gdx.graphics.getHeight() - h)/2 - 40;
			py = 10;
		}else if (SW < 1024){
			h = 240;
			y = (Gdx.graphics.getHeight() - h)/2 - 30;
			py = 10;
		}else if (SW < 1280){
			h = 280;
			y = (Gdx.graphics.getHeight() - h)/2 - 20;
			py = 12;
		}else{
			h = 300;
			y = (Gdx.graphics.getHeight() - h)/2 - 10;
			py = 20;
		}
		GL10 gl = Gdx.graphics.getGL10();
        // Clear the screen
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        spriteBatch.begin();
    	bridge.images.background.draw(spriteBatch);
    	bridge.images.toMenu.draw(spriteBatch);
    	bridge.images.drawSeat();
    	bridge.images.drawOppCard();
    	drawTable();
		drawBidResult();
		drawGrades();
    	// On wide screens the hand currently being played uses its HD variant and the other hand
    	// the plain one.
    	if (SW < 800){
			bridge.images.drawUserCard(false);
    		bridge.images.drawFriendCard(false);
    	}else{
        	if (control.isUserControl()){
        		bridge.images.drawFriendCard(false);
        		bridge.images.HDUserCardToSend(false);
        	}else if (control.players[2].isInControl() &&
            		control.getBidderIndex() == 0){
            	bridge.images.drawUserCard(false);
            	bridge.images.HDFriendSendCard(false);
            }else{
        		bridge.images.drawUserCard(false);
        		bridge.images.drawFriendCard(false);
        	}
        }
    	drawControlButtons();
    	if (menuCheck){
    		dialog.draw(spriteBatch);
    	}
    	if (seeTurn){
    		TextBounds bouts = bridge.font.
    				getWrappedBounds("Touch to continue", 0);
    		font.setColor(Color.WHITE);
    		font.draw(spriteBatch, "Touch to continue",
    				(Gdx.graphics.getWidth() - bouts.width)/2,
    				SH - y - h - py);
    	}
    	spriteBatch.end();
    	// Input is handled after spriteBatch.end, outside the batch.
    	checkInput();
    	if (!isInControl()){
    		procTime = procTime + deltaTime;
    	}else
    		procTime = 0;
    	// process playing actions
    	if (procTime > 0.5f){
    		procTime -= 0.5f;
    		processPlayAction();
    	}
	}
	
	/**
	 * Clears the selection, the drag state and the turn pause; menuCheck and grades are not
	 * touched.
	 */
	void resetData(){
		procTime = 0;
		bridge.sendIndex = -1;
		bridge.dragCard = null;
		bridge.dragX = 0;
		bridge.dragY = 0;
		seeTurn = false;
		tapTurn = false;
		currentX = 0;
		currentY = 0;
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void show() {
		// The dialog is created once and reused; it is placed against the right edge, 5 pixels
		// beyond the menu button's height.
		if (dialog == null){
			dialog = new Dialog(bridge.titleFont, font, "Quit To Menu?");
			dialog.setTitleColor(new Color(0,0.21176471f,0.99607843f,0.8f));
			dialog.setPosition(Gdx.graphics.getWidth()-dialog.getWidth()-5,
					(int)bridge.images.toMenu.getHeight()+5);
		}
	}

}
