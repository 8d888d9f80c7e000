/*
 * Holds two static strings shared across the process in atomic references, so a value set on one
 * thread is seen by reads on any other without extra locking.
 */
package app.barcode;

import java.util.concurrent.atomic.AtomicReference;

public class StaticValues {
    private static AtomicReference<String> firstValue = new AtomicReference<>();
    private static AtomicReference<String> secondValue = new AtomicReference<>();

    public static void setFirstValue(String firstValue) {
        StaticValues.firstValue.set(firstValue);
    }

    public static String getSecondValue() {
        return secondValue.get();
    }

    public static String getFirstValue() {
        return firstValue.get();
    }
}
