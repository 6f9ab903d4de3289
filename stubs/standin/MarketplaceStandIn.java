// Stand-in for the marketplace/chat/express servers the app talks to (ApiEndpoint): one local HTTP server.
//
// Seeded logins (all with password "secret12"):
//   01700000001  customer (orders, notifications, chat rooms)
//   01700000002  shop owner (group shop_owner; shops gadget-corner and tech-bazaar; approved traveller)
//   01700000005  shop owner (group shop_owner; shop style-hub)
//   01700000003  staff / superuser
//   01700000004  blocked (login answers 401 "... blocked ...")
//
// URL layout (PORT is the bound port):
//   BASE_URL         = http://127.0.0.1:PORT              catalogue, shops, accounts, orders
//   BASE_URL_CHAT    = http://127.0.0.1:PORT/chat         chat rooms, messages, attachments, fcm-token
//   BASE_URL_EXPRESS = http://127.0.0.1:PORT/express/api  travel plans, booths, traveller, ispresent
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static standin.StandInStore.dbl;
import static standin.StandInStore.find;
import static standin.StandInStore.flag;
import static standin.StandInStore.num;
import static standin.StandInStore.obj;
import static standin.StandInStore.str;
import static standin.StandInStore.strings;

/**
 * A local HTTP server standing in for the marketplace, chat and express servers, bound to
 * 127.0.0.1. It serves every endpoint ApiEndpoint names from the data in seed.json, keeps what is
 * posted in memory for the run, pages lists ten at a time (count/next/previous/results), signs a
 * JWT at login and refuses endpoints that need a bearer with 401 when the token is missing or not
 * one it signed. Unknown paths answer 404. Paths are matched with or without a trailing "/".
 */
public final class MarketplaceStandIn {

    static final int PAGE_SIZE = 10;

    private final HttpServer server;
    private final ExecutorService executor;
    private final String base;
    private final StandInStore store;
    private final StandInTokens tokens = new StandInTokens();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, byte[]> pngs = new HashMap<>();

    private MarketplaceStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        store = new StandInStore(base);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in on 127.0.0.1 at the port (0 picks a free one). */
    public static MarketplaceStandIn start(int port) {
        try {
            return new MarketplaceStandIn(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** BASE_URL, e.g. http://127.0.0.1:8000; chat is under /chat and express under /express/api. */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Port from args[0] (default 8000); prints the three base URLs and the seeded logins, then serves until killed. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8000;
        MarketplaceStandIn standIn = start(port);
        String b = standIn.baseUrl();
        System.out.println("Marketplace stand-in listening on 127.0.0.1:" + standIn.getPort());
        System.out.println("  api.base.url    = " + b);
        System.out.println("  api.chat.url    = " + b + "/chat");
        System.out.println("  api.express.url = " + b + "/express/api");
        System.out.println("Seeded logins (username / password):");
        synchronized (standIn.store) {
            for (JsonObject u : standIn.store.users) {
                String role = flag(u, "blocked") ? "blocked" : flag(u, "is_superuser") ? "staff/admin"
                        : strings(u, "groups").contains(StandInStore.GROUP_SHOP_OWNER) ? "shop owner" : "customer";
                System.out.println("  " + str(u, "username") + " / " + str(u, "password") + "  (" + role + ")");
            }
        }
        new CountDownLatch(1).await();
    }

    // ================================================================ HTTP plumbing

    /** One request as the handlers see it. */
    private static final class Req {
        String method;
        String path;
        String rawPath;
        String rawQuery;
        final Map<String, String> query = new LinkedHashMap<>();
        String contentType;
        String authorization;
        byte[] body;

        String q(String key) {
            return query.get(key);
        }

        boolean has(String key) {
            String v = query.get(key);
            return v != null && !v.isEmpty();
        }

        /** The body as a JSON object, or an empty one when it is not a JSON object. */
        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }
    }

    /** One answer. */
    private static final class Res {
        final int code;
        final String type;
        final byte[] body;

        Res(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            r.rawPath = ex.getRequestURI().getRawPath();
            String path = ex.getRequestURI().getPath();
            r.path = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
            r.rawQuery = ex.getRequestURI().getRawQuery();
            if (r.rawQuery != null)
                for (String pair : r.rawQuery.split("&")) {
                    if (pair.isEmpty())
                        continue;
                    int eq = pair.indexOf('=');
                    String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                    String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
                    if (!r.query.containsKey(k))
                        r.query.put(k, v);
                }
            r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            r.authorization = ex.getRequestHeaders().getFirst("Authorization");
            r.body = readAll(ex.getRequestBody());

            Res res;
            synchronized (store) {
                res = route(r);
            }
            send(ex, res);
        } catch (RuntimeException e) {
            send(ex, json(500, detail("Server error: " + e)));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, Res res) throws IOException {
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.code, res.body.length == 0 ? -1 : res.body.length);
        if (res.body.length > 0)
            try (OutputStream out = ex.getResponseBody()) {
                out.write(res.body);
            }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private Res json(int code, JsonElement body) {
        return new Res(code, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject detail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("detail", message);
        return o;
    }

    /** A 400 naming the field, in the {"field": ["message"]} form. */
    private Res invalid(String field, String message) {
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(message);
        o.add(field, list);
        return json(400, o);
    }

    private Res notFound() {
        return json(404, detail("Not found."));
    }

    private Res forbidden() {
        return json(403, detail("You do not have permission to perform this action."));
    }

    private Res unauthorized(Req r) {
        return json(401, detail(r.authorization == null ? "Authentication credentials were not provided."
                : "Given token not valid for any token type"));
    }

    /** The user a valid "Bearer <token>" header names, or null (blocked users count as none). */
    private JsonObject bearer(Req r) {
        String h = r.authorization;
        if (h == null || !h.regionMatches(true, 0, "Bearer ", 0, 7))
            return null;
        Integer id = tokens.verify(h.substring(7).trim());
        JsonObject user = id == null ? null : store.userById(id);
        return user == null || flag(user, "blocked") ? null : user;
    }

    /** One page (ten items) of the list as count/next/previous/results; 404 for a page past the end. */
    private Res page(Req r, List<JsonObject> list, Function<JsonObject, JsonObject> toJson) {
        int page;
        try {
            page = r.has("page") ? Integer.parseInt(r.q("page").trim()) : 1;
        } catch (NumberFormatException e) {
            return json(404, detail("Invalid page."));
        }
        int pages = Math.max(1, (list.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        if (page < 1 || page > pages)
            return json(404, detail("Invalid page."));
        JsonArray results = new JsonArray();
        for (JsonObject o : list.subList((page - 1) * PAGE_SIZE, Math.min(list.size(), page * PAGE_SIZE)))
            results.add(toJson.apply(o));
        JsonObject o = new JsonObject();
        o.addProperty("count", list.size());
        o.addProperty("next", page < pages ? pageUrl(r, page + 1) : null);
        o.addProperty("previous", page > 1 ? pageUrl(r, page - 1) : null);
        o.add("results", results);
        return json(200, o);
    }

    /** The request's own URL with its page parameter set to the given page. */
    private String pageUrl(Req r, int page) {
        StringBuilder q = new StringBuilder();
        boolean set = false;
        if (r.rawQuery != null)
            for (String part : r.rawQuery.split("&")) {
                if (part.isEmpty())
                    continue;
                if (q.length() > 0)
                    q.append('&');
                if (part.equals("page") || part.startsWith("page=")) {
                    q.append("page=").append(page);
                    set = true;
                } else {
                    q.append(part);
                }
            }
        if (!set)
            q.append(q.length() > 0 ? "&" : "").append("page=").append(page);
        return base + r.rawPath + "?" + q;
    }

    // ================================================================ routing

    private Res route(Req r) {
        String p = r.path;
        if (p.startsWith("/chat/"))
            return routeChat(r, p.substring(5));
        if (p.startsWith("/express/api/"))
            return routeExpress(r, p.substring(12));
        if (p.startsWith("/static/"))
            return get(r) ? png(p) : methodNotAllowed();
        if (p.startsWith("/media/"))
            return get(r) ? media(p) : methodNotAllowed();
        if (p.startsWith("/pay/"))
            return pay(r, p.substring(5));
        if (p.startsWith("/product/") && !p.equals("/product/create/bulk"))
            return get(r) ? productDetail(p.substring(9)) : methodNotAllowed();
        if (p.startsWith("/product_images/"))
            return get(r) ? productImages(p.substring(16)) : methodNotAllowed();
        if (p.startsWith("/user/detail/"))
            return userDetail(r, p.substring(13));

        switch (p) {
            case "/categories":
                return get(r) ? categories(r) : methodNotAllowed();
            case "/product":
                return get(r) ? products(r) : methodNotAllowed();
            case "/product/create/bulk":
                return post(r) ? createProduct(r) : methodNotAllowed();
            case "/product_item":
                return get(r) ? productItems(r) : methodNotAllowed();
            case "/product_filter":
                return get(r) ? filterProducts(r) : methodNotAllowed();
            case "/brands":
                return get(r) ? brands(r) : methodNotAllowed();
            case "/attributes":
                return get(r) ? attributes(r) : methodNotAllowed();
            case "/options":
                return get(r) ? options(r) : post(r) ? createOption(r) : methodNotAllowed();
            case "/shop":
                return get(r) ? shops(r) : post(r) ? createShop(r) : methodNotAllowed();
            case "/shop/product/booking":
                return get(r) ? shopItems(r) : post(r) ? enlist(r) : methodNotAllowed();
            case "/api-token-auth":
                return post(r) ? login(r) : methodNotAllowed();
            case "/users/registration":
                return post(r) ? register(r) : methodNotAllowed();
            case "/users/forget_password":
                return post(r) ? forgetPassword(r) : methodNotAllowed();
            case "/evaly_images":
                return post(r) ? upload(r, "image", "image") : methodNotAllowed();
            case "/cart":
                return post(r) ? shippingCost(r) : methodNotAllowed();
            case "/order":
                return get(r) ? orders(r) : post(r) ? createOrder(r) : methodNotAllowed();
            case "/pg":
                return post(r) ? paymentGateway(r) : methodNotAllowed();
            case "/notifications":
                return get(r) ? notifications(r) : methodNotAllowed();
            default:
                return notFound();
        }
    }

    private Res routeChat(Req r, String p) {
        switch (p) {
            case "/chat_room":
                return get(r) ? chatRooms(r) : post(r) ? createChatRoom(r) : methodNotAllowed();
            case "/message":
                return get(r) ? chatMessages(r) : methodNotAllowed();
            case "/attachment":
                return post(r) ? upload(r, "attached_file", "attached_file") : methodNotAllowed();
            case "/fcm-token":
                return post(r) ? pushToken(r) : methodNotAllowed();
            default:
                return notFound();
        }
    }

    private Res routeExpress(Req r, String p) {
        if (p.startsWith("/travel_plan/"))
            return get(r) ? travelPlan(r, p.substring(13)) : methodNotAllowed();
        switch (p) {
            case "/travel_plan":
                return get(r) ? travelPlans(r) : post(r) ? createTravelPlan(r) : methodNotAllowed();
            case "/booths":
                return get(r) ? page(r, store.booths, store::boothJson) : methodNotAllowed();
            case "/traveller":
                return post(r) ? becomeTraveller(r) : methodNotAllowed();
            case "/ispresent":
                return get(r) ? isPresent(r) : methodNotAllowed();
            case "/express_images":
                return post(r) ? upload(r, "nid", "file") : methodNotAllowed();
            default:
                return notFound();
        }
    }

    private static boolean get(Req r) {
        return r.method.equals("GET");
    }

    private static boolean post(Req r) {
        return r.method.equals("POST");
    }

    private Res methodNotAllowed() {
        return json(405, detail("Method not allowed."));
    }

    // ================================================================ catalogue

    /** Categories whose parent is parent__slug ("root": the top level), of category_type when given. */
    private Res categories(Req r) {
        String parent = r.q("parent__slug");
        JsonArray out = new JsonArray();
        for (JsonObject c : store.categories) {
            String cp = str(c, "parent");
            boolean childOf = parent == null || ("root".equals(parent) ? cp == null : parent.equals(cp));
            if (childOf && (!r.has("category_type") || r.q("category_type").equals(str(c, "category_type"))))
                out.add(store.categoryJson(c));
        }
        return json(200, out);
    }

    /** Products of a category (and everything under it), of a brand, whose names hold the search text. */
    private List<JsonObject> productsMatching(String category, String brand, String search) {
        Set<String> tree = category == null || category.isEmpty() ? null : store.subtree(category);
        String needle = search == null ? "" : search.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : store.products) {
            if (tree != null && !tree.contains(str(p, "category")))
                continue;
            if (brand != null && !brand.isEmpty() && !brand.equals(str(p, "brand")))
                continue;
            if (!needle.isEmpty() && !str(p, "name").toLowerCase(Locale.ROOT).contains(needle))
                continue;
            list.add(p);
        }
        return list;
    }

    private Res products(Req r) {
        return page(r, productsMatching(r.q("shadow_category__slug"), r.q("brand__slug"), r.q("search")), store::productJson);
    }

    private Res productDetail(String slug) {
        JsonObject p = store.product(slug);
        return p == null ? notFound() : json(200, store.productJson(p));
    }

    private Res productImages(String slug) {
        JsonObject p = store.product(slug);
        if (p == null)
            return notFound();
        List<String> images = strings(p, "images");
        if (images.isEmpty() && str(p, "thumbnail") != null)
            images.add(str(p, "thumbnail"));
        return json(200, store.imagesJson(images));
    }

    /** Items of product__slug having every option in varying_options__option__slugs (comma separated), with their images. */
    private Res productItems(Req r) {
        String product = r.q("product__slug");
        List<String> wanted = new ArrayList<>();
        if (r.has("varying_options__option__slugs"))
            for (String s : r.q("varying_options__option__slugs").split(","))
                if (!s.trim().isEmpty())
                    wanted.add(s.trim());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : store.productItems)
            if ((product == null || product.equals(str(item, "product"))) && strings(item, "options").containsAll(wanted))
                list.add(item);
        return page(r, list, item -> {
            JsonObject gallery = new JsonObject();
            gallery.add("images", store.imagesJson(strings(item, "images")));
            JsonObject o = new JsonObject();
            o.add("image_gallery", gallery);
            return o;
        });
    }

    /**
     * Products under category__slug, of brand__slug, whose names hold search, priced within
     * price_min..price_max (empty: no bound) and having every option named by a query key that is
     * an option slug.
     */
    private Res filterProducts(Req r) {
        double min, max;
        try {
            min = r.has("price_min") ? Double.parseDouble(r.q("price_min").trim()) : -1;
        } catch (NumberFormatException e) {
            return invalid("price_min", "A valid number is required.");
        }
        try {
            max = r.has("price_max") ? Double.parseDouble(r.q("price_max").trim()) : -1;
        } catch (NumberFormatException e) {
            return invalid("price_max", "A valid number is required.");
        }
        List<String> wanted = new ArrayList<>();
        for (String key : r.query.keySet())
            if (store.option(key) != null)
                wanted.add(key);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : productsMatching(r.q("category__slug"), r.q("brand__slug"), r.q("search"))) {
            double[] range = store.priceRange(p);
            if ((min >= 0 || max >= 0) && range[1] <= 0)
                continue;
            if (min >= 0 && range[1] < min)
                continue;
            if (max >= 0 && range[0] > max)
                continue;
            if (!store.productOptions(p).containsAll(wanted))
                continue;
            list.add(p);
        }
        return page(r, list, store::productJson);
    }

    /**
     * Brands with products under shadow_category__slug ("root" or none: every brand), whose names
     * hold search; products_count counts their products there.
     */
    private Res brands(Req r) {
        String category = r.q("shadow_category__slug");
        boolean all = category == null || category.isEmpty() || "root".equals(category);
        Set<String> tree = all ? null : store.subtree(category);
        String needle = r.has("search") ? r.q("search").trim().toLowerCase(Locale.ROOT) : "";
        List<JsonObject> list = new ArrayList<>();
        final Map<String, Integer> counts = new HashMap<>();
        for (JsonObject b : store.brands) {
            int count = 0;
            for (JsonObject p : store.products)
                if (str(b, "slug").equals(str(p, "brand")) && (tree == null || tree.contains(str(p, "category"))))
                    count++;
            if ((all || count > 0) && str(b, "name").toLowerCase(Locale.ROOT).contains(needle)) {
                list.add(b);
                counts.put(str(b, "slug"), count);
            }
        }
        return page(r, list, b -> store.brandJson(b, counts.get(str(b, "slug"))));
    }

    /** Attributes of category__slug: those given to it, to a category above it or to one under it. */
    private Res attributes(Req r) {
        Set<String> related = null;
        if (r.q("category__slug") != null) {
            String slug = r.q("category__slug");
            related = new HashSet<>(store.subtree(slug));
            JsonObject c = find(store.categories, "slug", slug);
            if (c != null)
                for (JsonObject a : store.ancestors(c))
                    related.add(str(a, "slug"));
        }
        JsonArray out = new JsonArray();
        for (JsonObject a : store.attributes)
            if (related == null || !Collections.disjoint(related, strings(a, "categories")))
                out.add(store.attributeJson(a));
        return json(200, out);
    }

    /** Options of attribute__slug; with brand__slug, those with no brand or of that brand. */
    private Res options(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject o : store.options) {
            if (r.q("attribute__slug") != null && !r.q("attribute__slug").equals(str(o, "attribute")))
                continue;
            if (r.has("brand__slug") && str(o, "brand") != null && !r.q("brand__slug").equals(str(o, "brand")))
                continue;
            out.add(StandInStore.optionJson(o));
        }
        return json(200, out);
    }

    /** Body {"value", "attribute": {"slug", ...}}: a new option of that attribute, 201. */
    private Res createOption(Req r) {
        if (bearer(r) == null)
            return unauthorized(r);
        JsonObject body = r.json();
        String value = str(body, "value");
        JsonObject attribute = find(store.attributes, "slug", str(obj(body, "attribute"), "slug"));
        if (value == null || value.trim().isEmpty())
            return invalid("value", "This field may not be blank.");
        if (attribute == null)
            return invalid("attribute", "Unknown attribute.");
        JsonObject option = new JsonObject();
        option.addProperty("slug", StandInStore.slugFor(value, store.options));
        option.addProperty("value", value.trim());
        option.addProperty("attribute", str(attribute, "slug"));
        store.options.add(option);
        return json(201, StandInStore.optionJson(option));
    }

    /**
     * Body ProductUploadEntity: a new product (name, category and brand required; the thumbnail an
     * uploaded image id), 200 with [{"slug": ...}].
     */
    private Res createProduct(Req r) {
        if (bearer(r) == null)
            return unauthorized(r);
        JsonObject body = r.json();
        String name = str(body, "name");
        if (name == null || name.trim().isEmpty())
            return invalid("name", "This field may not be blank.");
        JsonObject category = find(store.categories, "slug", str(obj(body, "category"), "slug"));
        if (category == null)
            return invalid("category", "Unknown category.");
        JsonObject brand = find(store.brands, "slug", str(obj(body, "brand"), "slug"));
        if (brand == null)
            return invalid("brand", "Unknown brand.");
        StandInStore.Upload thumb = store.uploads.get(num(obj(obj(body, "thumbnail"), "image"), "id"));
        if (thumb == null)
            return invalid("thumbnail", "Upload an image first.");

        JsonObject p = new JsonObject();
        String slug = StandInStore.slugFor(name, store.products);
        p.addProperty("slug", slug);
        p.addProperty("name", name.trim());
        p.addProperty("sku", "SKU-" + store.nextId());
        p.addProperty("description", str(body, "short_description"));
        p.addProperty("origin_code", str(body, "origin_code"));
        p.addProperty("price_type", "fixed");
        p.addProperty("category", str(category, "slug"));
        p.addProperty("brand", str(brand, "slug"));
        p.addProperty("approved", false);
        p.addProperty("thumbnail", thumb.path());
        JsonArray images = new JsonArray();
        images.add(thumb.path());
        p.add("images", images);
        JsonArray plain = new JsonArray();
        Map<String, JsonArray> varying = new LinkedHashMap<>();
        if (body.has("attribute_values") && body.get("attribute_values").isJsonArray())
            for (JsonElement e : body.getAsJsonArray("attribute_values")) {
                JsonObject av = e.getAsJsonObject();
                JsonObject option = store.option(str(obj(av, "option"), "slug"));
                if (option == null)
                    continue;
                if (flag(av, "is_variation")) {
                    if (!varying.containsKey(str(option, "attribute")))
                        varying.put(str(option, "attribute"), new JsonArray());
                    varying.get(str(option, "attribute")).add(str(option, "slug"));
                } else {
                    plain.add(str(option, "slug"));
                }
            }
        p.add("options", plain);
        JsonArray v = new JsonArray();
        for (Map.Entry<String, JsonArray> e : varying.entrySet()) {
            JsonObject vo = new JsonObject();
            vo.addProperty("attribute", e.getKey());
            vo.add("options", e.getValue());
            v.add(vo);
        }
        p.add("varying", v);
        store.addProduct(p);

        JsonArray out = new JsonArray();
        JsonObject s = new JsonObject();
        s.addProperty("slug", slug);
        out.add(s);
        return json(200, out);
    }

    // ================================================================ shops

    /**
     * Shops selling under shadow_category__slug ("root": anywhere) and brand__slug, whose names
     * hold search; owned=true gives only the bearer's shops; latitude/longitude sort nearest first.
     */
    private Res shops(Req r) {
        boolean owned = "true".equalsIgnoreCase(r.q("owned"));
        JsonObject me = null;
        if (owned && (me = bearer(r)) == null)
            return unauthorized(r);
        String category = r.q("shadow_category__slug");
        Set<String> tree = category == null || category.isEmpty() || "root".equals(category) ? null : store.subtree(category);
        String brand = r.has("brand__slug") ? r.q("brand__slug") : null;
        String needle = r.has("search") ? r.q("search").trim().toLowerCase(Locale.ROOT) : "";
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : store.shops) {
            if (me != null && !str(me, "username").equals(str(s, "owner")))
                continue;
            if (!str(s, "name").toLowerCase(Locale.ROOT).contains(needle))
                continue;
            if (tree != null || brand != null) {
                boolean sells = false;
                for (JsonObject si : store.itemsOfShop(str(s, "slug"))) {
                    JsonObject p = store.product(store.productOfShopItem(si));
                    if ((tree == null || tree.contains(str(p, "category"))) && (brand == null || brand.equals(str(p, "brand"))))
                        sells = true;
                }
                if (!sells)
                    continue;
            }
            list.add(s);
        }
        if (r.has("latitude") && r.has("longitude")) {
            try {
                final double lat = Double.parseDouble(r.q("latitude")), lng = Double.parseDouble(r.q("longitude"));
                Collections.sort(list, (a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng)));
            } catch (NumberFormatException e) {
                return invalid("latitude", "A valid number is required.");
            }
        }
        return page(r, list, store::shopJson);
    }

    private static double distance(JsonObject shop, double lat, double lng) {
        if (str(shop, "latitude") == null || str(shop, "longitude") == null)
            return Double.MAX_VALUE;
        double dLat = dbl(shop, "latitude") - lat, dLng = dbl(shop, "longitude") - lng;
        return dLat * dLat + dLng * dLng;
    }

    /** Body ShopEntity: a shop owned by the bearer, who joins the shop-owner group; 201. */
    private Res createShop(Req r) {
        JsonObject me = bearer(r);
        if (me == null)
            return unauthorized(r);
        JsonObject body = r.json();
        for (String field : new String[]{"name", "phone", "address"})
            if (str(body, field) == null || str(body, field).trim().isEmpty())
                return invalid(field, "This field may not be blank.");
        StandInStore.Upload logo = store.uploads.get(num(obj(obj(body, "logo"), "image"), "id"));
        if (logo == null)
            return invalid("logo", "Upload an image first.");
        JsonObject shop = new JsonObject();
        shop.addProperty("slug", StandInStore.slugFor(str(body, "name"), store.shops));
        shop.addProperty("name", str(body, "name").trim());
        shop.addProperty("owner", str(me, "username"));
        shop.addProperty("address", str(body, "address").trim());
        shop.addProperty("logo", logo.path());
        if (str(body, "latitude") != null)
            shop.addProperty("latitude", dbl(body, "latitude"));
        if (str(body, "longitude") != null)
            shop.addProperty("longitude", dbl(body, "longitude"));
        store.shops.add(shop);

        String phone = str(body, "phone").trim();
        if (!me.has("contact_no"))
            me.add("contact_no", new JsonArray());
        if (!strings(me, "contact_no").contains(phone))
            me.getAsJsonArray("contact_no").add(phone);
        if (!me.has("groups"))
            me.add("groups", new JsonArray());
        if (!strings(me, "groups").contains(StandInStore.GROUP_SHOP_OWNER))
            me.getAsJsonArray("groups").add(StandInStore.GROUP_SHOP_OWNER);
        return json(201, store.shopJson(shop));
    }

    /**
     * Shop items of shop__slug, or of product_item__product__slug; other query keys that are
     * attribute slugs keep items in that variation (e.g. color=red). With neither slug, a bearer
     * gets the items of their own shops and anyone else every item.
     */
    private Res shopItems(Req r) {
        String shop = r.has("shop__slug") ? r.q("shop__slug") : null;
        String product = r.has("product_item__product__slug") ? r.q("product_item__product__slug") : null;
        JsonObject me = shop == null && product == null ? bearer(r) : null;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject si : store.shopItems) {
            if (shop != null && !shop.equals(str(si, "shop")))
                continue;
            if (product != null && !product.equals(store.productOfShopItem(si)))
                continue;
            if (me != null && !str(me, "username").equals(str(find(store.shops, "slug", str(si, "shop")), "owner")))
                continue;
            List<String> itemOptions = strings(store.productItem(num(si, "product_item")), "options");
            boolean inVariation = true;
            for (Map.Entry<String, String> q : r.query.entrySet())
                if (find(store.attributes, "slug", q.getKey()) != null && !itemOptions.contains(q.getValue()))
                    inVariation = false;
            if (inVariation)
                list.add(si);
        }
        return page(r, list, store::shopItemJson);
    }

    /**
     * Body EnlistProduct: the bearer's shop sells the product item picked by the varying options
     * (price 0 stays "0.00", call for price); enlisting the same item again updates it. 201.
     */
    private Res enlist(Req r) {
        JsonObject me = bearer(r);
        if (me == null)
            return unauthorized(r);
        JsonObject body = r.json();
        JsonObject shop = find(store.shops, "slug", str(obj(body, "shop"), "slug"));
        if (shop == null)
            return invalid("shop", "Unknown shop.");
        if (!str(me, "username").equals(str(shop, "owner")))
            return forbidden();
        JsonObject product = store.product(str(obj(body, "product"), "slug"));
        if (product == null)
            return invalid("product", "Unknown product.");

        List<JsonObject[]> picked = new ArrayList<>();
        JsonArray items = body.has("product_items") && body.get("product_items").isJsonArray()
                ? body.getAsJsonArray("product_items") : new JsonArray();
        for (JsonElement e : items) {
            JsonObject pi = obj(e.getAsJsonObject(), "product_item");
            List<String> wanted = new ArrayList<>();
            JsonObject vo = obj(pi, "varying_options");
            if (vo != null)
                for (Map.Entry<String, JsonElement> v : vo.entrySet())
                    wanted.add(v.getValue().isJsonObject() ? str(v.getValue().getAsJsonObject(), "slug") : v.getValue().getAsString());
            JsonObject match = null;
            for (JsonObject item : store.productItems)
                if (str(product, "slug").equals(str(item, "product")) && strings(item, "options").containsAll(wanted)) {
                    match = item;
                    break;
                }
            if (match == null)
                return invalid("product_items", "No item of this product has those options.");
            picked.add(new JsonObject[]{match, pi});
        }
        if (picked.isEmpty()) {
            List<String> itemIds = strings(product, "items");
            if (itemIds.size() != 1)
                return invalid("product_items", "Pick the variation to sell.");
            picked.add(new JsonObject[]{store.productItem(Integer.parseInt(itemIds.get(0))), null});
        }

        JsonObject si = null;
        for (JsonObject[] pair : picked) {
            si = null;
            for (JsonObject existing : store.itemsOfShop(str(shop, "slug")))
                if (num(existing, "product_item") == num(pair[0], "id"))
                    si = existing;
            if (si == null) {
                si = new JsonObject();
                si.addProperty("id", store.nextId());
                si.addProperty("shop", str(shop, "slug"));
                si.addProperty("product_item", num(pair[0], "id"));
                store.shopItems.add(si);
            }
            si.addProperty("price", Math.max(0, dbl(body, "price")));
            si.addProperty("mrp", Math.max(0, dbl(body, "maximum_retail_price")));
            si.addProperty("quantity", pair[1] != null && str(pair[1], "quantity") != null ? num(pair[1], "quantity") : num(body, "quantity"));
        }
        return json(201, store.shopItemJson(si));
    }

    // ================================================================ accounts

    /** Body {username, password, device}: {"token": JWT}; wrong credentials 400, a blocked account 401. */
    private Res login(Req r) {
        JsonObject body = r.json();
        String username = str(body, "username"), password = str(body, "password");
        if (username == null || username.isEmpty())
            return invalid("username", "This field is required.");
        if (password == null || password.isEmpty())
            return invalid("password", "This field is required.");
        JsonObject user = store.user(username.trim());
        if (user != null && flag(user, "blocked"))
            return json(401, detail("This account is blocked for too many failed login attempts. Try again later."));
        if (user == null || !password.equals(str(user, "password")))
            return invalid("non_field_errors", "Unable to log in with provided credentials.");
        return json(200, token(user));
    }

    private JsonObject token(JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("token", tokens.issue(user));
        return o;
    }

    /**
     * Body User {full_name, phone_number, password}: a customer whose username is the phone;
     * 201 with {"token"} like a login. With version=v2 no password is sent and one is made (and
     * printed, standing in for the text message). An existing phone answers 409.
     */
    private Res register(Req r) {
        JsonObject body = r.json();
        boolean v2 = "v2".equals(r.q("version"));
        String fullName = str(body, "full_name"), phone = str(body, "phone_number"), password = str(body, "password");
        if (fullName == null || fullName.trim().length() < 3)
            return invalid("full_name", "Enter your name (at least 3 letters).");
        if (phone == null || !phone.trim().matches("\\d{11}"))
            return invalid("phone_number", "Enter an 11 digit phone number.");
        phone = phone.trim();
        if (!v2 && (password == null || password.length() < 6))
            return invalid("password", "The password must have at least 6 characters.");
        if (store.user(phone) != null)
            return json(409, detail("A user with this phone number already exists."));
        if (v2) {
            password = String.format(Locale.US, "%06d", new SecureRandom().nextInt(1000000));
            System.out.println("[stand-in] password for " + phone + ": " + password);
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", store.nextId());
        user.addProperty("username", phone);
        user.addProperty("password", password);
        user.addProperty("full_name", fullName.trim());
        user.addProperty("phone_number", phone);
        if (str(body, "business_id") != null)
            user.addProperty("business_id", str(body, "business_id"));
        user.addProperty("is_verified", true);
        user.add("groups", new JsonArray());
        user.add("addresses", new JsonArray());
        store.users.add(user);
        return v2 ? json(201, detail("A password has been sent to " + phone + ".")) : json(201, token(user));
    }

    /** Body {phone_number}: 200 for a known phone (the password is "sent"), 404 otherwise. */
    private Res forgetPassword(Req r) {
        String phone = str(r.json(), "phone_number");
        JsonObject user = phone == null ? null : store.user(phone.trim());
        if (user == null)
            return json(404, detail("No user with this phone number."));
        System.out.println("[stand-in] password reminder sent to " + phone.trim());
        return json(200, detail("Your password has been sent to " + phone.trim() + "."));
    }

    /**
     * GET or PUT the bearer's own detail; PUT replaces full_name (when sent) and adds the sent
     * addresses that the user does not hold yet to the end of the list.
     */
    private Res userDetail(Req r, String username) {
        if (!get(r) && !r.method.equals("PUT"))
            return methodNotAllowed();
        JsonObject me = bearer(r);
        if (me == null)
            return unauthorized(r);
        if (!str(me, "username").equals(username))
            return store.user(username) == null ? notFound() : forbidden();
        if (r.method.equals("PUT")) {
            JsonObject body = r.json();
            if (str(body, "full_name") != null && !str(body, "full_name").trim().isEmpty())
                me.addProperty("full_name", str(body, "full_name").trim());
            if (body.has("addresses") && body.get("addresses").isJsonArray()) {
                JsonArray addresses = me.has("addresses") ? me.getAsJsonArray("addresses").deepCopy() : new JsonArray();
                for (JsonElement e : body.getAsJsonArray("addresses")) {
                    String text = e.isJsonObject() ? str(e.getAsJsonObject(), "address") : null;
                    if (text == null || text.trim().isEmpty())
                        return invalid("addresses", "An address may not be blank.");
                    if (!addresses.contains(new JsonPrimitive(text.trim())))
                        addresses.add(text.trim());
                }
                me.add("addresses", addresses);
            }
        }
        return json(200, store.userDetailJson(me));
    }

    /**
     * A multipart upload (bearer) of the named part, kept for the run and served under /media/;
     * 201 with {"id", urlKey: URL}.
     */
    private Res upload(Req r, String part, String urlKey) {
        if (bearer(r) == null)
            return unauthorized(r);
        Map<String, Part> parts = multipart(r);
        Part file = parts.get(part);
        if (file == null || file.content.length == 0)
            return invalid(part, "No file was submitted.");
        String name = file.filename == null ? "" : file.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        StandInStore.Upload up = new StandInStore.Upload(store.nextId(), name.isEmpty() ? "file" : name,
                file.type == null ? "application/octet-stream" : file.type, file.content);
        store.uploads.put(up.id, up);
        JsonObject o = new JsonObject();
        o.addProperty("id", up.id);
        o.addProperty(urlKey, store.url(up.path()));
        return json(201, o);
    }

    // ================================================================ cart, orders, payment

    /** The shop item a cart line names (by shop_product_item.id), or null. */
    private JsonObject cartShopItem(JsonObject line) {
        JsonObject si = obj(line, "shop_product_item");
        return si == null || str(si, "id") == null ? null : store.shopItem(num(si, "id"));
    }

    /** Body Cart: {"right-market", "total"}, both the delivery charge (60 per shop in the cart). */
    private Res shippingCost(Req r) {
        JsonObject body = r.json();
        Set<String> shopSlugs = new HashSet<>();
        if (body.has("items") && body.get("items").isJsonArray())
            for (JsonElement e : body.getAsJsonArray("items")) {
                JsonObject si = cartShopItem(e.getAsJsonObject());
                String slug = si != null ? str(si, "shop") : str(obj(obj(e.getAsJsonObject(), "shop_product_item"), "shop"), "slug");
                if (slug != null)
                    shopSlugs.add(slug);
            }
        double cost = shopSlugs.size() * StandInStore.SHIPPING_PER_SHOP;
        JsonObject o = new JsonObject();
        o.addProperty("right-market", cost);
        o.addProperty("total", cost);
        return json(200, o);
    }

    /** Body Cart: an order of the bearer (pending, unpaid) with a new invoice number; 201. */
    private Res createOrder(Req r) {
        JsonObject me = bearer(r);
        if (me == null)
            return unauthorized(r);
        JsonObject body = r.json();
        JsonArray lines = new JsonArray();
        if (body.has("items") && body.get("items").isJsonArray())
            for (JsonElement e : body.getAsJsonArray("items")) {
                JsonObject si = cartShopItem(e.getAsJsonObject());
                if (si == null)
                    return invalid("items", "Unknown shop item.");
                int qty = num(e.getAsJsonObject(), "quantity");
                if (qty < 1)
                    return invalid("items", "The quantity must be at least 1.");
                JsonObject line = new JsonObject();
                line.addProperty("shop_item", num(si, "id"));
                line.addProperty("quantity", qty);
                lines.add(line);
            }
        if (lines.size() == 0)
            return invalid("items", "The cart is empty.");
        String address = str(obj(body, "customer_address"), "address");
        if (address == null || address.trim().isEmpty())
            return invalid("customer_address", "This field is required.");
        JsonObject order = new JsonObject();
        int id = store.nextId();
        order.addProperty("id", id);
        order.addProperty("invoice_no", "INV-" + id);
        order.addProperty("customer", str(me, "username"));
        order.addProperty("date", StandInStore.now());
        order.addProperty("status", "pending");
        order.addProperty("payment_status", "unpaid");
        order.addProperty("address", address.trim());
        order.add("items", lines);
        order.addProperty("shipping", store.shippingFor(lines));
        store.orders.add(order);
        return json(201, store.orderJson(order));
    }

    private Res orders(Req r) {
        JsonObject me = bearer(r);
        if (me == null)
            return unauthorized(r);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : store.orders)
            if (str(me, "username").equals(str(o, "customer")))
                mine.add(o);
        return page(r, StandInStore.newestFirst(mine, "date"), store::orderJson);
    }

    private JsonObject order(String invoice) {
        return find(store.orders, "invoice_no", invoice);
    }

    /** Body {invoice_no} of the bearer's payable order: the gateway URL (a page of this stand-in). */
    private Res paymentGateway(Req r) {
        JsonObject me = bearer(r);
        if (me == null)
            return unauthorized(r);
        JsonObject order = order(str(r.json(), "invoice_no"));
        if (order == null || !str(me, "username").equals(str(order, "customer")))
            return notFound();
        if (!"pending".equalsIgnoreCase(str(order, "status")) || !"unpaid".equalsIgnoreCase(str(order, "payment_status")))
            return invalid("invoice_no", "This order can not be paid.");
        JsonObject o = new JsonObject();
        o.addProperty("payment_gateway_url", base + "/pay/" + str(order, "invoice_no"));
        o.addProperty("cardname", "card");
        return json(200, o);
    }

    /** The payment page: GET shows the amount and a Pay button, POST marks the order paid. */
    private Res pay(Req r, String invoice) {
        JsonObject order = order(invoice);
        if (order == null)
            return notFound();
        String html;
        if (post(r)) {
            order.addProperty("payment_status", "paid");
            html = "<p>Invoice " + invoice + " is paid. You can go back to the app.</p>";
        } else if (get(r)) {
            if ("paid".equalsIgnoreCase(str(order, "payment_status")))
                html = "<p>Invoice " + invoice + " is already paid.</p>";
            else
                html = "<p>Invoice " + invoice + ": " + num(store.orderJson(order), "total_price") + " to pay.</p>"
                        + "<form method=\"post\"><button type=\"submit\">Pay</button></form>";
        } else {
            return methodNotAllowed();
        }
        return new Res(200, "text/html; charset=utf-8",
                ("<!DOCTYPE html><html><head><title>Payment</title></head><body>" + html + "</body></html>")
                        .getBytes(StandardCharsets.UTF_8));
    }

    private Res notifications(Req r) {
        JsonObject me = bearer(r);
        if (me == null)
            return unauthorized(r);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject n : store.notifications)
            if (str(me, "username").equals(str(n, "user")))
                mine.add(n);
        return page(r, StandInStore.newestFirst(mine, "date"), store::notificationJson);
    }

    // ================================================================ chat

    private Res chatRooms(Req r) {
        JsonObject me = bearer(r);
        if (me == null)
            return unauthorized(r);
        final String username = str(me, "username");
        String needle = r.has("search") ? r.q("search").trim().toLowerCase(Locale.ROOT) : "";
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject room : store.rooms)
            if ((username.equals(str(room, "user1")) || username.equals(str(room, "user2")))
                    && str(room, "title").toLowerCase(Locale.ROOT).contains(needle))
                mine.add(room);
        return page(r, mine, store::roomJson);
    }

    /** Body {title, user1, user2} with the bearer one of the two: the room (201; 200 when the pair has one). */
    private Res createChatRoom(Req r) {
        JsonObject me = bearer(r);
        if (me == null)
            return unauthorized(r);
        JsonObject body = r.json();
        for (String field : new String[]{"title", "user1", "user2"})
            if (str(body, field) == null || str(body, field).trim().isEmpty())
                return invalid(field, "This field is required.");
        String u1 = str(body, "user1").trim(), u2 = str(body, "user2").trim(), username = str(me, "username");
        if (!username.equals(u1) && !username.equals(u2))
            return forbidden();
        if (store.user(u1) == null)
            return invalid("user1", "Unknown user.");
        if (store.user(u2) == null)
            return invalid("user2", "Unknown user.");
        for (JsonObject room : store.rooms)
            if ((u1.equals(str(room, "user1")) && u2.equals(str(room, "user2")))
                    || (u1.equals(str(room, "user2")) && u2.equals(str(room, "user1"))))
                return json(200, store.roomJson(room));
        JsonObject room = new JsonObject();
        room.addProperty("slug", StandInStore.slugFor(str(body, "title"), store.rooms));
        room.addProperty("title", str(body, "title").trim());
        room.addProperty("user1", u1);
        room.addProperty("user2", u2);
        store.rooms.add(room);
        return json(201, store.roomJson(room));
    }

    /** Messages of chat_room__slug (the bearer must be in the room), newest first. */
    private Res chatMessages(Req r) {
        JsonObject me = bearer(r);
        if (me == null)
            return unauthorized(r);
        JsonObject room = find(store.rooms, "slug", r.q("chat_room__slug"));
        if (room == null)
            return notFound();
        if (!str(me, "username").equals(str(room, "user1")) && !str(me, "username").equals(str(room, "user2")))
            return forbidden();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : store.messages)
            if (str(room, "slug").equals(str(m, "room")))
                list.add(m);
        return page(r, StandInStore.newestFirst(list, "datetime"), store::messageJson);
    }

    /** Body Token {token}: kept as the bearer's push token; 201. */
    private Res pushToken(Req r) {
        JsonObject me = bearer(r);
        if (me == null)
            return unauthorized(r);
        String token = str(r.json(), "token");
        if (token == null || token.trim().isEmpty())
            return invalid("token", "This field is required.");
        store.pushTokens.put(str(me, "username"), token.trim());
        JsonObject o = new JsonObject();
        o.addProperty("token", token.trim());
        return json(201, o);
    }

    // ================================================================ express

    private Res travelPlans(Req r) {
        JsonObject me = bearer(r);
        if (me == null)
            return unauthorized(r);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject t : store.plans)
            if (str(me, "username").equals(str(t, "traveller")))
                mine.add(t);
        return page(r, StandInStore.newestFirst(mine, "date"), store::travelReqJson);
    }

    private Res travelPlan(Req r, String id) {
        JsonObject me = bearer(r);
        if (me == null)
            return unauthorized(r);
        for (JsonObject t : store.plans)
            if (id.equals(str(t, "id")) && str(me, "username").equals(str(t, "traveller")))
                return json(200, store.travelReqJson(t));
        return notFound();
    }

    /** Body TravelReq: a plan of the bearer (waiting for approval, no container yet); 201. */
    private Res createTravelPlan(Req r) {
        JsonObject me = bearer(r);
        if (me == null)
            return unauthorized(r);
        JsonObject body = r.json();
        if (obj(body, "loc_from") == null)
            return invalid("loc_from", "This field is required.");
        if (obj(body, "loc_to") == null)
            return invalid("loc_to", "This field is required.");
        JsonObject plan = new JsonObject();
        plan.addProperty("id", store.nextId());
        plan.addProperty("traveller", str(me, "username"));
        plan.add("loc_from", StandInStore.locationJson(obj(body, "loc_from")));
        plan.add("loc_to", StandInStore.locationJson(obj(body, "loc_to")));
        plan.addProperty("date", str(body, "date") != null ? str(body, "date") : StandInStore.now());
        plan.addProperty("approved", false);
        plan.addProperty("current_location", str(body, "current_location"));
        plan.addProperty("transportation_type", str(body, "transportation_type"));
        store.plans.add(plan);
        return json(201, store.travelReqJson(plan));
    }

    /** Body BecomeTravellerData: the bearer becomes an approved traveller; 201 {id, approved}. */
    private Res becomeTraveller(Req r) {
        JsonObject me = bearer(r);
        if (me == null)
            return unauthorized(r);
        JsonObject body = r.json();
        for (String field : new String[]{"full_name", "phone_number", "address"})
            if (str(body, field) == null || str(body, field).trim().isEmpty())
                return invalid(field, "This field is required.");
        if (str(body, "nid") != null && !store.uploads.containsKey(num(body, "nid")))
            return invalid("nid", "Unknown file.");
        JsonObject t = store.travellerOf(str(me, "username"));
        if (t == null) {
            t = new JsonObject();
            t.addProperty("id", store.nextId());
            t.addProperty("username", str(me, "username"));
            store.travellers.add(t);
        }
        t.addProperty("full_name", str(body, "full_name").trim());
        t.addProperty("phone_number", str(body, "phone_number").trim());
        t.addProperty("address", str(body, "address").trim());
        if (str(body, "nid") != null)
            t.addProperty("nid", num(body, "nid"));
        t.addProperty("approved", true);
        JsonObject o = new JsonObject();
        o.addProperty("id", num(t, "id"));
        o.addProperty("approved", true);
        return json(201, o);
    }

    /** 202 when the bearer is an approved traveller, else 200. */
    private Res isPresent(Req r) {
        JsonObject me = bearer(r);
        if (me == null)
            return unauthorized(r);
        JsonObject t = store.travellerOf(str(me, "username"));
        boolean approved = t != null && flag(t, "approved");
        return json(approved ? 202 : 200, detail(approved ? "Approved traveller." : "Not an approved traveller."));
    }

    // ================================================================ files

    private Res media(String path) {
        String[] parts = path.split("/");
        try {
            StandInStore.Upload up = parts.length > 2 ? store.uploads.get(Integer.parseInt(parts[2])) : null;
            return up == null ? notFound() : new Res(200, up.contentType, up.bytes);
        } catch (NumberFormatException e) {
            return notFound();
        }
    }

    /** A small PNG for any /static/ path, its colour taken from the path. */
    private Res png(String path) {
        byte[] bytes = pngs.get(path);
        if (bytes == null) {
            BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65535f, 0.5f, 0.9f);
            for (int x = 0; x < 32; x++)
                for (int y = 0; y < 32; y++)
                    img.setRGB(x, y, (x / 8 + y / 8) % 2 == 0 ? rgb : 0xffffff);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            bytes = out.toByteArray();
            pngs.put(path, bytes);
        }
        return new Res(200, "image/png", bytes);
    }

    /** One part of a multipart/form-data body. */
    private static final class Part {
        final String filename;
        final String type;
        final byte[] content;

        Part(String filename, String type, byte[] content) {
            this.filename = filename;
            this.type = type;
            this.content = content;
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final Pattern TYPE = Pattern.compile("(?im)^content-type:\\s*(\\S+)");

    private static Map<String, Part> multipart(Req r) {
        Map<String, Part> parts = new HashMap<>();
        String ct = r.contentType;
        int at = ct == null ? -1 : ct.toLowerCase(Locale.ROOT).indexOf("boundary=");
        if (at < 0)
            return parts;
        String boundary = ct.substring(at + 9).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        byte[] b = r.body;
        int pos = indexOf(b, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-')
                break;
            start += 2;
            int next = indexOf(b, delimiter, start);
            if (next < 0)
                break;
            int headerEnd = indexOf(b, crlf2, start);
            if (headerEnd >= 0 && headerEnd < next) {
                String headers = new String(b, start, headerEnd - start, StandardCharsets.UTF_8);
                Matcher name = NAME.matcher(headers);
                if (name.find()) {
                    Matcher filename = FILENAME.matcher(headers);
                    Matcher type = TYPE.matcher(headers);
                    byte[] content = Arrays.copyOfRange(b, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
                    parts.put(name.group(1), new Part(filename.find() ? filename.group(1) : null,
                            type.find() ? type.group(1) : null, content));
                }
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++)
                if (data[i + j] != pattern[j])
                    continue outer;
            return i;
        }
        return -1;
    }
}
