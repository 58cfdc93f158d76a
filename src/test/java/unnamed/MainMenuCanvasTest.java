/*
 * Walks the main menu with keys and commands on the shared MIDlet. Three presses each way show the
 * selection stopping at 2 and at 0. Entry 2 opens the viewer, the third entry opens a form, and
 * Exit is pressed last because afterwards MIDletBridge reports a different MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

import test.MyMidlet;

public class MainMenuCanvasTest {
    @Test
    public void keysMoveWithinTheEntriesAndOpenThem() throws Exception {
        MyMidlet midlet = Host.start();
        MainMenuCanvas menu = Host.logIn();
        for (int down = 0; down < 3; down++) {
            menu.keyPressed(-2);
        }
        assertEquals(2, menu.selected);
        for (int up = 0; up < 3; up++) {
            menu.keyPressed(-1);
        }
        assertEquals(0, menu.selected);

        menu.keyPressed(MainMenuCanvas.KEY_NUM2);
        PhotoCanvas viewer = (PhotoCanvas) Host.current();
        assertFalse(viewer.liveMode);
        // setCurrent puts the menu back so the next keys reach it.
        midlet.display.setCurrent(menu);

        menu.keyPressed(-2);
        menu.keyPressed(-2);
        Host.press("Select");
        assertTrue(Host.current() instanceof javax.microedition.lcdui.Form);
        midlet.display.setCurrent(menu);

        Host.press("Exit");
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
