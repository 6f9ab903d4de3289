/*
 * Gson-mapped order with items, status and payment status strings, totals and customer data. The
 * status checks compare strings without regard to case and combine them. Cash on delivery means
 * delivered but unpaid, and payable means pending and unpaid. The nested StatusColor enum maps a
 * status string to a display label and a color resource.
 */
package bd.com.evaly.evalylib.models.orders;

import bd.com.evaly.evalylib.R;
import bd.com.evaly.evalylib.models.user.Address;
import bd.com.evaly.evalylib.models.user.User;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Order implements Serializable {

    @SerializedName("items")
    private List<OrderItem> items = null;

    @SerializedName("date")
    private Date date;

    @SerializedName("status")
    private String status;

    @SerializedName("payment_status")
    private String paymentStatus;
    @SerializedName("invoice_no")
    private String invoiceNo;

    @SerializedName("items_c")
    private Integer itemsC;

    /**
     * Typed Object, so Gson fills it with whatever the JSON holds: a map, list, string, number or
     * boolean. user_address, by contrast, maps to a typed Address.
     */
    @SerializedName("address")
    private Object address;

    @SerializedName("user_address")
    private Address userAddress;

    @SerializedName("customer")
    private User customer;

    /**
     * The totals are Integer, so Gson accepts only whole numbers for them and rejects a fractional
     * value.
     */
    @SerializedName("total_mrp")
    private Integer totalMrp;

    @SerializedName("total_price")
    private Integer totalPrice;

    @SerializedName("total_price_in_words")
    private String totalPriceInWords;

    @SerializedName("total_discount")
    private Integer totalDiscount;
    /**
     * Has no annotation, so Gson uses its field name as the key unless the Gson instance's naming
     * policy changes it.
     */
    private String device;

    public boolean isPending() {
        // Putting the constant first makes a null status return false instead of throwing. It
        // accepts "pending", "Pending" or "PENDING".
        return "pending".equalsIgnoreCase(status);
    }

    public boolean isDelivered() {
        return "delivered".equalsIgnoreCase(status);
    }

    public boolean isUnpaid() {
        return "unpaid".equalsIgnoreCase(paymentStatus);
    }

    public boolean isCod() {
        // True only for delivered and unpaid. For example, "Delivered" with "UNPAID" gives true,
        // while "delivered" with "paid" gives false.
        return isDelivered() && isUnpaid();
    }

    public boolean isPayable() {
        // Requires both pending and unpaid, so a pending order with a null payment status is not
        // payable.
        return isPending() && isUnpaid();
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<OrderItem> getItems() {
        return items;
    }

    public void setItems(List<OrderItem> items) {
        this.items = items;
    }

    public Integer getItemsC() {
        return itemsC;
    }

    public void setItemsC(Integer itemsC) {
        this.itemsC = itemsC;
    }

    public Object getAddress() {
        return address;
    }

    public void setAddress(Object address) {
        this.address = address;
    }

    public Address getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(Address userAddress) {
        this.userAddress = userAddress;
    }

    public User getCustomer() {
        return customer;
    }

    public void setCustomer(User customer) {
        this.customer = customer;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public Integer getTotalMrp() {
        return totalMrp;
    }

    public void setTotalMrp(Integer totalMrp) {
        this.totalMrp = totalMrp;
    }

    public Integer getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Integer totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTotalPriceInWords() {
        return totalPriceInWords;
    }

    public void setTotalPriceInWords(String totalPriceInWords) {
        this.totalPriceInWords = totalPriceInWords;
    }

    public Integer getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(Integer totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    /**
     * Each constant pairs the label that getStatus compares against with a color resource id from
     * R.color.
     */
    public enum StatusColor {

        PENDING("Pending", R.color.amber),
        cancel("Cancel", R.color.red),
        DELIVERED("Delivered", R.color.green);

        private String status;
        private int statusColor;

        StatusColor(String status, int statusColor) {
            this.status = status;
            this.statusColor = statusColor;
        }

        public static StatusColor getStatus(String status) {
            // A null status gives null. Otherwise both sides are trimmed and lowercased, so "
            // delivered " matches DELIVERED and "CANCEL" matches cancel. No match falls through to
            // the default.
            if (status == null) {
                return null;
            } else {
                for (StatusColor statusColor : values()) {
                    // toLowerCase uses the device's default locale.
                    if (statusColor.getStatus().toLowerCase().trim().equals(status.toLowerCase().trim())) {
                        return statusColor;
                    }
                }
            }
            return PENDING; // default status for unknown values
        }

        public String getStatus() {
            return status;
        }

        /**
         * Returns a resource id, not a color value; it must be resolved through Android resources
         * before drawing.
         */
        public int getStatusColor() {
            return statusColor;
        }
    }

}
