/*
 * Pins down which channel ChannelFactory builds for each capacity and overflow policy, the drop
 * order of dropping channels, the argument mask of createWithDefaults, and BufferedChannel's
 * waiter and close rules. One shared handler records every dropped or undelivered element in a
 * single list, so assertions on its order cover several channels at once.
 */
package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import execution.Continuation;
import functions.ElementHandler;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChannelFactoryTest {
    final List dropped = new ArrayList();
    final ElementHandler handler = new ElementHandler() {
        @Override
        public void invoke(Object element) {
            dropped.add(element);
        }
    };

    /**
     * A continuation that only records what it was resumed with.
     */
    static class Receiver implements Continuation {
        Object value;
        Throwable error;

        @Override
        public void resume(Object value) {
            this.value = value;
        }

        @Override
        public void resumeWithException(Throwable exception) {
            error = exception;
        }
    }

    /** Offers until the channel refuses; gives how many it took, at most limit. */
    static int fill(Channel channel, int limit) {
        int taken = 0;
        // limit ends the loop for channels that never refuse; comparing with Boolean.TRUE by
        // reference works since offer returns that constant.
        while (taken < limit && channel.offer(taken) == Boolean.TRUE) {
            taken++;
        }
        return taken;
    }

    @Test
    public void capacitiesOfEachBranch() {
        // -2 yields Channel.Defaults.capacity(), 64; 0 is a rendezvous that refuses with no
        // waiter; Integer.MAX_VALUE takes all 1000 with nothing dropped.
        assertEquals(64, fill(ChannelFactory.create(-2, BufferOverflow.SUSPEND, null), 1000));
        assertEquals(0, fill(ChannelFactory.create(0, BufferOverflow.SUSPEND, null), 1000));
        assertEquals(5, fill(ChannelFactory.create(5, BufferOverflow.SUSPEND, null), 1000));
        assertEquals(1000, fill(ChannelFactory.create(Integer.MAX_VALUE, BufferOverflow.DROP_LATEST, handler), 1000));
        assertTrue(dropped.isEmpty());
        try {
            // Capacity -1 with a dropping policy is rejected.
            ChannelFactory.create(-1, BufferOverflow.DROP_LATEST, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void droppingChannelsHandTheDroppedElementToTheHandler() {
        // -1 with SUSPEND is expected to keep only the newest element, and 0 with DROP_LATEST to
        // keep one slot.
        Channel conflated = ChannelFactory.create(-1, BufferOverflow.SUSPEND, handler);
        Channel oneSlotLatest = ChannelFactory.create(0, BufferOverflow.DROP_LATEST, handler);
        Channel twoOldest = ChannelFactory.create(2, BufferOverflow.DROP_OLDEST, handler);
        for (String element : new String[]{"a", "b", "c"}) {
            assertEquals(Boolean.TRUE, conflated.offer(element));
            assertEquals(Boolean.TRUE, oneSlotLatest.offer(element));
            assertEquals(Boolean.TRUE, twoOldest.offer(element));
        }
        assertEquals("c", conflated.receive());
        assertNull(conflated.receive());
        assertEquals("a", oneSlotLatest.receive());
        assertEquals("b", twoOldest.receive());
        assertEquals("c", twoOldest.receive());
        // Drops in offer order: b drops a from conflated and b from oneSlotLatest; c drops b from
        // conflated, c from oneSlotLatest and a from twoOldest.
        assertEquals(Arrays.asList("a", "b", "b", "c", "a"), dropped);
    }

    @Test
    public void createWithDefaultsResetsTheMaskedArguments() {
        // Mask 5 includes bit 1, which the check below shows resets capacity to a rendezvous; a is
        // kept and nothing reaches the recording handler.
        Channel channel = ChannelFactory.createWithDefaults(3, BufferOverflow.DROP_LATEST, handler, 5, null);
        channel.offer("a");
        channel.offer("b");
        assertEquals("a", channel.receive());
        assertTrue(dropped.isEmpty());
        assertEquals(0, fill(ChannelFactory.createWithDefaults(3, BufferOverflow.SUSPEND, null, 1, null), 10));
        // Mask 2 must reset the overflow policy, since -1 with DROP_LATEST would throw; the result
        // keeps only the newest element.
        Channel conflated = ChannelFactory.createWithDefaults(-1, BufferOverflow.DROP_LATEST, null, 2, null);
        conflated.offer("x");
        conflated.offer("y");
        assertEquals("y", conflated.receive());
    }

    @Test
    public void suspendedReceiversAreResumedInOrderByOffer() {
        Channel rendezvous = ChannelFactory.create(0, BufferOverflow.SUSPEND, null);
        Receiver first = new Receiver();
        Receiver second = new Receiver();
        // Suspended receivers queue in order, so x resumes first and y second; once both are
        // served, the rendezvous refuses z.
        assertSame(Channel.SUSPENDED, rendezvous.receiveSuspend(first));
        assertSame(Channel.SUSPENDED, rendezvous.receiveSuspend(second));
        assertEquals(Boolean.TRUE, rendezvous.offer("x"));
        assertEquals(Boolean.TRUE, rendezvous.offer("y"));
        assertEquals("x", first.value);
        assertEquals("y", second.value);
        assertEquals(Boolean.FALSE, rendezvous.offer("z"));

        Channel buffered = ChannelFactory.create(2, BufferOverflow.SUSPEND, null);
        buffered.offer("now");
        // With an element buffered, receiveSuspend returns it at once instead of SUSPENDED.
        assertEquals("now", buffered.receiveSuspend(new Receiver()));
    }

    @Test
    public void closeResumesWaitersKeepsTheBufferThenThrows() {
        IllegalStateException cause = new IllegalStateException("done");
        Channel waiting = ChannelFactory.create(3, BufferOverflow.SUSPEND, handler);
        Receiver receiver = new Receiver();
        waiting.receiveSuspend(receiver);
        // close resumes the waiter with the given cause; a second close answers false.
        assertTrue(waiting.close(cause));
        assertFalse(waiting.close(null));
        assertSame(cause, receiver.error);

        Channel buffered = ChannelFactory.create(3, BufferOverflow.SUSPEND, handler);
        buffered.offer("kept");
        buffered.close(null);
        // After close the offer is refused and its element goes to the handler, yet the earlier
        // element can still be received.
        assertEquals(Boolean.FALSE, buffered.offer("late"));
        assertEquals(Arrays.asList("late"), dropped);
        assertEquals("kept", buffered.receive());
        try {
            // Empty and closed with a null cause, receive throws a new IllegalStateException.
            buffered.receive();
            fail();
        } catch (IllegalStateException expected) {
        }
        try {
            waiting.receiveSuspend(new Receiver());
            fail();
        } catch (IllegalStateException expected) {
            // The stored cause itself is thrown, not a wrapper.
            assertSame(cause, expected);
        }
    }
}
