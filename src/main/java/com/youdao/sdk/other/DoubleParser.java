/*
 * Converts a Number or a numeric String to Double; null, any other type or an unparseable string
 * ends in ClassCastException.
 */
package com.youdao.sdk.other;

public abstract class DoubleParser {
	public static Double parseDouble(Object value) {
		if (value instanceof Number) {
			return ((Number)value).doubleValue();
		}

		if (value instanceof String) {
			try {
				return Double.valueOf((String)value);
			} catch (NumberFormatException e) {
			}
		}

		throw new ClassCastException("Unable to parse " + value + " as double.");
	}
}
