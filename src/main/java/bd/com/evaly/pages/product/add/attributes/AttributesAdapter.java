/*
 * Shows one row per attribute, each with the attribute's name and a spinner of its options, and
 * reports taps and choices to listeners set by the caller. Binding a row asks the repository to
 * load that attribute's options. The result arrives later on the EventBus, and onAttrOptionsLoaded
 * fills the spinner the event names, but only while that spinner is still tagged with the same
 * attribute. A row tap, a tap on the row's add-option button and a spinner choice each go to their
 * own listener, and any of these listeners may stay null, in which case that action is ignored.
 */
package bd.com.evaly.pages.product.add.attributes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import bd.com.evaly.R;
import bd.com.evaly.evalylib.events.AttrOptionsLoadedEvent;
import bd.com.evaly.evalylib.models.products.AttrOption;
import bd.com.evaly.evalylib.models.products.Attribute;
import bd.com.evaly.evalylib.services.Repository;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AttributesAdapter extends RecyclerView.Adapter<AttributesAdapter.AttributeViewHolder> {

    private Activity context;
    /**
     * The constructors store the given list itself. The row count and the click handlers read it
     * by adapter position, so a change to it has to be followed by a RecyclerView notify call to
     * keep rows and entries matched.
     */
    private List<Attribute> attributes;
    private OnAddOptionClickListener addOptionClickListener;
    private OnRecyclerItemClickListener listener;
    /**
     * Read when a choice is made rather than when options load, so it may be set after the
     * spinners are filled.
     */
    private OnOptionSelectedListener onOptionSelectedListener;
    private int lastPosition = -1;
    private boolean authorized = false;

    public AttributesAdapter(Activity context, List<Attribute> attributes) {
        this.attributes = attributes;
        this.context = context;
    }

    public AttributesAdapter(Activity context, List<Attribute> attributes, boolean authorized) {
        this.attributes = attributes;
        this.context = context;
        this.authorized = authorized;
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnAddOptionClickListener(OnAddOptionClickListener addOptionClickListener) {
        this.addOptionClickListener = addOptionClickListener;
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener onOptionSelectedListener) {
        this.onOptionSelectedListener = onOptionSelectedListener;
    }

    @Override
    public AttributeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving it to the RecyclerView to attach.
        View view = LayoutInflater.from(context).inflate(R.layout.select_attribute_layout, parent, false);
        return new AttributeViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(AttributeViewHolder holder, int position) {

        Attribute attribute = attributes.get(position);
        holder.txtName.setText(attribute.getName());
        // Each rebind retags the spinner, which is what lets a late event for the row's previous
        // attribute be told apart.
        holder.spnAttrValue.setTag(attribute);

        // The adapter registers itself on the first bind and the check keeps it from registering
        // twice; it unregisters once detached from its list. One subscriber then serves every row,
        // so each event has to carry the spinner it belongs to.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // The options come back later as an AttrOptionsLoadedEvent aimed at this holder's spinner,
        // tagged with the attribute it is bound to now, so a recycled holder ignores a late result.
        Repository.getInstance().loadAttrOptions(context, holder.spnAttrValue, attribute);
    }

    /**
     * This fills the spinner named in the event, not one looked up by position. A failed load,
     * or one for an attribute the spinner's holder is no longer bound to, leaves it as it was.
     */
    @Subscribe
    public void onAttrOptionsLoaded(AttrOptionsLoadedEvent event) {
        // != compares references, not equals(), so an equal but distinct Attribute object counts
        // as a mismatch and the options are not applied.
        if (!event.isSuccess() || event.getSpnAttrValue().getTag() != event.getAttribute()) return;
        final List<AttrOption> attrOptions = event.getAttrOptions();
        List<String> stringAttrOption = new ArrayList<>();
        // Labels are added in the same order as attrOptions, so spinner position i is attrOptions
        // index i: with options S, M, L, choosing the third entry gives position 2 and the
        // listener receives L.
        for (AttrOption attrOption : attrOptions) {
            stringAttrOption.add(attrOption.getValue());
        }
        // A fresh adapter replaces whatever options the spinner held before, such as those of the
        // attribute a recycled row showed earlier.
        ArrayAdapter<String> optionsAdapter = new ArrayAdapter<>(context, R.layout.single_spinner_item, stringAttrOption);
        event.getSpnAttrValue().setAdapter(optionsAdapter);
        event.getSpnAttrValue().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // attrOptions is this event's list, captured by the listener, so a later event for
                // the same spinner installs a new listener with its own list; the listener field
                // is read at selection time and a missing one drops the choice.
                AttrOption attrOption = attrOptions.get(position);
                if (onOptionSelectedListener != null)
                    onOptionSelectedListener.onOptionSelected(view, event.getAttribute(), attrOption);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return this.attributes.size();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Pairs with the guarded register in onBindViewHolder; if the adapter is attached again,
        // the next bind registers it anew.
        EventBus.getDefault().unregister(this);
    }

    private void setAnimation(View viewToAnimate, int position) {

        ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        Random random = new Random();
        int millis = random.nextInt(2001);
        anim.setDuration(millis);
        viewToAnimate.startAnimation(anim);
        lastPosition = position;
    }

    /**
     * The holder passes the tapped view, the attribute at the row's current adapter position and
     * that position.
     */
    public interface OnRecyclerItemClickListener {
        void onRecyclerItemClick(View view, Attribute attribute, int pos);
    }

    /**
     * Receives the add-option button view and the attribute of the row it sits in.
     */
    public interface OnAddOptionClickListener {
        void onAddOptionClick(View view, Attribute attribute);
    }

    /**
     * Called with the spinner's selected item view, the row's attribute and the chosen option.
     */
    public interface OnOptionSelectedListener {
        void onOptionSelected(View view, Attribute attribute, AttrOption attrOption);
    }

    /**
     * Non-static, so its click handlers read the adapter's current attributes list and listener
     * fields at tap time.
     */
    class AttributeViewHolder extends RecyclerView.ViewHolder {

        TextView txtName;
        Spinner spnAttrValue;
        TextView btnAddOption;

        AttributeViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            spnAttrValue = itemView.findViewById(R.id.spnAttrValue);
            btnAddOption = itemView.findViewById(R.id.btnAddOption);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() is NO_POSITION (-1) while the layout is pending: no row.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The position is looked up at tap time, not captured at bind, so moves and
                    // removals since binding still map the tap to the current attribute.
                    Attribute attribute = attributes.get(getAdapterPosition());
                    if (listener != null)
                        listener.onRecyclerItemClick(v, attribute, getAdapterPosition());
                }
            });

            btnAddOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without this guard attributes.get(-1) would throw IndexOutOfBoundsException.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Attribute attribute = attributes.get(getAdapterPosition());
                    if (addOptionClickListener != null) {
                        addOptionClickListener.onAddOptionClick(v, attribute);
                    }
                }
            });
        }
    }
}
