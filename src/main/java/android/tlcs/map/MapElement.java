package android.tlcs.map;

/**
 * One cell of the board: a road tile (type, position in map pixels, branch id, turn flag) or a
 * building (kind and position). It holds no graphics, so free keeps every value: the same
 * elements are drawn again after each battle.
 */
public class MapElement {
	private int type;
	private int x;
	private int y;
	private int id;
	private boolean isTurn;

	public MapElement(int type, int x, int y, int id, boolean isTurn) {
		this.type = type;
		this.x = x;
		this.y = y;
		this.id = id;
		this.isTurn = isTurn;
	}

	public MapElement(int type, int x, int y) {
		this(type, x, y, 0, false);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public boolean isTurn() {
		return isTurn;
	}

	public void free() {
	}
}
