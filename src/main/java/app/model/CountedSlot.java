/*
 * Extends Slot with two ints set by the constructor and changed by setCount and updateLevel.
 * Neither is range-checked or synchronized, so any int is kept, including levels outside 1 to 4.
 */
package app.model;

/**
 * A Slot with the request's state as a level and a count (BaseDeviceRequestTask keeps the device
 * id there). Levels as the device tasks set them: 1 running, 2 failed, 3 succeeded, 4 answered
 * with code 0.
 */
public class CountedSlot<T> extends Slot<T> {
    private int count;
    private int level;

    public CountedSlot(int count, int level) {
        this.count = count;
        this.level = level;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLevel() {
        return level;
    }

    public void updateLevel(int level) {
        this.level = level;
    }
}
