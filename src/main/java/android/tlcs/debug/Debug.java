/*
 * Routes all debug output to System.out, and every method prints only while the static SHOW flag
 * is true. The pl overloads end with a newline; the other methods do not. debugPrint joins tag and
 * text with a colon.
 */
package android.tlcs.debug;

/**
 * 调试工具类
 * 
 * 
 */
public class Debug {

	// 如果发布，设置SHOW为false
	public static boolean SHOW = false;

	public static boolean FREEMODE = false;

	// 打印异常信息
	public static void pl(Exception i) {
		if (SHOW) {
			System.out.println(i);
		}

	}

	public static void pl(String i) {
		if (SHOW) {
			System.out.println(i);
		}
	}

	public static void pl(int i) {
		if (SHOW) {
			System.out.println(i);
		}
	}

	public static void pl(boolean i) {
		if (SHOW) {
			System.out.println(i);
		}
	}

	public static void p(String i) {
		if (SHOW) {
			System.out.print(i);
		}
	}

	public static void debugPrint(String tag, String out) {
		if (SHOW) {
			if (SHOW) {
				System.out.print(tag + ":" + out);
			}
		}

	}

	/**
	 * Only prints the text when SHOW is true; no exception is thrown.
	 */
	public static void throwException(String out) {
		if (SHOW) {
			System.out.print(out);
		}
	}

	public static void debugCatch(Exception e) {
		if (SHOW) {
			System.out.print(e);
		}
	}
}
