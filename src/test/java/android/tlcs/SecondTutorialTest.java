package android.tlcs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.tlcs.data.TLData;
import android.tlcs.main.MainCanvas;
import android.tlcs.net.ZJGameData;
import android.tlcs.view.Teaching;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** J17: the second tutorial, after the first stage is cleared: the castle's upgrade, then the council. */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecondTutorialTest {

	@Test
	public void secondTutorialUpgradesTheCastleAndEndsInTheCouncil() throws Exception {
		Host h = new Host(null);
		h.toMenu();
		// As Battle leaves the first cleared stage: tutorials 1 and the battle's done, 2 pending.
		TLData.teach = new int[] { 1, 1, 0 };
		int gold = TLData.Gold;
		h.toCity();
		Teaching teach = h.mc.frameTeach;
		assertTrue(teach.isShow());
		for (int i = 0; i < 30 && h.mc.screenIndex == MainCanvas.SCREEN_MAINCITY; i++) {
			h.key(Host.OK);
		}
		assertEquals(MainCanvas.SCREEN_YIHUI, h.mc.screenIndex);
		// The lesson's castle upgrade is free and under way.
		assertTrue(TLData.InConstructionTime[0] > 0);
		assertEquals(gold, TLData.Gold);
		assertEquals(9, teach.getStep());
		h.keys(Host.OK, Host.OK);
		assertArrayEquals(new int[] { 1, 1, 1 }, TLData.teach);
		assertEquals(0, teach.getStep());
		String save = h.activity.getSharedPreferences(ZJGameData.TLCS_SAVE, Context.MODE_PRIVATE)
				.getString(ZJGameData.TLCS_ITEM, "");
		assertEquals("1,1,1", save.split(";")[4]);
		// With the tutorial over, the council answers its own keys: back leads to the city.
		h.key(Host.BACK);
		assertTrue(h.waitFor(MainCanvas.SCREEN_MAINCITY, 600));
		assertTrue(!teach.isShow() && !teach.isShowKuang());
	}
}
