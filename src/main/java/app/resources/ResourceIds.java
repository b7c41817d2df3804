/*
 * Holds one integer resource identifier, assigned once when the class loads.
 */
package app.resources;

public final class ResourceIds {

    public static final int RESOURCE_ID;

    static {
        RESOURCE_ID = 2131230965;
    }
}
