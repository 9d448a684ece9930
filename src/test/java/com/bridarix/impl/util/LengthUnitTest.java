/*
 * Tests LengthUnit conversions, which step by factors of 1024 and truncate when moving to a larger
 * unit, and the choice of unit for a byte count.
 */
package com.bridarix.impl.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LengthUnitTest {

    @Test
    void convertsBetweenUnitsTruncatingTowardTheLargerUnit() {
        assertEquals(3L * 1024 * 1024, LengthUnit.MEGABYTES.toBytes(3));
        assertEquals(2048, LengthUnit.TERABYTES.toGigabytes(2));
        // 2047 KB is just under 2 MB, so truncation gives 1.
        assertEquals(1, LengthUnit.KILOBYTES.toMegabytes(2047));
        assertEquals(0, LengthUnit.BYTES.toKilobytes(1023));
        assertEquals(1, LengthUnit.GIGABYTES.toTerabytes(1024));
        assertEquals(5, LengthUnit.KILOBYTES.convert(5, LengthUnit.KILOBYTES));
    }

    @Test
    void bestUnitIsTheLargestThatFits() {
        assertEquals(LengthUnit.BYTES, LengthUnit.getBestLengthUnit(0));
        assertEquals(LengthUnit.KILOBYTES, LengthUnit.getBestLengthUnit(1536));
        // A negative count picks its unit by magnitude: -1536 gives kilobytes, like 1536.
        assertEquals(LengthUnit.KILOBYTES, LengthUnit.getBestLengthUnit(-1536));
        assertEquals(LengthUnit.TERABYTES, LengthUnit.getBestLengthUnit(5 * LengthUnit.TERABYTES.getFactor()));
    }

}
