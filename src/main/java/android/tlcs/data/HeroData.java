/*
 * Holds one hero in three roles: its hero.xml row, the star, skill and equipment values used when
 * recruiting or equipping, and its live battle state. ArenaPlayer keeps one as h and feeds it to
 * Fighter: the level, base values, three equipment levels, formation id and level, and leader flag
 * go to initStats; skillID goes to initSkill; the slot goes to place. Most fields are public and
 * also have accessors, so they can be set either way.
 */
package android.tlcs.data;

/**
 * 英雄数据: hero.xml 一行, 招募/装备界面的属性, 以及战斗中的状态
 */
public class HeroData {
	// hero.xml
	public int id;
	public String name;
	/**
	 * ArenaPlayer passes these four to initStats as the base values. For an arena opponent,
	 * ArenaReady stores hero.xml base * star coe / 10 * 50..150%: a base of 100 with coe 12 gives
	 * 120, which becomes anything from 60 to 180.
	 */
	public int baseHp, baseAtk_p, baseAtk_m, baseAgi;
	/** 1物理 2法术 */
	public int type;
	/**
	 * Has only a setter; it is read as the public field.
	 */
	public int roleType;
	/**
	 * ArenaPlayer hands this straight to initSkill.
	 */
	public int skillID;
	public int pubLevel;
	public String intro;
	// 技能
	public String skill_Name, skill_Intro;
	// 星阶
	public int star_id, star_count, star_coe, star_addHp_Level, star_weight, star_color;
	/**
	 * Private with only a setter, so nothing outside this class can read it back.
	 */
	private int star_colorID;
	/** 资质(招募时), 战斗中为当前生命 */
	public int hp, atk_p, atk_m, agi;
	// 装备
	public int armor_Level, weapon_Level, horse_Level;
	/**
	 * One field for each ArmorData column; only armor_id lacks a getter.
	 */
	private int armor_id, armor_needLevel, armor_baseHp, armor_addHp_Level, armor_baseDef_p, armor_addDef_p_Level,
			armor_baseDef_m, armor_addDef_m_Level;
	private String armor_name;
	/**
	 * The weapon values: an id with no getter, then name, need level, base attack and per-level
	 * attack.
	 */
	private int weapon_id, weapon_needLevel, weapon_baseAtk, weapon_addAtk_Level;
	private String weapon_name;
	/**
	 * One field for each HorseData column; horse_id has only a setter.
	 */
	private int horse_id, horse_needLevel, horse_baseAgi, horse_addAgi_Level;
	private String horse_name;
	// 战斗
	public int level;
	/** 阵位 1..9, 行 0..2 */
	public int embattle_position, embattleRow;
	/**
	 * Both are passed to initStats. For arena opponents, ArenaReady records a formation level of 1
	 * + hero level / 10, so level 15 gives 2.
	 */
	public int embattle_id, embattle_Level;
	/**
	 * initStats receives this flag. ArenaReady makes its first generated hero the leader and
	 * stores that hero's id in saveArenaSceneData[k][4].
	 */
	public boolean leader;
	/** 单位中心坐标, 闪避偏移 */
	public int x, y, dodgeX;
	/**
	 * Ceiling for hp during battle; setMaxHp is the only writer here apart from direct field
	 * access.
	 */
	public int maxHp;
	public int cri, skill_Cri;
	/** 行动值, 不能行动的回合数 */
	public int action, noMoveRound;
	public boolean isCasting;
	/** 正在释放的技能 */
	public int tar_SkillID;
	public boolean isRoundOver;
	/**
	 * Private item flags, reached only through their accessor pairs; nothing here clears them
	 * between battles.
	 */
	private boolean useDragonBlood, useLuckyClover;

	public int getId() { return id; }
	/**
	 * ArenaPlayer builds the animation path from BattleData.PNG_hero[id - 1], which holds 18
	 * names, so id runs 1..18; id 5 gives "/kaisa_1.role".
	 */
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getBaseHp() { return baseHp; }
	public void setBaseHp(int baseHp) { this.baseHp = baseHp; }
	public int getBaseAtk_p() { return baseAtk_p; }
	public void setBaseAtk_p(int baseAtk_p) { this.baseAtk_p = baseAtk_p; }
	public int getBaseAtk_m() { return baseAtk_m; }
	public void setBaseAtk_m(int baseAtk_m) { this.baseAtk_m = baseAtk_m; }
	public int getBaseAgi() { return baseAgi; }
	public void setBaseAgi(int baseAgi) { this.baseAgi = baseAgi; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public void setRoleType(int roleType) { this.roleType = roleType; }
	public int getSkillID() { return skillID; }
	public void setSkillID(int skillID) { this.skillID = skillID; }
	public int getPubLevel() { return pubLevel; }
	public void setPubLevel(int pubLevel) { this.pubLevel = pubLevel; }
	public String getIntro() { return intro; }
	public void setIntro(String intro) { this.intro = intro; }

	public void setSkill_Name(String skill_Name) { this.skill_Name = skill_Name; }
	public void setSkill_Intro(String skill_Intro) { this.skill_Intro = skill_Intro; }

	public void setStar_id(int star_id) { this.star_id = star_id; }
	public void setStar_count(int star_count) { this.star_count = star_count; }
	public int getStar_coe() { return star_coe; }
	public void setStar_coe(int star_coe) { this.star_coe = star_coe; }
	public void setStar_addHp_Level(int star_addHp_Level) { this.star_addHp_Level = star_addHp_Level; }
	public void setStar_weight(int star_weight) { this.star_weight = star_weight; }
	public int getStar_color() { return star_color; }
	public void setStar_color(int star_color) { this.star_color = star_color; }
	public void setStar_colorID(int star_colorID) { this.star_colorID = star_colorID; }

	/**
	 * The same field holds the recruit aptitude outside battle and the current health in battle,
	 * so isDead is meaningful only once battle has set it.
	 */
	public void setHp(int hp) { this.hp = hp; }
	public void setAtk_p(int atk_p) { this.atk_p = atk_p; }
	public void setAtk_m(int atk_m) { this.atk_m = atk_m; }
	public void setAgi(int agi) { this.agi = agi; }

	public int getArmor_Level() { return armor_Level; }
	/**
	 * ArenaReady writes min(69, hero level) to all three equipment levels: 23 for a level 23 hero,
	 * and 69 from level 69 up.
	 */
	public void setArmor_Level(int armor_Level) { this.armor_Level = armor_Level; }
	public void setArmor_id(int armor_id) { this.armor_id = armor_id; }
	public String getArmor_name() { return armor_name; }
	public void setArmor_name(String armor_name) { this.armor_name = armor_name; }
	public int getArmor_needLevel() { return armor_needLevel; }
	public void setArmor_needLevel(int armor_needLevel) { this.armor_needLevel = armor_needLevel; }
	public int getArmor_baseHp() { return armor_baseHp; }
	public void setArmor_baseHp(int armor_baseHp) { this.armor_baseHp = armor_baseHp; }
	public int getArmor_addHp_Level() { return armor_addHp_Level; }
	public void setArmor_addHp_Level(int armor_addHp_Level) { this.armor_addHp_Level = armor_addHp_Level; }
	public int getArmor_baseDef_p() { return armor_baseDef_p; }
	public void setArmor_baseDef_p(int armor_baseDef_p) { this.armor_baseDef_p = armor_baseDef_p; }
	public int getArmor_addDef_p_Level() { return armor_addDef_p_Level; }
	public void setArmor_addDef_p_Level(int armor_addDef_p_Level) { this.armor_addDef_p_Level = armor_addDef_p_Level; }
	public int getArmor_baseDef_m() { return armor_baseDef_m; }
	public void setArmor_baseDef_m(int armor_baseDef_m) { this.armor_baseDef_m = armor_baseDef_m; }
	public int getArmor_addDef_m_Level() { return armor_addDef_m_Level; }
	public void setArmor_addDef_m_Level(int armor_addDef_m_Level) { this.armor_addDef_m_Level = armor_addDef_m_Level; }

	public int getWeapon_Level() { return weapon_Level; }
	public void setWeapon_Level(int weapon_Level) { this.weapon_Level = weapon_Level; }
	public void setWeapon_id(int weapon_id) { this.weapon_id = weapon_id; }
	public String getWeapon_name() { return weapon_name; }
	public void setWeapon_name(String weapon_name) { this.weapon_name = weapon_name; }
	public int getWeapon_needLevel() { return weapon_needLevel; }
	public void setWeapon_needLevel(int weapon_needLevel) { this.weapon_needLevel = weapon_needLevel; }
	public int getWeapon_baseAtk() { return weapon_baseAtk; }
	public void setWeapon_baseAtk(int weapon_baseAtk) { this.weapon_baseAtk = weapon_baseAtk; }
	public int getWeapon_addAtk_Level() { return weapon_addAtk_Level; }
	public void setWeapon_addAtk_Level(int weapon_addAtk_Level) { this.weapon_addAtk_Level = weapon_addAtk_Level; }

	public int getHorse_Level() { return horse_Level; }
	public void setHorse_Level(int horse_Level) { this.horse_Level = horse_Level; }
	public void setHorse_id(int horse_id) { this.horse_id = horse_id; }
	public String getHorse_name() { return horse_name; }
	public void setHorse_name(String horse_name) { this.horse_name = horse_name; }
	public int getHorse_needLevel() { return horse_needLevel; }
	public void setHorse_needLevel(int horse_needLevel) { this.horse_needLevel = horse_needLevel; }
	public int getHorse_baseAgi() { return horse_baseAgi; }
	public void setHorse_baseAgi(int horse_baseAgi) { this.horse_baseAgi = horse_baseAgi; }
	public int getHorse_addAgi_Level() { return horse_addAgi_Level; }
	public void setHorse_addAgi_Level(int horse_addAgi_Level) { this.horse_addAgi_Level = horse_addAgi_Level; }

	public void setLevel(int level) { this.level = level; }
	/**
	 * ArenaPlayer places the fighter at Battle.position_enemy[embattle_position - 1], so the slot
	 * must be 1..9 before the fighter is built; ArenaReady picks it from the formation's open
	 * slots.
	 */
	public void setEmbattle_position(int embattle_position) { this.embattle_position = embattle_position; }
	public void setEmbattle_id(int embattle_id) { this.embattle_id = embattle_id; }
	public void setEmbattle_Level(int embattle_Level) { this.embattle_Level = embattle_Level; }
	public void setLeader(boolean leader) { this.leader = leader; }

	public void setMaxHp(int maxHp) { this.maxHp = maxHp; }
	public void setCri(int cri) { this.cri = cri; }
	public void setSkill_Cri(int skill_Cri) { this.skill_Cri = skill_Cri; }
	/**
	 * There is no setter; tar_SkillID is written as the public field.
	 */
	public int getTar_SkillID() { return tar_SkillID; }
	/**
	 * Zero or negative hp counts as dead, so hp need not be clamped at zero.
	 */
	public boolean isDead() { return hp <= 0; }
	public boolean isRoundOver() { return isRoundOver; }
	public boolean isUseDragonBlood() { return useDragonBlood; }
	public void setUseDragonBlood(boolean useDragonBlood) { this.useDragonBlood = useDragonBlood; }
	public boolean isUseLuckyClover() { return useLuckyClover; }
	public void setUseLuckyClover(boolean useLuckyClover) { this.useLuckyClover = useLuckyClover; }
}
