/*
 * Presents a phone-and-password sign-in form and reacts to results that arrive as EventBus events.
 * Submitting, by button or by the keyboard's done action, runs attemptLogin, which validates the
 * fields and hands the credentials to Repository.login while a non-cancelable progress dialog
 * blocks the screen. onLoginEvent, onErrorEvent and onConnectionError then dismiss the dialog and
 * either finish, optionally opening a redirect screen, or show a message in txtMessage. With a
 * stored session, afterViews locks the fields and asks Repository to refresh the token, and a
 * refresh flagged as a login attempt is routed into the same success path.
 */
package bd.com.evaly.pages.user;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import bd.com.evaly.MainActivity;
import bd.com.evaly.R;
import bd.com.evaly.evalylib.commons.BMRLogger;
import bd.com.evaly.evalylib.commons.auth.AuthStore;
import bd.com.evaly.evalylib.commons.utils.UIUtils;
import bd.com.evaly.evalylib.core.CoreActivity;
import bd.com.evaly.evalylib.events.ConnectionErrorEvent;
import bd.com.evaly.evalylib.events.ErrorEvent;
import bd.com.evaly.evalylib.events.LoginEvent;
import bd.com.evaly.evalylib.events.RefreshTokenEvent;
import bd.com.evaly.evalylib.models.user.LoginObj;
import bd.com.evaly.evalylib.services.Repository;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

@EActivity(R.layout.activity_login)
public class LoginActivity extends CoreActivity {

    public static int APP_REQUEST_CODE = 99;
    /**
     * Intent extra key whose value, read in onLoginEvent, is a fully qualified class name to open
     * after a successful login.
     */
    public static String REDIRECT_TO = "redirectTo";
    @ViewById
    EditText mPhoneView;
    @ViewById
    EditText mPasswordView;
    @ViewById
    TextView txtMessage;
    @ViewById
    TextView btnSignIn;
    @ViewById
    TextView btnRegister;
    @ViewById
    TextView txtForgotPassword;
    /**
     * Optional text supplied by the launching screen; when non-empty, afterViews shows it as an
     * orange warning.
     */
    @Extra
    String message;
    /**
     * Created in afterViews, so every handler that dismisses it depends on views having been bound
     * first.
     */
    private ProgressDialog progressDialog;

    /**
     * Id to identify READ_CONTACTS permission request.
     */
    private static final int REQUEST_READ_CONTACTS = 0;

    @AfterViews
    public void afterViews() {
        // The done action, or IME_NULL as sent by a hardware enter key, submits the form;
        // returning true consumes it, while false leaves every other action to default handling.
        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss the spinner and submit again while a request
        // is pending; only the result handlers close it.
        progressDialog.setCancelable(false);

        if (message != null && !message.isEmpty())
            showWarning(message);

        // With a stored session the form is locked and a token refresh starts instead; the fields
        // are re-enabled only if onRefreshToken reports that the refresh failed.
        if (AuthStore.isLoggedIn(this)) {
            mPhoneView.setEnabled(false);
            mPasswordView.setEnabled(false);
            Repository.getInstance().refreshToken(this, true);
        }
    }

    /**
     * A failed refresh unlocks the fields so credentials can be typed. When the refresh was
     * flagged as a login attempt, a LoginEvent built from it goes through onLoginEvent, so a
     * successful refresh finishes this screen exactly as a fresh login would.
     */
    @Subscribe
    public void onRefreshToken(RefreshTokenEvent event) {
        if (!event.isSuccess()) {
            mPhoneView.setEnabled(true);
            mPasswordView.setEnabled(true);
        }

        if (event.isAttemptLogin())
            onLoginEvent(new LoginEvent(event));
    }

    private void populateAutoComplete() {
        if (!mayRequestContacts()) {
            return;
        }
    }

    /**
     * Returns true when READ_CONTACTS is usable, either because the platform is below Android M or
     * because it is already granted. Otherwise it returns false, and the grant result arrives
     * later in onRequestPermissionsResult. When a rationale is expected, the request is tied to
     * the Snackbar's OK action instead of being issued directly.
     */
    private boolean mayRequestContacts() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
            Snackbar.make(mPhoneView, R.string.permission_rationale, Snackbar.LENGTH_INDEFINITE)
                    .setAction(android.R.string.ok, new View.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.M)
                        @Override
                        public void onClick(View v) {
                            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS);
                        }
                    });
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS);
        }
        return false;
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == REQUEST_READ_CONTACTS) {
            // Only a single granted result counts; a denial or an empty array, which Android
            // delivers for an interrupted request, populates nothing.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                populateAutoComplete();
            }
        }
    }

    /**
     * Clears old errors, then checks the password before the phone, so when both fail the focus
     * ends on the phone field. For example, an empty phone with the password "abc" marks both
     * fields, focuses the phone and sends nothing.
     */
    private void attemptLogin() {
        mPhoneView.setError(null);
        mPasswordView.setError(null);

        String phone = mPhoneView.getText().toString();
        String password = mPasswordView.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // isPasswordValid needs more than 4 characters, so "abcd" is rejected and "abcde" passes;
        // the phone only has to be non-empty here.
        if (TextUtils.isEmpty(password) || !isPasswordValid(password)) {
            mPasswordView.setError(getString(R.string.error_invalid_password));
            focusView = mPasswordView;
            cancel = true;
        }

        if (TextUtils.isEmpty(phone)) {
            mPhoneView.setError(getString(R.string.error_field_required));
            focusView = mPhoneView;
            cancel = true;
        }

        if (focusView != null) {
            focusView.requestFocus();
        }

        if (!cancel) {
            login(phone, password);
        }
    }

    /**
     * The request is issued before the dialog appears; its outcome comes back asynchronously
     * through the subscribed handlers below, each of which closes the dialog.
     */
    private void login(String id, String password) {
        Repository.getInstance().login(this, new LoginObj(id, password));
        progressDialog.setMessage(getString(R.string.msg_please_wait));
        progressDialog.show();
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {

        // A failed event only closes the dialog and leaves the form open for another try.
        if (progressDialog.isShowing())
            progressDialog.dismiss();

        if (event.isSuccess()) {
            UIUtils.showToast(getApplicationContext(), getString(R.string.msg_success), UIUtils.TOAST_SUCCESS);

            try {
                // A missing redirect extra is turned into ClassNotFoundException so that it shares
                // the silent catch with an unknown class name; either way the screen still
                // finishes. A redirect naming MainActivity starts nothing extra.
                String redirectTo = getIntent().getStringExtra(REDIRECT_TO);

                if (redirectTo == null)
                    throw new ClassNotFoundException();

                Class destination = Class.forName(redirectTo);

                if (!destination.equals(MainActivity.class)) {
                    Intent redirectIntent = new Intent(this, destination);
                    startActivity(redirectIntent);
                }

            } catch (ClassNotFoundException e) {
            }

            BMRLogger.setUser(this);

            finish();
        }
    }

    @Subscribe
    public void onErrorEvent(ErrorEvent event) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Code 401 logs the stored session out and picks its banner by the error text: a body
        // containing "blocked" gets a red notice, and anything else gets an orange prompt to log
        // in. Code 400 shows the login error in red. Every code, these included, also gets a toast
        // with the raw code and body.
        if (event.getErrorCode() == 401) {

            if (event.getErrorMessage().contains("blocked"))
                showError("\u09ac\u09be\u09b0\u09ac\u09be\u09b0 \u09ad\u09c1\u09b2 \u09b2\u0997\u0987\u09a8 \u0995\u09b0\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09be\u09b0 \u0995\u09be\u09b0\u09a3\u09c7 \u0986\u09aa\u09a8\u09be\u0995\u09c7 \u0995\u09bf\u099b\u09c1\u0995\u09cd\u09b7\u09a3\u09c7\u09b0 \u099c\u09a8\u09cd\u09af \u09ac\u09cd\u09b2\u0995 \u0995\u09b0\u09be \u09b9\u09df\u09c7\u099b\u09c7\u0964 \u0985\u09a8\u09c1\u0997\u09cd\u09b0\u09b9 \u0995\u09b0\u09c7 \u0995\u09bf\u099b\u09c1\u0995\u09cd\u09b7\u09a3 \u09aa\u09b0\u09c7 \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8\u0964");
            else
                showWarning(getString(R.string.msg_please_login));

            AuthStore.logout(this);

        } else if (event.getErrorCode() == 400) {
            showError(getString(R.string.msg_login_error));
        }

        UIUtils.showErrorToast(this, "ErrorCode: " + event.getErrorCode() + "\nErrorBody: " + event.getErrorMessage());
    }

    @Override
    @Subscribe
    public void onConnectionError(ConnectionErrorEvent event) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // The error appears in both the inline banner and a toast, and focus returns to the phone
        // field so the user can retry.
        showError(getString(R.string.msg_connection_error));

        mPhoneView.requestFocus();
        UIUtils.showToast(this, getString(R.string.msg_connection_error), UIUtils.TOAST_ERROR);
    }

    /**
     * Differs from showWarning only in background colour; both reuse the single txtMessage banner,
     * so the newest message replaces any earlier one.
     */
    private void showError(String msg) {
        txtMessage.setBackgroundColor(getResources().getColor(android.R.color.holo_red_dark));
        txtMessage.setText(msg);
        txtMessage.setVisibility(View.VISIBLE);
    }

    private void showWarning(String msg) {
        txtMessage.setBackgroundColor(getResources().getColor(android.R.color.holo_orange_light));
        txtMessage.setText(msg);
        txtMessage.setVisibility(View.VISIBLE);
    }

    private boolean isPhoneValid(String phone) {
        return phone != null && phone.length() >= 11;
    }

    private boolean isPasswordValid(String password) {
        return password.length() > 4;
    }

    @Click
    public void btnRegister() {
        SignupActivity_.intent(this).start();
        finish();
    }

    @Click
    public void btnSignIn() {
        attemptLogin();
    }

    @Click
    public void txtForgotPassword() {
        ResetPasswordActivity_.intent(this).start();
        finish();
    }
}
