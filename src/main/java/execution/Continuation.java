package execution;

import coroutines.Waiter;

/**
 * The rest of a suspended receive, resumed with what it receives.
 */
public interface Continuation extends Waiter {
}
