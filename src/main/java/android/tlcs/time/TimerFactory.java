package android.tlcs.time;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps every timer made and ticks them each frame (MainCanvas.process_tick). Timers are made on
 * the screen loader threads while the frame thread ticks them, hence the thread-safe list.
 */
public class TimerFactory {

	private static final List<Timer> timers = new CopyOnWriteArrayList<Timer>();

	/** A new timer, ready until it is started. */
	public static Timer createTimer() {
		Timer t = new Timer();
		timers.add(t);
		return t;
	}

	/** One frame: ticks every live timer and drops those marked free. */
	public void run() {
		for (Timer t : timers) {
			if (t.isFree) {
				timers.remove(t);
			} else {
				t.run();
			}
		}
	}
}
