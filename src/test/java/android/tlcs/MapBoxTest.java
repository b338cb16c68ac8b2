package android.tlcs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.tlcs.data.TLData;
import android.tlcs.game.MainGame;
import android.tlcs.main.MainCanvas;
import android.tlcs.map.MapData;
import android.tlcs.map.MapElement;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * J12's map box: a chest tile on a level's board opens the box inside the level, credits the box
 * picked, and goes back to the board, also after the level was left for the shop and resumed.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapBoxTest {
	private Host h;

	private MainGame board() throws ReflectiveOperationException {
		assertTrue(h.waitFor(MainCanvas.SCREEN_GAME, 600));
		for (int i = 0; i < 600 && !ready(MainGame.mg); i++) {
			h.frame();
		}
		h.frames(5);
		return MainGame.mg;
	}

	/** Whether the board waits for the player's key. */
	private boolean ready(MainGame mg) throws ReflectiveOperationException {
		Field lock = MainGame.class.getDeclaredField("processLock");
		lock.setAccessible(true);
		return mg.gameIndex == MainGame.GAME && !lock.getBoolean(mg) && !h.loading() && mg.role != null
				&& mg.role.focusable() && mg.eManager.v_effect.isEmpty();
	}

	/** Runs frames until the box screen is in the given view state. */
	private void until(MainGame mg, int viewStatus) throws ReflectiveOperationException {
		for (int i = 0; i < 600 && (mg.openBox == null || (Integer) field(mg.openBox, "viewStatus") != viewStatus); i++) {
			h.frame();
		}
		assertEquals(viewStatus, field(mg.openBox, "viewStatus"));
	}

	private static Object field(Object o, String name) throws ReflectiveOperationException {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void chestTileAfterAShopVisit() throws Exception {
		h = new Host(null);
		h.toMenu();
		TLData.teach = new int[] { 1, 1, 1 };
		TLData.JUQING[0] = 1;
		h.toCity();
		for (int i = 0; i < 6; i++) {
			h.key(Host.RIGHT);
		}
		// March, then stage 1-1.
		h.keys(Host.OK, Host.RIGHT, Host.OK, Host.OK);
		MainGame mg = board();
		// The pause menu's shop, and back to the level.
		h.key(Host.BACK);
		for (int i = 0; i < 600 && mg.gameIndex != MainGame.PAUSE; i++) {
			h.frame();
		}
		h.frames(5);
		h.keys(Host.DOWN, Host.DOWN, Host.OK);
		assertTrue(h.waitFor(MainCanvas.SCREEN_SHOP, 600));
		h.key(Host.BACK);
		assertTrue(h.waitFor(MainCanvas.SCREEN_GAME, 600));
		h.key(Host.BACK);
		mg = board();
		// The board's tiles are drawn at random; here the six ahead are chests, as they may be.
		Vector<MapElement> v = mg.map.mapElementGroup.vElement;
		for (int i = 0; i < v.size(); i++) {
			MapElement me = v.elementAt(i);
			if (mg.role.x - MapData.mapOffx - 50 == me.getX() && mg.role.y - MapData.mapOffy - 50 == me.getY()) {
				for (int k = i + 1; k <= i + 6; k++) {
					v.elementAt(k).setType(7);
				}
			}
		}
		h.key(Host.OK);
		for (int i = 0; i < 600 && mg.gameIndex != MainGame.OPENBOX; i++) {
			h.frame();
		}
		assertEquals(MainGame.OPENBOX, mg.gameIndex);
		int[] before = new int[26];
		before[0] = TLData.Gold;
		System.arraycopy(TLData.item, 0, before, 1, 25);
		until(mg, 0); // all shown
		h.key(Host.OK);
		until(mg, 6); // shuffled, to pick
		h.key(Host.OK);
		until(mg, 9); // the prize
		int[] won = ((int[][]) field(mg.openBox, "boxItem"))[(Integer) field(mg.openBox, "focus")];
		h.keys(Host.OK, Host.BACK);
		for (int i = 0; i < 600 && mg.gameIndex == MainGame.OPENBOX; i++) {
			h.frame();
		}
		h.frames(30);
		assertEquals("back on the board", MainCanvas.SCREEN_GAME, h.mc.screenIndex);
		assertEquals(MainGame.GAME, mg.gameIndex);
		before[won[0]] += won[1];
		int[] after = new int[26];
		after[0] = TLData.Gold;
		System.arraycopy(TLData.item, 0, after, 1, 25);
		assertArrayEquals("the picked box is credited", before, after);
	}
}
