/*
 * Holds one enemy.xml row and that enemy's battle state, mostly in public fields that also have
 * accessors. isDead works out death from hp alone. No method here changes hp or the round fields,
 * so whatever runs the battle writes them directly.
 */
package android.tlcs.data;

/**
 * 怪物数据: enemy.xml 一行, 以及战斗中的状态
 */
public class EnemyData {
	// enemy.xml
	public int id;
	public String name;
	/** 场景 1..5 */
	public int sceneID;
	/** 1普通 2精英 3BOSS */
	public int bodyType;
	/** 1物理 2法术 */
	public int type;
	/** 1坦克 2,3输出 4其他 */
	public int roleType;
	/**
	 * The four base values as read from enemy.xml; nothing here scales them by level or star.
	 */
	public int baseHp, baseAtk_p, baseAtk_m, baseAgi;
	public int skillID;
	// 战斗
	public int embattle_Level;
	public int star_color;
	/** 阵位 1..9, 行 0..2 */
	public int embattle_position, embattleRow;
	/**
	 * hp is the current value and maxHp its ceiling, but nothing here keeps hp within maxHp.
	 */
	public int hp, maxHp;
	public int hr, skill_Hr;
	/** 行动值, 不能行动的回合数 */
	public int action, noMoveRound;
	/**
	 * Public, and also read through isRoundOver(); both read the same flag, which has no setter.
	 */
	public boolean isRoundOver;
	/**
	 * Private, so unlike the rest of the battle state it is reached only through its accessor
	 * pair.
	 */
	private boolean useLuckyClover;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getSceneID() { return sceneID; }
	public void setSceneID(int sceneID) { this.sceneID = sceneID; }
	public int getBodyType() { return bodyType; }
	public void setBodyType(int bodyType) { this.bodyType = bodyType; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public int getRoleType() { return roleType; }
	public void setRoleType(int roleType) { this.roleType = roleType; }
	public int getBaseHp() { return baseHp; }
	public void setBaseHp(int baseHp) { this.baseHp = baseHp; }
	public int getBaseAtk_p() { return baseAtk_p; }
	public void setBaseAtk_p(int baseAtk_p) { this.baseAtk_p = baseAtk_p; }
	public int getBaseAtk_m() { return baseAtk_m; }
	public void setBaseAtk_m(int baseAtk_m) { this.baseAtk_m = baseAtk_m; }
	public int getBaseAgi() { return baseAgi; }
	public void setBaseAgi(int baseAgi) { this.baseAgi = baseAgi; }
	public int getSkillID() { return skillID; }
	public void setSkillID(int skillID) { this.skillID = skillID; }

	public void setEmbattle_Level(int embattle_Level) { this.embattle_Level = embattle_Level; }
	public void setStar_color(int star_color) { this.star_color = star_color; }
	public void setEmbattle_position(int embattle_position) { this.embattle_position = embattle_position; }
	public void setHr(int hr) { this.hr = hr; }
	public void setSkill_Hr(int skill_Hr) { this.skill_Hr = skill_Hr; }
	/**
	 * Zero and negative hp both count, so damage past zero needs no clamping; a new object with hp
	 * still 0 counts as dead until hp is set.
	 */
	public boolean isDead() { return hp <= 0; }
	public boolean isRoundOver() { return isRoundOver; }
	public boolean isUseLuckyClover() { return useLuckyClover; }
	public void setUseLuckyClover(boolean useLuckyClover) { this.useLuckyClover = useLuckyClover; }
}
