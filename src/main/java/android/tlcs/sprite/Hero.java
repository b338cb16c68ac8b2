package android.tlcs.sprite;

import android.tlcs.animat.DCharacter;
import android.tlcs.animat.ResManager;
import android.tlcs.data.BattleData;
import android.tlcs.data.HeroData;
import android.tlcs.data.TLData;
import android.tlcs.game.Battle;

import javax.microedition.lcdui.Graphics;

/**
 * One of the player's heroes in battle, built from its save row (TLData.saveHeroData[i]: level,
 * star, hp, atk_p, atk_m and agi growth, formation slot, exp, armour, weapon, horse) and
 * hero.xml while Battle's constructor holds the tables. hd.id is the save index + 1.
 */
public class Hero extends Fighter {
	public HeroData hd;
	/** Pay-skill effects: dragon blood and clover are painted and cleared by Battle. */
	public DCharacter dc_lxzp, dc_syc;
	/** The angel revive effect, painted over the hero and cleared when it ends. */
	public DCharacter dc_tszg;

	public Hero(int i) {
		int[] s = TLData.saveHeroData[i];
		hd = new HeroData();
		h = hd;
		side = 0;
		hd.setId(i + 1);
		hd.setLevel(s[0]);
		hd.setStar_id(s[1]);
		hd.setEmbattle_position(s[6]);
		hd.setEmbattle_id(TLData.curEmbattle[0]);
		hd.setEmbattle_Level(TLData.emBattleLevel[TLData.curEmbattle[0] - 1]);
		hd.setLeader(TLData.curEmbattle[1] == i + 1);
		int addHp = initFromHeroTable(hd);
		initStats(s[0], s[2], s[3], s[4], s[5], addHp, s[8], s[9], s[10], hd.embattle_id, hd.embattle_Level,
				hd.leader, true);
		initSkill(hd.skillID);
		place(Battle.position_own[s[6] - 1]);
		initRes();
	}

	/** Experience needed to go from level to level + 1 (always above 0). */
	public static int levelExp(int level) {
		return 100 * Math.max(1, level);
	}

	/** Turns saved experience into levels. */
	public static void checkLevelUp(int i) {
		while (TLData.saveHeroData[i][7] >= levelExp(TLData.saveHeroData[i][0])) {
			TLData.saveHeroData[i][7] -= levelExp(TLData.saveHeroData[i][0]);
			TLData.saveHeroData[i][0]++;
		}
	}

	/** The angel's light: a dead hero comes back with full hp. */
	public void reviveSingle() {
		restore();
		dc_tszg = new DCharacter(ResManager.getDAnimat("/zhiliaoshu1.role", 4));
	}

	protected String bodyPath() {
		return "/" + BattleData.PNG_hero[hd.id - 1] + ".role";
	}

	protected void showSkillName() {
		Battle.loadSkillNamePNG(1, skillID, 15);
	}

	public void draw(Graphics g) {
		super.draw(g);
		if (dc_tszg != null) {
			dc_tszg.paint(g, hd.x, hd.y);
			if (dc_tszg.isOver()) {
				dc_tszg.removeAllImage();
				dc_tszg = null;
			}
		}
	}

	public void freeRes() {
		super.freeRes();
		if (dc_tszg != null) {
			dc_tszg.removeAllImage();
			dc_tszg = null;
		}
	}
}
