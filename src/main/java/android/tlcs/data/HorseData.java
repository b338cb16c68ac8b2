/*
 * One row of the mount table horse.xml, kept as plain fields with accessors; HeroData keeps a
 * horse_ field for each of its five columns.
 */
package android.tlcs.data;

/**
 * 坐骑表 horse.xml 一行
 */
public class HorseData {
	private int id;
	private String name;
	private int needLevel;
	/**
	 * Kept apart from addAgi_Level; nothing here combines the two.
	 */
	private int baseAgi;
	private int addAgi_Level;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getNeedLevel() { return needLevel; }
	public void setNeedLevel(int needLevel) { this.needLevel = needLevel; }
	public int getBaseAgi() { return baseAgi; }
	public void setBaseAgi(int baseAgi) { this.baseAgi = baseAgi; }
	public int getAddAgi_Level() { return addAgi_Level; }
	public void setAddAgi_Level(int addAgi_Level) { this.addAgi_Level = addAgi_Level; }
}
