package android.tlcs.arena;

import android.tlcs.data.ArenaData;
import android.tlcs.data.BattleData;
import android.tlcs.data.HeroData;
import android.tlcs.data.TLData;
import android.tlcs.data.XmlData;
import android.tlcs.utils.Tools;

/**
 * Makes five new arena opponents; building it is the whole job. Opponent k stands at arena level
 * BattleData.arenaLevel - 2 + k (kept inside arena.xml) and takes that row's heroLevel, starID
 * and coe. It gets 1 + level / 5 heroes (at most 5 and at most the open slots of a random
 * formation), distinct ids, growth rolled like a recruit (hero.xml base * star coe / 10 *
 * 50..150%), equipment tier * 10 + level equal to the hero level (at most 69), and the first hero
 * leads.
 * Fills TLData.saveArenaSceneData[k] = {formation level, formation id, arena level, coe, leader}
 * and TLData.saveArenaPlayerData[k][m] = {id, level, star, hp, atk_p, atk_m, agi, slot, armor,
 * weapon, horse}.
 */
public class ArenaReady {

	public ArenaReady() {
		XmlData.readArenaXML();
		XmlData.readHeroXML();
		XmlData.readStarLevelXML();
		XmlData.readEmBattleXML();
		for (int k = 0; k < TLData.saveArenaSceneData.length; k++) {
			makeOpponent(k);
		}
		XmlData.removeArenaData();
		XmlData.removeHeroData();
		XmlData.removeStarLevelData();
		XmlData.removeEmBattleData();
	}

	private void makeOpponent(int k) {
		int lv = Math.max(1, Math.min(XmlData.arenaData.size(), BattleData.arenaLevel - 2 + k));
		ArenaData ad = XmlData.arenaData.elementAt(lv - 1);
		int heroLevel = Math.max(1, ad.getHeroLevel());
		int star = Math.max(1, Math.min(XmlData.starLevelData.size(), ad.getStarID()));
		int coe = XmlData.starLevelData.elementAt(star - 1).getCoe();
		int emId = Math.abs(Tools.r.nextInt() % XmlData.emBattlePosition.length) + 1;
		int[] open = new int[9];
		int openCount = 0;
		for (int i = 0; i < 9; i++) {
			if (XmlData.emBattlePosition[emId - 1][i] == 1) {
				open[openCount++] = i + 1;
			}
		}
		int count = Math.min(Math.min(1 + lv / 5, TLData.saveArenaPlayerData[k].length), openCount);
		int[][] rows = TLData.saveArenaPlayerData[k];
		for (int m = 0; m < rows.length; m++) {
			for (int j = 0; j < rows[m].length; j++) {
				rows[m][j] = 0;
			}
		}
		for (int m = 0; m < count; m++) {
			int id;
			do {
				id = Math.abs(Tools.r.nextInt() % XmlData.heroData.size()) + 1;
			} while (used(rows, m, id));
			int s = m + Math.abs(Tools.r.nextInt() % (openCount - m));
			int slot = open[s];
			open[s] = open[m];
			open[m] = slot;
			HeroData hd = XmlData.heroData.elementAt(id - 1);
			int equip = Math.min(69, heroLevel);
			rows[m][0] = id;
			rows[m][1] = heroLevel;
			rows[m][2] = star;
			rows[m][3] = roll(hd.baseHp * coe / 10);
			rows[m][4] = roll(hd.baseAtk_p * coe / 10);
			rows[m][5] = roll(hd.baseAtk_m * coe / 10);
			rows[m][6] = roll(hd.baseAgi * coe / 10);
			rows[m][7] = slot;
			rows[m][8] = equip;
			rows[m][9] = equip;
			rows[m][10] = equip;
		}
		TLData.saveArenaSceneData[k][0] = 1 + heroLevel / 10;
		TLData.saveArenaSceneData[k][1] = emId;
		TLData.saveArenaSceneData[k][2] = lv;
		TLData.saveArenaSceneData[k][3] = ad.getCoe();
		TLData.saveArenaSceneData[k][4] = rows[0][0];
	}

	private static boolean used(int[][] rows, int m, int id) {
		for (int i = 0; i < m; i++) {
			if (rows[i][0] == id) {
				return true;
			}
		}
		return false;
	}

	private static int roll(int base) {
		return base * (100 + Tools.r.nextInt() % 51) / 100;
	}
}
