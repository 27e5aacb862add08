/*
 * Prints debug text to standard output through one static trace helper.
 */
package sk.minotra;

public class Common {

    /**
     * Debug output.
     */
    public static void trace(String s) {
        System.out.println(s);
    }
}
