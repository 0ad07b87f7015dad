/*
 * Loads five image files once from the directory named by the bemyeye.imgs property. Then,
 * forever, it sends each image in turn to every open viewer of one stream, pausing 500 ms after
 * each image.
 */
package pl.allaza.bemyeye.websock;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.websocket.Session;

public class ImageLoop implements Runnable {

    ConnectionManager cm;
    String stream;
    String[] names = new String[]{"A.jpg", "B.jpg", "C.jpg", "D.jpg", "E.jpg"};
    ByteBuffer[] buffs;

    public ImageLoop(String stream) {
        this.stream = stream;
        cm = ConnectionManager.getInstance();
        String path = System.getProperty("bemyeye.imgs") + "/";
        buffs = new ByteBuffer[names.length];
        for (int i = 0; i < names.length; i++) {
            try {
                RandomAccessFile f = new RandomAccessFile(path + names[i], "r");
                FileChannel fc = f.getChannel();
                buffs[i] = ByteBuffer.allocate((int) fc.size());
                fc.read(buffs[i]);
                buffs[i].rewind();
                buffs[i].flip();
                fc.close();
                f.close();
            } catch (IOException exc) {
                // A missing or unreadable file leaves its slot null, and run skips null slots.
                System.out.println(exc);
            }
        }
    }

    @Override
    public void run() {
        while (true) {
            for (ByteBuffer buff : buffs) {
                for (Session s : cm.getViewers(stream)) {
                    if (buff != null && s.isOpen()) {
                        // Wraps the whole backing array, so the buffer's position and limit don't
                        // change what is sent, and each send gets its own wrapper.
                        s.getAsyncRemote().sendBinary(ByteBuffer.wrap(buff.array()));
                    }
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ex) {
                    // An interruption is only logged; the loop keeps running.
                    Logger.getLogger(ImageLoop.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }
}
