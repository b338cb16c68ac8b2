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
 * J9: a lost battle: a time bottle buys a retry, the formation screen can come in between, a
 * battle still undecided after round 30 is lost, and retreating through the gift pack leads to
 * the city without spending a bottle.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleRetryTest {

	@Test
	public void lostBattleRetriedWithATimeBottle() throws Exception {
		TLData.teach = new int[] { 1, 1, 1 };
		TLData.JUQING[0] = 1;
		Host h = new Host(null);
		h.toMenu();
		h.toCity();
		TLData.saveHeroData[3] = new int[] { 1, 1, 1, 1, 1, 1, 5, 0, 0, 0, 0, 0, 0, 0 };
		TLData.item[16] = 1;
		BattleTest.toBattle(h);
		BattleTest.fight(h);
		assertTrue(BattleData.isGameLose);

		// a bottle, then retry at once: both sides start over
		h.key(Host.OK);
		assertEquals(0, TLData.item[16]);
		h.keys(Host.RIGHT, Host.OK);
		assertFalse(BattleData.isGameLose);
		Hero hero = (Hero) Battle.v_hero.elementAt(0);
		assertTrue(hero.hd.hp > 0 && hero.hd.hp == hero.hd.maxHp);
		assertEquals(BattleTest.enemyMaxHp(), BattleTest.enemyHp());
		BattleTest.fight(h);
		assertTrue(BattleData.isGameLose);

		// a bottle, the formation screen, back to the same prompt; the retry takes the heroes as
		// the save now has them: one nobody can kill and who cannot kill, so round 30 loses
		TLData.item[16] = 1;
		h.key(Host.OK);
		h.key(Host.OK);
		assertEquals("SCREEN_ZHENFA", h.screenName());
		h.key(Host.BACK);
		assertEquals("SCREEN_GAME", h.screenName());
		assertEquals(MainGame.BATTLE, MainGame.mg.gameIndex);
		TLData.saveHeroData[3] = new int[] { 1, 1, 100000, 0, 0, 1, 5, 0, 0, 0, 0, 0, 0, 0 };
		h.keys(Host.RIGHT, Host.OK);
		assertFalse(BattleData.isGameLose);
		hero = (Hero) Battle.v_hero.elementAt(0);
		assertTrue(hero.hd.maxHp >= 500000);
		BattleTest.fight(h);
		assertTrue(BattleData.isGameLose);
		assertTrue(hero.hd.hp > 0);
		assertTrue(BattleTest.enemyHp() > 0);

		// retreat: the gift pack (buying it is refused), its close button, the city; the bottle
		// is kept
		TLData.item[16] = 1;
		h.keys(Host.RIGHT, Host.OK);
		h.keys(Host.LEFT, Host.OK);
		h.frames(100);
		assertEquals(1, TLData.item[16]);
		h.keys(Host.RIGHT, Host.OK);
		assertEquals("SCREEN_MAINCITY", h.screenName());
		assertEquals(1, TLData.item[16]);
	}
}
