/*
 * One row of the arena level table arena.xml, kept as plain fields. ArenaReady picks row lv - 1 by
 * its position and reads the hero level, star id and coe from it to build a generated opponent.
 */
package android.tlcs.data;

/**
 * 竞技场等级表 arena.xml 一行
 */
public class ArenaData {
	/**
	 * Has only a setter; ArenaReady finds a row by its index, not by this value.
	 */
	private int level;
	private String name;
	private int honour;
	private int heroLevel;
	private int starID;
	private int coe;

	public void setLevel(int level) { this.level = level; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getHonour() { return honour; }
	public void setHonour(int honour) { this.honour = honour; }
	public int getHeroLevel() { return heroLevel; }
	public void setHeroLevel(int heroLevel) { this.heroLevel = heroLevel; }
	public int getStarID() { return starID; }
	public void setStarID(int starID) { this.starID = starID; }
	public int getCoe() { return coe; }
	public void setCoe(int coe) { this.coe = coe; }
}
