/*
 * Checks RetryExecutor.execute: it retries while the task throws the given exception type and
 * waits between tries when a delay is given. It rethrows the last such exception once the count
 * runs out, and lets any other exception escape on the first try.
 */
package com.valvora.commons.callback;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class RetryExecutorTest {

    @Test
    void succeedsAfterFailedTriesWaitingBetweenThem() throws Exception {
        AtomicInteger tries = new AtomicInteger();
        long start = System.nanoTime();
        String result = RetryExecutor.execute(3, 50, IOException.class, () -> {
            if (tries.incrementAndGet() < 3) {
                throw new IOException("try " + tries.get());
            }
            return "done";
        });
        assertEquals("done", result);
        assertEquals(3, tries.get());
        // Three tries with 50 between them mean two waits, so at least 100 ms (100_000_000 ns)
        // must pass.
        assertTrue(System.nanoTime() - start >= 100_000_000L);
    }

    @Test
    void givesUpAfterTheCountAndRethrows() {
        AtomicInteger tries = new AtomicInteger();
        IOException last = new IOException("last");
        IOException thrown = assertThrows(IOException.class, () -> RetryExecutor.execute(3, IOException.class, () -> {
            if (tries.incrementAndGet() == 3) {
                throw last;
            }
            throw new IOException();
        }));
        // assertSame shows the exception from the final try is rethrown itself, not wrapped or
        // replaced.
        assertSame(last, thrown);
        assertEquals(3, tries.get());
    }

    @Test
    void otherExceptionIsRethrownAtOnce() {
        AtomicInteger tries = new AtomicInteger();
        // A lambda that only throws fits both a void and a value-returning functional interface,
        // so the cast selects the RetryRunnable overload.
        assertThrows(IllegalStateException.class, () -> RetryExecutor.execute(3, IOException.class, (RetryRunnable) () -> {
            tries.incrementAndGet();
            throw new IllegalStateException();
        }));
        assertEquals(1, tries.get());
    }
}
