/*
 * BufferedChannel calls exactly one of these per queued waiter: resume from offer, or
 * resumeWithException from close.
 */
package coroutines;

/**
 * Something suspended in a channel: resumed with the element it waited for, or with the channel's
 * close cause.
 */
public interface Waiter {
    void resume(Object value);

    void resumeWithException(Throwable exception);
}
