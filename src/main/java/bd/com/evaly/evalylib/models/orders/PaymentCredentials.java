/*
 * Holds a payment gateway URL and card name under the JSON keys payment_gateway_url and cardname.
 * The no-argument constructor leaves both null, while the two-argument one sets both in code.
 */
package bd.com.evaly.evalylib.models.orders;

import com.google.gson.annotations.SerializedName;

public class PaymentCredentials {

    @SerializedName("payment_gateway_url")
    private String gatewayUrl;

    @SerializedName("cardname")
    private String cardName;

    public PaymentCredentials() {

    }

    public PaymentCredentials(String gatewayUrl, String cardName) {
        this.gatewayUrl = gatewayUrl;
        this.cardName = cardName;
    }

    public String getGatewayUrl() {
        return gatewayUrl;
    }

    public void setGatewayUrl(String gatewayUrl) {
        this.gatewayUrl = gatewayUrl;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }
}
