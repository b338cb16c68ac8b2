package android.tlcs.data;

/**
 * 道具表 item.xml 一行; 第 i 行对应 TLData.item[i]
 */
public class ItemData {
	public int id;
	public String name;
	/** 掉落权重, 0 不掉落 */
	public int weight;

	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setWeight(int weight) { this.weight = weight; }
}
