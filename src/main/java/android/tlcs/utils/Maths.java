package android.tlcs.utils;

import java.util.Vector;

public class Maths {

	/** A random number in [0, n); 0 when n is not positive (an empty list). */
	public static int nextInt(int n) {
		return n > 0 ? Tools.r.nextInt(n) : 0;
	}

	/** The number in an XML field; an empty field reads as 0. */
	public static int getIntValue(String s) {
		if (s == null || s.trim().length() == 0) {
			return 0;
		}
		return Integer.parseInt(s.trim());
	}

	/** Splits at each occurrence of sep, taken literally; empty fields are kept. */
	public static String[] split(String s, String sep) {
		Vector<String> v = new Vector<String>();
		int start = 0;
		int end;
		while ((end = s.indexOf(sep, start)) >= 0) {
			v.addElement(s.substring(start, end));
			start = end + sep.length();
		}
		v.addElement(s.substring(start));
		String[] fields = new String[v.size()];
		v.copyInto(fields);
		return fields;
	}
}
