/*
 * Callbacks the game uses to reach its host for ads, the win/loss record and exit.
 */
package al.bridge;

public interface IActivityRequestHandler {
	public void showAds(boolean show);
	public int getWinCount();
	public int getLoseCount();
	public void reportWin(boolean isWin);
	public void resetRecord();
	public void exitGame();
}
