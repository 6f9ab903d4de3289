// Stand-in for the marketplace/chat/express servers: the login tokens they hand out (HS256 JWT).
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs and checks HS256 JSON web tokens with a key made when the stand-in starts, so a token
 * is good only for the run that issued it. The claims are the ones the app reads at login:
 * user_id, username, is_staff, is_verified, is_superuser and groups (plus exp).
 */
final class StandInTokens {

    private static final long LIFETIME_SECONDS = 7L * 24 * 60 * 60;

    private final byte[] key = new byte[32];
    private final Gson gson = new Gson();

    StandInTokens() {
        new SecureRandom().nextBytes(key);
    }

    /**
     * A signed token for the user record (keys id, username, is_staff, is_verified,
     * is_superuser, groups).
     */
    String issue(JsonObject user) {
        JsonObject header = new JsonObject();
        header.addProperty("alg", "HS256");
        header.addProperty("typ", "JWT");

        JsonObject claims = new JsonObject();
        claims.addProperty("user_id", user.get("id").getAsInt());
        claims.addProperty("username", user.get("username").getAsString());
        claims.addProperty("is_staff", flag(user, "is_staff"));
        claims.addProperty("is_verified", flag(user, "is_verified"));
        claims.addProperty("is_superuser", flag(user, "is_superuser"));
        JsonArray groups = user.has("groups") ? user.getAsJsonArray("groups").deepCopy() : new JsonArray();
        claims.add("groups", groups);
        claims.addProperty("exp", System.currentTimeMillis() / 1000 + LIFETIME_SECONDS);

        String signingInput = encode(gson.toJson(header)) + "." + encode(gson.toJson(claims));
        return signingInput + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(sign(signingInput));
    }

    /**
     * The user id a token carries, or null when the token is malformed, not signed with this
     * run's key, not HS256 or expired.
     */
    Integer verify(String token) {
        if (token == null)
            return null;
        String[] parts = token.split("\\.");
        if (parts.length != 3)
            return null;
        try {
            JsonObject header = parse(parts[0]);
            if (header == null || !header.has("alg") || !"HS256".equals(header.get("alg").getAsString()))
                return null;
            byte[] given = Base64.getUrlDecoder().decode(parts[2]);
            if (!MessageDigest.isEqual(given, sign(parts[0] + "." + parts[1])))
                return null;
            JsonObject claims = parse(parts[1]);
            if (claims == null || !claims.has("user_id"))
                return null;
            if (claims.has("exp") && claims.get("exp").getAsLong() < System.currentTimeMillis() / 1000)
                return null;
            return claims.get("user_id").getAsInt();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean flag(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() && o.get(name).getAsBoolean();
    }

    private static String encode(String json) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject parse(String part) {
        JsonElement e = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(part), StandardCharsets.UTF_8));
        return e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private byte[] sign(String input) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(input.getBytes(StandardCharsets.US_ASCII));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
