/*
 * Draws a three-entry main menu on a full-screen canvas and turns key presses and the Select
 * command into navigation. selected holds the highlighted entry. The up and down keys move it
 * within range, number keys 1 to 3 jump to an entry and activate it at once, and Select activates
 * the current one. Activation opens a PhotoCanvas in camera or viewer mode with this canvas as its
 * return screen, or a LoginForm in change-password mode. Exit hands over to the MIDlet's
 * destroyApp.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDletStateChangeException;

import test.MyMidlet;

public final class MainMenuCanvas extends Canvas implements CommandListener {
    
    
    public MyMidlet midlet = null;
    /**
     * paint draws the menu only when this is 1, which the constructor sets; any other value leaves
     * a blank white screen.
     */
    public byte screen = 0;
    public String[] items = {
        "1.Take Photo",
        "2.View All Photos",
        "3.Change Password"
    };
    /**
     * Index into items, kept between 0 and items.length - 1 by keyPressed.
     */
    public byte selected = 0;
    public Command selectCommand = new Command("Select", Command.OK, 0);
    public Command exitCommand;
    public Font normalFont = null;
    public Font boldFont = null;
    
    public MainMenuCanvas(MyMidlet midlet) {
        this.exitCommand = new Command("Exit", Command.EXIT, 1);
        this.midlet = midlet;
        
        this.screen = 1;
        
        this.addCommand(selectCommand);
        this.addCommand(exitCommand);
        
        this.setCommandListener(this);
        
        normalFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
                Font.SIZE_MEDIUM);
        boldFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
                Font.SIZE_MEDIUM);
    }
    
    public final void paint(Graphics g) {
        // set background color 
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        
        // set text color 
        g.setColor(0); 
        
        switch (screen) {
            case 1:
                drawMenu(g, items);
        }
    }
    
    public final void keyPressed(int code) {
        switch (code) {
            case -2: // down key code
                selected++;
                // Clamps at the last entry instead of wrapping: with three items, down from 2
                // gives 3, which is reset to 2.
                if (selected == items.length) {
                    selected = (byte) (items.length - 1);
                }
                break;
            case -1: // up key code
                selected--;
                // byte is signed, so decrementing 0 gives -1, which is clamped back to 0.
                if (selected < 0) {
                    selected = 0;
                }
                break;
            case Canvas.KEY_NUM1:
                selected = 0;
                activateSelected();
                refresh();
                break;
            case Canvas.KEY_NUM2:
                selected = 1;
                activateSelected();
                refresh();
                break;
            case Canvas.KEY_NUM3:
                selected = 2;
                activateSelected();
                refresh();
                break;
        }
        // Runs for every key code, handled or not, so the number-key cases repaint twice.
        refresh();
    }
    
    /**
     * Each activation builds a new screen: PhotoCanvas receives this canvas so its Back and
     * capture paths can return here, and LoginForm makes itself current in its own constructor.
     */
    private void activateSelected() {
        if (selected == 5) {
            new LoginForm(midlet,this);
        }else if (selected == 0) {
            PhotoCanvas pc=new PhotoCanvas(midlet, this,true);
            midlet.display.setCurrent(pc);
        }else if (selected == 1) {
            PhotoCanvas pc=new PhotoCanvas(midlet, this,false);
            midlet.display.setCurrent(pc);
        }
        else if (selected == 2) {//change password
            new LoginForm(midlet,true);
        }
    }
    
    private void drawMenu(Graphics g, String[] items) {
        // title height + margin
        int y = boldFont.getHeight() + 10;
        
        // draw titlebar
        g.setColor(0, 0, 255);
        
        // draw title rectangle with margin
        g.fillRect(0, 0, getWidth(), boldFont.getHeight() + 10);
        
        // draw centered title
        g.setColor(0xffffff);
        g.drawString("Main Menu", getWidth() / 2, 5, Graphics.TOP | Graphics.HCENTER);
        g.setFont(normalFont);
        // The title above uses the Graphics' default font; the items below use the bold font set
        // last.
        g.setFont(boldFont);
        
        // draw menu items
        for (int i = 0; i < items.length; i++) {
            if (i == selected) {
                
                // draw selected rectangle
                g.setColor(0xff0000);
                g.fillRect(0, y, getWidth(), boldFont.getHeight());
                
                // draw selected text
                g.setColor(0xffffff);
                // Anchor 0 is treated as TOP | LEFT, so text starts 5 pixels from the left edge at
                // the row's top.
                g.drawString(items[i], 5, y, 0);
                
            } else {
                
                // draw normal text
                g.setColor(0);
                g.drawString(items[i], 5, y, 0);
            }
            // add height of menu item + line margin
            y += normalFont.getHeight() + 2;
        }
    }
    // repaint the menu immediately
    private void refresh() {
        repaint();
        // serviceRepaints blocks until the pending paint has run, so the new highlight shows
        // before the caller returns.
        serviceRepaints();
    }
    
    public final void commandAction(Command command, Displayable displayable) {
        if (command == selectCommand) {
            activateSelected();
            refresh();
        } else if (command == exitCommand) {
            try {
                // The MIDlet's destroyApp calls notifyDestroyed, ending the application; the
                // checked exception is only printed.
                midlet.destroyApp(true);
            } catch (MIDletStateChangeException ex) {
                ex.printStackTrace();
            }
        }
    }
}
