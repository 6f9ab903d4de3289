/*
 * Holds constant keys for fragment arguments that carry brand, category and shop slugs; the
 * private constructor stops instantiation.
 */
package bd.com.evaly.evalylib.commons;

public class Consts {

    private Consts() {

    }

    public static final class FragmentArgs {

        public static final String BRAND_SLUG = "brandSlug";
        public static final String PARENT_CATEGORY_SLUG = "parentCategorySlug";
        public static final String SHADOW_CATEGORY_SLUG = "shadowCategorySlug";

        public static final String SHOP_SLUG = "shopSlug";

    }

}
