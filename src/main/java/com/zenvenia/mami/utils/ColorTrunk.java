/*
 * Returns one colour from a fixed table, chosen by a Random newly seeded with the current time on
 * each call; abs keeps the remainder a valid index.
 */
package com.zenvenia.mami.utils;

import java.util.Random;

public class ColorTrunk {

    static int[] colorArry = new int[] {-6624550, -1387878, -6634262, -1200209, -6630166, -6640150, -1200171, -6573346, -7480624,
        -3302434, -2442099, -4144432, -7419416, -1660481, -212286};

    public static int getRandomColor(){
        Random random = new Random(System.currentTimeMillis());
        int i = random.nextInt() % colorArry.length;

        i = Math.abs(i);

        return colorArry[i];
    }
}
