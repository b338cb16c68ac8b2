package android.tlcs.sprite;

import android.graphics.Bitmap;
import android.tlcs.animat.DCharacter;
import android.tlcs.data.BattleData;
import android.tlcs.data.EnemyData;
import android.tlcs.game.Battle;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;

import javax.microedition.lcdui.Graphics;

/**
 * A monster of a story battle. BattleReady may hand the same EnemyData twice, so the constructor
 * works on a copy. Level is BattleData.battleLevel, hp is multiplied by bodyType (1 normal,
 * 2 unique, 3 boss), the formation is BattleData.enemyEmbattleID/Level (0: none). The body is
 * /guaiwu_{roleType}.role.
 */
public class Enemy extends Fighter {
	public EnemyData ed;
	/** The justice thunder, set by Battle. */
	public DCharacter dc_zysp;
	/** The digit strip that shows the justice damage; null again once shown. */
	public Bitmap img_reduce;
	private int reduceValue, reduceTick;

	public Enemy(EnemyData src) {
		ed = new EnemyData();
		ed.setId(src.id);
		ed.setName(src.name);
		ed.setSceneID(src.sceneID);
		ed.setBodyType(src.bodyType);
		ed.setType(src.type);
		ed.setRoleType(src.roleType);
		ed.setBaseHp(src.baseHp);
		ed.setBaseAtk_p(src.baseAtk_p);
		ed.setBaseAtk_m(src.baseAtk_m);
		ed.setBaseAgi(src.baseAgi);
		ed.setSkillID(src.skillID);
		ed.setEmbattle_Level(src.embattle_Level);
		ed.setStar_color(src.star_color);
		ed.setEmbattle_position(src.embattle_position);
		e = ed;
		side = 1;
		name = ed.name;
		nameColor = ed.star_color;
		type = ed.type;
		initStats(BattleData.battleLevel, ed.baseHp * Math.max(1, ed.bodyType), ed.baseAtk_p, ed.baseAtk_m,
				ed.baseAgi, 0, -1, -1, -1, BattleData.enemyEmbattleID, BattleData.enemyEmbattleLevel, false, false);
		initSkill(ed.skillID);
		place(Battle.position_enemy[ed.embattle_position - 1]);
		initRes();
	}

	protected String bodyPath() {
		return "/guaiwu_" + ed.roleType + ".role";
	}

	/** Back with full hp and no state, for a retry. */
	public void revive() {
		restore();
	}

	/**
	 * Paints the thunder; when it ends the enemy loses 30% of its max hp, which is shown for 20
	 * frames before img_reduce is dropped.
	 */
	public void drawZYSP(Graphics g) {
		if (dc_zysp != null) {
			dc_zysp.paint(g, px, py);
			if (dc_zysp.isOver()) {
				dc_zysp.removeAllImage();
				dc_zysp = null;
				reduceValue = Math.max(1, ed.maxHp * 3 / 10);
				hurt(reduceValue, false);
				popTick = 0;
				img_reduce = ImageCreat.createImage("/common/num3.png");
				reduceTick = 0;
			}
		} else if (img_reduce != null) {
			Tools.drawNum(g, img_reduce, reduceValue, px - Tools.getDigits(reduceValue) * img_reduce.getWidth() / 20,
					py - 60 - reduceTick * 2, 0);
			if (++reduceTick >= 20) {
				img_reduce.recycle();
				img_reduce = null;
			}
		}
	}

	public void freeRes() {
		super.freeRes();
		if (img_reduce != null) {
			img_reduce.recycle();
			img_reduce = null;
		}
	}
}
