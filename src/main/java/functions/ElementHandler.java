/*
 * Called from the channel's synchronized offer, with the channel's lock held.
 */
package functions;

/**
 * Takes an element that a channel dropped or could not deliver.
 */
public interface ElementHandler {
    void invoke(Object element);
}
