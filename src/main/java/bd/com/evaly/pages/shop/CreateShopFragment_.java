/*
 * Subclass of CreateShopFragment that wires the annotated views and clicks. onCreate registers it
 * on its own view notifier, and onCreateView keeps the inflated root in contentView_.
 * onViewCreated then notifies, and onViewChanged looks up each view under that root, attaches the
 * two click handlers and calls afterViews. onDestroyView drops the root and every view field, so
 * lookups return null between views, and the fields are filled again on the next onViewCreated.
 * FragmentBuilder_ creates an instance and hands it the builder's arguments bundle.
 */
package bd.com.evaly.pages.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import bd.com.evaly.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CreateShopFragment_
    extends CreateShopFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so every lookup gives null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent class is kept; otherwise the layout is inflated without
        // attaching, since the container attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_create_shop, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the view fields are null; afterViews' keyboard listener checks mapLayout for
        // that reason.
        contentView_ = null;
        etShopName = null;
        pgrShopImage = null;
        imgShopImage = null;
        etPhone = null;
        etAddress = null;
        btnCreateShop = null;
        txtUploadingImage = null;
        mapLayout = null;
        addShopForm = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        etShopName = ((EditText) hasViews.internalFindViewById(R.id.etShopName));
        pgrShopImage = hasViews.internalFindViewById(R.id.pgrShopImage);
        imgShopImage = ((ImageView) hasViews.internalFindViewById(R.id.imgShopImage));
        etPhone = ((EditText) hasViews.internalFindViewById(R.id.etPhone));
        etAddress = ((EditText) hasViews.internalFindViewById(R.id.etAddress));
        btnCreateShop = ((TextView) hasViews.internalFindViewById(R.id.btnCreateShop));
        txtUploadingImage = ((TextView) hasViews.internalFindViewById(R.id.txtUploadingImage));
        mapLayout = hasViews.internalFindViewById(R.id.mapLayout);
        addShopForm = hasViews.internalFindViewById(R.id.addShopForm);
        if (imgShopImage!= null) {
            imgShopImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    imgShopImage();
                }

            }
            );
        }
        if (btnCreateShop!= null) {
            btnCreateShop.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btnCreateShop();
                }

            }
            );
        }
        // Runs for each new view, so a recreated view asks for the map and location again and adds
        // another keyboard listener.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CreateShopFragment_.FragmentBuilder_, CreateShopFragment>
    {


        @Override
        public CreateShopFragment build() {
            // Builds the subclass so that the view wiring applies; the arguments are set before
            // the fragment is returned.
            CreateShopFragment_ fragment_ = new CreateShopFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
