/*
 * Serves two screens from one class, chosen by constructor: an Id entry form whose Done command
 * either checks or replaces the password, and a name-and-text note form with Save and Discard. The
 * password is kept as record 1 of the "password" record store. The login constructor seeds it with
 * a default built from userPrefix when the store is empty, checkPassword compares it with idField,
 * and storePassword overwrites it. A correct Id or a newly stored one leads to a new
 * MainMenuCanvas. Notes are written to the "notes" store, and Save or Discard returns to the
 * mainMenu that opened the form.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import test.MyMidlet;

public final class LoginForm implements CommandListener {
    public MyMidlet midlet = null;
    public MainMenuCanvas mainMenu = null;
    public Form form = null;
    public TextField idField = null;
    public TextField nameField=null;
    public TextField textField=null;
    
    
    /**
     * Combined with a fixed suffix in the login constructor to form the default password seeded on
     * first run.
     */
    public String userPrefix = "guest";
    
    public Command doneCommand = new Command("Done", Command.OK, 0);
    public Command saveCommand=new Command("Save", Command.OK, 0);
    public Command discardCommand=new Command("Discard", Command.BACK, 0);
    
    
    /**
     * Created only by the note constructor; saveNote is reached only through saveCommand, which
     * only that constructor adds, so the table exists whenever it is used.
     */
    public Hashtable notes=null;
    /**
     * True when the form replaces the stored password instead of checking it; this also skips
     * seeding the default in the constructor.
     */
    public boolean changingPassword = false;
    
    /** 
     * Creates a password form ready for use as Id:
     */
    public LoginForm(MyMidlet midlet, boolean changingPassword) {
        this.midlet = midlet;
        this.changingPassword = changingPassword;
        
        form = new Form("");
        idField = new TextField("Enter Id","", 20, TextField.PASSWORD);
        form.append(idField);
        
        
        form.addCommand(doneCommand);
        form.setCommandListener(this);
        
        midlet.display.setCurrent(form);
        // Only the login path seeds the store, and initPassword leaves an existing password
        // untouched, so a changed password survives later logins.
        if(!changingPassword){
            System.out.println("changePassword in constructor:" + changingPassword);
            LoginForm.initPassword(this.userPrefix + "34");
        }
    }
    
    /**
     * Creates a form for entering a named note.
     */
    public LoginForm(MyMidlet midlet, MainMenuCanvas mainMenu) {
        this.midlet = midlet;
        this.mainMenu=mainMenu;
        
        notes=new Hashtable();
        
        form = new Form("");
        nameField = new TextField("Enter name","", 20, TextField.ANY);
        textField = new TextField("Enter text","", 200, TextField.ANY);
        
        form.append(nameField);
        form.append(textField);
        
        
        form.addCommand(saveCommand);
        form.addCommand(discardCommand);
        
        form.setCommandListener(this);
        midlet.display.setCurrent(form);
    }
    
    /**
     * This method checks for the existence of a record store called "password".
     * If the record store already exists, then the subsequent invocations of this method
     * won't change the currently stored password.
     *
     * @param password the password to set as default if a record store does not exist, 
     * otherwise ignore
     */
    
    private static void initPassword(String password) {
        try {
            RecordStore recordStore = RecordStore.openRecordStore("password", true);
            
            // Writing only into an empty store makes this a one-time default; the first record
            // added to a new store gets id 1, the id the other methods read and overwrite.
            if (recordStore.getNumRecords() == 0) {
                byte[] pass = password.getBytes();
                recordStore.addRecord(pass, 0, pass.length);
            }
            
            recordStore.closeRecordStore();
        } catch (Exception e) {
            // Failures are only printed and never reach the caller.
            e.printStackTrace();
        }
    }
    
    
    /** 
     * This method stores the given string in a record store called "password".
     */
    private static
            void storePassword(String password) {
        try {
            RecordStore recordStore = RecordStore.openRecordStore("password", true);
            // Adds the record when the store is empty, otherwise replaces record 1 in place, so
            // the store keeps a single password record.
            if(recordStore.getNumRecords() == 0) {
                byte[] data = password.getBytes();
                recordStore.addRecord(data, 0, data.length);
            } else {
                
                byte[] data = password.getBytes();
                recordStore.setRecord(1, data, 0, data.length);
                
            }
            recordStore.closeRecordStore();
        } catch (Exception e){e.printStackTrace();     }
    }
    
    /**
     * This method compares the currently stored password with the one entered by the user.
     */
    private boolean checkPassword() {
        // Stays false when the store has no record 1 or any RMS call throws, so errors read as a
        // wrong Id.
        boolean found = false;
        try {
            // Open the record store and get the record.
            RecordStore recordStore = RecordStore.openRecordStore("password", true);
            byte[] data = recordStore.getRecord(1);
            
            // Convert the stored password byte array to a String value
            String password = new String( data);
            
            // Compare if both password are equal
            if(password.equals(this.idField.getString())){
            found =  true;
            } else {
            found =  false;
            }
            recordStore.closeRecordStore();
            
        } catch(Exception e) {e.printStackTrace();  }
        
        return(found);
    }
    
    public final void commandAction(Command cmd, Displayable disp) {
        boolean valid = false;
        
        if (cmd == doneCommand) {
            // In change mode, whatever idField holds, an empty string included, is stored as is
            // and the main menu opens; no comparison with the old password is made.
            if(this.changingPassword) {
                System.out.println("changing password");
                // we are changing the password
                storePassword(this.idField.getString());
                //show main screen
                MainMenuCanvas cv=new MainMenuCanvas(midlet);
                midlet.display.setCurrent(cv);
                return;
            }
            valid = checkPassword();
            if (valid) {
                System.out.println("right Password");
                // A fresh menu is built on each success, so its selection starts at the first
                // item.
                MainMenuCanvas cv=new MainMenuCanvas(midlet);
                midlet.display.setCurrent(cv);
            } else {
                Alert alert=new Alert("");
                alert.setString("You are not authorized to use this application or your Id has been expired.");
                // With FOREVER the alert waits for the user; MIDP then returns to the displayable
                // that was current, the Id form, for another try.
                alert.setTimeout(Alert.FOREVER);
                midlet.display.setCurrent(alert);
            }
        }else if(cmd==saveCommand){
            saveNote();
        }else if(cmd==discardCommand){
            // Discard returns without touching the record store or the notes table.
            midlet.display.setCurrent(this.mainMenu);
        }
    }
    
    /**
     * Serializes the whole notes table with toString and writes it as record 1 of "notes", adding
     * it when the store is empty and overwriting it otherwise, so the record holds only this
     * form's table.
     */
    private void saveNote() {
        RecordStore recordStore = null;
        try {
            // An open failure is ignored here; recordStore then stays null and the later store
            // call throws inside the second try, where it is printed after the note was already
            // put into the table.
            recordStore = RecordStore.openRecordStore("notes", true);
        } catch(Exception e) {
        }
        
        // A duplicate name shows an alert and keeps the form, so the entered text remains for
        // editing.
        if(notes.containsKey(this.nameField.getString())){
            Alert alert=new Alert("");
            alert.setString("This name already exist.");
            alert.setTimeout(Alert.FOREVER);
            midlet.display.setCurrent(alert);
            return;
        }
        try{
            
            notes.put(nameField.getString(),textField.getString());
            
            if(recordStore.getNumRecords() == 0) {
                byte[] d = notes.toString().getBytes();
                recordStore.addRecord(d, 0, d.length);
            } else {
                
                byte[] d = notes.toString().getBytes();
                recordStore.setRecord(1, d, 0, d.length);
                
            }
        } catch (Exception e){e.printStackTrace();}
        
        midlet.display.setCurrent(this.mainMenu);
        return;
    }
    
    
}// end of Class
