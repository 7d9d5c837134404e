package com.normezo.watch.watchface.cubedigital;

/**
 * All info is provided by UI, now we use matrix to present the relation.
 * And I will use SmallRect instance to draw each rect with a special path.
 *  The first value, 0 means YELLOW, 1 means blue, 2 means red.
 *  The second value, 0 ~ 10 indicates eleven different rect shapes
 *  The third value, 0~5 indicates six different position of displayed rect
 *  |0 1|
 *  |2 3|
 *  |4 5|
 *  And all is designed based on matrix
 */

public class CubeUtils {
    /**
     * Indexed by digit value, so a digit outside 0 to 9 throws. Rows differ in length: digit 1 has
     * four cells, digit 4 has five, so cells not listed stay empty. Each row must keep color,
     * shape, position order.
     */
    public static final int FONTS[][][] = {
            {{2, 5, 0}, {2, 6, 1}, {2, 4, 2}, {0, 7, 4}, {1, 8, 5}, {1, 4, 3}}, // 0
            {{0, 3, 0}, {1, 4, 1}, {2, 2, 5}, {1, 4, 3}}, // 1
            {{2, 5, 0}, {2, 6, 1}, {0, 3, 2}, {2, 8, 3}, {1, 0, 5}, {1, 4, 4}}, // 2
            {{2, 1, 0}, {2, 4, 1}, {1, 4, 3}, {0, 3, 4}, {2, 4, 5}, {1, 4, 2}}, // 3
            {{1, 3, 0}, {0, 3, 1}, {2, 4, 3}, {2, 4, 5}, {1, 4, 2}}, // 4
            {{1, 4, 0}, {0, 2, 1}, {2, 6, 3}, {2, 3, 4}, {2, 8, 5}, {1, 4, 2}}, // 5
            {{1, 5, 0}, {0, 2, 1}, {2, 6, 3}, {2, 7, 4}, {2, 8, 5}, {1, 4, 2}}, // 6
            {{0, 1, 0}, {2, 3, 2}, {1, 2, 3}, {0, 2, 4}, {1, 4, 1}}, // 7
            {{1, 9, 0}, {1, 10, 1}, {2, 5, 2}, {0, 6, 3}, {2, 7, 4}, {2, 8, 5}}, // 8
            {{2, 5, 0}, {2, 6, 1}, {2, 7, 2}, {0, 3, 4}, {1, 8, 5}, {1, 4, 3}} // 9
    };
}
