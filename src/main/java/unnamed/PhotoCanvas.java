/*
 * Shows either a live camera view that can save a PNG snapshot or a viewer that steps through
 * saved photos, chosen by liveMode at construction. Live mode realizes a capture player, routes
 * its video directly onto this canvas and adds Capture. Capture starts a thread that takes the
 * snapshot, appends it to the "photos" record store and returns to the menu. Viewer mode loads
 * records by 1-based index into imageData, and paint decodes and centers it. A setup, load or
 * capture error sets failed, after which paint shows only a placeholder message.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import test.MyMidlet;

public final class PhotoCanvas extends Canvas implements Runnable,CommandListener {
    
    
    public MyMidlet midlet = null;
    public Player player = null;
    public VideoControl videoControl = null;
    /**
     * Encoded image bytes, filled from the camera in live mode and from the current record in
     * viewer mode; paint decodes them again on each call.
     */
    public byte[]imageData;
    public boolean liveMode=false;
    /**
     * 1-based position of the shown photo, used directly as the record id in loadPhoto.
     */
    public int index=0;
    
    
    
    public MainMenuCanvas menu=null;
    /**
     * Number of records found by the latest loadPhoto, used for the wrap-around bounds.
     */
    public int count=0;
    public Command  captureCommand = new Command("Capture", Command.OK, 1);
    public Command  backCommand = new Command("Back", Command.BACK, 0);
    /**
     * Set on failure and never cleared in this class, so the placeholder stays for the life of
     * this canvas.
     */
    public boolean failed=false;
    
    /**
     * When true, the next run returns without capturing and resets the flag.
     */
    public boolean skipCapture=false;
    
    /**
     * Creates either a live camera view or a viewer for stored photos.
     * @param midlet the main application
     */
    
    
    public PhotoCanvas(MyMidlet midlet,MainMenuCanvas menu,boolean liveMode) {
        
        try{        
            // store MIDlet/form reference
            this.menu=menu;
            this.midlet = midlet;
            this.liveMode=liveMode;
            this.addCommand(backCommand);
            this.setCommandListener(this);
            if(liveMode){
            // start camera
            player = Manager.createPlayer("capture://video");
            player.realize();
            
            videoControl = (VideoControl) player.getControl("VideoControl");
            if (videoControl != null) {
                // USE_DIRECT_VIDEO lets the player draw the camera picture onto this canvas
                // itself, which is why paint only clears the background in live mode.
                videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, this);
                videoControl.setVisible(true);
                videoControl.setDisplayFullScreen(true);
                videoControl.setDisplaySize(240,320);
            }
            
                    
            
            this.addCommand(captureCommand);
            player.start();
            }else{
             
                // Viewer mode starts at the first photo.
                index=1;
                loadPhoto(index);
            }
  
        }catch(Exception e){
            failed=true;
            e.printStackTrace();
        }
        
    }
    
    // draw basic canvas
    public final void paint(Graphics g) {
        // set background color 
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        
        // set text color
        g.setColor(0);
        
        if(this.failed){
            g.drawString("no image is available", getWidth()/2,getHeight()/2, Graphics.HCENTER|Graphics.TOP);
            return;
        }
        
        if(!this.liveMode){
            
            // Decoded on every repaint from imageData, so a new index shows once loadPhoto and
            // repaint have run.
            Image image=Image.createImage(imageData,0, imageData.length);
            g.drawImage(image,getWidth()/2,getHeight()/2, Graphics.HCENTER|Graphics.VCENTER);
            
        }
    }

    
    
    // key events
    public final void keyPressed(int code) {
        switch (code) {
            // These codes return without changing index or repainting.
            case -7:
                return;
            case -6:
            case -5:
            case -1:
                return;
            case -4: // next photo
                index++;
                loadPhoto(index);
                repaint();
                break;
            case -3: // previous photo
                index--;
                loadPhoto(index);
                repaint();
                return;
        }
    }
    
    private synchronized void captureSnapshot() {
        try {
            // getSnapshot can block, so this runs on its own thread started from commandAction.
            // A second Capture waits here and then finds the camera closed by the first.
            if(player.getState()==Player.CLOSED)
                return;
            // The PNG bytes are kept as taken; savePhoto adds them as a new record.
            imageData = videoControl.getSnapshot("encoding=png");
            savePhoto();
            // Closing the player frees the camera and sets the CLOSED state that a waiting second
            // capture checks.
            player.close();
            midlet.display.setCurrent(menu);
            
        } catch (MediaException e) {
            // failed makes the next paint show the placeholder; the canvas stays current instead
            // of returning to the menu.
            failed=true;
            e.printStackTrace();
            return;
        } catch (RecordStoreException e) {
            failed=true;
            e.printStackTrace();
            return;
        }
    }
    
    private void savePhoto() throws RecordStoreException {     
        ByteArrayOutputStream byteArrayOutStream;
        DataOutputStream dataOutStream;

        try {
  
                    byteArrayOutStream=new ByteArrayOutputStream();
                    dataOutStream = new DataOutputStream(byteArrayOutStream);
                    // Copying through the data stream yields the same bytes as imageData; the
                    // IOException it may declare is swallowed below.
                    dataOutStream.write(imageData, 0, imageData.length);
                    
                    RecordStore recordStore=RecordStore.openRecordStore("photos", true);
                    try {
                    // addRecord appends, so each capture gets the next record id, which loadPhoto
                    // treats as the next photo position.
                    recordStore.addRecord(byteArrayOutStream.toByteArray(),0,byteArrayOutStream.toByteArray().length);
                    
                    } finally {
                    // Closed in finally so a failed add still releases the store; the
                    // RecordStoreException then propagates to captureSnapshot.
                    recordStore.closeRecordStore();
                    }
               
        } catch (IOException e) {
        }
            
    }
    
    private void loadPhoto(int loadIndex) {
        int currentIndex=0;


        try {
            RecordStore recordStore=RecordStore.openRecordStore("photos", true);
            try {
            count=recordStore.getNumRecords();
            
            // out of range: wrap around to the last or the first photo
            if(loadIndex>count||loadIndex<1){
                
                // Example with 3 photos: index 4 wraps to 1 and index 0 wraps to 3. With no
                // photos, a request below 1 returns and leaves imageData unchanged, while a
                // request for 1 goes on to getRecord, which throws and sets failed.
                currentIndex=(loadIndex<1?count:1);
                if(currentIndex<1)
                    return;
                else{
                // Writing back index keeps later next and previous steps relative to the photo
                // actually shown.
                this.index=currentIndex;
                loadIndex=currentIndex;
                }
                
                }
            
            
            imageData=recordStore.getRecord(loadIndex);
            
            } finally {
                recordStore.closeRecordStore();
            }
        } catch (Exception e) {
            
            failed=true;
            e.printStackTrace();
            return;
        }
    }

    public final void run() {
         if(skipCapture){
             skipCapture=false;
             return;
         }
        
        captureSnapshot();

    }  
    
    public final void commandAction(Command command, Displayable displayable) {
        if (command == captureCommand) {
            Thread t = new Thread(this);
            t.start();
           
        } if (command == backCommand) {
            if(player!=null)
                player.close();
            midlet.display.setCurrent(menu);
           
        }
    }
}
