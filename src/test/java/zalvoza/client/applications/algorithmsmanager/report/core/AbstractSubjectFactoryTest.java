/*
 * Checks the listener bookkeeping of AbstractSubjectFactory. A listener registered twice is called
 * twice, and calls follow registration order. Each removeListener takes away a single
 * registration, so removing a twice clears both of its entries.
 */
package zalvoza.client.applications.algorithmsmanager.report.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class AbstractSubjectFactoryTest {

    @Test
    void listenersAreCalledInOrderOncePerRegistrationUntilRemoved() {
        // The subjects do not matter here, so the factory gives none. Only the listener methods
        // are exercised.
        AbstractSubjectFactory factory = new AbstractSubjectFactory() {
            @Override
            public <T> Iterable<T> createSubject(ITest<T> test) {
                return Collections.emptyList();
            }
        };
        List<String> calls = new ArrayList<>();
        SourceListener a = () -> calls.add("a");
        SourceListener b = () -> calls.add("b");
        factory.addListener(a);
        factory.addListener(b);
        // The duplicate registration is kept, not ignored.
        factory.addListener(a);

        factory.callListeners();
        assertEquals(Arrays.asList("a", "b", "a"), calls);

        calls.clear();
        factory.removeListener(a);
        // The second removal takes away the second registration of a. Only b is left.
        factory.removeListener(a);
        factory.callListeners();
        assertEquals(Arrays.asList("b"), calls);
    }

}
