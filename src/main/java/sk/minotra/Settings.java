package sk.minotra;

/**
 * Choices the player made, as the screens last set them.
 */
public class Settings {

    public static boolean musicOn = false;
    /**
     * Set once the music question has been answered.
     */
    public static boolean bSet = false;
    public static boolean bMusic = false;
}
