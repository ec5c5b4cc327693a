/*
 * Random ints within an inclusive range.
 */
package com.wellaza.chairaddon.utils;

import java.util.Random;

public class Randomer {

    public static int getRandomFrom(int from, int to){
        Random r = new Random();
        // Adding 1 makes to reachable: from 3 to 5 gives nextInt(3), which is 0 to 2, plus 3. A to
        // below from makes nextInt throw.
        return r.nextInt(to - from + 1) + from;
    }
}
