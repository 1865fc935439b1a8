/*
 * Overrides only the full-buffer step, so handing to waiters and the closed check still come
 * first.
 */
package app.channel;

import functions.ElementHandler;

/**
 * A buffered channel that never refuses: when full it drops the oldest buffered element
 * (DROP_OLDEST) or the offered one (DROP_LATEST) and hands it to the handler.
 */
public class DroppingChannel extends BufferedChannel {
    private final BufferOverflow onBufferOverflow;

    public DroppingChannel(int capacity, BufferOverflow onBufferOverflow, ElementHandler onUndeliveredElement) {
        super(capacity, onUndeliveredElement);
        this.onBufferOverflow = onBufferOverflow;
    }

    @Override
    protected Object onBufferFull(Object element) {
        // Example, capacity 2 holding a, b, offer c: DROP_OLDEST leaves b, c and hands a to the
        // handler; any other policy keeps a, b and hands c over.
        if (onBufferOverflow == BufferOverflow.DROP_OLDEST) {
            Object dropped = buffer.poll();
            buffer.add(element);
            undelivered(dropped);
        } else {
            undelivered(element);
        }
        // Always TRUE, so a sender never sees a refusal.
        return Boolean.TRUE;
    }
}
