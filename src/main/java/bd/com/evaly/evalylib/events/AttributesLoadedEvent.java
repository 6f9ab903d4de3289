package bd.com.evaly.evalylib.events;

import bd.com.evaly.evalylib.models.products.Attribute;

import java.util.List;

/**
 * Posted when the attributes of a category are loaded; a null list means the load failed.
 */
public class AttributesLoadedEvent {

    private List<Attribute> attributes;
    private boolean success;

    /**
     * An empty list is a success; only a null list sets success to false.
     */
    public AttributesLoadedEvent(List<Attribute> attributes) {
        this.attributes = attributes;
        this.success = attributes != null;
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }

    public boolean isSuccess() {
        return success;
    }

}
