/*
 * A mutable value whose type says which fields count: none for RANGE_ALL, single for RANGE_SINGLE,
 * and start and end for RANGE_INTERVAL. Fields a constructor does not set stay 0.
 */
package com.belvinia.ecroandroid.ui.repeat.range;

/**
 * @class RepeatRange
 *
 * Encapsulates a user-defined repeat range.
 */
public class RepeatRange {

    public enum RangeType {
        RANGE_ALL,
        RANGE_SINGLE,
        RANGE_INTERVAL
    }

    public RangeType type = RangeType.RANGE_ALL;
    public long single;
    public long start;
    public long end;

    public RepeatRange() { }

    public RepeatRange(long single) {
        this.type = RangeType.RANGE_SINGLE;
        this.single = single;
    }

    public RepeatRange(long start, long end) {
        this.type = RangeType.RANGE_INTERVAL;
        this.start = start;
        this.end = end;
    }
}
