/*
 * Stand-in for android-all's EGL context, for runs under Robolectric only: EGL10's constants
 * build one, and the platform's own builds a native GL. This one holds no GL.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {

	public EGLContextImpl(long context) {
	}

	@Override
	public GL getGL() {
		return null;
	}
}
