/*
 * Image subtype with no members of its own, typing shop images.
 */
package bd.com.evaly.evalylib.models.shops;

import bd.com.evaly.evalylib.models.Image;

public class ShopImage extends Image {
}
