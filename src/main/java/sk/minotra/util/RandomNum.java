package sk.minotra.util;

import java.util.Random;

public class RandomNum {

    private static Random random = new Random();

    /**
     * @return a number from 0 to n-1
     */
    public static int getRandomUInt(int n) {
        return random.nextInt(n);
    }
}
