/*
 * Collects a phone number, sends a forgot-password request through Repository and shows the
 * progress layout in place of the form until a PasswordResetEvent arrives. On success it toasts
 * and finishes; on failure it restores the form with an error toast so the user can try again.
 */
package bd.com.evaly.pages.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bd.com.evaly.R;
import bd.com.evaly.core.CoreActivity;
import bd.com.evaly.evalylib.commons.Commons;
import bd.com.evaly.evalylib.commons.utils.UIUtils;
import bd.com.evaly.evalylib.events.PasswordResetEvent;
import bd.com.evaly.evalylib.services.Repository;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

@EActivity(R.layout.activity_reset_password)
public class ResetPasswordActivity extends CoreActivity {

    /**
     * Mirrors the last value passed to showProgress; it starts true before any such call.
     */
    public boolean isLoading = true;
    @ViewById
    EditText etPhone;
    @ViewById
    TextView btnResetPassword;
    @ViewById
    public View contentLayout, progressLayout, emptyLayout;

    @AfterViews
    protected void afterViews() {

        Commons.requestFocus(this, etPhone);

    }

    @Click
    void btnResetPassword() {
        String phone = etPhone.getText().toString();
        // Exactly 11 characters are required, so a 10-character entry gets an inline error and no
        // request is sent.
        if (phone.length() != 11) {
            etPhone.setError("Invalid phone number!");
            return;
        }
        showProgress(true);

        Repository.getInstance().requestForgotPassword(this, phone);

    }

    @Subscribe
    public void onPasswordResetEvent(PasswordResetEvent event) {

        // On failure the form comes back with an error, so the user can try again.
        if (!event.isSuccess()) {
            showProgress(false);
            UIUtils.showToast(this, getString(R.string.msg_failed), UIUtils.TOAST_ERROR);
            return;
        }

        showProgress(false);

        UIUtils.showToast(this, "Your password is sent to your phone number. Please use it to login.", UIUtils.TOAST_SUCCESS);

        finish();
    }

    /**
     * The content and progress layouts are always in opposite states, and the empty layout is
     * hidden in both, so any later showProgress call undoes showEmptyLayout.
     */
    public void showProgress(boolean show) {
        isLoading = show;
        contentLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        progressLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        emptyLayout.setVisibility(View.GONE);
    }

    public void showEmptyLayout() {
        emptyLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
    }
}
