/*
 * Tests two rules of the shop owner's flow. One builds a ProductUploadEntity directly, empties or
 * nulls its name, category and brand in turn, and checks isValid after each change. The other
 * opens the enlist dialog for the seeded product nova-go through the ShopOwnerTest helpers. It
 * saves with fields missing to read the required-field errors, then ticks call for price. Finally
 * it saves with only the stock filled and reads the seller cards of the page that replaces the
 * details view.
 */
package bd.com.evaly;

import android.view.View;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;

import bd.com.evaly.evalylib.models.brands.Brand;
import bd.com.evaly.evalylib.models.categories.Category;
import bd.com.evaly.pages.product.add.model.ProductUploadEntity;
import bd.com.evaly.pages.product.details.enlistshop.EnlistShopView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static bd.com.evaly.ShopOwnerTest.enlistForm;
import static bd.com.evaly.ShopOwnerTest.openProduct;
import static bd.com.evaly.ShopOwnerTest.shown;
import static bd.com.evaly.ShopOwnerTest.startAsOwner;
import static bd.com.evaly.ShopOwnerTest.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the shop owner's jobs rest on: what a product needs before it is posted, and what the
 * enlist form asks for and sends.
 */
public class ShopOwnerRulesTest extends AppTestBase {

    @Test
    public void aProductNeedsANameACategoryAndABrand() {
        // Starts from a valid entity, then breaks one field at a time and restores it before
        // breaking the next, so each false result comes from that single field.
        ProductUploadEntity entity = new ProductUploadEntity();
        entity.setName("Phone");
        entity.setCategory(new Category("phones"));
        entity.setBrand(new Brand());
        assertTrue(entity.isValid());

        // An empty name fails just as a null name does, so a blank string gives no pass.
        entity.setName("");
        assertFalse(entity.isValid());
        entity.setName(null);
        assertFalse(entity.isValid());
        entity.setName("Phone");
        entity.setBrand(null);
        assertFalse(entity.isValid());
        entity.setBrand(new Brand());
        entity.setCategory(null);
        assertFalse(entity.isValid());
    }

    @Test
    public void enlistNeedsMrpADiscountWhenOnAndStockUnlessCallForPriceWhichSendsCallForPrice() {
        MainActivity_ activity = startAsOwner();
        View details = openProduct(activity, "nova-go");
        details.findViewById(R.id.btnEnlistShop).performClick();
        EnlistShopView form = enlistForm();
        EditText mrp = form.findViewById(R.id.etMrp), discounted = form.findViewById(R.id.etDiscountedPrice),
                stock = form.findViewById(R.id.etStock);
        View save = form.findViewById(R.id.btnSave), callForPrice = form.findViewById(R.id.ckCallForPrice),
                discount = form.findViewById(R.id.ckDiscount);

        save.performClick();
        assertEquals("This field is required", mrp.getError());

        mrp.setText("300");
        // Ticking the discount box is what makes the discounted price field visible and required.
        discount.performClick();
        assertEquals(View.VISIBLE, discounted.getVisibility());
        save.performClick();
        assertEquals("This field is required", discounted.getError());

        // Call for price hides the typed MRP, the ticked discount and its empty price: they no
        // longer count, and only the stock is asked for.
        discounted.setError(null);
        callForPrice.performClick();
        assertEquals(View.GONE, mrp.getVisibility());
        assertEquals(View.GONE, discount.getVisibility());
        assertEquals(View.GONE, discounted.getVisibility());
        save.performClick();
        // The error was cleared just before, so a null here shows this save did not check the
        // hidden discounted price again.
        assertNull(discounted.getError());
        assertEquals("This field is required", stock.getError());
        // The form's content is still shown after the save that failed on stock.
        assertEquals(View.VISIBLE, form.findViewById(R.id.contentLayout).getVisibility());

        // With call for price the hidden MRP is not sent: the first shop now sells it for a call.
        stock.setText("5");
        save.performClick();
        waitFor(() -> toasted("Success"));
        // Comparing against the old details view makes the wait target the page shown after the
        // enlist, not the stale one.
        waitFor(() -> shown(activity).getView() != null && shown(activity).getView() != details);
        RecyclerView sellers = shown(activity).getView().findViewById(R.id.recyclerViewAvailableShops);
        // Waits until every adapter item has a laid-out child, so the loop below sees all the
        // seller cards.
        waitFor(() -> sellers.getAdapter() != null && sellers.getChildCount() == sellers.getAdapter().getItemCount());
        List<List<String>> cards = new ArrayList<>();
        for (int i = 0; i < sellers.getChildCount(); i++)
            cards.add(texts(sellers.getChildAt(i)));
        // Each card's texts are compared as a whole list: the shop name, then Call for price twice
        // where the prices would stand.
        assertTrue(cards.toString(), cards.contains(Arrays.asList("Gadget Corner", "Call for price", "Call for price")));
    }
}
