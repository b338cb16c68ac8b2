package android.tlcs;

import java.io.File;
import java.io.PrintStream;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the game under Robolectric with a key script from the command line, e.g.
 * mvn -B test -Dtest=Play -Dkeys="f100 23 f50 20 23". A number is a remote key code (pressed and
 * released, then the frames a screen change needs); fN runs N frames. After each step it writes
 * target/play/NNN.png and prints the step, the key, the screen and the toasts shown. Preferences
 * are kept in target/play/prefs between runs, as a device keeps them; when the game ends its
 * process, the run ends there.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	@Test
	public void play() throws Exception {
		PrintStream out = System.out;
		File dir = new File(System.getProperty("playDir", "target/play"));
		File prefs = new File(dir, "prefs");
		Host host = new Host(prefs);
		String script = System.getProperty("keys", "f100");
		int step = 0;
		for (String token : script.trim().split("\\s+")) {
			try {
				if (token.startsWith("f")) {
					host.frames(Integer.parseInt(token.substring(1)));
				} else {
					host.key(Integer.parseInt(token));
				}
			} catch (SecurityException e) {
				if (!Host.ended()) {
					throw e;
				}
			}
			host.keepPrefs(prefs);
			host.savePng(new File(dir, String.format("%03d.png", step)));
			String toasts = host.toasts().stream().map(t -> "  toast: " + t).collect(Collectors.joining());
			out.println(String.format("%03d %-6s %s%s%s", step, token, host.screenName(), toasts,
					Host.ended() ? "  the game ended" : ""));
			if (Host.ended()) {
				break;
			}
			step++;
		}
	}
}
