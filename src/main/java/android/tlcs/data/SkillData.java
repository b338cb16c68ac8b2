/*
 * One row of the skill table skill.xml, kept as plain fields with accessors. id has only a setter,
 * so the row's id cannot be read back from the object.
 */
package android.tlcs.data;

/**
 * 技能表 skill.xml 一行
 */
public class SkillData {
	private int id;
	private String name;
	private int type;
	/**
	 * compelHr, hr and cri are kept as read. HeroData has its own skill_Cri and EnemyData its own
	 * skill_Hr, each set through its own setter.
	 */
	private int compelHr;
	private int hr;
	private int cri;
	private int coe_Damage;
	private int targetType;
	/**
	 * The three addState columns are separate ints with no check between them, so a row can carry
	 * a round count without a state.
	 */
	private int addState;
	private int addStateHr;
	private int addStateRound;
	private String intro;

	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public int getCompelHr() { return compelHr; }
	public void setCompelHr(int compelHr) { this.compelHr = compelHr; }
	public int getHr() { return hr; }
	public void setHr(int hr) { this.hr = hr; }
	public int getCri() { return cri; }
	public void setCri(int cri) { this.cri = cri; }
	public int getCoe_Damage() { return coe_Damage; }
	public void setCoe_Damage(int coe_Damage) { this.coe_Damage = coe_Damage; }
	public int getTargetType() { return targetType; }
	public void setTargetType(int targetType) { this.targetType = targetType; }
	public int getAddState() { return addState; }
	public void setAddState(int addState) { this.addState = addState; }
	public int getAddStateHr() { return addStateHr; }
	public void setAddStateHr(int addStateHr) { this.addStateHr = addStateHr; }
	public int getAddStateRound() { return addStateRound; }
	public void setAddStateRound(int addStateRound) { this.addStateRound = addStateRound; }
	public String getIntro() { return intro; }
	public void setIntro(String intro) { this.intro = intro; }
}
