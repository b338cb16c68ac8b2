package android.tlcs.animat;

import android.graphics.Bitmap;
import android.tlcs.main.TLCSActivity;
import android.tlcs.utils.ImageCreat;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ResManager {

	/** Opens an asset; path is "/dir/file" as the code names it. Returns null when it is missing. */
	public static InputStream openFileStream(String path) {
		try {
			return TLCSActivity.getInstance().getAssets().open(path.startsWith("/") ? path.substring(1) : path);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Reads a .role file (".role" is added when the name has no extension) and loads the bitmaps
	 * it names, fresh for each call. Returns null when the file is missing. group is not used.
	 * Format, one directive a line, "#" starts a comment:
	 * img id path | act n [loop|once] | f id dx dy [ticks]
	 */
	public static DAnimat getDAnimat(String path, int group) {
		if (path.lastIndexOf('.') < path.lastIndexOf('/')) {
			path += ".role";
		}
		InputStream in = openFileStream(path);
		if (in == null) {
			System.out.println("missing animation " + path);
			return null;
		}
		DAnimat da = new DAnimat();
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = r.readLine()) != null) {
				int c = line.indexOf('#');
				String[] t = (c < 0 ? line : line.substring(0, c)).trim().split("\\s+");
				if (t[0].equals("img")) {
					int id = Integer.parseInt(t[1]);
					while (da.img.size() <= id) {
						da.img.add(null);
					}
					da.img.set(id, ImageCreat.createImage(t[2]));
				} else if (t[0].equals("act")) {
					da.act.add(new int[] { Integer.parseInt(t[1]), t.length > 2 && t[2].equals("once") ? 1 : 0 });
					da.frame.add(new ArrayList<int[]>());
				} else if (t[0].equals("f")) {
					da.frame.get(da.frame.size() - 1).add(new int[] { Integer.parseInt(t[1]),
							Integer.parseInt(t[2]), Integer.parseInt(t[3]), t.length > 4 ? Integer.parseInt(t[4]) : 1 });
				}
			}
			r.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return da;
	}
}
