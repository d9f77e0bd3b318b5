/*
 * Holds one shared Random created once when the class loads.
 */
package al.bridge;

import java.util.Random;

public class Utils {
	public static Random random;
	static {
		random = new Random();
	}
}
