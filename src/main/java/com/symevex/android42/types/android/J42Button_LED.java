/*
 * An AppCompatButton whose drawing is wrapped by an IndicatorController created along with the
 * button. XML attributes reach the controller only through the two-argument constructor.
 */
package com.symevex.android42.types.android;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import app.ui.indicator.IndicatorController;

/**
 * A button drawn as an LED: the indicator's background under the text, its lights over it.
 */
public class J42Button_LED extends AppCompatButton {
    public final IndicatorController manager = new IndicatorController(this, new IndicatorController.IndicatorState());

    public J42Button_LED(final Context context) {
        // Built in code, the controller keeps the state's initial values, because no attributes
        // are read.
        super(context);
    }

    public J42Button_LED(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        manager.readAttributes(context, attrs);
    }

    public IndicatorController getManager() {
        return manager;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        manager.state.drawBackground(canvas);
        super.onDraw(canvas);
        manager.state.drawIndicator(canvas);
    }
}
