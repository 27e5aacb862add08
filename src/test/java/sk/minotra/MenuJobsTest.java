/*
 * Drives the whole MIDlet in the emulator through the menu screens. Each test starts it with
 * Emu.start, waits for a screen class to come on top, and sends keys or taps with Emu.run pauses
 * between them. It then checks private screen fields through Emu.get, or static state such as
 * MainCanvas.soundManager and Settings.musicOn. toMenu and languageToMenu are also used by
 * SelectJobsTest to reach the menu before level selection.
 */
package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

import sk.minotra.screen.ScreenAbout;
import sk.minotra.screen.ScreenInstructions;
import sk.minotra.screen.ScreenLanguage;
import sk.minotra.screen.ScreenMenu;
import sk.minotra.screen.ScreenRealyQuit;
import sk.minotra.screen.ScreenSplash;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Rectangle;

/**
 * The menu side of the program, from the MIDlet's start, by key codes and taps.
 */
public class MenuJobsTest {

    /**
     * From the start through the language screen and the music question to the main menu.
     */
    static void toMenu(int musicKey) throws Exception {
        Emu.start();
        languageToMenu(musicKey);
    }

    /**
     * Kept apart from toMenu so that a test which has already restarted the MIDlet can walk the
     * same path without calling Emu.start again.
     */
    static void languageToMenu(int musicKey) throws Exception {
        Emu.waitFor(ScreenLanguage.class);
        Emu.run(300);
        // Fire accepts the flag that is highlighted when the language screen opens.
        Emu.key(Emu.KEY_FIRE);
        Emu.waitFor(ScreenSplash.class);
        Emu.run(500);
        // The music question is answered by musicKey: SOFT_LEFT leaves sound on, which
        // menuMovesEntersAndSwitchesSound checks, and the tests that do not care about sound pass
        // SOFT_RIGHT.
        Emu.key(musicKey);
        Emu.run(800);
        // Two more fire presses, with a short pause between them, are needed after the answer
        // before ScreenMenu comes on top.
        Emu.key(Emu.KEY_FIRE);
        Emu.run(100);
        Emu.key(Emu.KEY_FIRE);
        Emu.waitFor(ScreenMenu.class);
        Emu.run(500);
    }

    @Test
    public void languageArrowsMoveAndFirePicksTheLanguage() throws Exception {
        Emu.start();
        Object language = Emu.waitFor(ScreenLanguage.class);
        Emu.run(300);
        Emu.key(Emu.KEY_RIGHT);
        Emu.key(Emu.KEY_DOWN);
        Emu.key(Emu.KEY_RIGHT);
        // Right, down, right from the starting flag ends on component 3 of the language screen.
        assertEquals(3, Emu.get(language, "_iSelectedCompId"));
        Emu.key(Emu.KEY_FIRE);
        Emu.waitFor(ScreenSplash.class);
        // Text 28 of the bundle loaded for the picked flag is the question the splash screen asks
        // next.
        assertEquals("SOUNDS?", Resources.resTexts[0].getHashedString(28));
    }

    /**
     * From a height of 640 no flag is highlighted: each shows its own unselected frame, which the
     * placeholder sheet paints alike.
     */
    @Test
    public void tallScreenShowsEveryFlagUnselected() throws Exception {
        // A taller device than the default, created with its own width and height.
        Emu.start(360, 640);
        Object language = Emu.waitFor(ScreenLanguage.class);
        Emu.run(1000);
        Image img = Emu.paint();
        Rectangle[] flags = (Rectangle[]) Emu.get(language, "rectFlags");
        // Every flag's centre pixel is compared with flag 0's, so all flags must look alike, with
        // none drawn as selected.
        for (int i = 1; i < flags.length; i++) {
            assertEquals("flag " + i, Emu.pixel(img, flags[0].getCenterX(), flags[0].getCenterY()),
                    Emu.pixel(img, flags[i].getCenterX(), flags[i].getCenterY()));
        }
    }

    @Test
    public void splashAsksForMusicByTapThenShowsTheMenu() throws Exception {
        Emu.start();
        Emu.waitFor(ScreenLanguage.class);
        Emu.run(300);
        Emu.key(Emu.KEY_FIRE);
        Emu.waitFor(ScreenSplash.class);
        Emu.run(500);
        // A tap at this point answers the music question instead of a key, and afterwards both the
        // player state and the stored setting are off.
        Emu.tap(200, 160);
        Emu.waitFor(ScreenMenu.class);
        assertFalse(MainCanvas.soundManager.IsSoundOn());
        assertFalse(Settings.musicOn);
    }

    @Test
    public void menuMovesEntersAndSwitchesSound() throws Exception {
        toMenu(Emu.SOFT_LEFT);
        assertTrue(MainCanvas.soundManager.IsSoundOn());
        ScreenMenu menu = (ScreenMenu) Emu.top();
        // UP from the starting item selects component 3, the entry whose fire toggles sound, as
        // the next two presses show.
        Emu.key(Emu.KEY_UP);
        assertEquals(3, Emu.get(menu, "selectedCompId"));
        Emu.key(Emu.KEY_FIRE);
        assertFalse(MainCanvas.soundManager.IsSoundOn());
        Emu.key(Emu.KEY_FIRE);
        assertTrue(MainCanvas.soundManager.IsSoundOn());
        // a press on QUIT dragged off it opens nothing, and the keys work after it
        Rectangle quit = ((Rectangle[]) Emu.get(menu, "rectItems"))[5];
        // A press inside the QUIT rectangle, dragged away and released elsewhere, must leave the
        // menu on top.
        Emu.canvas.pointerPressed(quit.x + 1, quit.y + 1);
        Emu.canvas.pointerDragged(120, 100);
        Emu.canvas.pointerReleased(120, 100);
        Emu.run(100);
        assertSame(menu, Emu.top());
        Emu.key(Emu.KEY_DOWN);
        // The DOWN key still moves the selection after the cancelled drag, landing on PLAY.
        assertEquals(ScreenMenu.COMP_ID_PLAY, Emu.get(menu, "selectedCompId"));
    }

    @Test
    public void instructionsScrollAndGoBack() throws Exception {
        toMenu(Emu.SOFT_RIGHT);
        Emu.key(Emu.KEY_DOWN);
        Emu.key(Emu.KEY_FIRE);
        Object instructions = Emu.waitFor(ScreenInstructions.class);
        Emu.run(800);
        // Keys are pressed and released directly on the canvas rather than through Emu.key, so
        // they stay held during Emu.run and scroll the text. 500 ms of DOWN gives a positive
        // textOffsetY, and the later 200 ms of UP must lower it again.
        Emu.canvas.keyPressed(Emu.KEY_DOWN);
        Emu.run(500);
        Emu.canvas.keyReleased(Emu.KEY_DOWN);
        int down = ((Integer) Emu.get(instructions, "textOffsetY")).intValue();
        assertTrue(down > 0);
        Emu.canvas.keyPressed(Emu.KEY_UP);
        Emu.run(200);
        Emu.canvas.keyReleased(Emu.KEY_UP);
        assertTrue(((Integer) Emu.get(instructions, "textOffsetY")).intValue() < down);
        // SOFT_RIGHT is released only after the menu is on top, so the release reaches the menu,
        // which must stay on top.
        Emu.canvas.keyPressed(Emu.SOFT_RIGHT);
        Emu.waitFor(ScreenMenu.class);
        Emu.canvas.keyReleased(Emu.SOFT_RIGHT);
        Emu.run(300);
        assertTrue(Emu.top() instanceof ScreenMenu);
    }

    @Test
    public void aboutShowsNameAndVersionFromTheDescriptor() throws Exception {
        toMenu(Emu.SOFT_RIGHT);
        Emu.key(Emu.KEY_DOWN);
        Emu.key(Emu.KEY_DOWN);
        Emu.key(Emu.KEY_FIRE);
        Object about = Emu.waitFor(ScreenAbout.class);
        assertEquals("MINOTRA, 1.0.0", ((PreparedText) Emu.get(about, "preparedText")).getText(0));
        Emu.run(800);
        Emu.key(Emu.SOFT_RIGHT);
        Emu.waitFor(ScreenMenu.class);
    }

    @Test
    public void quitQuestionReturnsOrEndsTheMidlet() throws Exception {
        toMenu(Emu.SOFT_RIGHT);
        Emu.key(Emu.SOFT_RIGHT);
        Emu.waitFor(ScreenRealyQuit.class);
        Emu.run(800);
        Emu.key(Emu.SOFT_RIGHT);
        Emu.waitFor(ScreenMenu.class);
        Emu.run(500);
        Emu.key(Emu.SOFT_RIGHT);
        Emu.waitFor(ScreenRealyQuit.class);
        Emu.run(800);
        // Before SOFT_LEFT the emulator's current MIDlet is X.singleton; after SOFT_LEFT it no
        // longer is, so the quit question ended the MIDlet.
        assertSame(X.singleton, MIDletBridge.getCurrentMIDlet());
        Emu.key(Emu.SOFT_LEFT);
        assertNotSame(X.singleton, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void hidingTheCanvasStopsTheMusicAndShowingResumesIt() throws Exception {
        toMenu(Emu.SOFT_LEFT);
        Object soundManager = MainCanvas.soundManager;
        assertTrue(Emu.get(soundManager, "player") != null);
        Display display = Display.getDisplay(X.singleton);
        // Showing a Form hides the canvas, which must mark it interrupted and drop the sound
        // manager's player. Setting the canvas back must clear the flag and create a player again.
        display.setCurrent(new Form("call"));
        Emu.run(200);
        assertTrue(Emu.canvas.isInterrupted());
        assertNull(Emu.get(soundManager, "player"));
        display.setCurrent(Emu.canvas);
        Emu.run(200);
        assertFalse(Emu.canvas.isInterrupted());
        assertTrue(Emu.get(soundManager, "player") != null);
    }
}
