package android.tlcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.tlcs.data.HeroData;
import android.tlcs.data.TLData;
import android.tlcs.main.MainCanvas;
import android.tlcs.view.HeroList;
import android.tlcs.view.WuJiangShengji;

import com.cmgame.homesdk.HomeSDK;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * J7: from the tavern, the hero list opens level-up, forging and aptitude reset for the chosen
 * hero and each returns to the list; the hero stories recruit a hero through a paid purchase.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeroesTest {
	private Host h;

	private void on(int screen) {
		assertTrue("expected screen " + screen + ", on " + h.screenName(), h.waitFor(screen, 300));
	}

	private int[] heroIds() {
		int[] ids = new int[HeroList.heroData.length];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = HeroList.heroData[i].id;
		}
		return ids;
	}

	@Test
	public void heroScreens() throws Exception {
		h = new Host(null);
		h.toMenu();
		TLData.teach = new int[] { 1, 1, 1 };
		TLData.item[0] = 1; // 碎裂经验宝石
		TLData.item[3] = 1; // 碎裂的锻造宝石
		TLData.item[15] = 1; // 资质神石
		TLData.Gold = 100;
		int[] hero = TLData.saveHeroData[3]; // the starting hero, id 4
		h.toCity();
		// The tavern (building 4): row 2 is the hero list.
		h.keys(Host.RIGHT, Host.RIGHT, Host.RIGHT, Host.RIGHT, Host.OK, Host.DOWN, Host.DOWN, Host.OK);
		on(MainCanvas.SCREEN_HEROLIST);
		assertEquals("[4]", Arrays.toString(heroIds()));

		// Lv1 at 74/100: a small gem gives 25, and the bar's steps of 2 overshoot to 100, which
		// the screen must not show as a level.
		hero[7] = 74;
		h.key(Host.OK);
		on(MainCanvas.SCREEN_WUJIANGSHENGJI);
		h.key(Host.OK);
		assertEquals(0, TLData.item[0]);
		assertEquals("a small gem gives 25 exp", 99, hero[7]);
		assertEquals(1, hero[0]);
		h.frames(30);
		assertEquals("Lv1 99", shown());
		List<?> heroFrames = frames(field("heroDc"));
		h.key(Host.BACK);
		on(MainCanvas.SCREEN_HEROLIST);
		for (Object frame : heroFrames) {
			assertTrue("the hero's animation is released", ((Bitmap) frame).isRecycled());
		}

		h.keys(Host.RIGHT, Host.OK);
		on(MainCanvas.SCREEN_ZHUANGBEIQIANGHUA);
		h.key(Host.OK);
		h.frames(10);
		assertEquals(0, TLData.item[3]);
		assertEquals("the forging fee", 95, TLData.Gold);
		assertEquals("weapon forging progress", 25, hero[12]);
		h.key(Host.BACK);
		on(MainCanvas.SCREEN_HEROLIST);

		h.keys(Host.RIGHT, Host.OK);
		on(MainCanvas.SCREEN_CHONGZHIZIZHI);
		HeroData hd = HeroList.heroData[HeroList.heroFocus];
		int[] base = { hd.baseHp, hd.baseAtk_p, hd.baseAtk_m, hd.baseAgi };
		int[] old = Arrays.copyOfRange(hero, 2, 6);
		h.key(Host.OK);
		assertEquals("the stone is spent", 0, TLData.item[15]);
		assertNotEquals(Arrays.toString(old), Arrays.toString(Arrays.copyOfRange(hero, 2, 6)));
		for (int i = 0; i < 4; i++) {
			assertTrue("stat " + i + " within 50%..150% of its base",
					hero[i + 2] >= base[i] / 2 && hero[i + 2] <= base[i] * 3 / 2);
		}
		h.keys(Host.OK, Host.BACK);
		on(MainCanvas.SCREEN_HEROLIST);
		h.key(Host.BACK);
		on(MainCanvas.SCREEN_MAINCITY);

		// Row 3 is the hero stories; page 1 is hero 1, recruited with a paid purchase.
		h.keys(Host.OK, Host.DOWN, Host.DOWN, Host.DOWN, Host.OK);
		on(MainCanvas.SCREEN_HEROSTORYEXPLAIN);
		HomeSDK.answerPaidForTest(true);
		h.keys(Host.OK, Host.OK);
		assertEquals("recruited", 1, TLData.saveHeroData[0][0]);
		assertEquals("at the best star", 13, TLData.saveHeroData[0][1]);
		h.keys(Host.OK, Host.BACK);
		on(MainCanvas.SCREEN_MAINCITY);
		h.keys(Host.OK, Host.DOWN, Host.DOWN, Host.OK);
		on(MainCanvas.SCREEN_HEROLIST);
		assertEquals("[1, 4]", Arrays.toString(heroIds()));
		// The second hero chosen: the gem goes to him.
		TLData.item[0] = 1;
		h.keys(Host.DOWN, Host.OK);
		on(MainCanvas.SCREEN_WUJIANGSHENGJI);
		h.key(Host.OK);
		assertEquals(24, hero[7]);
		assertEquals(2, hero[0]);
		assertEquals(0, TLData.saveHeroData[0][7]);
		h.frames(30);
		assertEquals("Lv2 24", shown());
	}

	/** The level and experience the level-up screen shows. */
	private String shown() throws ReflectiveOperationException {
		return "Lv" + field("showLv") + " " + field("showExp");
	}

	/** The bitmaps of an animation's frames. */
	private static List<?> frames(Object character) throws ReflectiveOperationException {
		java.lang.reflect.Field da = character.getClass().getDeclaredField("da");
		da.setAccessible(true);
		Object animat = da.get(character);
		java.lang.reflect.Field img = animat.getClass().getDeclaredField("img");
		img.setAccessible(true);
		return (List<?>) img.get(animat);
	}

	private Object field(String name) throws ReflectiveOperationException {
		java.lang.reflect.Field f = WuJiangShengji.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(h.mc.wjsj);
	}
}
