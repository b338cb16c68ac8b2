package android.tlcs.sprite;

import android.graphics.Bitmap;
import android.tlcs.animat.DCharacter;
import android.tlcs.animat.ResManager;
import android.tlcs.data.ArmorData;
import android.tlcs.data.BattleData;
import android.tlcs.data.Bit;
import android.tlcs.data.EmBattleData;
import android.tlcs.data.EnemyData;
import android.tlcs.data.HeroData;
import android.tlcs.data.HorseData;
import android.tlcs.data.SkillData;
import android.tlcs.data.StarLevelData;
import android.tlcs.data.WeaponMData;
import android.tlcs.data.WeaponPData;
import android.tlcs.data.XmlData;
import android.tlcs.game.Battle;
import android.tlcs.main.MainCanvas;
import android.tlcs.utils.Tools;

import j2ab.android.music.Sound;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * What Hero, Enemy and ArenaPlayer share: stats, the turn, damage, fury, states and drawing.
 * Exactly one of h (Hero, ArenaPlayer) and e (Enemy) is set; the state Battle reads (hp, maxHp,
 * action, noMoveRound, isRoundOver, x, y, ...) lives there.
 * <p>
 * The rules (the code holds no formula; these are plain ones from the save and the tables):
 * <ul>
 * <li>f = level + 4; maxHp = hp growth * f + star addHp_Level * level + armour hp;
 * attack = (type 1 ? atk_p : atk_m) growth * f / 5 + weapon attack; physical and magic defence
 * = 2 * level + armour defence; agility = agi growth + level + horse agility. Equipment is
 * tier * 10 + level, each part base + add_Level * level.</li>
 * <li>Formation: addition * formation level percent on the stat its type names (1 hp,
 * 2 attack, 3 defences, 4 agility, 5 crit points). Leader: +10% hp and attack. Heroes take the
 * board buffs (percent, crit row in points) and lose 10% hp per bomb.</li>
 * <li>Hit 90%, crit 10%; a skill adds its hr and cri. Damage = max(1, attack - defence / 2),
 * times coe_Damage% for a skill, times 90..110%, crit 150%. Friend-target skills heal attack *
 * coe_Damage%.</li>
 * <li>Turn order: action = agility * 90..110%, halved while slowed.</li>
 * <li>Fury: +addAtkFury per normal attack, +addInjuryFury when hurt, at most 100. A fury skill
 * casts at 100 and empties it, a case skill casts with compelHr% chance, a passive skill adds
 * its hr, cri and state to normal attacks.</li>
 * <li>States (skill addState, addStateHr% chance, addStateRound rounds): 1 stun (noMoveRound),
 * 2 slow, 3 curse (attack -30%).</li>
 * <li>Physical units with one enemy target walk to Battle.position_atk of its row, strike and
 * walk back; the others strike from their cell.</li>
 * </ul>
 * The body is painted at the centre of the cell (x, y), as Role paints the hero on the board.
 * Actions facing right are 0 stand, 1 walk, 2 attack, 3 dead; facing left 5, 8, 6, 7.
 */
public abstract class Fighter {
	public static final int ACT_STAND = 0;
	public static final int ACT_WALK = 1;
	public static final int ACT_ATK = 2;
	public static final int ACT_DEAD = 3;
	static final int[] LEFT = {5, 8, 6, 7};
	static final int HIT_TICK = 4;
	static final int ATK_TICKS = 10;
	static final int POP_TICKS = 20;

	public DCharacter dc;
	public int DC_STATE;
	protected HeroData h;
	protected EnemyData e;
	/** 0 the player's side (faces right), 1 the other side (faces left). */
	protected int side;
	protected String name = "";
	protected int nameColor = 0xffffff;
	protected int type;
	protected int level;
	protected int atk, def_p, def_m, agi;
	protected int hr = 90, skill_Hr = 90, cri = 10, skill_Cri = 10;
	protected int fury;
	protected int skillID, skillType, compelHr, coeDamage = 100, targetType = Battle.Target_OneEnemy;
	protected int addState, addStateHr, addStateRound;
	protected int slowRound, curseRound;
	protected int homeX, homeY, px, py, destX, destY, dodgeX;
	protected int state = Battle.State_Over;
	protected int tick;
	protected boolean started, moved, casting;
	protected Vector<Fighter> targets = new Vector<Fighter>();
	protected int popValue, popTick, popColor, dodgeTick;

	/** The .role file of the body. */
	protected abstract String bodyPath();

	// ---------- the data holder ----------

	protected int hp() {
		return h != null ? h.hp : e.hp;
	}

	protected int maxHp() {
		return h != null ? h.maxHp : e.maxHp;
	}

	protected void setHp(int v) {
		if (h != null) {
			h.hp = v;
		} else {
			e.hp = v;
		}
	}

	protected boolean isDead() {
		return hp() <= 0;
	}

	protected int pos() {
		return h != null ? h.embattle_position : e.embattle_position;
	}

	protected int row() {
		return (pos() - 1) / 3;
	}

	protected int col() {
		return (pos() - 1) % 3;
	}

	protected int noMove() {
		return h != null ? h.noMoveRound : e.noMoveRound;
	}

	protected void setNoMove(int v) {
		if (h != null) {
			h.noMoveRound = v;
		} else {
			e.noMoveRound = v;
		}
	}

	protected void setRoundOver(boolean v) {
		if (h != null) {
			h.isRoundOver = v;
		} else {
			e.isRoundOver = v;
		}
	}

	protected int hitRate(boolean skill) {
		if (e != null) {
			return skill ? e.skill_Hr : e.hr;
		}
		return skill ? skill_Hr : hr;
	}

	protected int critRate(boolean skill) {
		if (h != null) {
			return skill ? h.skill_Cri : h.cri;
		}
		return skill ? skill_Cri : cri;
	}

	/** Copies position and the casting flag to the HeroData that Battle draws from. */
	protected void sync() {
		if (h != null) {
			h.x = px;
			h.y = py;
			h.dodgeX = dodgeX;
			h.isCasting = casting;
			h.tar_SkillID = casting ? skillID : 0;
		}
	}

	// ---------- building ----------

	/** Name, type and skill from hero.xml, name colour and hp per level from starlevel.xml. */
	protected int initFromHeroTable(HeroData d) {
		HeroData x = XmlData.heroData.elementAt(d.id - 1);
		d.setName(x.getName());
		d.setType(x.getType());
		d.setRoleType(x.roleType);
		d.setSkillID(x.getSkillID());
		name = d.name;
		type = d.type;
		int addHp = 0;
		if (d.star_id > 0 && d.star_id <= XmlData.starLevelData.size()) {
			StarLevelData s = XmlData.starLevelData.elementAt(d.star_id - 1);
			d.setStar_color(s.getColor());
			nameColor = s.getColor();
			addHp = s.getAddHp_Level();
		}
		return addHp;
	}

	/**
	 * armor, weapon and horse are tier * 10 + level, or -1 for none. Needs the equipment and
	 * formation tables, which are loaded only while Battle is being built.
	 */
	protected void initStats(int lv, int hpG, int atkPG, int atkMG, int agiG, int addHpLv, int armor, int weapon,
			int horse, int emId, int emLevel, boolean leader, boolean buffs) {
		level = lv;
		int f = lv + 4;
		int max = hpG * f + addHpLv * lv;
		atk = (type == Battle.Type_Physics ? atkPG : atkMG) * f / 5;
		def_p = 2 * lv;
		def_m = 2 * lv;
		agi = agiG + lv;
		if (armor >= 0) {
			ArmorData a = XmlData.armorData.elementAt(Math.min(armor / 10, XmlData.armorData.size() - 1));
			max += a.getBaseHp() + a.getAddHp_Level() * (armor % 10);
			def_p += a.getBaseDef_p() + a.getAddDef_p_Level() * (armor % 10);
			def_m += a.getBaseDef_m() + a.getAddDef_m_Level() * (armor % 10);
		}
		if (weapon >= 0) {
			if (type == Battle.Type_Physics) {
				WeaponPData w = XmlData.weapon_pData.elementAt(Math.min(weapon / 10, XmlData.weapon_pData.size() - 1));
				atk += w.getBaseAtk() + w.getAddAtk_Level() * (weapon % 10);
			} else {
				WeaponMData w = XmlData.weapon_mData.elementAt(Math.min(weapon / 10, XmlData.weapon_mData.size() - 1));
				atk += w.getBaseAtk() + w.getAddAtk_Level() * (weapon % 10);
			}
		}
		if (horse >= 0) {
			HorseData m = XmlData.horseData.elementAt(Math.min(horse / 10, XmlData.horseData.size() - 1));
			agi += m.getBaseAgi() + m.getAddAgi_Level() * (horse % 10);
		}
		if (emId > 0) {
			EmBattleData eb = XmlData.emBattleData.elementAt(emId - 1);
			int p = eb.getAddition() * emLevel;
			switch (eb.getType()) {
			case 1:
				max += max * p / 100;
				break;
			case 2:
				atk += atk * p / 100;
				break;
			case 3:
				def_p += def_p * p / 100;
				def_m += def_m * p / 100;
				break;
			case 4:
				agi += agi * p / 100;
				break;
			case 5:
				cri += p;
				break;
			}
		}
		if (leader) {
			max += max / 10;
			atk += atk / 10;
		}
		if (buffs) {
			int[][] b = BattleData.battleBUFF;
			max = max * (100 + b[0][0] + b[0][1]) / 100;
			atk = atk * (100 + (type == Battle.Type_Physics ? b[1][0] + b[1][1] : b[3][0] + b[3][1])) / 100;
			def_p = def_p * (100 + b[2][0] + b[2][1]) / 100;
			def_m = def_m * (100 + b[4][0] + b[4][1]) / 100;
			cri += b[6][0] + b[6][1];
			agi = agi * (100 + b[7][0] + b[7][1]) / 100;
			max = max * (100 - 10 * BattleData.bombNum) / 100;
		}
		max = Math.max(1, max);
		if (h != null) {
			h.setMaxHp(max);
		} else {
			e.maxHp = max;
		}
		setHp(max);
	}

	protected void initSkill(int id) {
		skillID = id;
		skill_Hr = hr;
		skill_Cri = cri;
		if (id > 0 && id <= XmlData.skillData.size()) {
			SkillData s = XmlData.skillData.elementAt(id - 1);
			skillType = s.getType();
			compelHr = s.getCompelHr();
			skill_Hr = hr + s.getHr();
			skill_Cri = cri + s.getCri();
			coeDamage = s.getCoe_Damage() > 0 ? s.getCoe_Damage() : 100;
			targetType = s.getTargetType();
			addState = s.getAddState();
			addStateHr = s.getAddStateHr();
			addStateRound = s.getAddStateRound();
			if (skillType == Battle.SkillType_Passivity) {
				hr = skill_Hr;
				cri = skill_Cri;
			}
		}
		if (h != null) {
			h.setCri(cri);
			h.setSkill_Cri(skill_Cri);
		} else {
			e.setHr(hr);
			e.setSkill_Hr(skill_Hr);
		}
	}

	protected void place(int[] p) {
		homeX = px = p[0];
		homeY = py = p[1];
		if (h != null) {
			h.embattleRow = row();
		} else {
			e.embattleRow = row();
		}
		act(ACT_STAND);
		sync();
	}

	protected void act(int a) {
		act(a, side == 0);
	}

	protected void act(int a, boolean right) {
		DC_STATE = right ? a : LEFT[a];
		if (dc != null) {
			dc.setDire(DC_STATE);
		}
	}

	// ---------- the turn ----------

	public void setReadyData() {
		int a = agi * Tools.getRandom(90, 110) / 100;
		if (slowRound > 0) {
			a /= 2;
		}
		if (h != null) {
			h.action = a;
		} else {
			e.action = a;
		}
		started = false;
		setRoundOver(false);
	}

	/**
	 * Called every frame of the unit's turn: the first call chooses attack or skill and the
	 * targets; run then plays the turn and ends it.
	 */
	public void getTarget() {
		if (started) {
			return;
		}
		started = true;
		if (isDead()) {
			endTurn();
			return;
		}
		casting = skillType == Battle.SkillType_Fury && fury >= 100 || skillType == Battle.SkillType_Case
				&& roll() < compelHr;
		findTargets(casting ? targetType : Battle.Target_OneEnemy);
		if (targets.isEmpty()) {
			endTurn();
			return;
		}
		if (casting) {
			if (skillType == Battle.SkillType_Fury) {
				fury = 0;
			}
			showSkillName();
			sound(skillID >= 1 && skillID <= 25 ? Sound.SOUND_CAST_1 - 1 + skillID : Sound.SOUND_ATK);
		} else {
			sound(Sound.SOUND_ATK);
		}
		Fighter t = targets.elementAt(0);
		moved = type == Battle.Type_Physics && targets.size() == 1 && t.side != side;
		if (moved) {
			int[] p = Battle.position_atk[(side == 0 ? 3 : 0) + t.row()];
			destX = p[0];
			destY = p[1];
			state = Battle.State_Go;
			act(ACT_WALK);
		} else {
			state = Battle.State_Atk;
			tick = 0;
			act(ACT_ATK);
		}
		sync();
	}

	/** The skill banner; only Hero and ArenaPlayer show one. */
	protected void showSkillName() {
	}

	public void run() {
		switch (state) {
		case Battle.State_Go:
			if (moveTo(destX, destY)) {
				state = Battle.State_Atk;
				tick = 0;
				act(ACT_ATK);
			}
			break;
		case Battle.State_Atk:
			tick++;
			if (tick == HIT_TICK) {
				strike();
			}
			if (tick >= ATK_TICKS) {
				if (moved) {
					state = Battle.State_Back;
					act(ACT_WALK, side != 0);
				} else {
					endTurn();
				}
			}
			break;
		case Battle.State_Back:
			if (moveTo(homeX, homeY)) {
				endTurn();
			}
			break;
		}
		if (popTick > 0) {
			popTick--;
		}
		if (dodgeTick > 0) {
			dodgeTick--;
		}
		dodgeX = dodgeTick > 0 ? (side == 0 ? -30 : 30) : 0;
		sync();
	}

	private boolean moveTo(int x, int y) {
		px += Math.max(-Battle.moveSpeed, Math.min(Battle.moveSpeed, x - px));
		py += Math.max(-Battle.moveSpeed, Math.min(Battle.moveSpeed, y - py));
		return px == x && py == y;
	}

	private void endTurn() {
		state = Battle.State_Over;
		casting = false;
		px = homeX;
		py = homeY;
		if (!isDead()) {
			act(ACT_STAND);
		}
		setRoundOver(true);
		sync();
	}

	private void strike() {
		int a = curseRound > 0 ? atk * 7 / 10 : atk;
		for (int i = 0; i < targets.size(); i++) {
			Fighter t = targets.elementAt(i);
			if (t.side == side) {
				t.heal(Math.max(1, a * coeDamage / 100));
			} else if (!t.isDead()) {
				if (roll() >= hitRate(casting)) {
					t.dodgeTick = 10;
					continue;
				}
				int d = Math.max(1, a - (type == Battle.Type_Physics ? t.def_p : t.def_m) / 2);
				if (casting) {
					d = d * coeDamage / 100;
				}
				d = d * Tools.getRandom(90, 110) / 100;
				boolean c = roll() < critRate(casting);
				if (c) {
					d = d * 3 / 2;
				}
				t.hurt(Math.max(1, d), c);
				if ((casting || skillType == Battle.SkillType_Passivity) && addState > 0 && roll() < addStateHr) {
					t.addState(addState, addStateRound);
				}
			}
		}
		if (!casting) {
			fury = Math.min(100, fury + Battle.addAtkFury);
		}
	}

	protected void hurt(int d, boolean crit) {
		setHp(Math.max(0, hp() - d));
		pop(d, crit ? 0xffc000 : 0xff3030);
		fury = Math.min(100, fury + Battle.addInjuryFury);
		if (isDead()) {
			setNoMove(0);
			slowRound = 0;
			curseRound = 0;
			act(ACT_DEAD);
			sound(Sound.SOUND_DEAD);
		}
	}

	private void heal(int v) {
		if (!isDead()) {
			setHp(Math.min(maxHp(), hp() + v));
			pop(v, 0x30ff30);
		}
	}

	private void pop(int v, int color) {
		popValue = v;
		popColor = color;
		popTick = POP_TICKS;
	}

	private void addState(int s, int rounds) {
		switch (s) {
		case 1:
			setNoMove(Math.max(noMove(), rounds));
			break;
		case 2:
			slowRound = rounds;
			break;
		case 3:
			curseRound = rounds;
			break;
		}
	}

	public void reduceStateRound() {
		if (noMove() > 0) {
			setNoMove(noMove() - 1);
		}
		if (slowRound > 0) {
			slowRound--;
		}
		if (curseRound > 0) {
			curseRound--;
		}
	}

	/** Full hp and a clean state. */
	protected void restore() {
		setHp(maxHp());
		fury = 0;
		setNoMove(0);
		slowRound = 0;
		curseRound = 0;
		state = Battle.State_Over;
		started = false;
		casting = false;
		dodgeTick = 0;
		px = homeX;
		py = homeY;
		act(ACT_STAND);
		sync();
	}

	// ---------- targets ----------

	private Vector<Object> foes() {
		return side == 0 ? Battle.v_enemy : Battle.v_hero;
	}

	private Vector<Object> friends() {
		return side == 0 ? Battle.v_hero : Battle.v_enemy;
	}

	private void findTargets(int tt) {
		targets.removeAllElements();
		Fighter f;
		switch (tt) {
		case Battle.Target_AllEnemy:
			addLiving(foes(), -1, -1);
			break;
		case Battle.Target_ranOneEnemy:
		case Battle.Target_ranTwoEnemy:
		case Battle.Target_ranThreeEnemy:
		case Battle.Target_ranFourEnemy:
			addLiving(foes(), -1, -1);
			keepRandom(tt - Battle.Target_ranOneEnemy + 1);
			break;
		case Battle.Target_RowEnemy:
			f = front();
			if (f != null) {
				addLiving(foes(), f.row(), -1);
			}
			break;
		case Battle.Target_ColEnemy:
			f = front();
			if (f != null) {
				addLiving(foes(), -1, f.col());
			}
			break;
		case Battle.Target_Own:
			targets.addElement(this);
			break;
		case Battle.Target_AllFriend:
			addLiving(friends(), -1, -1);
			break;
		case Battle.Target_ranOneFriend:
		case Battle.Target_ranTwoFriend:
		case Battle.Target_ranThreeFriend:
		case Battle.Target_ranFourFriend:
			addLiving(friends(), -1, -1);
			keepRandom(tt - Battle.Target_ranOneFriend + 1);
			break;
		default:
			f = front();
			if (f != null) {
				targets.addElement(f);
			}
			break;
		}
	}

	private void addLiving(Vector<Object> v, int r, int c) {
		for (int i = 0; i < v.size(); i++) {
			Fighter f = (Fighter) v.elementAt(i);
			if (!f.isDead() && (r < 0 || f.row() == r) && (c < 0 || f.col() == c)) {
				targets.addElement(f);
			}
		}
	}

	private void keepRandom(int n) {
		while (targets.size() > n) {
			targets.removeElementAt(Math.abs(Tools.r.nextInt() % targets.size()));
		}
	}

	/** The front-most living foe, in this unit's row first, then in Battle.findRow order. */
	private Fighter front() {
		Vector<Object> v = foes();
		for (int k = -1; k < Battle.findRow.length; k++) {
			int r = k < 0 ? row() : Battle.findRow[k];
			Fighter best = null;
			for (int i = 0; i < v.size(); i++) {
				Fighter f = (Fighter) v.elementAt(i);
				if (!f.isDead() && f.row() == r && (best == null || f.col() < best.col())) {
					best = f;
				}
			}
			if (best != null) {
				return best;
			}
		}
		return null;
	}

	private static int roll() {
		return Math.abs(Tools.r.nextInt() % 100);
	}

	private static void sound(int id) {
		MainCanvas.mc.sound.start(id);
	}

	// ---------- drawing ----------

	public void draw(Graphics g) {
		if (dc != null) {
			dc.paint(g, px + dodgeX, py);
		}
	}

	/** Name and hp bar over the cell; nothing once dead. */
	public void drawName(Graphics g) {
		if (isDead()) {
			return;
		}
		int top = py - Battle.CellH / 2;
		Tools.drawString(g, name, px, top - 32, nameColor, 24, true, 0, 1);
		drawBar(g, Battle.img_xue_bg, Battle.img_xue, hp(), maxHp(), top);
	}

	public void drawDamage(Graphics g) {
		if (popTick > 0) {
			Tools.drawString(g, (popColor == 0x30ff30 ? "+" : "-") + popValue, px,
					py - 40 - (POP_TICKS - popTick) * 3, popColor, 32, true, 0, 1);
		}
	}

	public void drawDodge(Graphics g) {
		if (dodgeTick > 0) {
			Tools.drawString(g, "闪避", px, py - 70, 0xffffff, 28, true, 0, 1);
		}
	}

	/** Fury bar under the hp bar, and a word for each state. */
	public void drawOrbs(Graphics g) {
		if (isDead()) {
			return;
		}
		int top = py - Battle.CellH / 2 + Battle.img_xue_bg.getHeight() + 2;
		drawBar(g, Battle.img_nu_bg, Battle.img_nu, fury, 100, top);
		String s = (noMove() > 0 ? "晕" : "") + (slowRound > 0 ? "缓" : "") + (curseRound > 0 ? "咒" : "");
		if (s.length() > 0) {
			Tools.drawString(g, s, px, top + Battle.img_nu_bg.getHeight() + 2, 0xff80ff, 24, true, 0, 1);
		}
	}

	private void drawBar(Graphics g, Bitmap bg, Bitmap bar, int v, int max, int y) {
		int x = px - bg.getWidth() / 2;
		Tools.drawImage(g, bg, x, y, 0);
		g.setClip(x, y, bar.getWidth() * v / Math.max(1, max), bar.getHeight());
		Tools.drawImage(g, bar, x, y, 0);
		g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);
	}

	public void initRes() {
		dc = new DCharacter(ResManager.getDAnimat(bodyPath(), 2));
		dc.setDire(DC_STATE);
	}

	public void freeRes() {
		if (dc != null) {
			dc.removeAllImage();
			dc = null;
		}
	}
}
