/*
 * One row of the square-root table: a value and its root times 100.
 */
package android.tlcs.data;

/**
 * 开方表 sqrt.xml 一行
 */
public class SqrtData {
	private int valve;
	private int sqrtValvex100;

	public void setValve(int valve) { this.valve = valve; }
	public void setSqrtValvex100(int sqrtValvex100) { this.sqrtValvex100 = sqrtValvex100; }
}
