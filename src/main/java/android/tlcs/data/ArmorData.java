/*
 * One row of the helmet table armor.xml, with a getter and setter for each column. Nothing is
 * computed here, so any use of a base value together with its per-level add happens in the caller.
 */
package android.tlcs.data;

/**
 * 头盔表 armor.xml 一行
 */
public class ArmorData {
	private int id;
	private String name;
	private int needLevel;
	/**
	 * HeroData has a matching armor_ field for every column here: the name, need level and the
	 * base and per-level pairs for Hp, Def_p and Def_m.
	 */
	private int baseHp;
	private int addHp_Level;
	private int baseDef_p;
	private int addDef_p_Level;
	private int baseDef_m;
	private int addDef_m_Level;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getNeedLevel() { return needLevel; }
	public void setNeedLevel(int needLevel) { this.needLevel = needLevel; }
	public int getBaseHp() { return baseHp; }
	public void setBaseHp(int baseHp) { this.baseHp = baseHp; }
	public int getAddHp_Level() { return addHp_Level; }
	public void setAddHp_Level(int addHp_Level) { this.addHp_Level = addHp_Level; }
	public int getBaseDef_p() { return baseDef_p; }
	public void setBaseDef_p(int baseDef_p) { this.baseDef_p = baseDef_p; }
	public int getAddDef_p_Level() { return addDef_p_Level; }
	public void setAddDef_p_Level(int addDef_p_Level) { this.addDef_p_Level = addDef_p_Level; }
	public int getBaseDef_m() { return baseDef_m; }
	public void setBaseDef_m(int baseDef_m) { this.baseDef_m = baseDef_m; }
	public int getAddDef_m_Level() { return addDef_m_Level; }
	public void setAddDef_m_Level(int addDef_m_Level) { this.addDef_m_Level = addDef_m_Level; }
}
