/*
 * Holds a report range in one of four forms: all, a single number, a field text, or a Min–Max
 * interval. Each constructor sets Type and only that form's fields; the others keep zero or null.
 */
package com.belvinia.ecroandroid.ui.REP.objects;

public class ReportRangeObject {

	public enum RangeType { RANGE_ALL, RANGE_SINGLE, RANGE_FIELD, RANGE_INTERVAL }
	
	// Public fields
	public RangeType Type;
	
	public long Min;
	public long Max;
	
	public long Single;
	
	public String Field;
	
	//Constructors
	public ReportRangeObject() { Type = RangeType.RANGE_ALL; }
	
	public ReportRangeObject(long min, long max) {
		Type = RangeType.RANGE_INTERVAL;
		Min = min;
		Max = max;
	}
	
	public ReportRangeObject(long single) {
		Type = RangeType.RANGE_SINGLE;
		Single = single;
	}
	
	public ReportRangeObject(String field) {
		Type = RangeType.RANGE_FIELD;
		Field = field;
	}
}
