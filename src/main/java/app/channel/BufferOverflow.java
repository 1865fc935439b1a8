/*
 * Policy for a full buffer; DroppingChannel tells only DROP_OLDEST apart from the other values.
 */
package app.channel;

public enum BufferOverflow {
    SUSPEND,
    DROP_OLDEST,
    DROP_LATEST
}
