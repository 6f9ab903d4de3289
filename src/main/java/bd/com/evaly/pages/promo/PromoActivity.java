/*
 * Shows a full-screen promo message from the launch extras, plays the default ringtone and logs a
 * page-open event. A tap on the promo layout then stops the ringtone and routes by the code extra.
 * The code is opened as a URL, passed to the main screen as a product slug, or ignored. The
 * ringTone field is shared by the play, tap and destroy paths, so whichever of the later two runs
 * can stop the sound.
 */
package bd.com.evaly.pages.promo;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import bd.com.evaly.MainActivity_;
import bd.com.evaly.R;
import bd.com.evaly.evalylib.commons.BMRLogger;
import bd.com.evaly.evalylib.commons.Commons;
import bd.com.evaly.evalylib.core.CoreActivity;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_promo)
public class PromoActivity extends CoreActivity {

    @ViewById TextView tvPromoCode;
    @ViewById View promoLayout, mainView;

    /**
     * Filled from the launch intent before afterViews runs; code may be null, a link or a slug.
     */
    @Extra String message, code;

    private Ringtone ringTone;

    @AfterViews
    void afterViews(){

        tvPromoCode.setText(message);

        showPromoLayout(true);

        playNotification();

        Map<String, String> map = BMRLogger.buildDataMap(this);

        map.put("page", "promo_page");

        // Only a code containing "http" is logged as external_link; a slug code adds no key.
        if (code != null && code.contains("http"))
            map.put("external_link", code);

        BMRLogger.log(this, BMRLogger.PAGE_OPEN_EVENT, map);
    }

    /**
     * Any failure while fetching or playing is printed and swallowed, so the page still shows and
     * ringTone may stay null.
     */
    private void playNotification() {
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            ringTone = RingtoneManager.getRingtone(getApplicationContext(), notification);
            ringTone.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click
    void promoLayout(){

        showPromoLayout(false);

        if (ringTone!= null && ringTone.isPlaying())
            ringTone.stop();

        // Null, empty or the literal "200" only closes the page; any other code is followed before
        // closing.
        if (code != null && !code.isEmpty() && !code.equals("200")) {
            if (code.contains("http"))
                Commons.openUrl(this, code);
            else
                MainActivity_.intent(this).productSlug(code).start();
            finish();
        }
        else
            finish();
    }

    /**
     * A page closed without the tap, e.g. by Back, stops the ringtone as well.
     */
    @Override
    protected void onDestroy() {
        if (ringTone != null && ringTone.isPlaying())
            ringTone.stop();
        super.onDestroy();
    }

    private void showPromoLayout(boolean show){
        // Exactly one of the two views is visible: show=true hides mainView.
        promoLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        mainView.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
