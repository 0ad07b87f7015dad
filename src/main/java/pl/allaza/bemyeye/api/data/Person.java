package pl.allaza.bemyeye.api.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * The body of person/add and person/del: the stream's id and key, and the viewer's phone, name and
 * widget id.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Person {
    private Integer stream;
    private String key;
    private Integer phone;
    private String name;
    private Integer id;

    public boolean isFull() {
        return stream != null && key != null && phone != null && name != null && id != null;
    }

    public int getStream() {
        return stream;
    }

    public String getKey() {
        return key;
    }

    public int getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
