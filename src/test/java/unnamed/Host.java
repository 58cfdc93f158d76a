package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import test.MyMidlet;

/** Starts test.MyMidlet in MicroEmulator's Headless, once a JVM, and acts on it as a user does. */
final class Host {
    static MyMidlet midlet;

    static MyMidlet start() {
        if (midlet == null) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] {"--appclassloader", "system", "test.MyMidlet"});
            midlet = (MyMidlet) MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** The current screen, once the events queued before this call have run. */
    static Displayable current() {
        final CountDownLatch done = new CountDownLatch(1);
        midlet.display.callSerially(new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        try {
            done.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return display().getCurrent();
    }

    /** Presses the current screen's command with this label. */
    static void press(String label) {
        Displayable screen = current();
        for (Object ui : display().getCurrentUI().getCommandsUI()) {
            Command command = ((CommandUI) ui).getCommand();
            if (command.getLabel().equals(label)) {
                display().commandAction(command, screen);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + screen);
    }

    /** Types the text into the current form's first field and presses Done. */
    static void enterId(String id) {
        ((TextField) ((Form) current()).get(0)).setString(id);
        press("Done");
    }

    /** Starts the MIDlet anew and logs in with the default Id. */
    static MainMenuCanvas logIn() throws Exception {
        start().startApp();
        enterId("guest34");
        return (MainMenuCanvas) current();
    }

    static byte[] record(String store, int id) throws Exception {
        RecordStore recordStore = RecordStore.openRecordStore(store, false);
        try {
            return recordStore.getRecord(id);
        } finally {
            recordStore.closeRecordStore();
        }
    }
}
