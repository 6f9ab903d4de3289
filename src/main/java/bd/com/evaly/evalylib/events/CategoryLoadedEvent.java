package bd.com.evaly.evalylib.events;

import bd.com.evaly.evalylib.models.categories.Category;

import java.util.List;

/**
 * Posted when the children of a category are loaded; parentSlug names the parent they were
 * asked for, so subscribers can drop results meant for another parent. A null list means the
 * load failed.
 */
public class CategoryLoadedEvent {

    private List<Category> categories;
    private String parentSlug;
    private boolean success;

    /**
     * Only a null list is a failure. An empty list is a parent with no children.
     */
    public CategoryLoadedEvent(List<Category> categories, String parentSlug) {
        this.categories = categories;
        this.parentSlug = parentSlug;
        this.success = categories != null;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public String getParentSlug() {
        return parentSlug;
    }

    public boolean isSuccess() {
        return success;
    }

}
