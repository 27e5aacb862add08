package sk.minotra;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A landscape device, in a JVM of its own: MicroEmulator keeps the device size it started with.
 */
public class RotationTest {

    @Test
    public void landscapeShowsOnlyTheRotationImageAndIgnoresKeys() throws Exception {
        Emu.start(320, 240);
        Emu.run(300);
        Emu.key(Emu.KEY_FIRE);
        assertTrue(Emu.canvas.isHandsetTiled());
        assertNull(Emu.top());
        // a call before the first screen
        Emu.canvas.hideNotify();
        Emu.canvas.showNotify();
        assertTrue(Resources.resImgs[10] != null);
    }
}
