package bd.com.evaly.evalylib.events;

import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import bd.com.evaly.evalylib.models.products.AttrOption;
import bd.com.evaly.evalylib.models.products.Attribute;

import java.util.List;

/**
 * Posted when the options of an attribute are loaded; a null list means the load failed. The
 * spinner and attribute, or the recycler view, are the targets the request was made for; each
 * constructor sets only the ones it is given and leaves the others null.
 */
public class AttrOptionsLoadedEvent {

    private Spinner spnAttrValue;
    private Attribute attribute;
    private List<AttrOption> attrOptions;
    private RecyclerView recyclerView;
    private boolean success;

    /**
     * Each constructor sets only its targets. A subscriber tells which request this answers by
     * seeing which of spnAttrValue or recyclerView is not null.
     */
    public AttrOptionsLoadedEvent(Spinner spnAttrValue, Attribute attribute, List<AttrOption> attrOptions) {
        this.spnAttrValue = spnAttrValue;
        this.attribute = attribute;
        this.attrOptions = attrOptions;
        // An empty list still counts as success; only null means failure.
        this.success = attrOptions != null;
    }

    public AttrOptionsLoadedEvent(List<AttrOption> attrOptions) {
        this.attrOptions = attrOptions;
        this.success = attrOptions != null;
    }

    public AttrOptionsLoadedEvent(List<AttrOption> attrOptions, RecyclerView recyclerView) {
        this.attrOptions = attrOptions;
        this.recyclerView = recyclerView;
        this.success = attrOptions != null;
    }

    public Spinner getSpnAttrValue() {
        return spnAttrValue;
    }

    public Attribute getAttribute() {
        return attribute;
    }

    public List<AttrOption> getAttrOptions() {
        return attrOptions;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public boolean isSuccess() {
        return success;
    }

}
