/*
 * Base for a context holding itself as its only element.
 */
package execution;

/**
 * An ExecutionContext of one element, found under its own key.
 */
public abstract class ContextElement implements ExecutionContext {
    private final Object key;

    protected ContextElement(Object key) {
        this.key = key;
    }

    @Override
    public ExecutionContext get(Object key) {
        // Keys match by reference, not equals, so callers must pass the same object, such as a
        // Class constant.
        return this.key == key ? this : null;
    }
}
