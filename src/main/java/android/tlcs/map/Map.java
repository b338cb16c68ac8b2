package android.tlcs.map;

import android.tlcs.game.MainGame;

import javax.microedition.lcdui.Graphics;

/**
 * The board of a level. The MapElementGroup builds the whole board from MapData when it is
 * created, so MapData must be set first.
 */
public class Map {
	public MapElementGroup mapElementGroup;

	public Map(MainGame g) {
		mapElementGroup = new MapElementGroup();
	}

	public void draw(Graphics g) {
		mapElementGroup.draw(g);
	}

	public void free() {
		if (mapElementGroup != null) {
			mapElementGroup.free();
			mapElementGroup = null;
		}
	}
}
