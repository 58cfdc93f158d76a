/*
 * Stand-in for the host's Manager (microemu-midp's returns null for every locator). It stands
 * first on the classpath and knows one locator, "capture://video": the camera stand-in,
 * CameraPlayer, whose lens sees the picture file named by the system property camera.image.
 */
package javax.microedition.media;

import java.io.IOException;

public final class Manager {
    public static Player createPlayer(String locator) throws IOException, MediaException {
        String image = System.getProperty("camera.image", "");
        if (!"capture://video".equals(locator) || image.length() == 0) {
            throw new MediaException("no player for " + locator);
        }
        return new CameraPlayer(image);
    }
}
