/*
 * Declares closing a channel with a cause and offering an element.
 */
package app.channel;

public interface SendChannel{
    boolean close(Throwable cause);

    Object offer(Object element);
}
