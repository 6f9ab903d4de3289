/*
 * Generated wiring that turns the annotations on MainActivity into code. onCreate installs this
 * activity's notifier, registers the activity with it and copies the extras into fields, then
 * restores the previous notifier. Each setContentView override notifies the listener, which calls
 * afterViews, so views and fields are ready before any page is loaded. IntentBuilder_ builds the
 * intent that starts this class, optionally with the product slug.
 */
package bd.com.evaly;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations subclass of MainActivity. It injects the productSlug extra and runs
 * afterViews once the layout is set, so this class, not MainActivity, must be the one started.
 */
public final class MainActivity_ extends MainActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The one key used both to write the extra in productSlug() and to read it in injectExtras_.
     */
    public final static String PRODUCT_SLUG_EXTRA = "productSlug";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration in init_ goes to whichever notifier is current, so this
        // activity's notifier is put in place first.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Extras are already injected here, so productSlug is set before the superclass onCreate
        // runs.
        super.onCreate(savedInstanceState);
        // Restores the notifier that was current before, so later registrations do not land on
        // this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires the notifier and so afterViews; for example, a start with
        // productSlug "x" loads the product details page for "x" right here.
        setContentView(R.layout.activity_main);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // An unchecked cast: asking for the wrong view type fails with ClassCastException at the
        // caller.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Every setContentView variant notifies, so setting content again runs afterViews again and
     * loads a fresh page.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MainActivity_.IntentBuilder_ intent(Context context) {
        return new MainActivity_.IntentBuilder_(context);
    }

    public static MainActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MainActivity_.IntentBuilder_(fragment);
    }

    public static MainActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MainActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    private void injectExtras_() {
        // Without extras, or without the key, productSlug keeps its value; a key present with a
        // null value sets it to null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(PRODUCT_SLUG_EXTRA)) {
                productSlug = ((String) extras_.getString(PRODUCT_SLUG_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Only the field is refreshed; afterViews is not called here, so no page is loaded for the
        // new slug.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MainActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two is set, by the constructor used, and it decides which component
         * starts the activity.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), MainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order: support fragment, then platform fragment, then an Activity context. A plain
            // Context falls back to startActivity, which ignores requestCode and returns no
            // result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public MainActivity_.IntentBuilder_ productSlug(String productSlug) {
            // Chains for calls such as intent(context).productSlug(slug).start().
            return super.extra(PRODUCT_SLUG_EXTRA, productSlug);
        }

    }

}
