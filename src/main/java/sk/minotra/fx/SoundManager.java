package sk.minotra.fx;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays one sound of a play list at a time. Sound ids index the play list. A sound that cannot be
 * played (no file, no player for its type, no sound device) is skipped silently.
 */
public class SoundManager {

    /**
     * The play list flag of music, which SetMusicOn switches.
     */
    private static final int FLAG_MUSIC = 1;

    private String[] files;
    private String[] types;
    private int[] flags;
    private Player player;
    private boolean soundOn = true;
    private boolean musicOn = true;

    /**
     * @param n the number of sounds
     */
    public SoundManager(int n) {
        files = new String[n];
        types = new String[n];
        flags = new int[n];
    }

    /**
     * Takes the play list: resource paths, content types (e.g. "audio/midi") and flags, one per
     * sound id.
     */
    public void LoadPlayList(String[] files, String[] types, int[] flags) {
        this.files = files;
        this.types = types;
        this.flags = flags;
    }

    /**
     * Stops the sound playing and plays the given one, loopCount times or, with -1, until
     * stopped. Does nothing while sound is off, or for music while music is off.
     */
    public void Play(int soundId, int loopCount) {
        if (!soundOn || (!musicOn && (flags[soundId] & FLAG_MUSIC) != 0)) {
            return;
        }
        Stop();
        InputStream in = null;
        try {
            in = getClass().getResourceAsStream(files[soundId]);
            if (in == null) {
                return;
            }
            Player p = Manager.createPlayer(in, types[soundId]);
            if (p == null) {
                in.close();
                return;
            }
            in = null;
            player = p;
            p.realize();
            p.prefetch();
            if (loopCount != 0) {
                p.setLoopCount(loopCount);
            }
            p.start();
        } catch (Throwable t) {
            Stop();
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable e) {
                    // already closed
                }
            }
        }
    }

    /**
     * Stops and releases the sound playing, if any.
     */
    public void Stop() {
        Player p = player;
        player = null;
        if (p != null) {
            try {
                p.close();
            } catch (Throwable t) {
                // already closed
            }
        }
    }

    public boolean IsSoundOn() {
        return soundOn;
    }

    /**
     * Only sets the flag; the callers stop or play themselves.
     */
    public void SetSoundOn(boolean on) {
        soundOn = on;
    }

    /**
     * Only sets the flag for the sounds flagged as music.
     */
    public void SetMusicOn(boolean on) {
        musicOn = on;
    }
}
