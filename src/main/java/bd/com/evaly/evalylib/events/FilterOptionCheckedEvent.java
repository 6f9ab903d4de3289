package bd.com.evaly.evalylib.events;

import android.widget.CompoundButton;

import bd.com.evaly.evalylib.models.products.AttrOption;

/**
 * Posted when a filter option is checked or unchecked, with the option and its position in
 * the list.
 */
public class FilterOptionCheckedEvent {

    private boolean checked;
    private AttrOption attrOption;
    private int position;

    /**
     * position is the option's index in the list it came from. It holds only while that list is
     * unchanged.
     */
    public FilterOptionCheckedEvent(CompoundButton buttonView, boolean checked, AttrOption attrOption, int position) {
        // checked is the state the option now has, not the state it had.
        this.checked = checked;
        this.attrOption = attrOption;
        this.position = position;
    }

    public boolean isChecked() {
        return checked;
    }

    public AttrOption getAttrOption() {
        return attrOption;
    }

    public int getPosition() {
        return position;
    }

}
