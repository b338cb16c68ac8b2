package android.tlcs.data;

public class Bit {

	/** The logical screen every screen draws on; MainCanvas scales it to the display. */
	public static final int SCREEN_WIDTH = 1280;
	public static final int SCREEN_HEIGHT = 720;

	/** True while LoadView shows a screen loading; keys and touches wait meanwhile. */
	public static volatile boolean NETING;
}
