/*
 * A FrameLayout that can be shown or hidden with a circular reveal. Drawing, opacity and reveal
 * state are handed to a CircularRevealHelper built with this view. The helper calls back through
 * actualDraw and actualIsOpaque to get plain FrameLayout behaviour, while draw and isOpaque are
 * routed through the helper.
 */
package app.circularreveal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.material.circularreveal.CircularRevealHelper;
import com.google.android.material.circularreveal.CircularRevealWidget;

/**
 * {@link FrameLayout} implementation that is reveal-able by delegating to a
 * {@link CircularRevealHelper}.
 */
public class RevealFrameLayout extends FrameLayout implements CircularRevealWidget {
    private final CircularRevealHelper delegate;

    @Override
    public void destroyCircularRevealCache() {
        delegate.destroyCircularRevealCache();
    }

    @Override
    public void buildCircularRevealCache() {
        delegate.buildCircularRevealCache();
    }

    @Override
    @SuppressLint("MissingSuperCall")  // We use a delegate instead.
    public void draw(Canvas canvas) {
        // delegate is assigned only after super(context, attrs) returns. A draw during superclass
        // construction therefore sees null and falls back to the normal path.
        if (delegate != null) {
            delegate.draw(canvas);
            return;
        }
        super.draw(canvas);
    }

    public Drawable getCircularRevealOverlayDrawable() {
        return delegate.getCircularRevealOverlayDrawable();
    }

    @Override
    public int getCircularRevealScrimColor() {
        return delegate.getCircularRevealScrimColor();
    }

    @Override
    public RevealInfo getRevealInfo() {
        return delegate.getRevealInfo();
    }

    @Override
    public boolean isOpaque() {
        // Same null guard as draw, for opacity checks made while the superclass constructor runs.
        if (delegate != null) {
            return delegate.isOpaque();
        }
        return super.isOpaque();
    }

    @Override
    public void setCircularRevealOverlayDrawable(Drawable drawable) {
        delegate.setCircularRevealOverlayDrawable(drawable);
    }

    @Override
    public void setCircularRevealScrimColor(int color) {
        delegate.setCircularRevealScrimColor(color);
    }

    @Override
    public void setRevealInfo(RevealInfo revealInfo) {
        delegate.setRevealInfo(revealInfo);
    }

    public RevealFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new CircularRevealHelper(this);
    }

    @Override
    public void actualDraw(Canvas canvas) {
        // Must call super.draw, not draw; otherwise the helper's callback would re-enter the
        // delegate and recurse.
        super.draw(canvas);
    }

    @Override
    public boolean actualIsOpaque() {
        return super.isOpaque();
    }
}
