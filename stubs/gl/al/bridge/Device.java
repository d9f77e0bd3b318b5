/*
 * Stand-in for the device's OpenGL surface and GL thread, for runs under Robolectric only. It
 * launches ABridge as Android would, then does the GL thread's part for the activity's graphics:
 * onSurfaceCreated, onSurfaceChanged at a landscape size and onDrawFrame once a frame, with a
 * GL10 whose every call does nothing. It hands touches and the Back key to the game view, and
 * keeps frames going on a thread of its own while the activity pauses and is destroyed.
 */
package al.bridge;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class Device {

	/** Answers every call as the EGL stand-in does: false, 0 or null. */
	static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, Proxy.getInvocationHandler(EGLContext.getEGL()));

	final ActivityController<ABridge> controller;
	final ABridge activity;
	final ABridgeMain game;
	private final AndroidGraphics graphics;
	private final View view;

	Device(int width, int height) {
		controller = Robolectric.buildActivity(ABridge.class).setup();
		activity = controller.get();
		game = activity.game;
		graphics = (AndroidGraphics) activity.getGraphics();
		view = graphics.getView();
		graphics.onSurfaceCreated(GL, null);
		graphics.onSurfaceChanged(GL, width, height);
	}

	/** One frame, then what the game posted to the UI thread (showing and hiding the ads). */
	void frame() {
		graphics.onDrawFrame(GL);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs frames, about 60 a second, until done holds or millis have passed; answers done. */
	boolean frameUntil(BooleanSupplier done, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			frame();
			Thread.sleep(16);
		}
		return done.getAsBoolean();
	}

	/** A tap at x, y (y from the top): the finger goes down on one frame and up on the next. */
	void touch(float x, float y) {
		motion(MotionEvent.ACTION_DOWN, x, y);
		motion(MotionEvent.ACTION_UP, x, y);
	}

	/** The finger goes down at x1, y1, moves to x2, y2 and is lifted there, a frame each. */
	void drag(float x1, float y1, float x2, float y2) {
		motion(MotionEvent.ACTION_DOWN, x1, y1);
		motion(MotionEvent.ACTION_MOVE, x2, y2);
		motion(MotionEvent.ACTION_UP, x2, y2);
	}

	private void motion(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		frame();
	}

	void back() {
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frame();
	}

	/** Pauses, stops and destroys the activity; its graphics wait for frames to see each step. */
	void close() throws InterruptedException {
		Thread frames = new Thread(() -> {
			while (!Thread.currentThread().isInterrupted()) {
				graphics.onDrawFrame(GL);
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		frames.start();
		try {
			controller.pause().stop().destroy();
		} finally {
			frames.interrupt();
			frames.join();
		}
	}
}
