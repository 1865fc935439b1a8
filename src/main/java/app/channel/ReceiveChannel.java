/*
 * Declares receiving an element directly or through a given Continuation.
 */
package app.channel;

import execution.Continuation;

public interface ReceiveChannel {
    Object receive();

    Object receiveSuspend(Continuation continuation);
}
