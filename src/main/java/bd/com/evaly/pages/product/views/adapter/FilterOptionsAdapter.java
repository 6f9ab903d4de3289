package bd.com.evaly.pages.product.views.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import bd.com.evaly.R;
import bd.com.evaly.evalylib.events.FilterOptionCheckedEvent;
import bd.com.evaly.evalylib.models.products.AttrOption;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows a checkbox per attribute option and posts each check change to the EventBus.
 */
public class FilterOptionsAdapter extends RecyclerView.Adapter<FilterOptionsAdapter.OptionItemViewHolder> {

    private Context context;
    private OnFilterOptionClickListener listener;
    private int lastPosition = -1;
    private boolean authorized = false;

    private List<AttrOption> options;
    private Set<AttrOption> checkedOptions = new HashSet<>();

    public FilterOptionsAdapter(Context context, List<AttrOption> options) {
        this.options = options;
        this.context = context;
    }

    // allows clicks events to be caught
    public void setOnRecyclerItemClickListener(OnFilterOptionClickListener listener) {
        this.listener = listener;
    }

    // create new view
    @Override
    public FilterOptionsAdapter.OptionItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflates the single option item layout

        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.single_option_item, parent, false);
        FilterOptionsAdapter.OptionItemViewHolder viewHolder = new FilterOptionsAdapter.OptionItemViewHolder(itemView);
        return viewHolder;
    }

    // binds the option value to the checkbox
    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(final FilterOptionsAdapter.OptionItemViewHolder viewHolder, int i) {

        // get the option located in this position
        AttrOption option = options.get(i);

        // The checked state is rebound too, so a recycled checkbox shows this row's state.
        viewHolder.chkOption.setText(option.getValue());
        viewHolder.chkOption.setChecked(checkedOptions.contains(option));
    }

    @Override
    public int getItemCount() {
        return options.size();
    }


    /**
     * Same random 0 to 2000 ms centre scale-in as FilterAdapter; nothing in this class calls it.
     */
    private void setAnimation(View viewToAnimate, int position) {
        ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(new Random().nextInt(2001));
        viewToAnimate.startAnimation(animation);
        lastPosition = position;
    }

    public interface OnFilterOptionClickListener {
        void onFilterOptionClick(CompoundButton button, boolean isChecked, AttrOption attrOption, int pos);
    }

    // stores and recycles views as they are scrolled off screen
    class OptionItemViewHolder extends RecyclerView.ViewHolder {

        CheckBox chkOption;

        OptionItemViewHolder(View itemView) {
            super(itemView);

            chkOption = itemView.findViewById(R.id.chkOption);

            // The listener fires on every checked-state change of this checkbox; a change while
            // getAdapterPosition returns NO_POSITION, or one made by rebinding, is not posted.
            chkOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    AttrOption option = options.get(getAdapterPosition());
                    if (isChecked ? !checkedOptions.add(option) : !checkedOptions.remove(option))
                        return;
                    // Posts to the bus instead of calling the listener field, which this class
                    // never invokes.
                    EventBus.getDefault().post(new FilterOptionCheckedEvent(buttonView, isChecked, option, getAdapterPosition()));
                }
            });

        }
    }
}
