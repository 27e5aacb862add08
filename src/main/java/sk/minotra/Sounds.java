package sk.minotra;

/**
 * The play list: sound ids index the three arrays below.
 */
public class Sounds {

    public static final int SOUND_MENU = 0;
    public static final int SOUND_GAME = 1;

    public static final int MUSIC_MENU = SOUND_MENU;
    public static final int MUSIC_GAME = SOUND_GAME;

    public static final String[] GAME_SOUND_FILES = {"/menu.mid", "/game.mid"};
    public static final String[] GAME_SOUND_TYPES = {"audio/midi", "audio/midi"};
    /**
     * 1 marks music, which SoundManager.SetMusicOn switches.
     */
    public static final int[] GAME_SOUND_FLAGS = {1, 1};
}
