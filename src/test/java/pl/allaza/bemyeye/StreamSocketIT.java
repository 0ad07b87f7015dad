/*
 * Checks the stream WebSocket against the running deployment through Client.connect, where every
 * message a socket receives lands in one queue. nextOwn skips messages equal to a feed image, so a
 * test can read the transmitter's text, frames and close notices between images.
 * imageFeedSendsTheFilesInTurn reads all of them instead.
 */
package pl.allaza.bemyeye;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.net.http.WebSocket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The WebSocket stream/{sid}, against the deployed application, whose Tomcat runs the image feed
 * on src/test/imgs: a viewer gets those files beside what the transmitter sends.
 */
public class StreamSocketIT extends StreamFixture {
    /**
     * Every socket a test opens feeds this queue, so refusals and relayed messages are read back
     * in arrival order.
     */
    private final BlockingQueue<Object> seen = new LinkedBlockingQueue<>();

    private static List<byte[]> images() throws Exception {
        List<byte[]> images = new ArrayList<>();
        for (String n : new String[]{"A", "B", "C", "D", "E"}) {
            // The paths are relative to the working directory, which must be the project root.
            images.add(Files.readAllBytes(Paths.get("src/test/imgs", n + ".jpg")));
        }
        return images;
    }

    private static Object next(BlockingQueue<Object> q) throws Exception {
        // Waits up to ten seconds; a null from poll fails the test with "no message".
        Object m = q.poll(10, TimeUnit.SECONDS);
        assertNotNull("no message", m);
        return m;
    }

    /** The next message that is not a file of the image feed. */
    private static Object nextOwn(BlockingQueue<Object> q) throws Exception {
        List<byte[]> images = images();
        while (true) {
            Object m = next(q);
            // Only byte arrays equal to one of the five files are skipped; text and close strings
            // are always returned.
            if (!(m instanceof byte[] && images.stream().anyMatch(i -> Arrays.equals(i, (byte[]) m)))) {
                return m;
            }
        }
    }

    @Test
    public void viewerGetsWhatTheTransmitterSends() throws Exception {
        viewer.connect(Integer.toString(id), seen);
        assertEquals(viewerName + " Watching", nextOwn(seen));
        // Connecting with ?key= and the stream's uuid opens the transmitter side, and this
        // connection's own queue is never read.
        WebSocket transmitter = new Client().connect(id + "?key=" + uuid, new LinkedBlockingQueue<>());
        assertEquals("Transmision started!", nextOwn(seen));
        // The frame is 20000 zero bytes ending in 0xFF, which no feed file matches, so the viewer
        // must get it back whole.
        byte[] frame = new byte[20000];
        frame[19999] = (byte) 0xFF;
        transmitter.sendBinary(ByteBuffer.wrap(frame), true).join();
        assertArrayEquals(frame, (byte[]) nextOwn(seen));
        transmitter.sendText("Halo", true).join();
        assertEquals("Halo", nextOwn(seen));
        transmitter.sendClose(WebSocket.NORMAL_CLOSURE, "").join();
        assertEquals("Transmision Over", nextOwn(seen));
    }

    @Test
    public void refusalsCloseWith1003AndAReason() throws Exception {
        new Client().connect("abc", seen);
        assertEquals("1003 Bad argument", nextOwn(seen));
        new Client().connect(Integer.toString(id), seen);
        assertEquals("1003 Bad Credentials", nextOwn(seen));
        new Client().connect(id + "?key=wrong-key", seen);
        assertEquals("1003 Can't start transmision. Permision denided!", nextOwn(seen));
        // This transmitter stays open, so the next connection with the same key is refused as
        // busy.
        new Client().connect(id + "?key=" + uuid, new LinkedBlockingQueue<>());
        new Client().connect(id + "?key=" + uuid, seen);
        assertEquals("1003 Can't start transmision. Stream is busy!", nextOwn(seen));
        // Once the viewer is removed, the viewer's own logged-in session is refused as well.
        owner.person("del", id, uuid, viewerPhone, viewerName);
        viewer.connect(Integer.toString(id), seen);
        assertEquals("1003 Permision denided!", nextOwn(seen));
    }

    @Test
    public void imageFeedSendsTheFilesInTurn() throws Exception {
        viewer.connect(Integer.toString(id), seen);
        // Uses next, not nextOwn, so the five files must follow the watching text directly and in
        // order from A to E.
        assertEquals(viewerName + " Watching", next(seen));
        for (byte[] image : images()) {
            assertArrayEquals(image, (byte[]) next(seen));
        }
    }
}
