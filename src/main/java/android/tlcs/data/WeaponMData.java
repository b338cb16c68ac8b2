package android.tlcs.data;

/**
 * 法系武器表 weapon_m.xml 一行
 */
public class WeaponMData {
	private int id;
	private String name;
	private int needLevel;
	private int baseAtk;
	private int addAtk_Level;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getNeedLevel() { return needLevel; }
	public void setNeedLevel(int needLevel) { this.needLevel = needLevel; }
	public int getBaseAtk() { return baseAtk; }
	public void setBaseAtk(int baseAtk) { this.baseAtk = baseAtk; }
	public int getAddAtk_Level() { return addAtk_Level; }
	public void setAddAtk_Level(int addAtk_Level) { this.addAtk_Level = addAtk_Level; }
}
