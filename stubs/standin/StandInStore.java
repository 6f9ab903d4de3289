// Stand-in for the marketplace/chat/express servers: their data, seeded from seed.json and kept in memory.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The records of the three servers (categories, brands, attributes, options, products and their
 * items, users, shops, shop items, orders, notifications, chat rooms and messages, booths,
 * travellers, travel plans, uploads). Records are JSON objects in the seed's own shape, linked by
 * slug, username or id; the {@code *Json} methods turn them into the app's model JSON (exactly
 * the keys of its Gson models). Not thread safe: the server calls it under one lock.
 */
final class StandInStore {

    static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";
    static final String GROUP_SHOP_OWNER = "shop_owner";
    /** Delivery charge per shop in a cart. */
    static final double SHIPPING_PER_SHOP = 60;

    /** An uploaded file and where it is served. */
    static final class Upload {
        final int id;
        final String name;
        final String contentType;
        final byte[] bytes;

        Upload(int id, String name, String contentType, byte[] bytes) {
            this.id = id;
            this.name = name;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        String path() {
            return "/media/" + id + "/" + name;
        }
    }

    final List<JsonObject> categories = new ArrayList<>();
    final List<JsonObject> brands = new ArrayList<>();
    final List<JsonObject> attributes = new ArrayList<>();
    final List<JsonObject> options = new ArrayList<>();
    final List<JsonObject> products = new ArrayList<>();
    final List<JsonObject> productItems = new ArrayList<>();
    final List<JsonObject> users = new ArrayList<>();
    final List<JsonObject> shops = new ArrayList<>();
    final List<JsonObject> shopItems = new ArrayList<>();
    final List<JsonObject> orders = new ArrayList<>();
    final List<JsonObject> notifications = new ArrayList<>();
    final List<JsonObject> rooms = new ArrayList<>();
    final List<JsonObject> messages = new ArrayList<>();
    final List<JsonObject> booths = new ArrayList<>();
    final List<JsonObject> travellers = new ArrayList<>();
    final List<JsonObject> plans = new ArrayList<>();
    final Map<Integer, Upload> uploads = new HashMap<>();
    final Map<String, String> pushTokens = new HashMap<>();

    /** Absolute URL prefix of the stand-in, e.g. http://127.0.0.1:8000. */
    private final String base;
    private int sequence = 5000;

    StandInStore(String base) {
        this.base = base;
        load();
    }

    /** A fresh id for anything created during the run. */
    int nextId() {
        return ++sequence;
    }

    static String now() {
        return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(new Date());
    }

    // ---------------------------------------------------------------- seed

    private void load() {
        InputStream in = StandInStore.class.getResourceAsStream("seed.json");
        if (in == null)
            throw new IllegalStateException("standin/seed.json is not on the classpath");
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();

        addAll(categories, seed, "categories");
        addAll(brands, seed, "brands");
        addAll(attributes, seed, "attributes");
        addAll(options, seed, "options");
        addAll(users, seed, "users");
        addAll(shops, seed, "shops");
        addAll(notifications, seed, "notifications");
        addAll(rooms, seed, "chat_rooms");
        addAll(messages, seed, "messages");
        addAll(booths, seed, "booths");
        addAll(travellers, seed, "travellers");
        addAll(plans, seed, "travel_plans");

        for (JsonElement e : seed.getAsJsonArray("products"))
            addProduct(e.getAsJsonObject());

        // Seeded shop items name a product and its variation; they are tied to the product item.
        for (JsonElement e : seed.getAsJsonArray("shop_items")) {
            JsonObject si = e.getAsJsonObject();
            JsonObject item = productItem(str(si, "product"), strings(si, "options"));
            if (item == null)
                throw new IllegalStateException("seed shop item " + si + " matches no product item");
            si.addProperty("product_item", num(item, "id"));
            shopItems.add(si);
        }

        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("shipping", shippingFor(o.getAsJsonArray("items")));
            orders.add(o);
        }
    }

    private static void addAll(List<JsonObject> into, JsonObject seed, String key) {
        for (JsonElement e : seed.getAsJsonArray(key))
            into.add(e.getAsJsonObject());
    }

    /**
     * Adds a product and makes its product items: one per combination of its varying options
     * (one item when it has none), each with the images of its options or else the product's.
     */
    void addProduct(JsonObject p) {
        products.add(p);
        JsonArray ids = new JsonArray();
        List<List<String>> combos = new ArrayList<>();
        combos.add(new ArrayList<String>());
        if (p.has("varying"))
            for (JsonElement v : p.getAsJsonArray("varying")) {
                List<List<String>> next = new ArrayList<>();
                for (List<String> c : combos)
                    for (String opt : strings(v.getAsJsonObject(), "options")) {
                        List<String> n = new ArrayList<>(c);
                        n.add(opt);
                        next.add(n);
                    }
                combos = next;
            }
        JsonObject optionImages = p.has("option_images") ? p.getAsJsonObject("option_images") : new JsonObject();
        for (List<String> combo : combos) {
            JsonObject item = new JsonObject();
            int id = nextId();
            item.addProperty("id", id);
            item.addProperty("product", str(p, "slug"));
            JsonArray opts = new JsonArray();
            JsonArray images = new JsonArray();
            for (String o : combo) {
                opts.add(o);
                if (optionImages.has(o))
                    images.addAll(optionImages.getAsJsonArray(o));
            }
            if (images.size() == 0)
                images = p.has("images") ? p.getAsJsonArray("images") : new JsonArray();
            item.add("options", opts);
            item.add("images", images);
            productItems.add(item);
            ids.add(id);
        }
        p.add("items", ids);
    }

    // ---------------------------------------------------------------- plain accessors

    static String str(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull())
            return null;
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double dbl(JsonObject o, String k) {
        String s = str(o, k);
        if (s == null || s.trim().isEmpty())
            return 0;
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int num(JsonObject o, String k) {
        return (int) dbl(o, k);
    }

    static boolean flag(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() && o.get(k).getAsBoolean();
    }

    static JsonObject obj(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : null;
    }

    static List<String> strings(JsonObject o, String k) {
        List<String> list = new ArrayList<>();
        if (o != null && o.has(k) && o.get(k).isJsonArray())
            for (JsonElement e : o.getAsJsonArray(k))
                list.add(e.getAsString());
        return list;
    }

    static JsonObject find(List<JsonObject> list, String key, String value) {
        if (value == null)
            return null;
        for (JsonObject o : list)
            if (value.equals(str(o, key)))
                return o;
        return null;
    }

    static JsonObject byId(List<JsonObject> list, int id) {
        for (JsonObject o : list)
            if (num(o, "id") == id)
                return o;
        return null;
    }

    /** Lower-case words joined by "-", made unique among the slugs of the list. */
    static String slugFor(String text, List<JsonObject> taken) {
        String slug = text == null ? "" : text.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-+|-+$", "");
        if (slug.isEmpty())
            slug = "item";
        String candidate = slug;
        for (int n = 2; find(taken, "slug", candidate) != null; n++)
            candidate = slug + "-" + n;
        return candidate;
    }

    /** A seed path such as /static/x.png made absolute; absolute URLs are kept. */
    String url(String path) {
        if (path == null || path.isEmpty())
            return path;
        return path.startsWith("/") ? base + path : path;
    }

    // ---------------------------------------------------------------- lookups

    JsonObject user(String username) {
        return find(users, "username", username);
    }

    JsonObject userById(int id) {
        return byId(users, id);
    }

    JsonObject product(String slug) {
        return find(products, "slug", slug);
    }

    JsonObject productItem(int id) {
        return byId(productItems, id);
    }

    /** The product's item whose options are exactly the given ones (in any order). */
    JsonObject productItem(String productSlug, List<String> opts) {
        for (JsonObject i : productItems)
            if (productSlug.equals(str(i, "product")) && new HashSet<>(strings(i, "options")).equals(new HashSet<>(opts)))
                return i;
        return null;
    }

    JsonObject shopItem(int id) {
        return byId(shopItems, id);
    }

    JsonObject option(String slug) {
        return find(options, "slug", slug);
    }

    /** The category and everything under it; "root" (or empty) stands for every category. */
    Set<String> subtree(String slug) {
        Set<String> out = new LinkedHashSet<>();
        boolean all = slug == null || slug.isEmpty() || "root".equals(slug);
        if (!all && find(categories, "slug", slug) == null)
            return out;
        if (!all)
            out.add(slug);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JsonObject c : categories) {
                String parent = str(c, "parent");
                if ((all || (parent != null && out.contains(parent))) && out.add(str(c, "slug")))
                    grew = true;
            }
        }
        return out;
    }

    /** The category's ancestors, top level first. */
    List<JsonObject> ancestors(JsonObject category) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject c = find(categories, "slug", str(category, "parent"));
        while (c != null) {
            list.add(0, c);
            c = find(categories, "slug", str(c, "parent"));
        }
        return list;
    }

    /** The options a product has: its plain options and the variations it is offered in. */
    Set<String> productOptions(JsonObject p) {
        Set<String> set = new HashSet<>(strings(p, "options"));
        if (p.has("varying"))
            for (JsonElement v : p.getAsJsonArray("varying"))
                set.addAll(strings(v.getAsJsonObject(), "options"));
        return set;
    }

    List<JsonObject> itemsOfShop(String shopSlug) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject si : shopItems)
            if (shopSlug.equals(str(si, "shop")))
                list.add(si);
        return list;
    }

    String productOfShopItem(JsonObject si) {
        return str(productItem(num(si, "product_item")), "product");
    }

    /**
     * The lowest and highest price a product sells at: from the shops that price it, else the
     * seeded range (0 and 0 when it has neither, which the app shows as call for price).
     */
    double[] priceRange(JsonObject p) {
        double min = Double.MAX_VALUE, max = 0;
        String slug = str(p, "slug");
        for (JsonObject si : shopItems) {
            double price = dbl(si, "price");
            if (price > 0 && slug.equals(productOfShopItem(si))) {
                min = Math.min(min, price);
                max = Math.max(max, price);
            }
        }
        if (max > 0)
            return new double[]{min, max};
        return new double[]{dbl(p, "price_min"), dbl(p, "price_max")};
    }

    /** Delivery charge of a cart or order: a fixed amount per shop its items come from. */
    double shippingFor(JsonArray items) {
        Set<String> shopSlugs = new HashSet<>();
        for (JsonElement e : items) {
            JsonObject si = shopItem(num(e.getAsJsonObject(), "shop_item"));
            if (si != null)
                shopSlugs.add(str(si, "shop"));
        }
        return shopSlugs.size() * SHIPPING_PER_SHOP;
    }

    JsonObject travellerOf(String username) {
        return find(travellers, "username", username);
    }

    JsonObject booth(int id) {
        return byId(booths, id);
    }

    // ---------------------------------------------------------------- model JSON

    JsonObject categoryJson(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("name", str(c, "name"));
        o.addProperty("slug", str(c, "slug"));
        o.addProperty("thumbnail", url(str(c, "thumbnail")));
        JsonArray slugs = new JsonArray();
        JsonArray ancestors = new JsonArray();
        for (JsonObject a : ancestors(c)) {
            slugs.add(str(a, "slug"));
            JsonObject ao = new JsonObject();
            ao.addProperty("name", str(a, "name"));
            ao.addProperty("slug", str(a, "slug"));
            ancestors.add(ao);
        }
        o.add("ancestor_slugs", slugs);
        o.add("ancestors", ancestors);
        int children = 0;
        for (JsonObject x : categories)
            if (str(c, "slug").equals(str(x, "parent")))
                children++;
        o.addProperty("subcategory_count", children);
        Set<String> tree = subtree(str(c, "slug"));
        int count = 0;
        for (JsonObject p : products)
            if (tree.contains(str(p, "category")))
                count++;
        o.addProperty("product_count", count);
        o.addProperty("category_type", str(c, "category_type"));
        o.addProperty("category_option", str(c, "category_option"));
        o.add("symlinked_category", JsonNull.INSTANCE);
        return o;
    }

    JsonObject brandJson(JsonObject b, int productsCount) {
        JsonObject o = new JsonObject();
        o.addProperty("name", str(b, "name"));
        o.addProperty("slug", str(b, "slug"));
        o.addProperty("thumbnail", url(str(b, "thumbnail")));
        o.addProperty("products_count", productsCount);
        return o;
    }

    JsonObject attributeJson(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("name", str(a, "name"));
        o.addProperty("slug", str(a, "slug"));
        o.addProperty("filterable", flag(a, "filterable"));
        return o;
    }

    static JsonObject optionJson(JsonObject opt) {
        JsonObject o = new JsonObject();
        o.addProperty("slug", str(opt, "slug"));
        o.addProperty("value", str(opt, "value"));
        return o;
    }

    JsonObject productJson(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("sku", str(p, "sku"));
        o.addProperty("thumbnail", url(str(p, "thumbnail")));
        o.addProperty("thumbnail_sm", url(str(p, "thumbnail")));
        o.addProperty("name", str(p, "name"));
        o.addProperty("slug", str(p, "slug"));
        o.addProperty("description", str(p, "description"));
        o.addProperty("price_type", str(p, "price_type"));
        JsonObject category = find(categories, "slug", str(p, "category"));
        o.add("category", category == null ? JsonNull.INSTANCE : categoryJson(category));
        JsonObject brand = find(brands, "slug", str(p, "brand"));
        o.add("brand", brand == null ? JsonNull.INSTANCE : brandJson(brand, productsOfBrand(str(brand, "slug"))));
        o.add("items", p.getAsJsonArray("items").deepCopy());
        double[] range = priceRange(p);
        JsonObject pr = new JsonObject();
        pr.addProperty("price__min", range[0]);
        pr.addProperty("price__max", range[1]);
        o.add("price_range", pr);
        o.addProperty("approved", flag(p, "approved"));
        o.addProperty("origin_code", str(p, "origin_code"));
        JsonArray varying = new JsonArray();
        if (p.has("varying"))
            for (JsonElement e : p.getAsJsonArray("varying")) {
                JsonObject v = e.getAsJsonObject();
                JsonObject vo = new JsonObject();
                JsonObject attr = find(attributes, "slug", str(v, "attribute"));
                vo.add("attribute", attributeJson(attr));
                JsonArray variations = new JsonArray();
                for (String slug : strings(v, "options"))
                    variations.add(optionJson(option(slug)));
                vo.add("variations", variations);
                varying.add(vo);
            }
        o.add("varying_options", varying);
        return o;
    }

    int productsOfBrand(String brandSlug) {
        int n = 0;
        for (JsonObject p : products)
            if (brandSlug.equals(str(p, "brand")))
                n++;
        return n;
    }

    /** EImageObj: {"images": [{"url": ...}]}. */
    JsonObject imagesJson(List<String> paths) {
        JsonArray images = new JsonArray();
        for (String path : paths) {
            JsonObject i = new JsonObject();
            i.addProperty("url", url(path));
            images.add(i);
        }
        JsonObject o = new JsonObject();
        o.add("images", images);
        return o;
    }

    JsonObject shopJson(JsonObject s) {
        JsonObject o = new JsonObject();
        o.addProperty("name", str(s, "name"));
        o.addProperty("slug", str(s, "slug"));
        o.addProperty("logo", url(str(s, "logo")));
        o.addProperty("address", str(s, "address"));
        JsonObject owner = user(str(s, "owner"));
        if (owner == null) {
            o.add("owner", JsonNull.INSTANCE);
        } else {
            JsonObject ow = new JsonObject();
            ow.addProperty("username", str(owner, "username"));
            JsonArray numbers = new JsonArray();
            for (String n : strings(owner, "contact_no")) {
                JsonObject c = new JsonObject();
                c.addProperty("number", n);
                numbers.add(c);
            }
            ow.add("contact_no", numbers);
            o.add("owner", ow);
        }
        o.addProperty("selling_items_count", itemsOfShop(str(s, "slug")).size());
        return o;
    }

    /** A shop item's price as text: "" when it has none, else two decimals ("0.00" = call for price). */
    static String priceText(JsonObject si) {
        String raw = str(si, "price");
        if (raw == null || raw.trim().isEmpty())
            return "";
        return String.format(Locale.US, "%.2f", dbl(si, "price"));
    }

    JsonObject shopItemJson(JsonObject si) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(si, "id"));
        o.addProperty("price", priceText(si));
        o.add("shop", shopJson(find(shops, "slug", str(si, "shop"))));
        JsonObject pi = new JsonObject();
        pi.add("product", productJson(product(productOfShopItem(si))));
        o.add("product_item", pi);
        return o;
    }

    /** User as shown to others (order customer, message author): no password. */
    JsonObject userJson(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("username", str(u, "username"));
        o.addProperty("full_name", str(u, "full_name"));
        o.addProperty("phone_number", str(u, "phone_number"));
        if (str(u, "business_id") != null)
            o.addProperty("business_id", str(u, "business_id"));
        return o;
    }

    JsonObject userDetailJson(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("username", str(u, "username"));
        o.addProperty("full_name", str(u, "full_name"));
        JsonArray addresses = new JsonArray();
        for (String a : strings(u, "addresses"))
            addresses.add(addressJson(a));
        o.add("addresses", addresses);
        return o;
    }

    static JsonObject addressJson(String text) {
        JsonObject a = new JsonObject();
        a.addProperty("address", text);
        return a;
    }

    JsonObject orderJson(JsonObject order) {
        JsonObject o = new JsonObject();
        JsonArray items = new JsonArray();
        double total = 0, mrp = 0;
        int count = 0;
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject si = shopItem(num(line, "shop_item"));
            int qty = num(line, "quantity");
            JsonObject item = new JsonObject();
            item.add("shop_product_item", shopItemJson(si));
            item.addProperty("quantity", qty);
            item.addProperty("item_name", str(product(productOfShopItem(si)), "name"));
            items.add(item);
            double price = dbl(si, "price");
            total += price * qty;
            mrp += Math.max(dbl(si, "mrp"), price) * qty;
            count += qty;
        }
        double shipping = dbl(order, "shipping");
        int totalPrice = (int) Math.round(total + shipping);
        int totalMrp = (int) Math.round(mrp + shipping);
        o.add("items", items);
        o.addProperty("date", str(order, "date"));
        o.addProperty("status", str(order, "status"));
        o.addProperty("payment_status", str(order, "payment_status"));
        o.addProperty("invoice_no", str(order, "invoice_no"));
        o.addProperty("items_c", count);
        o.addProperty("address", str(order, "address"));
        o.add("user_address", addressJson(str(order, "address")));
        o.add("customer", userJson(user(str(order, "customer"))));
        o.addProperty("total_mrp", totalMrp);
        o.addProperty("total_price", totalPrice);
        o.addProperty("total_price_in_words", words(totalPrice));
        o.addProperty("total_discount", totalMrp - totalPrice);
        if (str(order, "device") != null)
            o.addProperty("device", str(order, "device"));
        return o;
    }

    JsonObject notificationJson(JsonObject n) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(n, "id"));
        o.addProperty("title", str(n, "title"));
        o.addProperty("message", str(n, "message"));
        return o;
    }

    /** A chat room as its members see it. */
    JsonObject roomJson(JsonObject r) {
        JsonObject o = new JsonObject();
        o.addProperty("slug", str(r, "slug"));
        o.addProperty("title", str(r, "title"));
        o.addProperty("user1", str(r, "user1"));
        o.addProperty("user2", str(r, "user2"));
        return o;
    }

    JsonObject attachmentJson(Upload up) {
        JsonObject o = new JsonObject();
        o.addProperty("id", up.id);
        o.addProperty("attached_file", url(up.path()));
        return o;
    }

    JsonObject messageJson(JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("message", str(m, "message"));
        JsonObject u = user(str(m, "user"));
        o.add("user", u == null ? JsonNull.INSTANCE : userJson(u));
        o.addProperty("id", num(m, "id"));
        o.addProperty("datetime", str(m, "datetime"));
        JsonObject attachment = obj(m, "attachment");
        if (attachment != null) {
            JsonObject a = new JsonObject();
            a.addProperty("id", num(attachment, "id"));
            a.addProperty("attached_file", url(str(attachment, "attached_file")));
            o.add("attachment", a);
        } else {
            o.add("attachment", JsonNull.INSTANCE);
        }
        return o;
    }

    static JsonObject locationJson(JsonObject l) {
        if (l == null)
            return null;
        JsonObject o = new JsonObject();
        o.addProperty("address", str(l, "address"));
        if (str(l, "latitude") != null)
            o.addProperty("latitude", dbl(l, "latitude"));
        if (str(l, "longitude") != null)
            o.addProperty("longitude", dbl(l, "longitude"));
        return o;
    }

    JsonObject boothJson(JsonObject b) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(b, "id"));
        o.addProperty("name", str(b, "name"));
        return o;
    }

    JsonObject travellerJson(String username) {
        JsonObject t = travellerOf(username);
        JsonObject u = user(username);
        JsonObject o = new JsonObject();
        if (t != null)
            o.addProperty("id", num(t, "id"));
        o.addProperty("username", username);
        o.addProperty("full_name", t != null ? str(t, "full_name") : str(u, "full_name"));
        o.addProperty("phone_number", t != null ? str(t, "phone_number") : str(u, "phone_number"));
        return o;
    }

    JsonObject travelReqJson(JsonObject t) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(t, "id"));
        o.add("loc_from", locationJson(obj(t, "loc_from")));
        o.add("loc_to", locationJson(obj(t, "loc_to")));
        o.addProperty("date", str(t, "date"));
        o.add("traveller", travellerJson(str(t, "traveller")));
        JsonObject c = obj(t, "container");
        if (c == null) {
            o.add("container", JsonNull.INSTANCE);
        } else {
            JsonObject co = new JsonObject();
            co.addProperty("id", num(c, "id"));
            JsonObject from = booth(num(c, "from_booth"));
            JsonObject to = booth(num(c, "to_booth"));
            co.add("from_booth", from == null ? JsonNull.INSTANCE : boothJson(from));
            co.add("to_booth", to == null ? JsonNull.INSTANCE : boothJson(to));
            co.addProperty("pickup_time", str(c, "pickup_time"));
            co.addProperty("status", str(c, "status"));
            o.add("container", co);
        }
        if (t.has("approved") && !t.get("approved").isJsonNull())
            o.addProperty("approved", flag(t, "approved"));
        else
            o.add("approved", JsonNull.INSTANCE);
        o.addProperty("current_location", str(t, "current_location"));
        o.addProperty("transportation_type", str(t, "transportation_type"));
        return o;
    }

    // ---------------------------------------------------------------- amounts in words

    private static final String[] SMALL = {"Zero", "One", "Two", "Three", "Four", "Five", "Six", "Seven",
            "Eight", "Nine", "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen",
            "Seventeen", "Eighteen", "Nineteen"};
    private static final String[] TENS = {"", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy",
            "Eighty", "Ninety"};

    /** 1250 gives "One Thousand Two Hundred Fifty". */
    static String words(int n) {
        if (n < 0)
            return "Minus " + words(-n);
        if (n < 20)
            return SMALL[n];
        if (n < 100)
            return TENS[n / 10] + (n % 10 == 0 ? "" : " " + SMALL[n % 10]);
        int[] units = {1000000000, 1000000, 1000, 100};
        String[] names = {"Billion", "Million", "Thousand", "Hundred"};
        for (int i = 0; i < units.length; i++)
            if (n >= units[i])
                return words(n / units[i]) + " " + names[i] + (n % units[i] == 0 ? "" : " " + words(n % units[i]));
        return String.valueOf(n);
    }

    /** Newest first by the given date key, then by id. */
    static List<JsonObject> newestFirst(List<JsonObject> list, final String dateKey) {
        List<JsonObject> copy = new ArrayList<>(list);
        Collections.sort(copy, (a, b) -> {
            String da = str(a, dateKey), db = str(b, dateKey);
            int c = (db == null ? "" : db).compareTo(da == null ? "" : da);
            return c != 0 ? c : Integer.compare(num(b, "id"), num(a, "id"));
        });
        return copy;
    }
}
