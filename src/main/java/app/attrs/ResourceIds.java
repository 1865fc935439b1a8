/*
 * Static mutable fields holding resource id arrays, an index, a count and a state.
 */
package app.attrs;

public abstract class ResourceIds {
    public static int index;
    public static int count=1;
    public static int[] pairIds={2130968800, 2130968816};
    public static int[] singleId={2130968798};
    public static int state;
}
