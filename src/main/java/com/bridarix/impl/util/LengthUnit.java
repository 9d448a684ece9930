/*
 * Binary size units from bytes to terabytes, each storing its size in bytes as a factor that is
 * 1024 times the one before. Conversion works on these factors, and getBestLengthUnit picks the
 * largest unit whose factor does not exceed a value.
 */
package com.bridarix.impl.util;

public enum LengthUnit {

	BYTES(1L, "B"),
	KILOBYTES(BYTES.getFactor()*1024L, "KB"),
	MEGABYTES(KILOBYTES.getFactor()*1024L, "MB"),
	GIGABYTES(MEGABYTES.getFactor()*1024L, "GB"),
	TERABYTES(GIGABYTES.getFactor()*1024L, "TB");

	private final long factor;
	private final String code;

	private LengthUnit(long factor, String unitCode) {
		this.factor = factor;
		this.code = unitCode;
	}

	public long toBytes(long length)     { return convert(length, BYTES); }
	public long toKilobytes(long length) { return convert(length, KILOBYTES); }
	public long toMegabytes(long length) { return convert(length, MEGABYTES); }
	public long toGigabytes(long length) { return convert(length, GIGABYTES); }
	public long toTerabytes(long length) { return convert(length, TERABYTES); }
	public long convert(long length, LengthUnit to) { return convert(length, this, to); }

	private static long convert(long length, LengthUnit from, LengthUnit to) {
		long fromScale = from.getFactor(), toScale = to.getFactor();
		// Scaling to a smaller unit multiplies by the exact whole ratio; scaling to a larger unit
		// multiplies first and then divides, which truncates. For example, 1536 bytes to KILOBYTES
		// gives 1536*1/1024 = 1.
		return fromScale > toScale ? length * (fromScale / toScale) : length * fromScale / toScale;
	}
	
	public long getFactor() {
		return factor;
	}
	public String getCode() {
		return code;
	}
	
	/**
	 * Units are walked in declaration order, which is ascending, and the walk stops at the first
	 * one that is too large. For example, 3000 gives KILOBYTES and 0 gives BYTES; a negative value
	 * uses its magnitude.
	 */
	public static LengthUnit getBestLengthUnit(long len) {
		len = Math.abs(len);
		LengthUnit best = BYTES;
		for (LengthUnit u : values()) {
			if (u.getFactor() <= len) {
				best = u;
			}
			else {
				return best;
			}
		}
		return best;
	}

}
