package j2ab.android.io;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Collects bytes into lines and hands each whole line, decoded as UTF-8, to android.util.Log
 * under the given tag. A line without its newline goes out on flush.
 */
public class LogOutputStream extends OutputStream {

	private String tag;
	private ByteArrayOutputStream line = new ByteArrayOutputStream();

	public LogOutputStream(String tag) {
		this.tag = tag;
	}

	@Override
	public synchronized void write(int b) {
		if (b == '\n') {
			flushLine();
		} else {
			line.write(b);
		}
	}

	@Override
	public synchronized void write(byte[] b, int off, int len) {
		for (int i = off; i < off + len; i++) {
			write(b[i]);
		}
	}

	@Override
	public synchronized void flush() {
		if (line.size() > 0) {
			flushLine();
		}
	}

	private void flushLine() {
		String s = new String(line.toByteArray(), StandardCharsets.UTF_8);
		line.reset();
		if (s.endsWith("\r")) {
			s = s.substring(0, s.length() - 1);
		}
		Log.i(tag, s);
	}
}
