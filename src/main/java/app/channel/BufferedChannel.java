/*
 * A synchronized FIFO channel: offer hands an element straight to the oldest suspended receiver,
 * else buffers it, else defers to onBufferFull, which subclasses override. receiveSuspend queues a
 * continuation only while the buffer is empty and the channel open, so waiters and buffered
 * elements never coexist. close resumes every waiter with the close cause but leaves the buffer to
 * be drained before receive starts throwing.
 */
package app.channel;

import execution.Continuation;
import functions.ElementHandler;

import java.util.ArrayDeque;

/**
 * Holds up to capacity elements: 0 is a rendezvous, Integer.MAX_VALUE unlimited. Waiting receivers
 * take elements before the buffer does. No call blocks.
 */
public class BufferedChannel implements Channel {
    private final int capacity;
    protected final ElementHandler onUndeliveredElement;
    protected final ArrayDeque buffer = new ArrayDeque();
    /**
     * Continuations of suspended receivers, oldest first; each is polled off exactly once, by
     * offer or by close.
     */
    private final ArrayDeque waiters = new ArrayDeque();
    private boolean closed;
    private Throwable closeCause;

    public BufferedChannel(int capacity, ElementHandler onUndeliveredElement) {
        this.capacity = capacity;
        this.onUndeliveredElement = onUndeliveredElement;
    }

    @Override
    public synchronized Object offer(Object element) {
        if (closed) {
            undelivered(element);
            return Boolean.FALSE;
        }
        // A waiter exists only while the buffer is empty, so handing the element over here keeps
        // FIFO order and the element never enters the buffer.
        WaiterHolder holder = (WaiterHolder) waiters.poll();
        if (holder != null) {
            holder.waiter.resume(element);
            return Boolean.TRUE;
        }
        // With capacity 0 this never holds, so a rendezvous takes an element only when a receiver
        // waits.
        if (buffer.size() < capacity) {
            buffer.add(element);
            return Boolean.TRUE;
        }
        return onBufferFull(element);
    }

    /**
     * A full channel refuses the element.
     */
    protected Object onBufferFull(Object element) {
        return Boolean.FALSE;
    }

    protected void undelivered(Object element) {
        if (onUndeliveredElement != null) {
            onUndeliveredElement.invoke(element);
        }
    }

    @Override
    public synchronized Object receive() {
        // Buffered elements are still delivered after close; only an empty closed channel throws,
        // and an empty open one answers null.
        if (!buffer.isEmpty()) {
            return buffer.poll();
        }
        if (closed) {
            throwClosed();
        }
        return null;
    }

    @Override
    public synchronized Object receiveSuspend(Continuation continuation) {
        if (buffer.isEmpty() && !closed) {
            waiters.add(new WaiterHolder(continuation));
            return SUSPENDED;
        }
        // Reached with a buffered element, returned at once, or on a closed empty channel, where
        // receive throws.
        return receive();
    }

    @Override
    public synchronized boolean close(Throwable cause) {
        // A second close changes nothing and answers false, so the first cause stays.
        if (closed) {
            return false;
        }
        closed = true;
        closeCause = cause;
        WaiterHolder holder;
        // With a null cause, each waiter gets its own new IllegalStateException.
        while ((holder = (WaiterHolder) waiters.poll()) != null) {
            holder.waiter.resumeWithException(closedException());
        }
        return true;
    }

    private Throwable closedException() {
        return closeCause != null ? closeCause : new IllegalStateException("Channel was closed");
    }

    private void throwClosed() {
        // T is fixed as RuntimeException here, so throwClosed needs no throws clause even for a
        // checked cause.
        BufferedChannel.<RuntimeException>rethrow(closedException());
    }

    // The close cause may be a checked exception; it is thrown as it is.
    private static <T extends Throwable> void rethrow(Throwable cause) throws T {
        throw (T) cause;
    }
}
