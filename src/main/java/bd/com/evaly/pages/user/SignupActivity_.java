/*
 * Extends SignupActivity so that its view fields and click handlers are filled in once a layout is
 * set. During onCreate the activity registers itself with its own OnViewChangedNotifier, and each
 * setContentView overload then fires that notifier. This calls onViewChanged, which looks up the
 * views, attaches the two click listeners and runs afterViews. The nested IntentBuilder_ starts
 * this activity from a Context, a platform Fragment or a support Fragment.
 */
package bd.com.evaly.pages.user;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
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

public final class SignupActivity_
    extends SignupActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity, so view binding is driven by it and not by whatever
     * notifier is globally current.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so that the registration in init_ lands on it;
        // the previous notifier is restored right after super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate, so view binding and afterViews run after
        // the parent's onCreate has finished.
        setContentView(R.layout.activity_signup);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout change rebinds the view fields and reruns afterViews, so calling
        // setContentView again repeats that whole setup.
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

    public static SignupActivity_.IntentBuilder_ intent(Context context) {
        return new SignupActivity_.IntentBuilder_(context);
    }

    public static SignupActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SignupActivity_.IntentBuilder_(fragment);
    }

    public static SignupActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SignupActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume these ids name TextView subclasses, plus a TextInputLayout for the
        // password wrapper; any other view type there throws ClassCastException.
        txtFirstName = ((TextView) hasViews.internalFindViewById(R.id.txtFirstName));
        txtLastName = ((TextView) hasViews.internalFindViewById(R.id.txtLastName));
        txtPhone = ((TextView) hasViews.internalFindViewById(R.id.txtPhone));
        txtPassword = ((TextView) hasViews.internalFindViewById(R.id.txtPassword));
        btnRegister = ((TextView) hasViews.internalFindViewById(R.id.btnRegister));
        txtSignIn = ((TextView) hasViews.internalFindViewById(R.id.txtSignIn));
        txtInputPassword = ((TextInputLayout) hasViews.internalFindViewById(R.id.txtInputPassword));
        // If the layout lacks this id, the field stays null and no click handler is attached.
        if (btnRegister!= null) {
            btnRegister.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignupActivity_.this.btnRegister();
                }

            }
            );
        }
        if (txtSignIn!= null) {
            txtSignIn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignupActivity_.this.txtSignIn();
                }

            }
            );
        }
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SignupActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, depending on the constructor used; both are null
         * when the builder was made from a Context.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SignupActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SignupActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SignupActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The start goes through the support fragment first, then the platform fragment, then
            // an Activity context, so the result reaches the caller. A non-Activity context cannot
            // receive a result, so it gets a plain startActivity and requestCode goes unused.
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

    }

}
