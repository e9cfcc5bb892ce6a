/*
 * Supplies a wheel with a run of consecutive integers, working out each label from its index
 * instead of keeping a list, and reports the widest label in characters so the wheel can size
 * itself.
 */
package com.zenvenia.mami.widget.wheel;

/**
 * Wheel adapter for the whole numbers from minValue to maxValue, both included. With a format
 * ("%02d") each number is formatted with it; with null it shows as plain digits.
 */
public class NumericWheelAdapter implements WheelAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // Both ends count, so 0 to 59 gives 60 items.
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getMaximumLength() {
        // The width comes from the larger magnitude, plus one for a minus sign when minValue is
        // negative: for -5 to 12, "12" has length 2, so the result is 3. The format plays no part
        // here.
        int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
        int maxLen = Integer.toString(max).length();
        if (minValue < 0) {
            maxLen++;
        }
        return maxLen;
    }
}
