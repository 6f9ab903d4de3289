/*
 * Serializable category record that Gson maps from JSON. It holds the ancestor chain both as a
 * slug list and as Ancestor objects, the subcategory and product counts, type and option strings,
 * and an optional symlinked category. The counts are Integer, so a missing or null key leaves null
 * rather than zero. toString prints every field for logging.
 */
package bd.com.evaly.evalylib.models.categories;

import bd.com.evaly.evalylib.models.Ancestor;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Category implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("slug")
    private String slug;

    @SerializedName("thumbnail")
    private String thumbnail;

    /**
     * Null unless the JSON supplies ancestor_slugs or the setter is called, so callers must check
     * for null before iterating.
     */
    @SerializedName("ancestor_slugs")
    private List<String> ancestorSlugs = null;

    @SerializedName("ancestors")
    private List<Ancestor> ancestors = null;

    @SerializedName("subcategory_count")
    private Integer subcategoryCount;

    @SerializedName("product_count")
    private Integer productCount;

    @SerializedName("category_type")
    private String categoryType;

    @SerializedName("category_option")
    private String categoryOption;

    /**
     * Public, unlike the other fields, so it can be read or replaced directly as well as through
     * its accessors.
     */
    @SerializedName("symlinked_category")
    public SymlinkedCategory symlinkedCategory;

    public Category() {

    }

    /**
     * Creates a category known only by its slug, with every other field left null.
     */
    public Category(String slug) {
        this.slug = slug;
    }

    public String getName() {
        return name;
    }

    /**
     * Private, so the name is set only from JSON or inside this class; outside code gets a getter
     * but no working setter.
     */
    private void setName(String name) {
        this.name = name;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public List<String> getAncestorSlugs() {
        return ancestorSlugs;
    }

    public void setAncestorSlugs(List<String> ancestorSlugs) {
        this.ancestorSlugs = ancestorSlugs;
    }

    public List<Ancestor> getAncestors() {
        return ancestors;
    }

    public void setAncestors(List<Ancestor> ancestors) {
        this.ancestors = ancestors;
    }

    public Integer getSubcategoryCount() {
        return subcategoryCount;
    }

    public void setSubcategoryCount(Integer subcategoryCount) {
        this.subcategoryCount = subcategoryCount;
    }

    public Integer getProductCount() {
        return productCount;
    }

    public void setProductCount(Integer productCount) {
        this.productCount = productCount;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getCategoryOption() {
        return categoryOption;
    }

    public void setCategoryOption(String categoryOption) {
        this.categoryOption = categoryOption;
    }

    public SymlinkedCategory getSymlinkedCategory() {
        return symlinkedCategory;
    }

    public void setSymlinkedCategory(SymlinkedCategory symlinkedCategory) {
        this.symlinkedCategory = symlinkedCategory;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, and lists and the symlinked category print
        // through their own toString. A null string field prints as name='null'.
        return "Category{" +
                "name='" + name + '\'' +
                ", slug='" + slug + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", ancestorSlugs=" + ancestorSlugs +
                ", ancestors=" + ancestors +
                ", subcategoryCount=" + subcategoryCount +
                ", productCount=" + productCount +
                ", categoryType='" + categoryType + '\'' +
                ", categoryOption='" + categoryOption + '\'' +
                ", symlinkedCategory='" + symlinkedCategory + '\'' +
                '}';
    }
}
