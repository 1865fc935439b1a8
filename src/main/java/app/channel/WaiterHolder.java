/*
 * Wraps a single Waiter in an immutable holder whose toString labels it WaiterEB.
 */
package app.channel;

import coroutines.Waiter;

final class WaiterHolder {
    public final Waiter waiter;
    public String toString() {
        return "WaiterEB(" + waiter + ')';
    }

    public WaiterHolder(Waiter waiter) {
        this.waiter = waiter;
    }
}
