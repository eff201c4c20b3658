/*
 * Groups literal integer attribute IDs into five public arrays named by letter. Code that reads
 * styled attributes by position depends on each entry's index, so reordering an array shifts every
 * later index.
 */
package com.sysazo.local.alkoo.simple;

public final class StyleableIds {

    /**
     * Three entries, indexes 0 to 2.
     */
    public static final int[ ] attrGroupA = new int[ ]{
            2130968782,
            2130968783,
            2130968787,
    };

    public static final int[ ] attrGroupB = new int[ ]{
            2130968761,
            2130968762,
            2130968844,
            2130969087,
    };

    public static final int[ ] attrGroupC = new int[ ]{
            2130968831,
            2130969111,
    };

    public static final int[ ] attrGroupD = new int[ ]{
            2130968621,
            2130969047,
            2130969070,
            2130969075,
    };

    public static final int[ ] attrGroupE = new int[ ]{
            2130968970,
    };

}
