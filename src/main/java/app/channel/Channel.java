/*
 * Joins the send and receive sides and holds the shared suspend sentinel and the default capacity.
 */
package app.channel;

/**
 * A channel that can be sent to and received from.
 */
public interface Channel extends SendChannel, ReceiveChannel {
    /**
     * What receiveSuspend answers when the receiver waits for a later element.
     */
    Object SUSPENDED = new Object();

    final class Defaults {
        /**
         * The factory test expects a capacity of -2 to give this many slots.
         */
        public static int capacity() {
            return 64;
        }
    }
}
