package android.tlcs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.tlcs.data.TLData;
import android.tlcs.main.MainCanvas;

import com.cmgame.homesdk.HomeSDK;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The rules under J7: experience carried over several levels, gems missing, forging held below
 * the hero's level and one-key forging stopping there, an aptitude reset without a stone and the
 * stone bought for ingots, an unpaid recruit, recruiting a hero already owned, and the smithy's
 * way to forging.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeroRulesTest {
	private Host h;

	private void on(int screen) {
		assertTrue("expected screen " + screen + ", on " + h.screenName(), h.waitFor(screen, 300));
	}

	@Test
	public void heroRules() throws Exception {
		h = new Host(null);
		h.toMenu();
		TLData.teach = new int[] { 1, 1, 1 };
		TLData.item[2] = 1; // 稀世经验宝石, 500 exp
		TLData.item[3] = 13; // 碎裂的锻造宝石
		TLData.Gold = 1000;
		int[] hero = TLData.saveHeroData[3];
		h.toCity();
		h.keys(Host.RIGHT, Host.RIGHT, Host.RIGHT, Host.RIGHT, Host.OK, Host.DOWN, Host.DOWN, Host.OK, Host.OK);
		on(MainCanvas.SCREEN_WUJIANGSHENGJI);
		// No small gem: a notice, nothing spent or gained.
		h.keys(Host.OK, Host.OK);
		assertEquals(0, hero[7]);
		// 500 exp from level 1: 100 to level 2, 200 to level 3, 200 left.
		h.keys(Host.DOWN, Host.DOWN, Host.OK);
		assertEquals(0, TLData.item[2]);
		assertEquals(3, hero[0]);
		assertEquals(200, hero[7]);
		h.frames(60);
		h.key(Host.BACK);
		on(MainCanvas.SCREEN_HEROLIST);

		hero[9] = 3; // the weapon at the hero's level
		h.keys(Host.RIGHT, Host.OK);
		on(MainCanvas.SCREEN_ZHUANGBEIQIANGHUA);
		h.keys(Host.OK, Host.OK);
		assertEquals("no forging above the hero's level", 13, TLData.item[3]);
		assertEquals(0, hero[12]);
		// One-key on the armour: 4 gems of 25 per step, 5 gold each, up to the hero's level 3.
		h.keys(Host.RIGHT, Host.DOWN, Host.DOWN, Host.DOWN, Host.OK);
		h.frames(200);
		assertEquals(3, hero[8]);
		assertEquals(0, hero[11]);
		assertEquals(1, TLData.item[3]);
		assertEquals(940, TLData.Gold);
		h.keys(Host.OK, Host.BACK);
		on(MainCanvas.SCREEN_HEROLIST);

		int[] stats = Arrays.copyOfRange(hero, 1, 6);
		h.keys(Host.RIGHT, Host.OK);
		on(MainCanvas.SCREEN_CHONGZHIZIZHI);
		h.key(Host.OK);
		assertArrayEquals("no stone, no reset", stats, Arrays.copyOfRange(hero, 1, 6));
		// Its "yes" offers the stone for ingots: one for 20.
		TLData.Aidou = 20;
		h.keys(Host.OK, Host.UP, Host.OK);
		assertEquals(0, TLData.Aidou);
		assertEquals(1, TLData.item[15]);
		h.frames(30);
		h.keys(Host.OK, Host.OK);
		assertEquals("the bought stone is used", 0, TLData.item[15]);
		h.key(Host.BACK);
		on(MainCanvas.SCREEN_HEROLIST);
		h.key(Host.BACK);
		on(MainCanvas.SCREEN_MAINCITY);

		h.keys(Host.OK, Host.DOWN, Host.DOWN, Host.DOWN, Host.OK);
		on(MainCanvas.SCREEN_HEROSTORYEXPLAIN);
		h.keys(Host.OK, Host.OK);
		h.frames(5);
		assertEquals("unpaid, not recruited", 0, TLData.saveHeroData[0][0]);
		// Recruiting the owned hero 4 again (page 4) merges: his star rises to 13, his level stays.
		h.keys(Host.OK, Host.RIGHT, Host.RIGHT, Host.RIGHT);
		HomeSDK.answerPaidForTest(true);
		h.keys(Host.OK, Host.OK);
		assertEquals(13, hero[1]);
		assertEquals(3, hero[0]);

		// The smithy (building 7) opens the list with forging chosen.
		h.keys(Host.OK, Host.BACK);
		on(MainCanvas.SCREEN_MAINCITY);
		h.keys(Host.RIGHT, Host.RIGHT, Host.RIGHT, Host.OK, Host.DOWN, Host.OK);
		on(MainCanvas.SCREEN_HEROLIST);
		h.key(Host.OK);
		on(MainCanvas.SCREEN_ZHUANGBEIQIANGHUA);
	}
}
