/*
 * Mutable text holder that the tag parsers consume in place.
 */
package android.tlcs.net;

public class ContextString {
	
	 public String text;

	public ContextString(String text) {
		super();
		this.text = text;
		System.out.println("协议:"+text);
	}

}
