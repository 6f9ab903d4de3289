/*
 * Registration form that validates name, phone and optional password fields, calls
 * Repository.register, and reacts to RegistrationEvent, LoginEvent and ErrorEvent. Two AppConfig
 * flags shape it: NEED_PASSWORD controls whether the password input is shown and validated, and
 * NEEDS_PHONE_VERIFICATION requires a verified phone extra and locks the register button. A
 * successful registration returns to the login screen; an already-registered error sends the user
 * there with a message.
 */
package bd.com.evaly.pages.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import bd.com.evaly.MainActivity_;
import bd.com.evaly.R;
import bd.com.evaly.evalylib.commons.BMRLogger;
import bd.com.evaly.evalylib.commons.utils.UIUtils;
import bd.com.evaly.evalylib.config.AppConfig;
import bd.com.evaly.evalylib.core.CoreActivity;
import bd.com.evaly.evalylib.events.ErrorEvent;
import bd.com.evaly.evalylib.events.LoginEvent;
import bd.com.evaly.evalylib.events.RegistrationEvent;
import bd.com.evaly.evalylib.services.Repository;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

@EActivity(R.layout.activity_signup)
public class SignupActivity extends CoreActivity {

    private ProgressDialog progressDialog;
    @ViewById
    TextInputLayout txtInputPassword;
@ViewById
    TextView txtPhone;

    @ViewById
    TextView txtPassword;

    @ViewById
    TextView txtFirstName;

    @ViewById
    TextView txtLastName;

    @ViewById
    TextView btnRegister;

    @ViewById
    TextView txtSignIn;

    @AfterViews
    public void afterViews() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.msg_please_wait));

        if (!AppConfig.NEED_PASSWORD)
            txtInputPassword.setVisibility(View.GONE);

        // Without phone verification the form stays fully editable and the remaining setup is
        // skipped.
        if (!AppConfig.NEEDS_PHONE_VERIFICATION)
            return;

        // With verification on, the register button is disabled, made unclickable and unfocusable;
        // nothing in this class enables it again.
        btnRegister.setEnabled(false);
        btnRegister.setClickable(false);
        btnRegister.setInputType(InputType.TYPE_NULL);
        btnRegister.setFocusable(false);

        String verifiedPhone = getIntent().getStringExtra("verified_phone");

        // A missing or empty verified phone closes the screen. A shorter number gets exactly one
        // leading "0", so a 10-digit value becomes 11 digits and passes validateFields, while a
        // 9-digit value becomes 10 and fails.
        if (verifiedPhone == null || verifiedPhone.isEmpty())
            finish();

        else {
            if (verifiedPhone.length() < 11)
                verifiedPhone = "0" + verifiedPhone;

            txtPhone.setText(verifiedPhone);
        }
    }

    @Click
    public void btnRegister() {
        if (!validateFields()) {
            return;
        }

        // The dialog appears only after validation passes; the password text is sent even when its
        // input is hidden.
        progressDialog.show();

        Repository.getInstance().register(this, txtFirstName.getText().toString() + " " + txtLastName.getText().toString(), txtPhone.getText().toString(), txtPassword.getText().toString(), null);
    }

    @Click
    public void txtSignIn() {
        LoginActivity_.intent(this).start();
        finish();
    }

    @Subscribe
    public void onRegistration(RegistrationEvent event) {
        if (!event.isSuccess())
            return;

        // Both success branches dismiss the dialog, toast, open the login screen and finish; they
        // differ in their message, and only the password branch calls BMRLogger.setUser.
        if (!AppConfig.NEED_PASSWORD) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            UIUtils.showToast(getApplicationContext(), "A password is sent to your phone. Please use it to login.", UIUtils.TOAST_SUCCESS);
            LoginActivity_.intent(this).start();
            finish();
            return;
        }

        if (progressDialog.isShowing())
            progressDialog.dismiss();

        UIUtils.showToast(getApplicationContext(), "Registration successful! Please login to continue.", UIUtils.TOAST_SUCCESS);

        LoginActivity_.intent(this).start();

        BMRLogger.setUser(this);

        finish();
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {

        if (progressDialog.isShowing())
            progressDialog.dismiss();

        // A successful login goes straight to MainActivity_ and closes this screen.
        if (event.isSuccess()) {
            UIUtils.showToast(getApplicationContext(), getString(R.string.msg_success), UIUtils.TOAST_SUCCESS);
            startActivity(new Intent(this, MainActivity_.class));
            finish();
        }
    }

    @Subscribe
    public void onErrorEvent(ErrorEvent event) {
        if (progressDialog.isShowing())
            progressDialog.dismiss();

        // Code 409 opens the login screen with the already-registered text as its message extra,
        // which LoginActivity shows as a warning. Code 400 toasts the server's message. Any other
        // code toasts the raw code and body and also logs the body.
        if (event.getErrorCode() == 409) {
            Intent loginActivity = new Intent(this, LoginActivity_.class);
            loginActivity.putExtra(LoginActivity_.MESSAGE_EXTRA, getString(R.string.msg_already_registered));
            startActivity(loginActivity);
            finish();
        } else if (event.getErrorCode() == 400) {
            UIUtils.showToast(this, event.getErrorMessage(), UIUtils.TOAST_ERROR);
        } else {
            UIUtils.showErrorToast(this, "ErrorCode: " + event.getErrorCode() + "\nErrorBody: " + event.getErrorMessage());
            Log.e("ERROR:", event.getErrorMessage());
        }
    }

    /**
     * Checks every field instead of stopping at the first failure, so all errors appear at once.
     * Names need at least 3 characters, the phone exactly 11 and, when NEED_PASSWORD is set, the
     * password at least 6; for example "Al" fails and "Ali" passes.
     */
    private boolean validateFields() {

        boolean valid = true;

        if (txtFirstName.getText().toString().length() < 3) {
            txtFirstName.setError(getString(R.string.error_invalid_name));
            valid = false;
        }

        if (txtLastName.getText().toString().length() < 3) {
            txtLastName.setError(getString(R.string.error_invalid_name));
            valid = false;
        }

        if (txtPhone.getText().toString().length() != 11) {
            txtPhone.setError(getString(R.string.error_invalid_phone));
            valid = false;
        }

        if (AppConfig.NEED_PASSWORD && txtPassword.getText().toString().length() < 6) {
            txtPassword.setError(getString(R.string.error_invalid_password));
            valid = false;
        }

        return valid;
    }
}
