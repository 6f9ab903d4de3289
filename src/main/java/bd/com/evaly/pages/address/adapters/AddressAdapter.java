/*
 * Lists a user's saved addresses in a RecyclerView, one numbered text row per Address. Rows are
 * inflated from single_address_item and bound by position. A tap on a row looks up the Address at
 * the holder's current adapter position and passes it, with the view and that position, to the
 * registered OnRecyclerItemClickListener.
 */
package bd.com.evaly.pages.address.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bd.com.evaly.R;
import bd.com.evaly.evalylib.models.user.Address;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {

    private List<Address> addresses;
    private Context context;
    private OnRecyclerItemClickListener listener;

    public AddressAdapter(Context context, List<Address> addresses) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing. A
        // non-null list is used by reference, not copied.
        this.addresses = (addresses == null) ? new ArrayList<Address>() : addresses;
        this.context = context;
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.single_address_item, viewGroup, false);
        return new AddressViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(AddressViewHolder viewHolder, int position) {
        Address address = addresses.get(position);
        // Numbering is one-based: position 0 shows "1. " followed by the address text, and
        // position 2 shows "3. ".
        viewHolder.address.setText((position+1) + ". " + address.getAddress());
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    // Implementing the inner class ViewHolder
    class AddressViewHolder extends RecyclerView.ViewHolder {

        TextView address;

        AddressViewHolder(final View itemView) {

            super(itemView);
            this.address = itemView.findViewById(R.id.txtAddress);
            // Wiring on click listener
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // A tap while the list is updated finds no position (NO_POSITION) and is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    // The position is read again at tap time rather than stored at bind time, so
                    // the Address still matches the row after items above it have moved.
                    Address address = addresses.get(getAdapterPosition());
                    // With no listener set, the tap is resolved to an Address and then ignored.
                    if (listener != null)
                        listener.onRecyclerItemClick(view, address, getAdapterPosition());
                }
            });

        }
    }

    public interface OnRecyclerItemClickListener {
        void onRecyclerItemClick(View view, Address address, int position);
    }

}
