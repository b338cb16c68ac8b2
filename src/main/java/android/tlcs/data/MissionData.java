/*
 * One row of the mission table mission.xml, kept as plain fields with accessors; nothing is
 * computed or checked here.
 */
package android.tlcs.data;

/**
 * 任务表 mission.xml 一行
 */
public class MissionData {
	/**
	 * Has only a setter, so code holding a MissionData cannot read its ID back from it.
	 */
	private int ID;
	private int type;
	private String name;
	private String content;
	private int starLevel;
	/**
	 * Kept as it is read from the table; nothing here ties it to the weights of other rows.
	 */
	private int weight;
	private int baseRewardExp;
	/**
	 * Spelt rewardGord, as in its accessors, so code that reads it must call getRewardGord.
	 */
	private int rewardGord;
	/**
	 * rewardGemLevel and rewardGem are separate columns, each with its own accessors.
	 */
	private int rewardGemLevel;
	private int rewardGem;

	public void setID(int ID) { this.ID = ID; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public int getStarLevel() { return starLevel; }
	public void setStarLevel(int starLevel) { this.starLevel = starLevel; }
	public int getWeight() { return weight; }
	public void setWeight(int weight) { this.weight = weight; }
	public int getBaseRewardExp() { return baseRewardExp; }
	public void setBaseRewardExp(int baseRewardExp) { this.baseRewardExp = baseRewardExp; }
	public int getRewardGord() { return rewardGord; }
	public void setRewardGord(int rewardGord) { this.rewardGord = rewardGord; }
	public int getRewardGemLevel() { return rewardGemLevel; }
	public void setRewardGemLevel(int rewardGemLevel) { this.rewardGemLevel = rewardGemLevel; }
	public int getRewardGem() { return rewardGem; }
	public void setRewardGem(int rewardGem) { this.rewardGem = rewardGem; }
}
