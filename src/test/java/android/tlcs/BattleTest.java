package android.tlcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.tlcs.data.BattleData;
import android.tlcs.data.TLData;
import android.tlcs.game.Battle;
import android.tlcs.game.MainGame;
import android.tlcs.main.MainCanvas;
import android.tlcs.sprite.Enemy;
import android.tlcs.sprite.Hero;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * J9: a battle reached from the city's level select and fought to a win: the faster side acts
 * first, the four pay skills and fast mode take their price and
 * work, a fury skill is cast, and the win pays experience, gold and an item, then the board comes
 * back.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleTest {

	@Test
	public void battleToAWin() throws Exception {
		TLData.teach = new int[] { 1, 1, 1 };
		TLData.JUQING[0] = 1;
		Host h = new Host(null);
		h.toMenu();
		h.toCity();
		TLData.saveHeroData[3] = new int[] { 5, 1, 1000, 30, 18, 1000, 5, 0, 0, 0, 0, 0, 0, 0 };
		TLData.saveHeroData[0] = new int[] { 1, 1, 1, 1, 1, 1, 4, 90, 0, 0, 0, 0, 0, 0 };
		toBattle(h);
		TLData.item[23] = 1;
		TLData.item[7] = 1;
		TLData.item[8] = 1;
		TLData.item[22] = 1;
		TLData.Gold = 1000;
		int items = items();
		Hero weak = (Hero) Battle.v_hero.elementAt(0);
		Hero hero = (Hero) Battle.v_hero.elementAt(1);
		assertEquals(4, hero.hd.id);
		int maxHp = hero.hd.maxHp;
		int cri = hero.hd.cri;

		// turn order: the far faster hero strikes before anyone hits him
		while (enemyHp() == enemyMaxHp()) {
			assertEquals(maxHp, hero.hd.hp);
			h.frame();
		}
		// his fury skill (strike, skill 2) comes once attacks and hits have filled his fury
		boolean cast = false;
		for (int i = 0; i < 3000 && !cast; i++) {
			h.frame();
			cast = hero.hd.isCasting && hero.hd.getTar_SkillID() == 2;
		}
		assertTrue(cast);
		for (int i = 0; i < 3000 && weak.hd.hp > 0; i++) {
			h.frame();
		}
		// justice, dragon blood, clover, angel (focus 0 to 3) and fast mode (focus 4, left wraps)
		// are paid
		h.key(Host.OK);
		h.keys(Host.RIGHT, Host.OK);
		h.keys(Host.RIGHT, Host.OK);
		h.keys(Host.RIGHT, Host.OK);
		h.keys(Host.LEFT, Host.LEFT, Host.LEFT, Host.LEFT, Host.OK);
		assertEquals(0, TLData.item[23]);
		assertEquals(0, TLData.item[7]);
		assertEquals(0, TLData.item[8]);
		assertEquals(0, TLData.item[22]);
		assertEquals(0, TLData.Gold);
		// they start after the current action: the thunder takes 30% of each enemy's max hp, then
		// the living heroes' hp doubles, then their crit rises, then the dead one comes back, all
		// while the fight waits
		Enemy struck = null;
		int hpBefore = 0;
		for (int i = 0; i < 3000 && weak.hd.hp == 0; i++) {
			h.frame();
			for (Object o : Battle.v_enemy) {
				if (((Enemy) o).dc_zysp != null && struck == null) {
					struck = (Enemy) o;
					hpBefore = struck.ed.hp;
				}
			}
			if (struck != null && struck.dc_zysp == null && struck.img_reduce != null) {
				assertEquals(Math.max(0, hpBefore - struck.ed.maxHp * 3 / 10), struck.ed.hp);
			}
		}
		assertTrue(struck != null && struck.ed.hp < hpBefore);
		assertEquals(2 * maxHp, hero.hd.maxHp);
		assertEquals(cri + 30, hero.hd.cri);
		assertEquals(weak.hd.maxHp, weak.hd.hp);
		// fast mode starts after an action too: no more pause between actions
		for (int i = 0; i < 3000 && Battle.waitTime != 0; i++) {
			h.frame();
		}
		assertEquals(0, Battle.waitTime);

		fight(h);
		assertTrue(BattleData.isGameWin);
		assertFalse(BattleData.isFastMode);
		assertEquals(BattleData.battleExp[0], TLData.saveHeroData[3][7]);
		// 90 + 40 experience: the weak hero goes up to level 2, shown on a second page
		assertEquals(2, TLData.saveHeroData[0][0]);
		assertEquals(90 + BattleData.battleExp[0] - Hero.levelExp(1), TLData.saveHeroData[0][7]);
		assertEquals(1, BattleData.battleHeroGetPro[0][1]);
		assertEquals(BattleData.battleExp[0], BattleData.battleHeroGetPro[1][2]);
		assertTrue(BattleData.getGold >= BattleData.battleGold[0] / 2);
		assertEquals(BattleData.getGold, TLData.Gold);
		assertEquals(items - 4 + 1, items());
		assertTrue(BattleData.dropedItemName.length() > 0);
		h.key(Host.OK);
		assertEquals(MainGame.BATTLE, MainGame.mg.gameIndex);
		h.key(Host.OK);
		h.frames(5);
		assertEquals(MainGame.GAME, MainGame.mg.gameIndex);
		assertEquals("SCREEN_GAME", h.screenName());
	}

	/** City, march, level select, the first stage; then dice rolls until a fight starts. */
	static void toBattle(Host h) {
		h.keys(Host.LEFT, Host.LEFT, Host.OK, Host.RIGHT, Host.OK);
		assertEquals("SCREEN_GUANKA", h.screenName());
		h.key(Host.OK);
		assertEquals("SCREEN_GAME", h.screenName());
		for (int i = 0; i < 60 && MainGame.mg.gameIndex != MainGame.BATTLE; i++) {
			h.key(Host.OK);
			h.frames(60);
		}
		assertEquals(MainGame.BATTLE, MainGame.mg.gameIndex);
		while (MainGame.mg.battle == null || h.loading()) {
			h.frame();
		}
		assertEquals(MainCanvas.SCREEN_GAME, h.mc.screenIndex);
	}

	static void fight(Host h) {
		for (int i = 0; i < 6000 && !BattleData.isGameWin && !BattleData.isGameLose; i++) {
			h.frame();
		}
		h.frames(5);
	}

	static int items() {
		int n = 0;
		for (int i : TLData.item) {
			n += i;
		}
		return n;
	}

	static int enemyHp() {
		int hp = 0;
		for (Object o : Battle.v_enemy) {
			hp += ((Enemy) o).ed.hp;
		}
		return hp;
	}

	static int enemyMaxHp() {
		int hp = 0;
		for (Object o : Battle.v_enemy) {
			hp += ((Enemy) o).ed.maxHp;
		}
		return hp;
	}
}
