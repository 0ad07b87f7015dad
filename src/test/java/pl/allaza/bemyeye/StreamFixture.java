package pl.allaza.bemyeye;

import static pl.allaza.bemyeye.Client.phone;
import static pl.allaza.bemyeye.Client.unique;

import org.junit.Before;

/** A new stream, registered by its owner, and a viewer added by person/add and logged in. */
abstract class StreamFixture {
    final Client owner = new Client(), viewer = new Client();
    final String name = unique("stream"), uuid = unique("uuid-"), viewerName = unique("viewer");
    final int phone = phone(), viewerPhone = phone();
    int id;

    @Before
    public void registerStreamAndViewer() throws Exception {
        id = owner.registerStream(name, phone, uuid);
        owner.person("add", id, uuid, viewerPhone, viewerName);
        // A viewer's password is the hash of the owner's phone.
        viewer.login(viewerName, Integer.toString(phone));
    }
}
