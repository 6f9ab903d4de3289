/*
 * Subclass of ResetPasswordActivity that binds its annotated views and click handler, and offers
 * builders for starting it. onCreate registers this object on its own OnViewChangedNotifier; each
 * setContentView then notifies it, and onViewChanged looks views up by id, attaches the reset
 * button's click listener and finally calls afterViews. Callers start the screen through the
 * static intent methods, which return an IntentBuilder_ tied to a Context or a fragment.
 */
package bd.com.evaly.pages.user;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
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

public final class ResetPasswordActivity_
        extends ResetPasswordActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so that
        // registerOnViewChangedListener attaches this activity to its own notifier; the previous
        // notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the previous notifier is restored and still reaches this activity, because
        // the overrides below notify onViewChangedNotifier_ directly.
        setContentView(R.layout.activity_reset_password);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: the caller's chosen type T decides it, and a mismatch fails with
        // ClassCastException where the result is used.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    public static ResetPasswordActivity_.IntentBuilder_ intent(Context context) {
        return new ResetPasswordActivity_.IntentBuilder_(context);
    }

    public static ResetPasswordActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ResetPasswordActivity_.IntentBuilder_(fragment);
    }

    public static ResetPasswordActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new ResetPasswordActivity_.IntentBuilder_(fragment);
    }

    /**
     * Views are bound before afterViews runs, so afterViews can rely on etPhone. The click
     * listener is attached only if the layout contains the button. Because every setContentView
     * overload notifies, setting the content again rebinds the views and calls afterViews again.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        etPhone = (EditText) hasViews.internalFindViewById(R.id.etPhone);
        btnResetPassword = (TextView) hasViews.internalFindViewById(R.id.btnResetPassword);
        contentLayout = hasViews.internalFindViewById(R.id.contentLayout);
        progressLayout = hasViews.internalFindViewById(R.id.progressLayout);
        emptyLayout = hasViews.internalFindViewById(R.id.emptyLayout);
        if (btnResetPassword != null) {
            btnResetPassword.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ResetPasswordActivity_.this.btnResetPassword();
                        }
                    });
        }
        afterViews();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ResetPasswordActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ResetPasswordActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context comes from the fragment's activity, while the fragment itself is kept so
            // startForResult can start from it.
            super(fragment.getActivity(), ResetPasswordActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ResetPasswordActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Prefers the support fragment, then the framework fragment, then an Activity context, so
         * the result goes back to whatever built the request. A Context that is not an Activity
         * cannot receive results, so it just starts the activity with the last options. The
         * support-fragment path passes no options.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                }  else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    }  else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
