/*
 * Lists a category's attributes, one row each, with a title and a nested RecyclerView of that
 * attribute's options. Binding a filterable row asks Repository to load its options and passes
 * along the row's nested RecyclerView. The result returns as an AttrOptionsLoadedEvent on the
 * EventBus, and onAttrOptionsLoaded places a FilterOptionsAdapter on the RecyclerView the event
 * carries. For this reason the adapter stays registered from construction until
 * onDetachedFromRecyclerView. Row taps go to an optional OnFilterItemClickListener with the
 * attribute and its position.
 */
package bd.com.evaly.pages.product.views.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import bd.com.evaly.R;
import bd.com.evaly.evalylib.events.AttrOptionsLoadedEvent;
import bd.com.evaly.evalylib.models.products.Attribute;
import bd.com.evaly.evalylib.services.Repository;

import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterItemViewHolder> {

    private Context context;
    /**
     * The list is used as given. getItemCount and taps index straight into it, so it must not be
     * null, and changing it needs a matching notify call.
     */
    private List<Attribute> attributes;
    private OnFilterItemClickListener listener;
    private int lastPosition = -1;
    private boolean authorized = false;

    public FilterAdapter(Context context, List<Attribute> attributes) {
        this.attributes = attributes;
        this.context = context;
        // The isRegistered check avoids the exception EventBus throws on double registration; the
        // adapter is unregistered once its RecyclerView lets it go.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Paired with the constructor's registration. FilterView triggers this when it replaces or
        // clears the adapter.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromRecyclerView(recyclerView);
    }


    // allows clicks events to be caught
    public void setOnRecyclerItemClickListener(OnFilterItemClickListener listener) {
        this.listener = listener;
    }

    // create new view
    @Override
    public FilterAdapter.FilterItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflates the single attribute item layout

        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.single_attr_item, parent, false);
        FilterAdapter.FilterItemViewHolder viewHolder = new FilterAdapter.FilterItemViewHolder(itemView);
        return viewHolder;
    }

    // binds the attribute title and loads its options
    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(final FilterItemViewHolder viewHolder, final int i) {

        // get the attribute located in this position
        Attribute attr = attributes.get(i);

        // Rows for non-filterable attributes are left blank, clearing what a recycled holder showed.
        if (!attr.isFilterable()) {
            viewHolder.txtAttrTitle.setText("");
            viewHolder.attrOptionsRecyclerView.setAdapter(null);
            return;
        }

        viewHolder.txtAttrTitle.setText(attr.getName());

        // Each bind starts a fresh load, so a row scrolled back into view requests its options
        // again. The reply fills whichever RecyclerView was passed here.
        Repository.getInstance().loadAttrOptions(context, attr.getSlug(), null, viewHolder.attrOptionsRecyclerView);
    }

    @Subscribe
    public void onAttrOptionsLoaded(AttrOptionsLoadedEvent event) {
        // A failed load is dropped, so the nested list keeps what it showed before.
        if (!event.isSuccess())
            return;
        FilterOptionsAdapter adapter = new FilterOptionsAdapter(context, event.getAttrOptions());
        RecyclerView recyclerView = event.getRecyclerView();
        // An event that carries no target RecyclerView is ignored.
        if (recyclerView == null)
            return;
        // A vertical, non-reversed layout manager is set on each reply, replacing any earlier one
        // on a reused nested RecyclerView.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return attributes.size();
    }


    /**
     * Scales the view from zero to full size around its centre. The duration is random from 0 to
     * 2000 ms, because nextInt(2001) excludes 2001. The position is recorded in lastPosition.
     */
    private void setAnimation(View viewToAnimate, int position) {
        ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(new Random().nextInt(2001));
        viewToAnimate.startAnimation(animation);
        lastPosition = position;
    }

    public interface OnFilterItemClickListener {
        void onFilterItemClick(View v, Attribute attr, int pos);
    }

    // stores and recycles views as they are scrolled off screen
    public class FilterItemViewHolder extends RecyclerView.ViewHolder {

        TextView txtAttrTitle;
        RecyclerView attrOptionsRecyclerView;

        FilterItemViewHolder(View itemView) {
            super(itemView);

            txtAttrTitle = itemView.findViewById(R.id.txtAttrTitle);
            attrOptionsRecyclerView = itemView.findViewById(R.id.attrOptionsRecyclerView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns -1 (NO_POSITION) while a layout change is
                    // pending; such a tap is dropped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    // The position is read at tap time rather than captured at bind time, so the
                    // listener gets the attribute that is currently at that row after inserts or
                    // moves.
                    Attribute attr = attributes.get(getAdapterPosition());
                    if (listener != null) {
                        listener.onFilterItemClick(v, attr, getAdapterPosition());
                    }
                }
            });
        }
    }

}
