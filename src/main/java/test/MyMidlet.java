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
    // Each form shows itself from its own constructor, so this reference can be dropped; display
    // must already be set.
    LoginForm loginF=new LoginForm(this,false);
  }
  
  public void pauseApp()
  {
  }
    
  public void destroyApp(boolean unconditional) throws MIDletStateChangeException
  { 
    notifyDestroyed(); 
  }
}
