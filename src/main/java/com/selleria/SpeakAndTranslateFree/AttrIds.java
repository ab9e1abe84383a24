/*
 * Holds two fixed int arrays of attribute ids, each listed in ascending numeric order. An
 * attribute lookup that takes such an array returns results by the position of each id. Adding,
 * removing or reordering an entry therefore changes the index of every entry after it.
 */
package com.selleria.SpeakAndTranslateFree;

// Styleable arrays of attribute resource ids
public abstract class AttrIds {

    /**
     * Nineteen ids; every value is larger than the one before it.
     */
    public static final int[] ATTR_IDS_PRIMARY = {
        16843039,
        16843040,
        16843840,
        2130968661,
        2130968675,
        2130968676,
        2130968677,
        2130968678,
        2130968679,
        2130968681,
        2130968682,
        2130968683,
        2130969103,
        2130969428,
        2130969430,
        2130969431,
        2130969434,
        2130969527,
        2130969530
    };

    /**
     * Thirty-two consecutive ids, each exactly one more than the previous one.
     */
    public static final int[] ATTR_IDS_SECONDARY = {
        2130968893,
        2130968894,
        2130968895,
        2130968896,
        2130968897,
        2130968898,
        2130968899,
        2130968900,
        2130968901,
        2130968902,
        2130968903,
        2130968904,
        2130968905,
        2130968906,
        2130968907,
        2130968908,
        2130968909,
        2130968910,
        2130968911,
        2130968912,
        2130968913,
        2130968914,
        2130968915,
        2130968916,
        2130968917,
        2130968918,
        2130968919,
        2130968920,
        2130968921,
        2130968922,
        2130968923,
        2130968924
    };
}
