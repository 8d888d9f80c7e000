/*
 * Wraps a native barcode scanner session and turns the native barcode arrays it returns into lists
 * of Barcode objects. toBarcodes keeps one Barcode per native handle in a cache of weak
 * references, so repeated queries return the same Java object while a caller still holds it.
 * Entries whose Barcode has been collected are dropped through the reference queue at the start of
 * each call. Each of the three getters fetches an array, converts it and releases the array in a
 * finally block.
 */
package com.belritra.recognition;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BarcodeSession extends NativeObject {
    private HashMap<Long, WeakReference<Barcode>> cache =
        new HashMap<Long, WeakReference<Barcode>>();
    private ReferenceQueue<Barcode> referenceQueue = new ReferenceQueue<Barcode>();

    BarcodeSession(long handle) {
        super(handle);

        Native.sc_barcode_scanner_session_retain(handle);
    }

    /**
     * Only CacheEntry objects are registered with this queue, so the cast holds. The entry is
     * removed by its stored handle because its referent is already gone.
     */
    private void expungeStaleEntries() {
        while (true) {
            CacheEntry entry = (CacheEntry) referenceQueue.poll();
            if (entry == null) {
                return;
            }

            cache.remove(entry.getHandle());
        }
    }

    @Override
    protected void release(long userData) {
        Native.sc_barcode_scanner_session_release(userData);
    }

    public List<Barcode> toBarcodes(long barcodeArray) {
        expungeStaleEntries();

        List<Barcode> list = new ArrayList<Barcode>();
        int size = (int) Native.sc_barcode_array_get_size(barcodeArray);

        for (int i = 0; i < size; i++) {
            long barcodeHandle = Native.sc_barcode_array_get_item_at(barcodeArray, i);
            WeakReference<Barcode> cacheEntry = cache.get(barcodeHandle);

            Barcode barcode;
            // A miss or a collected referent makes a fresh Barcode. Its constructor retains the
            // native handle, so it outlives the array that the caller releases afterwards.
            if (cacheEntry == null || (barcode = cacheEntry.get()) == null) {
                barcode = new Barcode(barcodeHandle);
                cache.put(barcodeHandle, new CacheEntry(barcode, referenceQueue));
            }

            list.add(barcode);
        }

        return list;
    }

    public void clear() {
        Native.sc_barcode_scanner_session_clear(handle);
    }

    public List<Barcode> getAllRecognizedCodes() {
        long barcodeArray = 0;
        try {
            barcodeArray =
                    Native.sc_barcode_scanner_session_get_all_recognized_codes(handle);
            return toBarcodes(barcodeArray);
        } finally {
            Native.sc_barcode_array_release(barcodeArray);
        }
    }

    public List<Barcode> getNewlyLocalizedCodes() {
        long barcodeArray = 0;
        try {
            barcodeArray =
                    Native.sc_barcode_scanner_session_get_newly_localized_codes(handle);
            return toBarcodes(barcodeArray);
        } finally {
            Native.sc_barcode_array_release(barcodeArray);
        }
    }

    public List<Barcode> getNewlyRecognizedCodes() {
        long barcodeArray = 0;
        try {
            barcodeArray =
                    Native.sc_barcode_scanner_session_get_newly_recognized_codes(handle);
            return toBarcodes(barcodeArray);
        } finally {
            Native.sc_barcode_array_release(barcodeArray);
        }
    }

    /**
     * Keeps the handle itself because get() returns null once the Barcode is collected, yet the
     * map key is still needed to expunge the entry.
     */
    private static class CacheEntry extends WeakReference<Barcode> {
        private long handle;

        private CacheEntry(Barcode barcode, ReferenceQueue<Barcode> referenceQueue) {
            super(barcode, referenceQueue);

            handle = barcode.getHandle();
        }

        private long getHandle() {
            return handle;
        }
    }
}
