/*
 * Stand-in for the device's EGL, for runs under Robolectric only: android-all's EGLContext calls
 * the platform's native EGL, which the JVM lacks. getEGL() hands out an EGL10 whose every call
 * does nothing and answers false, 0 or null.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {

	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(
			EGL10.class.getClassLoader(), new Class<?>[] { EGL10.class },
			(proxy, method, args) -> method.getReturnType().isPrimitive()
					&& method.getReturnType() != void.class
							? Array.get(Array.newInstance(method.getReturnType(), 1), 0)
							: null);

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
