/*
 * Subclass of PromoActivity that carries out what its annotations declare. It copies the message
 * and code extras into the fields and finds the three views after setContentView. It then attaches
 * the promoLayout click handler and calls afterViews. onCreate installs this instance's view
 * notifier around init_ and super.onCreate, so the listener registered in init_ lands on it, and
 * restores the previous notifier afterwards. IntentBuilder_ builds the launching intent from a
 * context or either kind of fragment. It stores the extras under the same keys that injectExtras_
 * reads.
 */
package bd.com.evaly.pages.promo;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bd.com.evaly.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PromoActivity_ extends PromoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys shared by the builder setters and injectExtras_; if they differ, the fields stay null.
     */
    public final static String CODE_EXTRA = "code";
    public final static String MESSAGE_EXTRA = "message";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ registers on whichever notifier is current, so
        // this instance's notifier is swapped in first.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The overridden setContentView notifies listeners, so this call runs onViewChanged, which
        // binds views and calls afterViews; extras were already injected in init_.
        setContentView(R.layout.activity_promo);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's expected type; a mismatch only fails where the result is
        // used.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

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

    public static PromoActivity_.IntentBuilder_ intent(Context context) {
        return new PromoActivity_.IntentBuilder_(context);
    }

    public static PromoActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PromoActivity_.IntentBuilder_(fragment);
    }

    public static PromoActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PromoActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids missing from the layout give null; only promoLayout is checked before a listener is
        // attached.
        mainView = hasViews.internalFindViewById(R.id.mainView);
        promoLayout = hasViews.internalFindViewById(R.id.promoLayout);
        tvPromoCode = ((TextView) hasViews.internalFindViewById(R.id.tvPromoCode));
        if (promoLayout!= null) {
            promoLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    promoLayout();
                }

            }
            );
        }
        // Runs after all three lookups, so afterViews sees bound views; it repeats on every
        // content-view change.
        afterViews();
    }

    /**
     * A key absent from the bundle leaves its field unchanged, so a new intent without code keeps
     * the earlier code.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(MESSAGE_EXTRA)) {
                message = ((String) extras_.getString(MESSAGE_EXTRA));
            }
            if (extras_.containsKey(CODE_EXTRA)) {
                code = ((String) extras_.getString(CODE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so message and code follow the replacement intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PromoActivity_.IntentBuilder_>
    {

        /**
         * At most one fragment field is set, by the matching constructor; startForResult sends the
         * result to that fragment.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PromoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PromoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PromoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: support fragment, platform fragment, Activity context, and last
            // a plain start.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so
                        // requestCode is dropped here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public PromoActivity_.IntentBuilder_ message(String message) {
            // Returns the builder so setters can be chained before start.
            return super.extra(MESSAGE_EXTRA, message);
        }

        public PromoActivity_.IntentBuilder_ code(String code) {
            return super.extra(CODE_EXTRA, code);
        }

    }

}
