package tv.dorvafen.flint;

/**
 * MediaRouter control categories of the SDK: one per receiver app id, all under one prefix, so
 * the route provider serves any app id a selector asks for.
 */
public final class FlintUtils {
    static final String CATEGORY_PREFIX = "tv.dorvafen.flint.CATEGORY_FLINT/";

    public static String getControlCategory(String applicationId) {
        return CATEGORY_PREFIX + applicationId;
    }
}
