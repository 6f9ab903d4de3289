/*
 * Form for creating a shop from a name, phone, address, uploaded photo and map position. The map
 * camera target is the chosen location: when the camera stops or the my-location button is tapped,
 * the target goes into latLng and is reverse-geocoded into the address field. A GPS listener only
 * moves the camera, and it stops after its first fix once the map exists. Picking a photo starts
 * an upload through Repository; progress and result arrive at the @Subscribe handlers, which store
 * imageId. btnCreateShop checks the fields and imageId and sends a ShopEntity, and onShopCreated
 * closes the wait dialog and moves to the category page on success.
 */
package bd.com.evaly.pages.shop;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import bd.com.evaly.R;
import bd.com.evaly.commons.ImagePicker;
import bd.com.evaly.core.CoreFragment;
import bd.com.evaly.evalylib.commons.auth.AuthStore;
import bd.com.evaly.evalylib.commons.utils.Logger;
import bd.com.evaly.evalylib.commons.utils.PermissionUtil;
import bd.com.evaly.evalylib.commons.utils.UIUtils;
import bd.com.evaly.evalylib.commons.utils.Utils;
import bd.com.evaly.evalylib.events.ImageUploadEvent;
import bd.com.evaly.evalylib.events.ImageUploadingEvent;
import bd.com.evaly.evalylib.events.ShopCreatedEvent;
import bd.com.evaly.evalylib.models.shops.ShopImage;
import bd.com.evaly.evalylib.models.shops.create.ShopEntity;
import bd.com.evaly.evalylib.services.Repository;
import bd.com.evaly.pages.category.CategoryFragment_;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.rw.keyboardlistener.KeyboardUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_create_shop)
public class CreateShopFragment extends CoreFragment implements OnMapReadyCallback,
        GoogleMap.OnCameraIdleListener, GoogleMap.OnMyLocationButtonClickListener {

    /**
     * Request code that ties the picker result back to onActivityResult.
     */
    private static final int PICK_IMAGE_ID = 987;
    @ViewById EditText etShopName, etPhone, etAddress;
    @ViewById View pgrShopImage, mapLayout, addShopForm;
    @ViewById ImageView imgShopImage;
    @ViewById TextView btnCreateShop, txtUploadingImage;

    /**
     * Latest camera target; stays null until onMapReady runs with permission or the camera goes
     * idle.
     */
    private LatLng latLng;
    private ProgressDialog progressDialog;
    /**
     * Id of the uploaded photo; 0 until an upload succeeds, and btnCreateShop refuses any value <=
     * 0.
     */
    private int imageId;
    private LocationManager mLocationManager;
    /**
     * Set in onMapReady and cleared in onDetach; the location listener checks it before moving the
     * camera.
     */
    private GoogleMap mMap;

    private static final long LOCATION_REFRESH_TIME = 10 * 60 * 1000; // 10 minutes
    private static final float LOCATION_REFRESH_DISTANCE = 20; // 20 meters

    LocationListener locationListener = new LocationListener() {

        public void onLocationChanged(Location location) {

            LatLng currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());

            // Only moves the camera; once the animation ends, onCameraIdle stores the target and
            // refreshes the address.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(currentLatLng, 10f);

            if (mMap != null) {

                mMap.animateCamera(cameraUpdate);

                // Unregisters after the first fix that can move the map; a fix that arrives before
                // the map is ready is ignored, and updates continue.
                mLocationManager.removeUpdates(this);
            }

           }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
            Logger.i("onStatusChanged");
        }

        @Override
        public void onProviderEnabled(String s) {
            Logger.i("onProviderEnabled");
        }

        @Override
        public void onProviderDisabled(String s) {
            Logger.i("onProviderDisabled");
        }
    };

    @AfterViews
    void afterViews(){

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.locmap);
        // onMapReady is called later, once the map is available.
        mapFragment.getMapAsync(this);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.msg_please_wait));

        // While the soft keyboard is shown, the map is hidden and the form gets a 50 px top
        // margin; when the keyboard closes, the map returns and the margin is reset to 0.
        KeyboardUtils.addKeyboardToggleListener(getActivity(), new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {
                // onDestroyView in the subclass nulls the views, so a toggle after that does
                // nothing.
                if (mapLayout == null)
                    return;
                mapLayout.setVisibility(isVisible ? View.GONE : View.VISIBLE);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                int margin = isVisible ? 50 : 0;
                lp.setMargins(0, margin, 0, 0);
                addShopForm.setLayoutParams(lp);
            }
        });

        requestLocation();

    }

    private void requestLocation(){

        mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        // Either permission is enough; the prompt is shown only when both are missing, and no
        // updates are requested on that path.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtil.askForLocationPermission(getActivity());
            return;
        }

        // Only the GPS provider is used; with GPS off no listener is registered and the camera
        // stays where it started.
        if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_REFRESH_TIME,
                    LOCATION_REFRESH_DISTANCE, locationListener);

    }

    @Click
    void imgShopImage(){
        pickImage();
    }

    public void pickImage() {
        startActivityForResult(ImagePicker.getPickImageIntent(getActivity()), PICK_IMAGE_ID);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_IMAGE_ID) {
            Bitmap bitmap = ImagePicker.getImageFromResult(getActivity(), resultCode, data);
            // When no bitmap comes back, the form is left as it was.
            if (bitmap == null)
                return;
            Repository.getInstance().uploadPhoto(getActivity(), AuthStore.getAuth(getActivity()), bitmap);
            // Progress stays visible until onImageUploaded hides it, on success or failure.
            showImageUploadProgress(true);
        }
    }

    @Subscribe
    public void onImageUploaded(ImageUploadEvent event){

        if (!event.isSuccess()) {
            showImageUploadProgress(false);
            UIUtils.showToast(getActivity(), "Could not upload image!", UIUtils.TOAST_ERROR);
            return;
        }

        // Cast to ShopImage to read the id that createShop needs.
        ShopImage image = (ShopImage) event.getImage();

        Glide.with(getActivity()).load(event.getImage().getImage()).into(imgShopImage);

        imageId = image.getId();
        showImageUploadProgress(false);
    }

    @Subscribe
    public void onImageUploading(ImageUploadingEvent event){
        // Multiplies before dividing so integer division gives a whole percent, e.g. 512 of 2048
        // bytes: 51200 / 2048 = 25%.
        txtUploadingImage.setText("Uploading.. " + (event.getBytesUploaded() * 100L) / event.getTotalBytes() + "%");
    }

    @Subscribe
    public void onShopCreated(ShopCreatedEvent event){
        // The dialog closes on both outcomes; a failure shows nothing further.
        showProgressDialog(false);
        if (event.isSuccess()) {
            UIUtils.showToast(getActivity(), "Shop created!", UIUtils.TOAST_SUCCESS);
            loadFragment(CategoryFragment_.builder().build(), true);
        }
    }

    public void showImageUploadProgress(boolean show){
        if (show) {
            pgrShopImage.setVisibility(View.VISIBLE);
            txtUploadingImage.setVisibility(View.VISIBLE);
            imgShopImage.setVisibility(View.GONE);
        } else {
            pgrShopImage.setVisibility(View.GONE);
            txtUploadingImage.setVisibility(View.GONE);
            imgShopImage.setVisibility(View.VISIBLE);
        }
    }

    @Click
    public void btnCreateShop(){

        String shopNameString = etShopName.getText().toString();
        String addressString = etAddress.getText().toString();
        String phoneString = etPhone.getText().toString();

        // Checks run in the order name, phone, address, image; the first failure marks its field
        // or shows a toast and stops.
        if (!Utils.NOT_NULL_NOT_EMPTY(shopNameString)){
            etShopName.setError(getString(R.string.error_field_required));
            return;
        }
        if (!Utils.NOT_NULL_NOT_EMPTY(phoneString)){
            etPhone.setError(getString(R.string.error_field_required));
            return;
        }
        if (!Utils.NOT_NULL_NOT_EMPTY(addressString)){
            etAddress.setError(getString(R.string.error_field_required));
            return;
        }
        if (imageId <= 0) {
            UIUtils.showToast(getActivity(), "You should upload an image first!", UIUtils.TOAST_WARNING);
            return;
        }

        // Fallback location when the map has not provided one
        if (latLng == null)
            latLng = new LatLng(23.7104, 90.40744);

        ShopEntity shopEntity = new ShopEntity(shopNameString, phoneString, addressString,
                latLng.latitude, latLng.longitude, imageId);

        // The dialog stays up until onShopCreated closes it.
        showProgressDialog(true);
        Repository.getInstance().createShop(getActivity(), shopEntity);
    }

    /**
     * Clearing mMap makes the location listener skip its camera update once the fragment is
     * detached; GPS updates still asked for (no fix came yet) are removed.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mMap = null;
        if (mLocationManager != null)
            mLocationManager.removeUpdates(locationListener);
    }

    private void showProgressDialog(boolean show) {

        if (show) {
            // Both branches check isShowing, so repeated show or hide calls do nothing.
            if (!progressDialog.isShowing())
                progressDialog.show();
        } else {
            if (progressDialog.isShowing())
                progressDialog.cancel();
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The idle listener is set before the permission check, so the address follows the camera
        // even without location permission.
        mMap.setOnCameraIdleListener(this);
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // getPermission calls back into onMapReady once permission is granted; on denial the
            // map has no my-location layer, and latLng waits for the first camera idle.
            getPermission();
            return;
        }

        mMap.setMyLocationEnabled(true);
        googleMap.setOnMyLocationButtonClickListener(this);

        // The starting camera target becomes the first chosen location.
        latLng = googleMap.getCameraPosition().target;

        updateAddressInputs(latLng.latitude, latLng.longitude);

    }

    private void updateAddressInputs(double lat, double lng){
        Address address = getAddressFromLatLng(lat, lng);
        if (address == null)
            return;
        String addressLine = address.getAddressLine(0);
        String city = address.getLocality();
        String state = address.getAdminArea();
        String country = address.getCountryName();
        String postalCode = address.getPostalCode();
        String knownName = address.getFeatureName();

        // Only the first address line reaches the form.
        etAddress.setText(addressLine);
    }

    private Address getAddressFromLatLng(double lat, double lng){

        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(getActivity(), Locale.getDefault());

        try {
            // Asks for at most one match; an empty result or an IOException gives null, which
            // leaves the address field as it was.
            addresses = geocoder.getFromLocation(lat, lng, 1);
            if (addresses == null || addresses.isEmpty())
                return null;
            return addresses.get(0);

        } catch (IOException e) {
            return null;
        }

    }

    private void getPermission() {

        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // mMap was already set by the onMapReady call that asked for permission.
                onMapReady(mMap);
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {

            }
        };

        TedPermission.with(getActivity())
                .setPermissionListener(permissionlistener)
                .setDeniedMessage(getString(R.string.msg_need_location_permission))
                .setPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .check();
    }

    @Override
    public void onCameraIdle() {
        // Stores the point at the centre of the map after each pan or zoom.
        latLng = mMap.getCameraPosition().target;
        updateAddressInputs(latLng.latitude, latLng.longitude);
    }

    @Override
    public boolean onMyLocationButtonClick() {
        latLng = mMap.getCameraPosition().target;
        updateAddressInputs(latLng.latitude, latLng.longitude);
        // Returning false lets the map do its default move to the user; that move ends in
        // onCameraIdle, which stores the new target.
        return false;
    }
}
