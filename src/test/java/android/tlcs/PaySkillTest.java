package android.tlcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.tlcs.data.BattleData;
import android.tlcs.data.TLData;
import android.tlcs.game.Battle;
import android.tlcs.game.MainGame;
import android.tlcs.sprite.Hero;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * J9: Dragon Blood used twice, then Clover used twice, in one stage battle: each effect pass ends,
 * the effects still come once per hero, and the battle goes on to its result.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaySkillTest {

	@Test
	public void secondDragonBloodAndCloverLetTheBattleGoOn() throws Exception {
		TLData.teach = new int[] { 1, 1, 1 };
		TLData.JUQING[0] = 1;
		Host h = new Host(null);
		h.toMenu();
		h.toCity();
		BattleTest.toBattle(h);
		TLData.item[7] = 2;
		TLData.item[8] = 2;
		Hero hero = (Hero) Battle.v_hero.elementAt(0);
		int maxHp = hero.hd.maxHp;
		int cri = hero.hd.cri;
		h.key(Host.RIGHT);
		useTwice(h, 7);
		assertEquals(2 * maxHp, hero.hd.maxHp);
		h.key(Host.RIGHT);
		useTwice(h, 8);
		assertEquals(cri + 30, hero.hd.cri);
		BattleTest.fight(h);
		assertTrue(BattleData.isGameWin || BattleData.isGameLose);
	}

	/** OK on the focused pay button twice, each time once the last effect pass has ended. */
	static void useTwice(Host h, int item) {
		Battle b = MainGame.mg.battle;
		for (int n = 1; n >= 0; n--) {
			h.key(Host.OK);
			assertEquals(n, TLData.item[item]);
			for (int i = 0; i < 3000 && !b.isNeedBlackScreen(); i++) {
				h.frame();
			}
			assertTrue(b.isNeedBlackScreen());
			for (int i = 0; i < 3000 && b.isNeedBlackScreen(); i++) {
				h.frame();
			}
			assertFalse(b.isNeedBlackScreen());
		}
	}
}
