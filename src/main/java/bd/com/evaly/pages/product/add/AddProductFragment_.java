/*
 * Subclass that AndroidAnnotations builds for AddProductFragment to bind its annotated view
 * fields, click handlers and the parentCategorySlug argument. In onCreate it registers itself with
 * its own view-change notifier and reads the arguments. Once the view exists, onViewCreated fires
 * that notifier, and the resulting onViewChanged looks up each view, wires the three clicks and
 * then calls afterViews. onDestroyView clears the view references, and FragmentBuilder_ creates
 * instances together with their arguments bundle.
 */
package bd.com.evaly.pages.product.add;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bd.com.evaly.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddProductFragment_
    extends AddProductFragment
    implements HasViews, OnViewChangedListener
{

    public final static String PARENT_CATEGORY_SLUG_ARG = "parentCategorySlug";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so that the registration in init_ lands on this
        // instance's notifier, then the previous one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView and after onDestroyView, when no content view is held.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating the annotated layout when the parent class supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_add_product, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Views are dropped after the parent's onDestroyView, so that method can still use
        // attrRecyclerView.
        super.onDestroyView();
        contentView_ = null;
        txtTitle = null;
        txtUploadImage = null;
        imgProductImage = null;
        progressBar = null;
        attrProgress = null;
        attrRecyclerView = null;
        attrLayout = null;
        actxtSelectBrand = null;
        btnSave = null;
        etProductName = null;
        etShortDescription = null;
        etOriginCode = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AddProductFragment_.FragmentBuilder_ builder() {
        return new AddProductFragment_.FragmentBuilder_();
    }

    /**
     * Looks up every field by the id of the same name. Listeners are attached only to views found
     * in the layout, and afterViews runs last so that it sees all the bound fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        txtTitle = ((TextView) hasViews.internalFindViewById(R.id.txtTitle));
        txtUploadImage = ((TextView) hasViews.internalFindViewById(R.id.txtUploadImage));
        imgProductImage = ((ImageView) hasViews.internalFindViewById(R.id.imgProductImage));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        attrProgress = ((ProgressBar) hasViews.internalFindViewById(R.id.attrProgress));
        attrRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.attrRecyclerView));
        attrLayout = hasViews.internalFindViewById(R.id.attrLayout);
        actxtSelectBrand = ((AutoCompleteTextView) hasViews.internalFindViewById(R.id.actxtSelectBrand));
        btnSave = ((TextView) hasViews.internalFindViewById(R.id.btnSave));
        etProductName = ((EditText) hasViews.internalFindViewById(R.id.etProductName));
        etShortDescription = ((EditText) hasViews.internalFindViewById(R.id.etShortDescription));
        etOriginCode = ((EditText) hasViews.internalFindViewById(R.id.etOriginCode));
        if (txtUploadImage!= null) {
            txtUploadImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddProductFragment_.this.txtUploadImage();
                }

            }
            );
        }
        if (imgProductImage!= null) {
            imgProductImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddProductFragment_.this.imgProductImage();
                }

            }
            );
        }
        if (btnSave!= null) {
            btnSave.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddProductFragment_.this.btnSave();
                }

            }
            );
        }
        afterViews();
    }

    /**
     * With no arguments or no slug key, parentCategorySlug keeps its current value, which is null
     * on a new instance.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(PARENT_CATEGORY_SLUG_ARG)) {
                parentCategorySlug = args_.getString(PARENT_CATEGORY_SLUG_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AddProductFragment_.FragmentBuilder_, AddProductFragment>
    {


        /**
         * Returns a new AddProductFragment_ carrying the builder's bundle, which
         * injectFragmentArguments_ reads in onCreate.
         */
        @Override
        public AddProductFragment build() {
            AddProductFragment_ fragment_ = new AddProductFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public AddProductFragment_.FragmentBuilder_ parentCategorySlug(String parentCategorySlug) {
            args.putString(PARENT_CATEGORY_SLUG_ARG, parentCategorySlug);
            return this;
        }

    }

}
