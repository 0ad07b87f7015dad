/*
 * Drives the REST calls through Client against a running deployment. Each test starts from the
 * StreamFixture stream, its owner's session and a logged-in viewer, and checks the status numbers
 * and messages that each call answers.
 */
package pl.allaza.bemyeye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;

/** The REST jobs under api/ and the watch page, over HTTP against the deployed application. */
public class ApiIT extends StreamFixture {

    @Test
    public void registerStreamAnswersItsIdAndRefusesATakenName() throws Exception {
        assertTrue(id > 0);
        // Registering the same name with a different uuid answers status 20, and a 300-character
        // name answers -3.
        JSONObject again = owner.post("stream/register", "{\"name\":\"" + name + "\",\"phone\":1,\"uuid\":\"other\"}");
        assertEquals(20, again.getInt("status"));
        assertEquals(-3, owner.post("stream/register", "{\"name\":\"" + "x".repeat(300) + "\"}").getInt("status"));
    }

    @Test
    public void sessionCounterKeepsTheFirstValue() throws Exception {
        // A fresh session shows the same number twice, for example "(5/5)". The next call keeps
        // the first number and adds one to the second, giving "(5/6)".
        Matcher m = Pattern.compile("Ka bum! \\((\\d+)/(\\d+)\\)").matcher(owner.get("api/stream/test"));
        assertTrue(m.matches());
        assertEquals(m.group(1), m.group(2));
        assertEquals("Ka bum! (" + m.group(1) + "/" + (Integer.parseInt(m.group(2)) + 1) + ")",
                owner.get("api/stream/test"));
    }

    @Test
    public void addrEchoesAWatch() throws Exception {
        // An empty body answers exactly {"user":null}.
        assertEquals("{\"user\":null}", owner.post("stream/addr", "{}").toString());
    }

    @Test
    public void saltIsEightHexDigits() throws Exception {
        JSONObject r = owner.post("user/salt", "{}");
        assertEquals(0, r.getInt("status"));
        assertTrue(r.getString("salt").matches("[0-9A-F]{8}"));
    }

    @Test
    public void ownerLogsInWithItsPhone() throws Exception {
        String login = Client.unique("owner");
        // Once a stream is registered, its name logs in with the stream's phone as password. A
        // phone that is off by one, or a body with no pass, answers 10.
        owner.registerStream(login, 555111222, "uuid-" + login);
        assertEquals(0, owner.login(login, "555111222").getInt("status"));
        assertEquals(10, new Client().login(login, "555111223").getInt("status"));
        assertEquals(10, new Client().post("user/login", "{\"login\":\"" + login + "\"}").getInt("status"));
    }

    @Test
    public void registerUserAnswersItsIdAndRefusesATakenLogin() throws Exception {
        String user = "{\"login\":\"" + Client.unique("user") + "\",\"pass\":\"x\",\"name\":\"Jan\",\"phone\":123}";
        JSONObject r = owner.post("user/register", user);
        assertEquals(0, r.getInt("status"));
        assertTrue(r.getInt("userId") > 0);
        // Posting the same body a second time answers -3.
        assertEquals(-3, owner.post("user/register", user).getInt("status"));
    }

    @Test
    public void personAddChecksTheBodyAndTheStreamKey() throws Exception {
        assertEquals(0, owner.person("add", id, uuid, Client.phone(), Client.unique("p")).getInt("status"));
        // A wrong key answers 30, a body holding only the stream id answers -2, and adding a
        // person named like the stream answers -3.
        assertEquals(30, owner.person("add", id, "wrong-key", Client.phone(), "p").getInt("status"));
        assertEquals(-2, owner.post("person/add", "{\"stream\":" + id + "}").getInt("status"));
        assertEquals(-3, owner.person("add", id, uuid, Client.phone(), name).getInt("status"));
    }

    @Test
    public void personDelRemovesTheViewer() throws Exception {
        assertEquals(30, owner.person("del", id, "wrong-key", viewerPhone, viewerName).getInt("status"));
        // The first removal answers status 0 and one message, and repeating it answers a different
        // message, so the viewer is gone after the first call.
        JSONObject r = owner.person("del", id, uuid, viewerPhone, viewerName);
        assertEquals(0, r.getInt("status"));
        assertEquals("Usunięto!", r.getString("message"));
        assertEquals("Nie ma :(", owner.person("del", id, uuid, viewerPhone, viewerName).getString("message"));
    }

    @Test
    public void errorsAnswerAsJson() throws Exception {
        // An unknown path answers status -1 as JSON, malformed JSON answers -2, and a literal null
        // body answers -1.
        JSONObject unknown = new JSONObject(owner.get("api/nothing"));
        assertEquals(-1, unknown.getInt("status"));
        assertEquals("żądane api nie istnieje", unknown.getString("message"));
        assertEquals(-2, owner.post("stream/register", "{bad").getInt("status"));
        assertEquals(-1, owner.post("person/add", "null").getInt("status"));
    }

    @Test
    public void watchPageShowsTheViewersStream() throws Exception {
        // The logged-in viewer's page shows the stream as "name (id)", while a client with no
        // session gets the Brak strumienia text.
        String page = viewer.get("watch.jsp?stream=" + id);
        assertTrue(page, page.contains(name + " (" + id + ")"));
        assertTrue(new Client().get("watch.jsp?stream=" + id).contains("Brak strumienia"));
    }
}
