/*
 * Two kinds of constants appear here: int arrays of attribute IDs and small int positions within
 * such arrays. Several names share a value; attrG, attrI, attrM and others are all 0, so a name
 * alone does not show which array it belongs with. An index is only valid for an array longer than
 * its value.
 */
package app.res.ids;

/**
 * 属性资源 ID 数组，以及各数组内的下标常量
 */
public final class AttrIds {
    /**
     * Values 11 to 15 fit only attrGroupO, the one array here with more than four entries.
     */
    public static final int attrA = 11;

    public static final int attrB = 12;

    public static final int attrC = 13;

    public static final int attrD = 14;

    public static final int attrE = 15;

    public static final int attrG = 0;

    public static final int attrI = 0;

    public static final int attrJ = 1;

    public static final int attrK = 2;

    public static final int attrM = 0;

    public static final int attrN = 1;

    public static final int attrO = 2;

    /**
     * From here the Id constants form runs that restart at 0: 0–1, 0–3, 0, 0–2 and 0–10.
     */
    public static final int attrBId = 0;

    public static final int attrCId = 1;

    public static final int attrEId = 0;

    public static final int attrFId = 1;

    public static final int attrGId = 2;

    public static final int attrHId = 3;

    public static final int attrJId = 0;

    public static final int attrLId = 0;

    public static final int attrMId = 1;

    public static final int attrNId = 2;

    public static final int attrPId = 0;

    public static final int attrQId = 1;

    public static final int attrRId = 2;

    public static final int attrSId = 3;

    public static final int attrTId = 4;

    public static final int attrUId = 5;

    public static final int attrVId = 6;

    public static final int attrWId = 7;

    public static final int attrXId = 8;

    public static final int attrYId = 9;

    /**
     * At 10, this requires an array of at least eleven entries, which among these arrays only
     * attrGroupO has.
     */
    public static final int attrZId = 10;

    /**
     * Two entries, so only indexes 0 and 1 are valid for it.
     */
    public static final int[] attrGroupA = {
            2130903561, 2130903562
    };

    /**
     * Four entries, valid indexes 0 to 3.
     */
    public static final int[] attrGroupD = {
            2130903111, 2130903112, 2130903114, 2130903115
    };

    public static final int[] attrGroupI = {
            2130903110
    };

    public static final int[] attrGroupK = {
            16843017, 16843264, 2130903343
    };

    /**
     * Sixteen entries, valid indexes 0 to 15.
     */
    public static final int[] attrGroupO = {
            16843191, 16843192, 16843193, 16843194, 2130903104, 2130903105, 2130903230, 2130903361, 2130903363, 2130903364, 2130903365, 2130903367, 2130903368, 2130903693, 2130903763, 2130903764
    };

    /**
     * Single entry, so only index 0 is valid; the same holds for attrGroupI.
     */
    public static final int[] attrGroupF = new int[]{
            2130903113
    };

    public static final int[] attrGroupH = new int[]{
            16843039, 2130903281, 2130903588
    };

    public static final int[] attrGroupL = new int[]{
            16842804, 2130903283, 2130903284
    };
}
