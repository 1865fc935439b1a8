/*
 * Chooses a channel implementation from a capacity code and an overflow strategy. A second entry
 * point first fills in defaults picked by a bit mask. create maps -2 to the default capacity, -1
 * to a one-slot channel that drops the oldest element, and 0 or any other value to a channel of
 * that size. A non-suspend strategy gives a DroppingChannel, except at Integer.MAX_VALUE.
 */
package app.channel;

import functions.ElementHandler;

/**
 * Creates channels for a capacity and a buffer overflow strategy.
 * A capacity of -2 uses the default capacity, -1 makes a conflated channel.
 */
public abstract class ChannelFactory{
    public static final Channel create(int capacity, BufferOverflow onBufferOverflow, ElementHandler onUndeliveredElement) {
        BufferedChannel channel;
        switch (capacity) {
            case -2:
                // With a non-suspend strategy the default capacity is not used; a one-slot
                // DroppingChannel applies the strategy instead.
                channel = onBufferOverflow == BufferOverflow.SUSPEND
                        ? new BufferedChannel(Channel.Defaults.capacity(), onUndeliveredElement)
                        : new DroppingChannel(1, onBufferOverflow, onUndeliveredElement);
                break;
            case -1:
                // A conflated channel already drops the oldest element, so any other strategy is
                // refused with an exception instead of being ignored.
                if (onBufferOverflow != BufferOverflow.SUSPEND) {
                    throw new IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow");
                }

                channel = new DroppingChannel(1, BufferOverflow.DROP_OLDEST, onUndeliveredElement);
                break;
            case 0:
                channel = onBufferOverflow == BufferOverflow.SUSPEND
                        ? new BufferedChannel(0, onUndeliveredElement)
                        : new DroppingChannel(1, onBufferOverflow, onUndeliveredElement);
                break;
            default:
                // Integer.MAX_VALUE always gives a BufferedChannel whatever the strategy; for
                // example, capacity 5 with SUSPEND gives BufferedChannel(5).
                channel = capacity == Integer.MAX_VALUE
                        ? new BufferedChannel(Integer.MAX_VALUE, onUndeliveredElement)
                        : (onBufferOverflow == BufferOverflow.SUSPEND
                        ? new BufferedChannel(capacity, onUndeliveredElement)
                        : new DroppingChannel(capacity, onBufferOverflow, onUndeliveredElement));
        }

        return channel;
    }

    // Uses the default value for each argument whose bit is set in mask
    public static Channel createWithDefaults(int capacity, BufferOverflow onBufferOverflow, ElementHandler onUndeliveredElement, int mask, Object marker) {
        // Example: mask 3 resets capacity to 0 and the strategy to SUSPEND but keeps the handler,
        // so create returns a BufferedChannel of capacity 0.
        if ((mask & 1) != 0) {
            capacity = 0;
        }

        if ((mask & 2) != 0) {
            onBufferOverflow = BufferOverflow.SUSPEND;
        }

        if ((mask & 4) != 0) {
            onUndeliveredElement = null;
        }

        return create(capacity, onBufferOverflow, onUndeliveredElement);
    }
}
