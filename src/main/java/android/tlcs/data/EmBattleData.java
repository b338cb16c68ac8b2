/*
 * One row of the formation table embattle.xml, kept as plain fields; id has only a setter.
 */
package android.tlcs.data;

/**
 * 阵法表 embattle.xml 一行; style 的九位数字依次为阵位 1..9 是否可用
 */
public class EmBattleData {
	private int id;
	private String name;
	/**
	 * Held as an int, so a row whose slot 1 is closed loses its leading zero: 011111111 is stored
	 * as 11111111, eight digits, and slot digits have to be counted from the right.
	 */
	private int style;
	private int type;
	private int addition;
	private String intro;

	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getStyle() { return style; }
	public void setStyle(int style) { this.style = style; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public int getAddition() { return addition; }
	public void setAddition(int addition) { this.addition = addition; }
	public String getIntro() { return intro; }
	public void setIntro(String intro) { this.intro = intro; }
}
