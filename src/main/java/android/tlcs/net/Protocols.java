/*
 * Builds outgoing request bodies and reads replies. The protocols list is joined through each
 * element's toString() and wrapped in one of three ways: a plain <request> XML document, a SOAP
 * 1.2 envelope or a SOAP 1.1 envelope, each encoded as UTF-8. A fourth method joins the list with
 * no wrapper and encodes it as GBK. The static getValue helper reads replies by pulling one tag's
 * contents out of a ContextString and removing that tag, so repeated calls move forward through
 * the reply.
 */
package android.tlcs.net;

import android.tlcs.debug.Debug;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class Protocols {
	 public String serverURL; // 服务器地址
	 /**
	  * The request body is each element's toString() output, appended in insertion order; elements
	  * are untyped, so any object works.
	  */
	 public Vector protocols = new Vector();
	 public byte requset=1;
	public Protocols() {
	}

	public Protocols(String serverURL) {
		this.serverURL = serverURL;
	}

	public byte getRequset() {
		return requset;
	}

	public void setRequset(byte requset) {
		this.requset = requset;
	}

	// 把协议数据包装成 <request> XML
	public byte[] getData() {
		
		StringBuffer strbuff = new StringBuffer(); 
		strbuff.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append("<request>");

		// An empty list still yields a complete document holding only the empty
		// <request></request> pair.
		for (int i = 0; i < protocols.size(); i++) {
			strbuff.append(protocols.elementAt(i).toString()); 
			Debug.p(protocols.elementAt(i).toString());
		}
		
		Debug.pl("");

		strbuff.append("</request>");
		// If the charset is rejected, the stack trace is printed and null is returned, so callers
		// must handle a null body.
		byte[] data_t = null;
		try
		{
			data_t = strbuff.toString().getBytes("utf-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return data_t;
		
	}
	
	// 把协议数据包装成 SOAP 1.2 信封
		public byte[] getData2() {
			StringBuffer strbuff = new StringBuffer();
			
				// The namespace is the SOAP 1.2 envelope URI; getData3 differs only by using the
				// SOAP 1.1 URI, and both log the whole envelope rather than each element.
				strbuff.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\">").append("<soap:Body>");

			for (int i = 0; i < protocols.size(); i++) {
				strbuff.append(protocols.elementAt(i).toString()); 
			}
			
				strbuff.append("</soap:Body>").append("</soap:Envelope>");
			Debug.p(strbuff.toString());
			Debug.pl("");
			byte[] data_t = null;
			try
			{
				data_t = strbuff.toString().getBytes("utf-8");
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			return data_t;
			
		}
		
	// 把协议数据包装成 SOAP 1.1 信封
		public byte[] getData3() {
			
			StringBuffer strbuff = new StringBuffer(); 
			strbuff.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">").append("<soap:Body>");
			
			for (int i = 0; i < protocols.size(); i++) {
				strbuff.append(protocols.elementAt(i).toString()); 
			}
			
			strbuff.append("</soap:Body>").append("</soap:Envelope>");
			Debug.p(strbuff.toString());
			Debug.pl("");
			byte[] data_t = null;
			try
			{
				data_t = strbuff.toString().getBytes("utf-8");
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			return data_t;
			
		}
		
		// 把协议数据直接拼接为 GBK 编码
		public byte[] getDataget() {
			
			// There is no XML declaration or wrapper here: elements are concatenated as is and
			// encoded as GBK, not UTF-8.
			StringBuffer strbuff = new StringBuffer(); 
			for (int i = 0; i < protocols.size(); i++) {
				
				strbuff.append(protocols.elementAt(i).toString()); 
				Debug.p(protocols.elementAt(i).toString());
			}
			
			Debug.pl("");
			byte[] data_t = null;
			try
			{
				data_t = strbuff.toString().getBytes("gbk");
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			return data_t;
			
		}

	// 取出 <tag>...</tag> 之间的内容，并从文本中删除该标签
	public static String getValue(String tag, ContextString context)
	{
		// Example: with text "<hret>0</hret><m>x</m>" and tag "hret", the call returns "0" and
		// leaves "<m>x</m>", so a second call with the same tag finds the next hret.
		String tag1 = "<" + tag + ">";
		String tag2 = "</" + tag + ">";
		String tem;
		int oldindex, nowindex;

		tem = "";
		// Null text or a missing opening tag returns the empty string and leaves the text
		// unchanged.
		if (context.text == null || context.text.indexOf(tag1) < 0)
			return tem;
		oldindex = context.text.indexOf(tag1) + tag1.length();
		nowindex = context.text.indexOf(tag2);

		tem = context.text.substring(oldindex, nowindex);

		oldindex = context.text.indexOf(tag1);

		nowindex = context.text.indexOf(tag2) + tag2.length();

		// Only the first occurrence is cut out, with its contents; the text before and after it is
		// rejoined.
		context.text = context.text.substring(0, context.text.indexOf(tag1)) + context.text.substring(nowindex);

		return tem;

	}

}
