package android.tlcs.arena;

import android.tlcs.data.BattleData;
import android.tlcs.data.HeroData;
import android.tlcs.game.Battle;
import android.tlcs.sprite.Fighter;

/**
 * A hero of an arena opponent, on the enemy side. Battle sets id, level, star, the hp, atk_p,
 * atk_m and agi growth (as base values), slot, equipment (tier * 10 + level), formation and
 * leader flag; the rest comes from hero.xml and the tables, loaded while Battle is built.
 */
public class ArenaPlayer extends Fighter {
	public HeroData apd;

	public ArenaPlayer(HeroData apd) {
		this.apd = apd;
		h = apd;
		side = 1;
		int addHp = initFromHeroTable(apd);
		initStats(apd.level, apd.baseHp, apd.baseAtk_p, apd.baseAtk_m, apd.baseAgi, addHp, apd.armor_Level,
				apd.weapon_Level, apd.horse_Level, apd.embattle_id, apd.embattle_Level, apd.leader, false);
		initSkill(apd.skillID);
		place(Battle.position_enemy[apd.embattle_position - 1]);
		initRes();
	}

	protected String bodyPath() {
		return "/" + BattleData.PNG_hero[apd.id - 1] + ".role";
	}

	protected void showSkillName() {
		Battle.loadSkillNamePNG(2, skillID, 15);
	}
}
