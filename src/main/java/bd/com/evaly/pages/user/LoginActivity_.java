/*
 * Sets the order in which the login screen starts. onCreate makes this instance the listener of
 * its own notifier and reads the extras before the parent's onCreate, then sets the activity_login
 * layout. Each setContentView overload fires the notifier, so onViewChanged looks up the fields,
 * wires the three click handlers and calls afterViews. The intent builders start LoginActivity_
 * itself and pass a message through the "message" extra.
 */
package bd.com.evaly.pages.user;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import bd.com.evaly.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations subclass of LoginActivity. It injects the message extra, binds the views and
 * clicks and runs afterViews, so this class, not LoginActivity, must be the one started.
 */
public final class LoginActivity_ extends LoginActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by injectExtras_ and the builder's message method.
     */
    public final static String MESSAGE_EXTRA = "message";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Extras are injected before the parent's onCreate, so message already holds the extra's
        // value there.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so afterViews runs only once the parent's onCreate has
        // finished and the views exist.
        setContentView(R.layout.activity_login);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later setContentView binds the fields again and reruns afterViews.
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

    public static LoginActivity_.IntentBuilder_ intent(Context context) {
        return new LoginActivity_.IntentBuilder_(context);
    }

    public static LoginActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LoginActivity_.IntentBuilder_(fragment);
    }

    public static LoginActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new LoginActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mPhoneView = ((EditText) hasViews.internalFindViewById(R.id.mPhoneView));
        mPasswordView = ((EditText) hasViews.internalFindViewById(R.id.mPasswordView));
        txtMessage = ((TextView) hasViews.internalFindViewById(R.id.txtMessage));
        btnSignIn = ((TextView) hasViews.internalFindViewById(R.id.btnSignIn));
        btnRegister = ((TextView) hasViews.internalFindViewById(R.id.btnRegister));
        txtForgotPassword = ((TextView) hasViews.internalFindViewById(R.id.txtForgotPassword));
        // If the layout lacks this id, the button stays null and gets no handler, instead of
        // causing a crash.
        if (btnSignIn!= null) {
            btnSignIn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.btnSignIn();
                }

            }
            );
        }
        if (btnRegister!= null) {
            btnRegister.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.btnRegister();
                }

            }
            );
        }
        if (txtForgotPassword!= null) {
            txtForgotPassword.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.txtForgotPassword();
                }

            }
            );
        }
        // Called last, once every field is bound and every handler is set.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Without extras, or without the key, message keeps its current value rather than being
        // cleared.
        if (extras_!= null) {
            if (extras_.containsKey(MESSAGE_EXTRA)) {
                message = ((String) extras_.getString(MESSAGE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent's message replaces the old one; views are not bound again and afterViews
        // does not rerun.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LoginActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The host fragment is kept so that startForResult delivers the result to it and not
            // to its activity.
            super(fragment.getActivity(), LoginActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tried in this order: support fragment, platform fragment, then an Activity context.
            // Any other context falls back to startActivity, where requestCode is ignored and no
            // result comes back.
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

        /**
         * Stores the text under MESSAGE_EXTRA, which injectExtras_ copies into the message field
         * of the started screen.
         */
        public LoginActivity_.IntentBuilder_ message(String message) {
            return super.extra(MESSAGE_EXTRA, message);
        }

    }

}
