// Stand-in for Architectury's Event: listeners run in order until one gives a result other than pass.
package dev.architectury.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    /** The firing side: the first result that is not pass, else pass. */
    public EventResult fire(Function<T, EventResult> call) {
        for (T listener : listeners) {
            EventResult result = call.apply(listener);
            if (result.interruptsFurtherEvaluation()) return result;
        }
        return EventResult.pass();
    }
}
