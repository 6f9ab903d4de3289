package bd.com.evaly.evalylib.events;

import bd.com.evaly.evalylib.models.orders.PaymentCredentials;

/**
 * Posted when the payment gateway credentials of an invoice are loaded; null means the call failed.
 */
public class PaymentCredentialsLoadedEvent {

    private PaymentCredentials paymentCredentials;
    private boolean success;

    public PaymentCredentialsLoadedEvent(PaymentCredentials paymentCredentials) {
        this.paymentCredentials = paymentCredentials;
        // Only null counts as failure. Credentials with empty fields still report success, so
        // check the fields before use.
        this.success = paymentCredentials != null;
    }

    public PaymentCredentials getPaymentCredentials() {
        return paymentCredentials;
    }

    public boolean isSuccess() {
        return success;
    }

}
