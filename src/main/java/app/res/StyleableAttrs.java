/*
 * Maps zero-based positions to attribute ids: the int constants are positions, and each int array
 * lists ids so that a caller reading array[position] gets the id counted at that spot. Every
 * member is a static final field and there are no methods; the int constants are compile-time
 * constants copied into callers when compiled, while each array is one shared object whose
 * reference is final but whose elements can still be written. Every array keeps its ids in
 * strictly ascending order with no repeats inside it, so a position stays right only while the
 * entries before it are unchanged; adding or removing an id shifts later positions and the
 * constants that name them.
 */
package app.res;

// Styleable attribute indices and the attribute id arrays they index into.
public final class StyleableAttrs {
    /**
     * Equal values here, such as attrIndexUpperK and attrIndexUpperB2 (both 0), pick the same id
     * only when used with the same array; a position is valid only below the length of the array
     * it is read against, and going past it throws ArrayIndexOutOfBoundsException.
     */
    public static final int attrIndexUpperA = 5;
    /**
     * Constants with a trailing 0 reach 40 at attrIndexLowerX0, which is valid only for an array
     * of at least 41 entries; only attrIdsUpperJ (exactly 41) and attrIdsUpperR3 (62) are that
     * long.
     */
    public static final int attrIndexUpperA0 = 1;
    /**
     * Constants with a trailing 1 reach 20 at attrIndexUpperD1, so they need an array of at least
     * 21 entries, such as attrIdsK1, which holds exactly 21.
     */
    public static final int attrIndexUpperA1 = 15;
    /**
     * Constants with a trailing 3 reach 24 at attrIndexUpperA3, so they need at least 25 entries;
     * attrIdsB3 holds exactly 25, and attrIdsUpperJ and attrIdsUpperR3 are longer.
     */
    public static final int attrIndexUpperA3 = 24;
    /**
     * Constants with a trailing 4 run from 8 up to 61 at attrIndexUpperZ4; position 61 needs at
     * least 62 entries, and attrIdsUpperR3 is the only array here that long.
     */
    public static final int attrIndexUpperA4 = 34;
    public static final int attrIndexUpperB = 6;
    public static final int attrIndexUpperB0 = 2;
    public static final int attrIndexUpperB1 = 16;
    public static final int attrIndexUpperB2 = 0;
    public static final int attrIndexUpperB4 = 35;
    public static final int attrIndexUpperC = 7;
    public static final int attrIndexUpperC0 = 3;
    public static final int attrIndexUpperC1 = 19;
    public static final int attrIndexUpperC3 = 0;
    public static final int attrIndexUpperC4 = 36;
    public static final int attrIndexUpperD = 8;
    public static final int attrIndexUpperD0 = 4;
    public static final int attrIndexUpperD1 = 20;
    public static final int attrIndexUpperD2 = 0;
    public static final int attrIndexUpperD3 = 1;
    public static final int attrIndexUpperD4 = 37;
    public static final int attrIndexUpperE = 9;
    public static final int attrIndexUpperE0 = 5;
    public static final int attrIndexUpperE2 = 1;
    public static final int attrIndexUpperE3 = 2;
    public static final int attrIndexUpperE4 = 38;
    public static final int attrIndexUpperF = 10;
    public static final int attrIndexUpperF0 = 6;
    public static final int attrIndexUpperF1 = 0;
    public static final int attrIndexUpperF2 = 2;
    public static final int attrIndexUpperF3 = 3;
    public static final int attrIndexUpperF4 = 39;
    public static final int attrIndexUpperG = 11;
    public static final int attrIndexUpperG1 = 1;
    public static final int attrIndexUpperG2 = 3;
    public static final int attrIndexUpperG3 = 4;
    public static final int attrIndexUpperG4 = 40;
    public static final int attrIndexUpperH0 = 0;
    public static final int attrIndexUpperH1 = 2;
    public static final int attrIndexUpperH2 = 4;
    public static final int attrIndexUpperH3 = 5;
    public static final int attrIndexUpperH4 = 41;
    public static final int attrIndexUpperI = 3;
    public static final int attrIndexUpperI0 = 1;
    public static final int attrIndexUpperI2 = 5;
    public static final int attrIndexUpperI3 = 6;
    public static final int attrIndexUpperI4 = 42;
    public static final int attrIndexUpperJ1 = 1;
    public static final int attrIndexUpperJ2 = 6;
    public static final int attrIndexUpperJ3 = 7;
    public static final int attrIndexUpperJ4 = 43;
    /**
     * Several constants share 0, e.g. attrIndexUpperK and attrIndexUpperK0; for a one-entry array
     * such as attrIdsZ0 or attrIdsI1, 0 is the only valid position.
     */
    public static final int attrIndexUpperK = 0;
    public static final int attrIndexUpperK0 = 0;
    public static final int attrIndexUpperK1 = 2;
    public static final int attrIndexUpperK2 = 7;
    public static final int attrIndexUpperK3 = 8;
    public static final int attrIndexUpperK4 = 44;
    public static final int attrIndexUpperL = 1;
    public static final int attrIndexUpperL0 = 1;
    public static final int attrIndexUpperL1 = 3;
    public static final int attrIndexUpperL2 = 8;
    public static final int attrIndexUpperL3 = 9;
    public static final int attrIndexUpperL4 = 45;
    public static final int attrIndexUpperM = 2;
    public static final int attrIndexUpperM0 = 2;
    public static final int attrIndexUpperM1 = 4;
    /**
     * At 9, attrIndexUpperM2 ties attrIndexLowerB2 and attrIndexLowerJ2 for the top value among
     * constants with a trailing 2, so ten entries is the smallest array they fit; attrIdsUpperR1,
     * attrIdsC2 and attrIdsUpperC2 each hold exactly ten.
     */
    public static final int attrIndexUpperM2 = 9;
    public static final int attrIndexUpperM3 = 10;
    public static final int attrIndexUpperM4 = 46;
    public static final int attrIndexUpperN = 3;
    public static final int attrIndexUpperN0 = 3;
    public static final int attrIndexUpperN1 = 5;
    public static final int attrIndexUpperN3 = 12;
    public static final int attrIndexUpperN4 = 47;
    public static final int attrIndexUpperO = 4;
    public static final int attrIndexUpperO0 = 4;
    public static final int attrIndexUpperO1 = 6;
    public static final int attrIndexUpperO2 = 2;
    public static final int attrIndexUpperO3 = 14;
    public static final int attrIndexUpperO4 = 48;
    public static final int attrIndexUpperP = 5;
    public static final int attrIndexUpperP0 = 5;
    public static final int attrIndexUpperP1 = 7;
    public static final int attrIndexUpperP2 = 3;
    public static final int attrIndexUpperP4 = 49;
    public static final int attrIndexUpperQ = 6;
    public static final int attrIndexUpperQ0 = 6;
    public static final int attrIndexUpperQ1 = 8;
    public static final int attrIndexUpperQ3 = 0;
    public static final int attrIndexUpperQ4 = 50;
    public static final int attrIndexUpperR = 7;
    public static final int attrIndexUpperR0 = 7;
    public static final int attrIndexUpperR2 = 0;
    public static final int attrIndexUpperR4 = 51;
    public static final int attrIndexUpperS = 8;
    public static final int attrIndexUpperS0 = 8;
    /**
     * Trailing-1 values drop from 8 at attrIndexUpperQ1 back to 0 here and count up again, so
     * names with the same trailing digit can repeat a value, such as attrIndexUpperS1 and
     * attrIndexUpperF1, both 0.
     */
    public static final int attrIndexUpperS1 = 0;
    public static final int attrIndexUpperS2 = 1;
    public static final int attrIndexUpperS3 = 0;
    public static final int attrIndexUpperS4 = 54;
    public static final int attrIndexUpperT = 9;
    public static final int attrIndexUpperT0 = 9;
    public static final int attrIndexUpperT1 = 1;
    public static final int attrIndexUpperT2 = 2;
    public static final int attrIndexUpperT3 = 1;
    public static final int attrIndexUpperT4 = 55;
    public static final int attrIndexUpperU = 10;
    public static final int attrIndexUpperU0 = 10;
    public static final int attrIndexUpperU1 = 2;
    public static final int attrIndexUpperU2 = 3;
    public static final int attrIndexUpperU3 = 2;
    public static final int attrIndexUpperU4 = 56;
    public static final int attrIndexUpperV = 11;
    public static final int attrIndexUpperV0 = 11;
    public static final int attrIndexUpperV1 = 3;
    public static final int attrIndexUpperV2 = 4;
    public static final int attrIndexUpperV3 = 3;
    public static final int attrIndexUpperV4 = 57;
    public static final int attrIndexUpperW = 12;
    public static final int attrIndexUpperW0 = 12;
    public static final int attrIndexUpperW1 = 4;
    public static final int attrIndexUpperW2 = 5;
    public static final int attrIndexUpperW3 = 4;
    public static final int attrIndexUpperW4 = 58;
    public static final int attrIndexUpperX = 13;
    public static final int attrIndexUpperX0 = 15;
    public static final int attrIndexUpperX1 = 5;
    public static final int attrIndexUpperX2 = 6;
    public static final int attrIndexUpperX3 = 5;
    public static final int attrIndexUpperX4 = 59;
    public static final int attrIndexUpperY = 14;
    public static final int attrIndexUpperY0 = 16;
    public static final int attrIndexUpperY1 = 6;
    public static final int attrIndexUpperY2 = 7;
    public static final int attrIndexUpperY3 = 6;
    public static final int attrIndexUpperY4 = 60;
    /**
     * At 15, attrIndexUpperZ is the largest of the constants without a trailing digit, so it needs
     * an array of at least 16 entries, such as attrIdsUpperB3, which holds exactly 16.
     */
    public static final int attrIndexUpperZ = 15;
    public static final int attrIndexUpperZ1 = 7;
    public static final int attrIndexUpperZ3 = 7;
    public static final int attrIndexUpperZ4 = 61;
    public static final int attrIndexLowerA0 = 16;
    public static final int attrIndexLowerA1 = 0;
    public static final int attrIndexLowerA2 = 8;
    public static final int attrIndexLowerA3 = 0;
    public static final int attrIndexLowerA4 = 8;
    public static final int attrIndexLowerB = 0;
    public static final int attrIndexLowerB0 = 17;
    public static final int attrIndexLowerB2 = 9;
    public static final int attrIndexLowerB4 = 9;
    /**
     * Constants with a trailing 5 run 0, 1, 2 through attrIndexLowerD5, so three entries suffice;
     * attrIdsE1, attrIdsUpperE1, attrIdsW2 and attrIdsA5 each hold exactly three.
     */
    public static final int attrIndexLowerB5 = 0;
    public static final int attrIndexLowerC = 1;
    public static final int attrIndexLowerC0 = 18;
    public static final int attrIndexLowerC1 = 0;
    public static final int attrIndexLowerC3 = 0;
    public static final int attrIndexLowerC4 = 10;
    public static final int attrIndexLowerC5 = 1;
    public static final int attrIndexLowerD = 2;
    public static final int attrIndexLowerD0 = 19;
    public static final int attrIndexLowerD1 = 1;
    public static final int attrIndexLowerD2 = 0;
    public static final int attrIndexLowerD3 = 1;
    public static final int attrIndexLowerD4 = 11;
    public static final int attrIndexLowerD5 = 2;
    public static final int attrIndexLowerE = 3;
    public static final int attrIndexLowerE0 = 20;
    public static final int attrIndexLowerE2 = 1;
    public static final int attrIndexLowerE3 = 2;
    public static final int attrIndexLowerE4 = 12;
    public static final int attrIndexLowerF = 4;
    public static final int attrIndexLowerF0 = 21;
    public static final int attrIndexLowerF1 = 0;
    public static final int attrIndexLowerF2 = 2;
    public static final int attrIndexLowerF3 = 3;
    public static final int attrIndexLowerF4 = 13;
    public static final int attrIndexLowerG = 5;
    public static final int attrIndexLowerG0 = 22;
    public static final int attrIndexLowerG1 = 1;
    public static final int attrIndexLowerG2 = 3;
    public static final int attrIndexLowerG3 = 4;
    public static final int attrIndexLowerG4 = 14;
    public static final int attrIndexLowerH = 6;
    public static final int attrIndexLowerH0 = 23;
    public static final int attrIndexLowerH1 = 2;
    public static final int attrIndexLowerH2 = 4;
    public static final int attrIndexLowerH3 = 5;
    public static final int attrIndexLowerH4 = 15;
    public static final int attrIndexLowerI = 7;
    public static final int attrIndexLowerI0 = 24;
    public static final int attrIndexLowerI2 = 8;
    public static final int attrIndexLowerI3 = 6;
    public static final int attrIndexLowerI4 = 16;
    public static final int attrIndexLowerJ0 = 25;
    public static final int attrIndexLowerJ1 = 0;
    public static final int attrIndexLowerJ2 = 9;
    public static final int attrIndexLowerJ3 = 7;
    public static final int attrIndexLowerJ4 = 17;
    public static final int attrIndexLowerK = 0;
    public static final int attrIndexLowerK0 = 26;
    public static final int attrIndexLowerK3 = 8;
    public static final int attrIndexLowerK4 = 18;
    public static final int attrIndexLowerL = 1;
    public static final int attrIndexLowerL0 = 27;
    public static final int attrIndexLowerL1 = 0;
    public static final int attrIndexLowerL2 = 0;
    public static final int attrIndexLowerL3 = 9;
    public static final int attrIndexLowerL4 = 19;
    public static final int attrIndexLowerM0 = 28;
    public static final int attrIndexLowerM1 = 1;
    public static final int attrIndexLowerM2 = 1;
    public static final int attrIndexLowerM3 = 10;
    public static final int attrIndexLowerM4 = 20;
    public static final int attrIndexLowerN = 0;
    public static final int attrIndexLowerN0 = 29;
    public static final int attrIndexLowerN1 = 2;
    public static final int attrIndexLowerN3 = 11;
    public static final int attrIndexLowerN4 = 21;
    public static final int attrIndexLowerO = 1;
    public static final int attrIndexLowerO0 = 30;
    public static final int attrIndexLowerO1 = 3;
    public static final int attrIndexLowerO2 = 0;
    public static final int attrIndexLowerO3 = 12;
    public static final int attrIndexLowerO4 = 22;
    public static final int attrIndexLowerP = 2;
    public static final int attrIndexLowerP0 = 31;
    public static final int attrIndexLowerP1 = 4;
    public static final int attrIndexLowerP2 = 1;
    public static final int attrIndexLowerP3 = 13;
    public static final int attrIndexLowerP4 = 23;
    public static final int attrIndexLowerQ = 3;
    public static final int attrIndexLowerQ0 = 32;
    public static final int attrIndexLowerQ1 = 5;
    public static final int attrIndexLowerQ3 = 14;
    public static final int attrIndexLowerQ4 = 24;
    public static final int attrIndexLowerR = 4;
    public static final int attrIndexLowerR0 = 33;
    public static final int attrIndexLowerR1 = 6;
    public static final int attrIndexLowerR2 = 0;
    public static final int attrIndexLowerR3 = 15;
    public static final int attrIndexLowerR4 = 25;
    public static final int attrIndexLowerS = 5;
    public static final int attrIndexLowerS0 = 34;
    public static final int attrIndexLowerS1 = 7;
    public static final int attrIndexLowerS2 = 1;
    public static final int attrIndexLowerS3 = 16;
    public static final int attrIndexLowerS4 = 26;
    public static final int attrIndexLowerT = 6;
    public static final int attrIndexLowerT0 = 35;
    public static final int attrIndexLowerT1 = 8;
    public static final int attrIndexLowerT3 = 17;
    public static final int attrIndexLowerT4 = 27;
    public static final int attrIndexLowerU0 = 36;
    public static final int attrIndexLowerU1 = 9;
    public static final int attrIndexLowerU2 = 0;
    public static final int attrIndexLowerU3 = 18;
    public static final int attrIndexLowerU4 = 28;
    public static final int attrIndexLowerV = 0;
    public static final int attrIndexLowerV0 = 38;
    public static final int attrIndexLowerV1 = 10;
    public static final int attrIndexLowerV2 = 1;
    public static final int attrIndexLowerV3 = 19;
    public static final int attrIndexLowerV4 = 29;
    public static final int attrIndexLowerW = 1;
    public static final int attrIndexLowerW0 = 39;
    public static final int attrIndexLowerW1 = 11;
    public static final int attrIndexLowerW3 = 20;
    public static final int attrIndexLowerW4 = 30;
    public static final int attrIndexLowerX = 2;
    public static final int attrIndexLowerX0 = 40;
    public static final int attrIndexLowerX1 = 12;
    public static final int attrIndexLowerX2 = 0;
    public static final int attrIndexLowerX3 = 21;
    public static final int attrIndexLowerX4 = 31;
    public static final int attrIndexLowerY = 3;
    public static final int attrIndexLowerY1 = 13;
    public static final int attrIndexLowerY2 = 1;
    public static final int attrIndexLowerY3 = 22;
    public static final int attrIndexLowerY4 = 32;
    public static final int attrIndexLowerZ = 4;
    /**
     * attrIndexLowerZ0 is 0 after attrIndexLowerX0 reached 40, another point where a run of values
     * restarts; position 0 is valid in every array here, since none is empty.
     */
    public static final int attrIndexLowerZ0 = 0;
    public static final int attrIndexLowerZ1 = 14;
    public static final int attrIndexLowerZ2 = 2;
    public static final int attrIndexLowerZ3 = 23;
    public static final int attrIndexLowerZ4 = 33;

    /**
     * Eight ids, so valid positions are 0 to 7; position 3 gives 2130968874, an id that also sits
     * in attrIdsJ0 (position 4), attrIdsK1 (9) and attrIdsUpperQ2 (6), so its position depends on
     * which array is read.
     */
    public static final int[] attrIdsLowerA = {
        16842964,
        16843919,
        16844096,
        2130968874,
        2130968896,
        2130969203,
        2130969204,
        2130969455
    };
    /**
     * Two ids, so only positions 0 and 1 are valid; position 1 reads 2130969201.
     */
    public static final int[] attrIdsLowerJ = {
        2130969200,
        2130969201
    };
    /**
     * Seven ids at positions 0 to 6; the smallest, 2130968629, is at position 0 because the order
     * is ascending.
     */
    public static final int[] attrIdsLowerM = {
        2130968629,
        2130968639,
        2130968641,
        2130969075,
        2130969290,
        2130969353,
        2130969579
    };
    /**
     * Thirteen ids, positions 0 to 12; the pair 2130969414 and 2130969417 at positions 11 and 12
     * also appears together in attrIdsUpperJ, attrIdsJ0, attrIdsK1, attrIdsC2, attrIdsQ2,
     * attrIdsUpperN2 and attrIdsUpperR3.
     */
    public static final int[] attrIdsLowerU = {
        16843840,
        2130968637,
        2130968649,
        2130968650,
        2130968651,
        2130968652,
        2130968653,
        2130968655,
        2130968656,
        2130968657,
        2130969054,
        2130969414,
        2130969417
    };
    /**
     * Thirteen ids, positions 0 to 12; positions 0 and 1 hold the two smaller ids 16843071 and
     * 16843072, and position 8 holds 2130968810.
     */
    public static final int[] attrIdsUpperH = {
        16843071,
        16843072,
        2130968710,
        2130968711,
        2130968712,
        2130968714,
        2130968715,
        2130968716,
        2130968810,
        2130968811,
        2130968812,
        2130968813,
        2130968814
    };
    /**
     * Forty-one ids, positions 0 to 40; the first six are the small-valued ones, so position 6
     * holds 2130968722, the first of the larger values.
     */
    public static final int[] attrIdsUpperJ = {
        16842804,
        16842904,
        16842923,
        16843039,
        16843087,
        16843237,
        2130968722,
        2130968723,
        2130968724,
        2130968725,
        2130968727,
        2130968728,
        2130968729,
        2130968731,
        2130968732,
        2130968733,
        2130968734,
        2130968735,
        2130968736,
        2130968737,
        2130968742,
        2130968743,
        2130968744,
        2130968746,
        2130968752,
        2130968753,
        2130968754,
        2130968755,
        2130968756,
        2130968757,
        2130968758,
        2130968886,
        2130969064,
        2130969094,
        2130969098,
        2130969395,
        2130969414,
        2130969417,
        2130969421,
        2130969527,
        2130969531
    };
    /**
     * Seven ids, positions 0 to 6, with 2130968738 to 2130968740 consecutive at positions 1 to 3.
     */
    public static final int[] attrIdsY0 = {
        2130968721,
        2130968738,
        2130968739,
        2130968740,
        2130969413,
        2130969426,
        2130969427
    };
    /**
     * Two ids, positions 0 and 1; its position-0 id 2130968647 is also the only entry of
     * attrIdsZ0.
     */
    public static final int[] attrIdsG0 = {
        2130968647,
        2130968648
    };
    /**
     * Seventeen ids, positions 0 to 16; 16842766 at position 0 is also the first entry of
     * attrIdsUpperR3.
     */
    public static final int[] attrIdsJ0 = {
        16842766,
        2130968637,
        2130968638,
        2130968661,
        2130968874,
        2130968886,
        2130968911,
        2130968912,
        2130969064,
        2130969076,
        2130969292,
        2130969383,
        2130969395,
        2130969414,
        2130969417,
        2130969421,
        2130969576
    };
    /**
     * A single id, so 0 is the only valid position and any other throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] attrIdsZ0 = {
        2130968647
    };
    /**
     * Two ids; position 1 reads 2130969206, which appears in no other array here.
     */
    public static final int[] attrIdsB1 = {
        2130969128,
        2130969206
    };
    /**
     * Three ids, positions 0 to 2; two smaller ids come before 2130968932 at position 2.
     */
    public static final int[] attrIdsE1 = {
        16843017,
        16843264,
        2130968932
    };
    /**
     * One id at position 0; 16843296 is not listed in any other array here.
     */
    public static final int[] attrIdsI1 = {
        16843296
    };
    /**
     * Twenty-one ids, positions 0 to 20; positions 1 to 4 hold the consecutive run 16843191 to
     * 16843194, which also opens attrIdsUpperR1 at positions 0 to 3.
     */
    public static final int[] attrIdsK1 = {
        16842964,
        16843191,
        16843192,
        16843193,
        16843194,
        16843237,
        2130968637,
        2130968638,
        2130968823,
        2130968874,
        2130969093,
        2130969095,
        2130969096,
        2130969097,
        2130969099,
        2130969100,
        2130969395,
        2130969414,
        2130969417,
        2130969458,
        2130969459
    };
    /**
     * Three ids, positions 0 to 2; 2130969413 and 2130969427 sit here at 1 and 2 but at 4 and 6 in
     * attrIdsY0, so a position counted in one array misreads the other.
     */
    public static final int[] attrIdsUpperE1 = {
        2130968720,
        2130969413,
        2130969427
    };
    /**
     * Nine ids, positions 0 to 8; the last three, 2130969592 to 2130969594, are consecutive at
     * positions 6 to 8.
     */
    public static final int[] attrIdsUpperI1 = {
        16843277,
        2130968836,
        2130968837,
        2130968838,
        2130968839,
        2130969389,
        2130969592,
        2130969593,
        2130969594
    };
    /**
     * Ten ids, positions 0 to 9; after the four shared with attrIdsK1 come six larger ids, so
     * position 4 reads 2130969112.
     */
    public static final int[] attrIdsUpperR1 = {
        16843191,
        16843192,
        16843193,
        16843194,
        2130969112,
        2130969121,
        2130969122,
        2130969129,
        2130969130,
        2130969134
    };
    /**
     * Ten ids, positions 0 to 9; the last two, 2130969458 and 2130969459, also end attrIdsK1 and
     * attrIdsUpperN2.
     */
    public static final int[] attrIdsC2 = {
        16843237,
        2130968713,
        2130968722,
        2130968724,
        2130969395,
        2130969414,
        2130969417,
        2130969451,
        2130969458,
        2130969459
    };
    /**
     * Two ids, 2130968707 at position 0 and 2130969577 at 1; attrIdsN2 lists the same two in the
     * same order but is a separate array object, so writing an element of one leaves the other
     * unchanged.
     */
    public static final int[] attrIdsK2 = {
        2130968707,
        2130969577
    };
    /**
     * Same contents and positions as attrIdsK2, so an index of 0 or 1 reads the same id from
     * either.
     */
    public static final int[] attrIdsN2 = {
        2130968707,
        2130969577
    };
    /**
     * Two ids, positions 0 and 1: the 2130969414 and 2130969417 pair on its own.
     */
    public static final int[] attrIdsQ2 = {
        2130969414,
        2130969417
    };
    /**
     * Two ids; 16844159 and 2130969205 also fill positions 1 and 2 of attrIdsW2, one place later
     * than here.
     */
    public static final int[] attrIdsT2 = {
        16844159,
        2130969205
    };
    /**
     * Three ids; its leading 16842804 shifts the ids it shares with attrIdsT2 up by one position,
     * and the same id also heads attrIdsUpperJ and attrIdsA5.
     */
    public static final int[] attrIdsW2 = {
        16842804,
        16844159,
        2130969205
    };
    /**
     * One id, position 0 only; 2130968654 does not occur in any other array here.
     */
    public static final int[] attrIdsUpperA2 = {
        2130968654
    };
    /**
     * Ten ids, positions 0 to 9, counting up from 2130968818 but skipping 2130968823, so position
     * 4 is 2130968822 and position 5 is 2130968824.
     */
    public static final int[] attrIdsUpperC2 = {
        2130968818,
        2130968819,
        2130968820,
        2130968821,
        2130968822,
        2130968824,
        2130968825,
        2130968826,
        2130968827,
        2130968828
    };
    /**
     * Four ids, positions 0 to 3: the 2130969414 and 2130969417 pair followed by 2130969458 and
     * 2130969459.
     */
    public static final int[] attrIdsUpperN2 = {
        2130969414,
        2130969417,
        2130969458,
        2130969459
    };
    /**
     * Eight ids, positions 0 to 7; position 0 holds 16843039, which also appears at position 3 of
     * attrIdsUpperJ.
     */
    public static final int[] attrIdsUpperQ2 = {
        16843039,
        2130968608,
        2130968618,
        2130968634,
        2130968637,
        2130968638,
        2130968874,
        2130969288
    };
    /**
     * One id, 2130969577, which is also the second entry of attrIdsK2 and attrIdsN2.
     */
    public static final int[] attrIdsUpperZ2 = {
        2130969577
    };
    /**
     * Twenty-five ids, positions 0 to 24; values climb by one from 2130969474 to 2130969495, then
     * skip 2130969496, so position 21 is 2130969495 and position 22 is 2130969497.
     */
    public static final int[] attrIdsB3 = {
        2130969474,
        2130969475,
        2130969476,
        2130969477,
        2130969478,
        2130969479,
        2130969480,
        2130969481,
        2130969482,
        2130969483,
        2130969484,
        2130969485,
        2130969486,
        2130969487,
        2130969488,
        2130969489,
        2130969490,
        2130969491,
        2130969492,
        2130969493,
        2130969494,
        2130969495,
        2130969497,
        2130969498,
        2130969499
    };
    /**
     * Sixteen ids, positions 0 to 15; 16842904 at position 3 is also at position 1 of
     * attrIdsUpperJ, and 16842906 at position 4 is also at position 1 of attrIdsUpperR3.
     */
    public static final int[] attrIdsUpperB3 = {
        16842901,
        16842902,
        16842903,
        16842904,
        16842906,
        16842907,
        16843105,
        16843106,
        16843107,
        16843108,
        16843692,
        16844165,
        2130968922,
        2130968930,
        2130969501,
        2130969530
    };
    /**
     * One id at position 0; 2130969528 is in no other array here.
     */
    public static final int[] attrIdsUpperP3 = {
        2130969528
    };
    /**
     * Sixty-two ids, positions 0 to 61, the longest array here; its ids come in runs of
     * consecutive values, for example 2130968667 to 2130968677 at positions 3 to 13.
     */
    public static final int[] attrIdsUpperR3 = {
        16842766,
        16842906,
        16843088,
        2130968667,
        2130968668,
        2130968669,
        2130968670,
        2130968671,
        2130968672,
        2130968673,
        2130968674,
        2130968675,
        2130968676,
        2130968677,
        2130968829,
        2130968830,
        2130968831,
        2130968832,
        2130968833,
        2130968834,
        2130968878,
        2130968879,
        2130968880,
        2130968881,
        2130968882,
        2130968883,
        2130968887,
        2130968888,
        2130968889,
        2130968890,
        2130968891,
        2130968892,
        2130968893,
        2130969060,
        2130969061,
        2130969062,
        2130969063,
        2130969068,
        2130969069,
        2130969070,
        2130969071,
        2130969366,
        2130969367,
        2130969368,
        2130969369,
        2130969370,
        2130969372,
        2130969373,
        2130969374,
        2130969379,
        2130969380,
        2130969381,
        2130969414,
        2130969417,
        2130969443,
        2130969444,
        2130969445,
        2130969446,
        2130969447,
        2130969466,
        2130969467,
        2130969468
    };
    /**
     * Three ids, positions 0 to 2, with 2130968884 and 2130968885 after the shared 16842804 at
     * position 0.
     */
    public static final int[] attrIdsA5 = {
        16842804,
        2130968884,
        2130968885
    };
}
