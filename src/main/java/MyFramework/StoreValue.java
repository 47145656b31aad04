package MyFramework;

/**
 * A saved number of the game (best time, country, ad-free, wins and losses).
 */
public class StoreValue {
	private long value;

	public StoreValue(long _value) {
		value = _value;
	}

	public synchronized long getValue() {
		return value;
	}

	public synchronized long getDisplayValue() {
		return value;
	}

	public synchronized void setValue(long _value) {
		value = _value;
	}

	/** Adds _add to the value; every caller passes 0 as the second argument. */
	public synchronized void addValue(long _add, int index) {
		value += _add;
	}
}
