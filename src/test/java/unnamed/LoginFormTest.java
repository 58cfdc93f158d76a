/*
 * Drives test.MyMidlet through Host to check the Id form, the "password" record store that holds
 * the one accepted Id, changing that Id from the menu, and LoginForm's note saving. All tests
 * share the one MIDlet Host starts per JVM, and record stores outlive each test, so the @Before
 * step deletes "password" and calls startApp to get back to the Id form.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

import test.MyMidlet;

public class LoginFormTest {
    MyMidlet midlet;

    /** Each test starts as on a new phone: no "password" store, then startApp. */
    @Before
    public void startWithNoPassword() throws Exception {
        midlet = Host.start();
        // The MIDP call throws RecordStoreNotFoundException when the store is absent, so this
        // relies on an earlier startApp having seeded it.
        RecordStore.deleteRecordStore("password");
        midlet.startApp();
    }

    @Test
    public void startShowsIdFormAndSeedsOnlyAnEmptyStore() throws Exception {
        TextField id = (TextField) ((Form) Host.current()).get(0);
        assertEquals("Enter Id", id.getLabel());
        // PASSWORD is a modifier flag, so masking it out checks it whatever the base constraint
        // is.
        assertEquals(TextField.PASSWORD, id.getConstraints() & TextField.PASSWORD);
        assertEquals("guest34", new String(Host.record("password", 1)));

        RecordStore store = RecordStore.openRecordStore("password", false);
        store.setRecord(1, "kept".getBytes(), 0, 4);
        store.closeRecordStore();
        // A second startApp must leave the existing record 1 as it is, because seeding happens
        // only for an empty store.
        midlet.startApp();
        assertEquals("kept", new String(Host.record("password", 1)));
    }

    @Test
    public void logInOpensMenuOnlyForTheStoredId() throws Exception {
        // A near-miss Id and the empty string must both be refused.
        for (String wrong : new String[] {"guest35", ""}) {
            Displayable idForm = Host.current();
            Host.enterId(wrong);
            Alert alert = (Alert) Host.current();
            assertEquals("You are not authorized to use this application or your Id has been expired.",
                    alert.getString());
            assertEquals(Alert.FOREVER, alert.getTimeout());
            Host.display().commandAction(Alert.DISMISS_COMMAND, alert);
            // Dismissing must return to the same form object, not a rebuilt one.
            assertSame(idForm, Host.current());
        }
        assertTrue(Host.logIn() instanceof MainMenuCanvas);
    }

    @Test
    public void changedPasswordIsTheOnlyIdAfterRestart() throws Exception {
        MainMenuCanvas menu = Host.logIn();
        // Key 3 opens a form whose first field takes the new Id, and Done overwrites record 1 and
        // returns to the menu.
        menu.keyPressed(MainMenuCanvas.KEY_NUM3);
        Host.enterId("secret");
        assertTrue(Host.current() instanceof MainMenuCanvas);
        assertEquals("secret", new String(Host.record("password", 1)));

        midlet.startApp();
        Host.enterId("guest34");
        assertTrue(Host.current() instanceof Alert);
        // Restarting, rather than dismissing the alert, gets back to the Id form.
        midlet.startApp();
        Host.enterId("secret");
        assertTrue(Host.current() instanceof MainMenuCanvas);
    }

    @Test
    public void noteFormSavesEachNameOnce() throws Exception {
        MainMenuCanvas menu = Host.logIn();
        LoginForm notes = new LoginForm(midlet, menu);
        assertSame(notes.form, Host.current());
        notes.nameField.setString("shop");
        notes.textField.setString("milk");
        Host.press("Save");
        assertSame(menu, Host.current());
        assertEquals("{shop=milk}", new String(Host.record("notes", 1)));

        notes.textField.setString("bread");
        // Called directly because Save left the menu current, and Host.press only looks at the
        // current screen.
        notes.commandAction(notes.saveCommand, notes.form);
        assertEquals("This name already exist.", ((Alert) Host.current()).getString());
        assertEquals("{shop=milk}", new String(Host.record("notes", 1)));

        // The alert replaced the form, so the form is shown again for Host.press to find Discard.
        midlet.display.setCurrent(notes.form);
        Host.press("Discard");
        assertSame(menu, Host.current());
    }
}
