/*
 * Lookup by key; ContextElement gives null for any other key.
 */
package execution;

/**
 * A set of elements found by key.
 */
public interface ExecutionContext {
    ExecutionContext get(Object key);
}
