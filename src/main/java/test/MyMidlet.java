package test;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.LoginForm;

public class MyMidlet extends MIDlet 
{
  
  public Display display=null;
  
  public void startApp() throws MIDletStateChangeException
  {
    display=Display.getDisplay(this);
    // Each form shows itself from its own constructor; display must already be set.
    new LoginForm(this,false);
  }
  
  public void pauseApp()
  {
  }
    
  public void destroyApp(boolean unconditional) throws MIDletStateChangeException
  { 
    notifyDestroyed(); 
  }
}
