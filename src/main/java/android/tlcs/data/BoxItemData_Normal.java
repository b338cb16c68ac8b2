/*
 * One row of the normal chest table boxItemNormal.xml, with a getter and setter for each column.
 * BoxItemData_Shop adds nothing, so shop rows are read into these same fields.
 */
package android.tlcs.data;

/**
 * 一般宝箱表 boxItemNormal.xml 一行; ID 0 为金币, 1..24 为道具
 */
public class BoxItemData_Normal {
	/**
	 * Kept as it is read; nothing here weighs it against the weights of other rows.
	 */
	private int weight;
	private int ID;
	private String name;
	private int amount3_0;
	private int amount3_1;
	private int amount2;
	private int amount1;

	public int getWeight() { return weight; }
	public void setWeight(int weight) { this.weight = weight; }
	public int getID() { return ID; }
	public void setID(int ID) { this.ID = ID; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getAmount3_0() { return amount3_0; }
	public void setAmount3_0(int amount3_0) { this.amount3_0 = amount3_0; }
	public int getAmount3_1() { return amount3_1; }
	public void setAmount3_1(int amount3_1) { this.amount3_1 = amount3_1; }
	public int getAmount2() { return amount2; }
	public void setAmount2(int amount2) { this.amount2 = amount2; }
	public int getAmount1() { return amount1; }
	public void setAmount1(int amount1) { this.amount1 = amount1; }
}
