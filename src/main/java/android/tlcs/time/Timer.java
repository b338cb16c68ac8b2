package android.tlcs.time;

/**
 * A countdown in frames, ticked once a frame by TimerFactory. isCD ("cooled down") means ready:
 * true before the first start and again once a started count has run out.
 */
public class Timer {

	public boolean isCD = true;
	/** Set by the owner when done with it; TimerFactory then drops the timer. */
	public boolean isFree;
	private int count;

	/** Not ready for the next n frames; n of 0 or less is ready at once. */
	public void start(int n) {
		count = n;
		isCD = n <= 0;
	}

	public boolean isCD() {
		return isCD;
	}

	void run() {
		if (!isCD && --count <= 0) {
			isCD = true;
		}
	}
}
