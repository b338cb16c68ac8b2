package android.tlcs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.tlcs.data.TLData;
import android.tlcs.main.MainCanvas;

import com.cmgame.homesdk.HomeSDK;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * J12: the hut's free box and its bought (shop) box, opened with the remote: the free box spends
 * the hut's cooldown and credits the one box picked; the bought box needs a paid purchase, and a
 * paid "collect all" credits all nine.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpenBoxTest {
	private Host h;

	/** The nine {item id, amount} draws of the open box screen. */
	private int[][] drawn() throws ReflectiveOperationException {
		Field f = h.mc.obn.getClass().getDeclaredField("boxItem");
		f.setAccessible(true);
		int[][] box = (int[][]) f.get(h.mc.obn);
		return box.clone();
	}

	/** Gold at [0], then item[0..24] at [1..25]: id 0 is gold, id n is item[n-1]. */
	private static int[] holdings() {
		int[] held = new int[26];
		held[0] = TLData.Gold;
		System.arraycopy(TLData.item, 0, held, 1, 25);
		return held;
	}

	/** Shows all, shuffles, and opens the box at cell `cell` (0..8, row by row). */
	private int[] pick(int cell) throws ReflectiveOperationException {
		until(0); // all shown
		h.key(Host.OK);
		until(6); // shuffled, to pick
		for (int i = 0; i < cell % 3; i++) {
			h.key(Host.RIGHT);
		}
		for (int i = 0; i < cell / 3; i++) {
			h.key(Host.DOWN);
		}
		h.key(Host.OK);
		until(9); // the prize
		int[] won = drawn()[cell];
		h.key(Host.OK);
		return won;
	}

	/** Runs frames until the box screen is in the given view state. */
	private void until(int viewStatus) throws ReflectiveOperationException {
		Field f = h.mc.obn.getClass().getDeclaredField("viewStatus");
		f.setAccessible(true);
		for (int i = 0; i < 600 && f.getInt(h.mc.obn) != viewStatus; i++) {
			h.frame();
		}
		assertEquals(viewStatus, f.getInt(h.mc.obn));
	}

	@Test
	public void freeAndBoughtBoxes() throws Exception {
		h = new Host(null);
		h.toMenu();
		TLData.teach = new int[] { 1, 1, 1 };
		h.toCity();
		// The hut (building 3): row 1 opens the free box.
		long ready = TLData.collectTime[1];
		h.keys(Host.RIGHT, Host.RIGHT, Host.RIGHT, Host.OK, Host.DOWN, Host.OK);
		assertEquals(MainCanvas.SCREEN_OPENBOX_NORMAL, h.mc.screenIndex);
		long cooldown = TLData.collectTime[1];
		assertTrue("opening starts the hut's cooldown", cooldown > ready);
		int[] before = holdings();
		int[] won = pick(5);
		// "Collect all" is a purchase; unpaid, only the picked box is credited.
		h.key(Host.OK);
		assertTrue(h.waitFor(MainCanvas.SCREEN_MAINCITY, 300));
		before[won[0]] += won[1];
		assertArrayEquals("the picked box alone is credited", before, holdings());

		// While cooling down the free box does not open again.
		h.keys(Host.OK, Host.DOWN, Host.OK);
		assertEquals(MainCanvas.SCREEN_MAINCITY, h.mc.screenIndex);
		assertEquals(cooldown, TLData.collectTime[1]);
		h.key(Host.OK);

		// Row 2 buys a box: unpaid, no box.
		h.keys(Host.DOWN, Host.OK);
		h.frames(60);
		assertEquals(MainCanvas.SCREEN_MAINCITY, h.mc.screenIndex);
		HomeSDK.answerPaidForTest(true);
		h.key(Host.OK);
		assertTrue(h.waitFor(MainCanvas.SCREEN_OPENBOX_SHOP, 300));
		before = holdings();
		pick(0);
		int[][] all = drawn();
		h.key(Host.OK);
		assertTrue(h.waitFor(MainCanvas.SCREEN_MAINCITY, 300));
		for (int[] box : all) {
			before[box[0]] += box[1];
		}
		assertArrayEquals("a paid collect-all credits all nine", before, holdings());
	}
}
