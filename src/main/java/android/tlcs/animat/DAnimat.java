package android.tlcs.animat;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * The frames and actions read from one .role file, with the bitmaps it names. Built by
 * ResManager.getDAnimat and played by DCharacter.
 */
public class DAnimat {
	/** bitmaps by the id of their "img" line */
	final ArrayList<Bitmap> img = new ArrayList<Bitmap>();
	/** per action: {number, 1 when "once"} */
	final ArrayList<int[]> act = new ArrayList<int[]>();
	/** per action, its frames: {img id, dx, dy, ticks} */
	final ArrayList<ArrayList<int[]>> frame = new ArrayList<ArrayList<int[]>>();
}
