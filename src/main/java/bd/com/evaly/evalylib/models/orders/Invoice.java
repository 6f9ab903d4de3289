/*
 * Holds one invoice number, set only at construction and mapped by Gson to the key invoice_no.
 */
package bd.com.evaly.evalylib.models.orders;

import com.google.gson.annotations.SerializedName;

public class Invoice {

    @SerializedName("invoice_no")
    private String invoiceNo;

    public Invoice(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

}
