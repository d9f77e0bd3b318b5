/*
 * Hosts the libGDX game inside an Android activity and carries out its platform requests: the game
 * calls showAds, exitGame and the record methods through the IActivityRequestHandler interface.
 * onCreate layers a banner ad over the full-screen game view. Ad visibility changes go through a
 * Handler so they run on the UI thread. Win and loss totals persist in the private
 * SharedPreferences file "abridge" under the keys "wincnt" and "losecnt", read back with a default
 * of zero.
 */
package al.bridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class ABridge extends AndroidApplication implements
IActivityRequestHandler
{

	ABridgeMain game;
	protected AdView adView;

	private final int SHOW_ADS = 1;
	private final int HIDE_ADS = 0;

	/**
	 * Built while the activity is constructed on the main thread, so messages that showAds sends
	 * from the game's render thread are handled on the UI thread, where views may be changed; GONE
	 * also frees the banner's layout space.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case SHOW_ADS: {
				adView.setVisibility(View.VISIBLE);
				break;
			}
			case HIDE_ADS: {
				adView.setVisibility(View.GONE);
				break;
			}
			}
		}
	};
	private int loseCnt;

	private int winCnt;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		RelativeLayout relativeLayout = new RelativeLayout(this);
		// Window features must be requested before setContentView below adds any content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		// Reuses an existing game instance instead of building a second one.
		if (game == null)
			game = new ABridgeMain(this);
		View gameView = initializeForView(game, false);
		adView = new AdView(ABridge.this, AdSize.BANNER,
				"YOUR_AD_UNIT_ID");
		AdRequest adRequest = new AdRequest();
		adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
		adRequest.addTestDevice("YOUR_TEST_DEVICE_ID");
		adView.loadAd(adRequest);
		// The game view is added first and the ad second, so the banner is drawn on top of the
		// game, pinned to the top-right corner.
		relativeLayout.addView(gameView);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		relativeLayout.addView(adView, rp);
		setContentView(relativeLayout);
	}

	@Override
	protected void onDestroy() {
		// The ad view is released before the activity's own teardown runs.
		adView.destroy();
		super.onDestroy();
	}

	@Override
	public void showAds(boolean show) {
		handler.sendEmptyMessage(show ? SHOW_ADS : HIDE_ADS);
	}

	@Override
	public void exitGame() {
		finish();
	}

	@Override
	public void reportWin(boolean isWin) {
		
		String key = "wincnt";
		int cnt = 0;
		if(isWin){
			cnt = getWinCount();
		}
		else {
			 cnt = getLoseCount();
			 key = "losecnt";
		}
		// Example: with two wins stored, reportWin(true) reads 2 and writes 3 to "wincnt"; a loss
		// updates "losecnt" the same way.
		cnt++;
		SharedPreferences pre = getSharedPreferences("abridge",
				Context.MODE_PRIVATE);
		pre.edit().putInt(key, cnt).commit();

	}

	@Override
	public int getWinCount() {
		SharedPreferences pre = getSharedPreferences("abridge",
				Context.MODE_PRIVATE);
		int cnt = pre.getInt("wincnt", 0);
		return cnt;
	}

	@Override
	public int getLoseCount() {
		SharedPreferences pre = getSharedPreferences("abridge",
				Context.MODE_PRIVATE);
		int cnt = pre.getInt("losecnt", 0);
		return cnt;
	}

	@Override
	public void resetRecord() {
		
		SharedPreferences pre = getSharedPreferences("abridge",
				Context.MODE_PRIVATE);
		// Each line opens its own editor and commits synchronously, one write per key.
		pre.edit().putInt("wincnt", 0).commit();
		pre.edit().putInt("losecnt", 0).commit();
		
	}

}
