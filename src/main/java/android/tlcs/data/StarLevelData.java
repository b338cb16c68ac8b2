/*
 * One row of the star-level table, filled through setters; Fighter looks a row up by star_id - 1
 * and reads its colour and per-level hp bonus.
 */
package android.tlcs.data;

/**
 * 星阶表 starlevel.xml 一行
 */
public class StarLevelData {
	private int id;
	private int count;
	private int coe;
	private int addHp_Level;
	private int weight;
	private int color;
	private int colorID;

	public void setId(int id) { this.id = id; }
	public int getCount() { return count; }
	public void setCount(int count) { this.count = count; }
	public int getCoe() { return coe; }
	public void setCoe(int coe) { this.coe = coe; }
	/**
	 * Fighter multiplies this by the hero's level and adds it to max hp; e.g. 5 at level 10 adds
	 * 50.
	 */
	public int getAddHp_Level() { return addHp_Level; }
	public void setAddHp_Level(int addHp_Level) { this.addHp_Level = addHp_Level; }
	public int getWeight() { return weight; }
	public void setWeight(int weight) { this.weight = weight; }
	public int getColor() { return color; }
	public void setColor(int color) { this.color = color; }
	public int getColorID() { return colorID; }
	public void setColorID(int colorID) { this.colorID = colorID; }
}
