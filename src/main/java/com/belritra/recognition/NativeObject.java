/*
 * Base for wrappers of a native handle, where owned decides whether dispose calls the subclass
 * release.
 */
package com.belritra.recognition;

public abstract class NativeObject {
    protected long handle = 0;
    protected boolean owned = false;

    protected NativeObject(long handle, boolean owned) {
        this.handle = handle;
        this.owned = owned;
    }

    protected NativeObject(long handle) {
        this(handle, true);
    }

    protected abstract void release(long userData);

    /**
     * Zeroes the handle even when release fails, so later calls and finalize never release it
     * twice.
     */
    public synchronized void dispose() {
        if (owned && handle != 0) {
            try {
                release(handle);
            } catch (Exception e) { }
        }

        handle = 0;
    }

    public long getHandle() {
        return handle;
    }

    @Override
    protected void finalize() throws Throwable {
        dispose();
        super.finalize();
    }
}
