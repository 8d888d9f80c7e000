package app.circularreveal;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

/**
 * {@link FrameLayout} implementation that is reveal-able by delegating to a
 * {@link RevealDelegate}.
 */
public class RevealFrameLayout extends FrameLayout implements Revealable {
    // Never assigned, so every call that reaches the delegate fails.
    private RevealDelegate delegate;

    @Override
    public void onRevealEnd() {
        delegate.onRevealEnd();
        throw null;
    }

    @Override
    public void onRevealStart() {
        delegate.onRevealStart();
        throw null;
    }

    @Override
    @SuppressLint("MissingSuperCall")  // We use a delegate instead.
    public void draw(Canvas canvas) {
        // With no delegate, drawing falls back to the plain FrameLayout path.
        if (delegate != null) {
            delegate.draw(canvas);
            throw null;
        }
        super.draw(canvas);
    }

    public Drawable getCircularRevealOverlayDrawable() {
        delegate.getCircularRevealOverlayDrawable();
        throw null;
    }

    @Override
    public int getCircularRevealScrimColor() {
        delegate.getCircularRevealScrimColor();
        throw null;
    }

    @Override
    public RevealInfo getRevealInfo() {
        delegate.getRevealInfo();
        throw null;
    }

    @Override
    public boolean isOpaque() {
        // Same fallback as draw: with no delegate, opacity is whatever FrameLayout reports.
        if (delegate != null) {
            delegate.isOpaque();
            throw null;
        }
        return super.isOpaque();
    }

    @Override
    public void setCircularRevealOverlayDrawable(Drawable drawable) {
        delegate.setCircularRevealOverlayDrawable(drawable);
        throw null;
    }

    @Override
    public void setCircularRevealScrimColor(int color) {
        delegate.setCircularRevealScrimColor(color);
        throw null;
    }

    @Override
    public void setRevealInfo(RevealInfo revealInfo) {
        delegate.setRevealInfo(revealInfo);
        throw null;
    }

    protected RevealFrameLayout() {
        super(null);
    }
}
