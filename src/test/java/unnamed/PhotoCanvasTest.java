/*
 * Checks PhotoCanvas in capture mode (key 1) and viewer mode (key 2) against the stub camera,
 * whose picture file is named by the camera.image property, and against the "photos" record store.
 * The helpers build a black image with one coloured corner pixel and encode it as PNG. They also
 * paint a canvas onto a 240 by 320 offscreen image, so failed and loaded states are drawn without
 * a real screen.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Test;

public class PhotoCanvasTest {
    static BufferedImage picture(int width, int height, int rgb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Only the bottom-right pixel is coloured, so reading it back at (width-1, height-1) shows
        // the whole picture came through.
        image.setRGB(width - 1, height - 1, rgb);
        return image;
    }

    static byte[] png(BufferedImage image) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static void paint(PhotoCanvas canvas) {
        canvas.paint(Image.createImage(240, 320).getGraphics());
    }

    @Test
    public void captureStoresWhatTheCameraSees() throws Exception {
        MainMenuCanvas menu = Host.logIn();
        // An empty path makes the stub Manager throw, so the canvas opens with failed set.
        System.setProperty("camera.image", "");
        menu.keyPressed(MainMenuCanvas.KEY_NUM1);
        PhotoCanvas noCamera = (PhotoCanvas) Host.current();
        assertTrue(noCamera.failed);
        paint(noCamera);
        Host.press("Back");
        assertSame(menu, Host.current());

        File file = File.createTempFile("lens", ".png");
        file.deleteOnExit();
        ImageIO.write(picture(30, 20, 0xff0000), "png", file);
        System.setProperty("camera.image", file.getPath());
        menu.keyPressed(MainMenuCanvas.KEY_NUM1);
        PhotoCanvas left = (PhotoCanvas) Host.current();
        Host.press("Back");
        // Leaving with Back must close the player even without a capture.
        assertEquals(Player.CLOSED, left.player.getState());
        menu.keyPressed(MainMenuCanvas.KEY_NUM1);
        PhotoCanvas camera = (PhotoCanvas) Host.current();
        assertTrue(camera.liveMode && !camera.failed);
        Host.press("Capture");
        // The return to the menu may come after press returns, so the screen is polled every 20 ms
        // for up to 5 seconds.
        for (long end = System.currentTimeMillis() + 5000; Host.current() != menu;) {
            assertTrue("capture did not return to the menu", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        assertEquals(Player.CLOSED, camera.player.getState());
        RecordStore photos = RecordStore.openRecordStore("photos", false);
        BufferedImage stored = ImageIO.read(new ByteArrayInputStream(
                photos.getRecord(photos.getNextRecordID() - 1)));
        photos.closeRecordStore();
        assertEquals(30, stored.getWidth());
        // getRGB gives ARGB with an opaque alpha byte, so the mask keeps only the RGB part.
        assertEquals(0xff0000, stored.getRGB(29, 19) & 0xffffff);
    }

    @Test
    public void viewerStepsThroughPhotosAndWraps() throws Exception {
        MainMenuCanvas menu = Host.logIn();
        try {
            // The store may not exist yet; either way, the viewer starts with no photos.
            RecordStore.deleteRecordStore("photos");
        } catch (RecordStoreNotFoundException e) {
        }
        menu.keyPressed(MainMenuCanvas.KEY_NUM2);
        PhotoCanvas empty = (PhotoCanvas) Host.current();
        assertTrue(empty.failed);
        paint(empty);

        byte[] first = png(picture(10, 10, 0xff));
        byte[] second = png(picture(40, 25, 0xff00));
        RecordStore photos = RecordStore.openRecordStore("photos", true);
        photos.addRecord(first, 0, first.length);
        photos.addRecord(second, 0, second.length);
        photos.closeRecordStore();
        menu.keyPressed(MainMenuCanvas.KEY_NUM2);
        PhotoCanvas viewer = (PhotoCanvas) Host.current();
        // The viewer opens on the first stored photo.
        assertArrayEquals(first, viewer.imageData);
        paint(viewer);
        // From the first photo, -4 moves to the second, a second -4 wraps to the first, and -3
        // steps back, wrapping to the second.
        int[] keys = {-4, -4, -3};
        byte[][] shown = {second, first, second};
        for (int i = 0; i < keys.length; i++) {
            viewer.keyPressed(keys[i]);
            assertArrayEquals(shown[i], viewer.imageData);
        }
        paint(viewer);
        Host.press("Back");
        assertSame(menu, Host.current());
    }
}
