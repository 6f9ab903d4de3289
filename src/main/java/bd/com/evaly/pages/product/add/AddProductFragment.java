/*
 * Lets a user create a product under a parent category slug. It asks a shared Repository for
 * brands and for the category's attributes, uploads one picked image and sends the assembled
 * entity. Requests go out as calls, and answers come back as event-bus events handled by the
 * @Subscribe methods, which fill the brand dropdown, the attribute list and the image preview.
 * State from those answers stays in fields: the uploaded image id, the clicked brand and one
 * attribute value per attribute slug. The save handler reads that state together with the text
 * fields, and the created-product event closes the wait dialog and opens the new product's
 * details.
 */
package bd.com.evaly.pages.product.add;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bd.com.evaly.R;
import bd.com.evaly.commons.ImagePicker;
import bd.com.evaly.core.CoreFragment;
import bd.com.evaly.evalylib.commons.auth.AuthStore;
import bd.com.evaly.evalylib.commons.utils.UIUtils;
import bd.com.evaly.evalylib.commons.views.MEditText;
import bd.com.evaly.evalylib.events.AttrOptionCreatedEvent;
import bd.com.evaly.evalylib.events.AttributesLoadedEvent;
import bd.com.evaly.evalylib.events.BrandsLoadedEvent;
import bd.com.evaly.evalylib.events.ImageUploadEvent;
import bd.com.evaly.evalylib.events.ImageUploadingEvent;
import bd.com.evaly.evalylib.events.ProductCreatedEvent;
import bd.com.evaly.evalylib.models.brands.Brand;
import bd.com.evaly.evalylib.models.categories.Category;
import bd.com.evaly.evalylib.models.products.AttrOption;
import bd.com.evaly.evalylib.models.products.Attribute;
import bd.com.evaly.evalylib.models.shops.ShopImage;
import bd.com.evaly.evalylib.services.Repository;
import bd.com.evaly.pages.product.add.attributes.AttributesAdapter;
import bd.com.evaly.pages.product.add.model.AttributeValue;
import bd.com.evaly.pages.product.add.model.Image;
import bd.com.evaly.pages.product.add.model.ProductUploadEntity;
import bd.com.evaly.pages.product.add.model.Thumbnail;
import bd.com.evaly.pages.product.details.ProductDetailsFragment_;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_add_product)
public class AddProductFragment extends CoreFragment implements
        AttributesAdapter.OnAddOptionClickListener,
        AttributesAdapter.OnOptionSelectedListener {

    /**
     * Request code that ties the picker result in onActivityResult back to pickImage.
     */
    private static final int PICK_IMAGE_ID = 547;

    @ViewById
    TextView txtTitle, txtUploadImage, btnSave;

    @ViewById
    ImageView imgProductImage;

    @ViewById
    ProgressBar progressBar, attrProgress;

    @ViewById
    RecyclerView attrRecyclerView;

    @ViewById
    View attrLayout;

    @ViewById
    AutoCompleteTextView actxtSelectBrand;

    @ViewById
    EditText etProductName, etShortDescription, etOriginCode;

    @FragmentArg
    String parentCategorySlug;

    private Bitmap productImageBitmap;

    /**
     * Server id of the last successfully uploaded image. It stays 0 until an upload succeeds, and
     * btnSave treats 0 as no image.
     */
    private int imageId;

    private ProgressDialog progressDialog;

    /**
     * Set only by a click in the brand dropdown. It stays null until then and is passed to the
     * entity as it is.
     */
    private Brand brand;

    /**
     * Holds at most one entry per attribute slug, kept by updateAttrValue and sent with the
     * product.
     */
    private List<AttributeValue> attributeValues = new ArrayList<>();

    /**
     * Runs once the views are bound, and again after an option is created. Every text change in
     * the brand box searches brands for that text on page 1, and the empty search fills the list
     * at start; results arrive in onBrandsLoaded. The attribute list stays hidden behind its
     * progress bar until onAttributesLoadedEvent answers.
     */
    @AfterViews
    void afterViews() {
        txtTitle.setText(getString(R.string.label_add_product_for_cat, parentCategorySlug));
        actxtSelectBrand.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Repository.getInstance().searchBrands(getActivity(), charSequence.toString(), 1);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        showAttrProgress(true);
        Repository.getInstance().searchBrands(getActivity(), "", 1);
        Repository.getInstance().loadAttributes(getActivity(), parentCategorySlug);

        UIUtils.showToast(getActivity(), parentCategorySlug, UIUtils.TOAST_INFO);
    }

    @Click
    void txtUploadImage() {
        pickImage();
    }

    @Click
    void imgProductImage() {
        pickImage();
    }

    public void pickImage() {
        startActivityForResult(ImagePicker.getPickImageIntent(getActivity()), PICK_IMAGE_ID);
    }

    /**
     * Only the picker's request code is handled. A null bitmap, as after a cancelled pick, ends
     * here without an upload. Otherwise the bitmap is kept for the preview and the upload starts,
     * with progress and completion reported by the two image events.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case PICK_IMAGE_ID:
                productImageBitmap = ImagePicker.getImageFromResult(getActivity(), resultCode, data);
                if (productImageBitmap == null)
                    return;

                Repository.getInstance().uploadPhoto(getActivity(),
                        AuthStore.getAuth(getActivity()), productImageBitmap);

                showImageUploadProgress(true);

                break;


        }
    }

    /**
     * On failure the preview and imageId stay as they were. On success the kept bitmap is shown
     * rather than a download, with a 0.1 thumbnail first, and the server id becomes the one saved
     * with the product.
     */
    @Subscribe
    public void onImageUploaded(ImageUploadEvent event) {
        if (!event.isSuccess()) {
            showImageUploadProgress(false);
            UIUtils.showToast(getActivity(), "Could not upload image!", UIUtils.TOAST_ERROR);
            return;
        }

        ShopImage image = (ShopImage) event.getImage();
        Glide.with(getActivity())
                .load(productImageBitmap)
                .thumbnail(0.1f)
                .into(imgProductImage);

        imageId = image.getId();

        txtUploadImage.setText(getString(R.string.label_upload));
        showImageUploadProgress(false);
    }

    /**
     * Called during the upload with the byte count so far. The label keeps that text until the
     * upload answer resets it.
     */
    @Subscribe
    public void onImageUploading(ImageUploadingEvent event) {
        showImageUploadProgress(true);
        txtUploadImage.setText("Uploading.. " + event.getBytesUploaded() + " bytes");
    }

    /**
     * A failed load hides the whole attribute section and leaves the progress bar showing. An
     * empty list also hides it, but still falls through to set up the adapter and end the progress
     * state. The fragment listens to the adapter for both the add-option button and option
     * choices.
     */
    @Subscribe
    public void onAttributesLoadedEvent(AttributesLoadedEvent event) {
        if (!event.isSuccess()) {
            attrLayout.setVisibility(View.GONE);
            return;
        }

        List<Attribute> attributes = event.getAttributes();
        if (attributes == null || attributes.isEmpty())
            attrLayout.setVisibility(View.GONE);

        AttributesAdapter adapter = new AttributesAdapter(getActivity(), attributes);
        adapter.setOnAddOptionClickListener(this);
        adapter.setOnOptionSelectedListener(this);
        attrRecyclerView.setAdapter(adapter);
        attrRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        showAttrProgress(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the attributes adapter, which then leaves the event bus.
        attrRecyclerView.setAdapter(null);
    }

    /**
     * Reruns afterViews on success so that brands and attributes load again and the new option
     * shows. A failure is ignored without a message.
     */
    @Subscribe
    public void onAttrOptionCreated(AttrOptionCreatedEvent event) {
        if (!event.isSuccess())
            return;

        UIUtils.showToast(getActivity(), getString(R.string.msg_success), UIUtils.TOAST_SUCCESS);
        afterViews();
    }

    public void showImageUploadProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows either the progress bar or the list, never both.
     */
    private void showAttrProgress(boolean show) {
        attrProgress.setVisibility(show ? View.VISIBLE : View.GONE);
        attrRecyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Pairs the text of a new option with the attribute it belongs to, as the argument for
     * createOption.
     */
    public class AttrFormData {

        private String value;
        private Attribute attribute;

        AttrFormData(String value, Attribute attribute) {
            this.value = value;
            this.attribute = attribute;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public Attribute getAttribute() {
            return attribute;
        }

        public void setAttribute(Attribute attribute) {
            this.attribute = attribute;
        }
    }

    /**
     * Asks for the new option's text in a dialog. An empty entry only shows a warning, and the
     * dialog still closes because the positive button dismisses it. The call goes to
     * bd.com.evaly.services.Repository, a different class from the imported Repository, and its
     * answer arrives as onAttrOptionCreated.
     */
    @Override
    public void onAddOptionClick(View view, final Attribute attribute) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("New option for " + attribute.getName());

        // Set up the input
        final EditText input = new MEditText(getActivity());
        builder.setView(input);

        // Set up the buttons
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String opt = input.getText().toString();

                if (opt.isEmpty()) {
                    UIUtils.showToast(getActivity(), getString(R.string.msg_option_empty), UIUtils.TOAST_WARNING);
                    return;
                }

                bd.com.evaly.services.Repository.getInstance()
                        .createOption(getActivity(), new AttrFormData(opt, attribute));

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Rebuilds the dropdown from the latest search page. listBrand holds the names in the same
     * order as brandList, so an index in one fits the other. Example: with brands A, B and C,
     * typing C filters the dropdown to C at position 0; getItem gives C, indexOf gives 2 and
     * brandList.get(2) is brand C. With two brands of the same name, indexOf returns the first, so
     * that brand is picked.
     */
    @Subscribe
    public void onBrandsLoaded(BrandsLoadedEvent event) {
        if (!event.isSuccess())
            return;

        final List<Brand> brandList = event.getBrandPage().getBrands();
        List<String> listBrand = new ArrayList<>();
        for (Brand b : brandList)
            listBrand.add(b.getName());

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                R.layout.select_dialog_item_material, listBrand);
        actxtSelectBrand.setAdapter(adapter);
        actxtSelectBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is in the adapter's current, possibly filtered, list, so the name
                // shown there picks the Brand. Typing text alone never sets brand, so brand stays
                // as the last clicked item or null.
                brand = brandList.get(listBrand.indexOf(adapter.getItem(position)));
            }
        });
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the entity from the fields and inputs first, then checks it. An invalid entity marks
     * only the name field, and a missing upload (imageId 0) stops with a warning. Only after both
     * checks is the product sent; its answer comes as onProductCreatedEvent.
     */
    @Click
    void btnSave() {

        ProductUploadEntity productUploadEntity = new ProductUploadEntity();
        productUploadEntity.setBrand(brand);

        Category category = new Category(parentCategorySlug);
        productUploadEntity.setCategory(category);

        productUploadEntity.setAttributeValues(attributeValues);

        productUploadEntity.setThumbnail(new Thumbnail(new Image(imageId)));

        productUploadEntity.setName(etProductName.getText().toString());
        productUploadEntity.setShortDescription(etShortDescription.getText().toString());
        productUploadEntity.setOriginCode(etOriginCode.getText().toString());

        if (!productUploadEntity.isValid()) {
            etProductName.setError(getString(R.string.error_field_required));
            return;
        }

        if (imageId == 0) {
            UIUtils.showToast(getActivity(), "You need to select an image!", UIUtils.TOAST_WARNING);
            return;
        }

        bd.com.evaly.services.Repository.getInstance()
                .createProduct(getActivity(), productUploadEntity);

        // The dialog is reused across saves. The created-product answer dismisses it.
        if(progressDialog==null)
            progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.msg_please_wait));
        progressDialog.show();
    }

    /**
     * A single choice is stored with variation set to false.
     */
    @Override
    public void onOptionSelected(View view, Attribute attr, AttrOption option) {
        updateAttrValue(attr, option, false);
    }

    /**
     * Keeps one entry per attribute slug. Example: picking option X for slug color adds an entry;
     * picking Y for color later finds that entry by slug and replaces its option with Y, so the
     * list still holds one color entry. A new entry gets its own Attribute copy holding just the
     * name and slug. found stays true only because the loop breaks right after a match.
     */
    private void updateAttrValue(Attribute attr, AttrOption option, boolean multi) {
        boolean found = false;
        for (AttributeValue attrValue : attributeValues) {

            found = attrValue.getAttribute().getSlug().equals(attr.getSlug());
            if (!found)
                continue;

            attrValue.getAttribute().setName(attr.getName());
            attrValue.getAttribute().setSlug(attr.getSlug());
            attrValue.setVariation(multi);
            attrValue.setBulkCreation(false);
            attrValue.setOption(option);
            break;
        }

        if (!found) {
            AttributeValue attrValue = new AttributeValue();
            attrValue.setAttribute(new Attribute(attr.getName(), attr.getSlug()));
            attrValue.setVariation(multi);
            attrValue.setBulkCreation(false);
            attrValue.setOption(option);
            attributeValues.add(attrValue);
        }
    }

    /**
     * The wait dialog is closed first on both outcomes. On success the new product's details open
     * by slug through loadChildFragment.
     */
    @Subscribe
    public void onProductCreatedEvent(ProductCreatedEvent event) {
        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        if(!event.isSuccess()) {
            UIUtils.showToast(getActivity(), getString(R.string.msg_failed), UIUtils.TOAST_ERROR);
            return;
        }

        UIUtils.showToast(getActivity(), getString(R.string.msg_success), UIUtils.TOAST_SUCCESS);

        loadChildFragment(ProductDetailsFragment_.builder()
                .productSlug(event.getSlug())
                .enlist(true)
                .build(), true);
    }
}
