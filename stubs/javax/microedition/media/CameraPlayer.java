/*
 * Camera stand-in (a device, not rebuilt): a Player that is its own VideoControl. In front of
 * its lens is a picture file; each getSnapshot reads that file and encodes it as asked. It draws
 * no preview, and its other members keep plain state.
 */
package javax.microedition.media;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.microedition.media.control.VideoControl;

public final class CameraPlayer implements Player, VideoControl {
    private final String image;
    private int state = UNREALIZED;

    CameraPlayer(String image) {
        this.image = image;
    }

    public byte[] getSnapshot(String imageType) throws MediaException {
        String encoding = imageType.substring(imageType.indexOf('=') + 1);
        try {
            BufferedImage picture = ImageIO.read(new File(image));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (picture == null || !ImageIO.write(picture, encoding, out)) {
                throw new MediaException("cannot take " + imageType + " from " + image);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new MediaException(e.toString());
        }
    }

    /**
     * Only the short name gives the control here; JSR-135 also accepts the fully qualified
     * javax.microedition.media.control.VideoControl, which gets null from this stub.
     */
    public Control getControl(String controlType) {
        return "VideoControl".equals(controlType) ? this : null;
    }

    public Control[] getControls() {
        return new Control[] {this};
    }

    public void realize() {
        state = REALIZED;
    }

    public void prefetch() {
        state = PREFETCHED;
    }

    public void start() {
        state = STARTED;
    }

    /**
     * Sets PREFETCHED from any state, while JSR-135's stop changes only a started player and
     * throws once closed.
     */
    public void stop() {
        state = PREFETCHED;
    }

    public void deallocate() {
        state = REALIZED;
    }

    public void close() {
        state = CLOSED;
    }

    public int getState() {
        return state;
    }

    public Object initDisplayMode(int mode, Object arg) {
        return null;
    }

    public void setVisible(boolean visible) {
    }

    public void setDisplayFullScreen(boolean fullScreenMode) {
    }

    public void setDisplaySize(int width, int height) {
    }

    public long setMediaTime(long now) {
        return 0;
    }

    public long getMediaTime() {
        return TIME_UNKNOWN;
    }

    public long getDuration() {
        return TIME_UNKNOWN;
    }

    public String getContentType() {
        return "video";
    }

    public void setLoopCount(int count) {
    }

    public void addPlayerListener(PlayerListener playerListener) {
    }

    public void removePlayerListener(PlayerListener playerListener) {
    }
}
