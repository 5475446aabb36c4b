/*
 * Monitor activity that wraps whatever content view it is given in a vertical column topped by
 * hidden status rows. setContentView puts the caller's view in a LinearLayout. It then inserts one
 * text row per MemoryStat and one LED strip per CpuGraphType at the top, all starting GONE. The
 * whole column is hosted in an OverlayLayout, which becomes the real content view. The enabled
 * flag, fixed at construction, makes the memory callbacks return early once the superclass has
 * handled them.
 */
package app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.ui.DeviceInfo;
import app.device.ui.ViewUtils;
import app.monitor.MonitorBaseActivity;
import app.textutil.StringHelper;
import com.symevex.android42.types.android.J42Button_LED;
import app.ui.indicator.IndicatorController;

import com.symevex.walking.elephant.R;

public class PerformanceMonitorActivity extends MonitorBaseActivity {
    public class MonitorHolder {
    }// MonitorHolder

    public final boolean enabled;

    /**
     * Indexed by MemoryStat ordinal and sized from the enum, so adding a constant grows the array
     * and the row loop together.
     */
    public final TextView[] memoryViews
            = new TextView[MemoryStat.values().length];

    /**
     * Indexed by CpuGraphType ordinal and sized the same way.
     */
    public final J42Button_LED[] cpuViews
            = new J42Button_LED[CpuGraphType.values().length];

    public final MonitorHolder monitorHolder = new MonitorHolder();

    public enum MemoryStat {
        MEMORY_USAGE,
        MEMORY_TRIMMER,
        SPARE_1,
        SPARE_2
    }

    public enum CpuGraphType {
        NETWORK_USAGE,
        CPU_USAGE,
        SPARE_1,
        SPARE_2
    }

    public PerformanceMonitorActivity(boolean suppressUI, boolean forcePrimary, boolean enabled) {
        super(suppressUI, forcePrimary);
        this.enabled = enabled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // The superclass always runs first; any exception from the check is reported under the
        // J42MM0045E key rather than thrown.
        try {
            if( !enabled ) { return; }
        }
        catch(Exception e) {
            StringHelper.reportException("J42MM0045E:", e);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        if( !enabled ) { return; }
    }

    @Override
    public void setContentView(View view) {
        LinearLayout overlay = new LinearLayout(this);
        overlay.setTag(getString(R.string.j42tag_DYNAMIC_COLOR_BYPASS));
        overlay.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
        // The caller's view fills the column and is added first, so rows inserted later at index 0
        // end up above it.
        view.setLayoutParams(params);
        overlay.addView(view);

        // One opaque background colour is shared by the memory rows and the LED strips.
        final int color = 0xFF003F3F;
        {
            for (MemoryStat stat : MemoryStat.values()) {
                this.memoryViews[stat.ordinal()] = new TextView(this);
                // Rows are 20dp tall and as wide as the parent.
                int height = DeviceInfo.dpToPxSystem(20);
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, height
                        );
                TextView view1 = this.memoryViews[stat.ordinal()];
                view1.setLayoutParams(layoutParams);
                view1.setTag(getString(R.string.j42tag_DYNAMIC_COLOR_BYPASS));
                view1.setTextColor(Color.WHITE);
                view1.setBackgroundColor(color);
                view1.setGravity(Gravity.CENTER);
                view1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                // Inserting at index 0 each time reverses enum order: after this loop the column
                // reads SPARE_2, SPARE_1, MEMORY_TRIMMER, MEMORY_USAGE, then the caller's view.
                overlay.addView(this.memoryViews[stat.ordinal()], 0);
                this.memoryViews[stat.ordinal()].setVisibility(View.GONE);
            }
        }

        {
            for (CpuGraphType type : CpuGraphType.values()) {
                this.cpuViews[type.ordinal()] = new J42Button_LED(this);
                // LED strips are 10dp tall, half the height of a memory row.
                int height = DeviceInfo.dpToPxSystem(10);
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, height
                        );
                J42Button_LED view1 = this.cpuViews[type.ordinal()];
                view1.setLayoutParams(layoutParams);
                view1.setTag(getString(R.string.j42tag_DYNAMIC_COLOR_BYPASS));
                view1.setBackgroundColor(color);
                view1.setGravity(Gravity.CENTER);
                // Also inserted at index 0, so the CPU strips sit above all memory rows, again in
                // reverse order: SPARE_2, SPARE_1, CPU_USAGE, NETWORK_USAGE.
                overlay.addView(view1, 0);
                IndicatorController indicatorController = view1.getManager();
                IndicatorController.IndicatorState indicatorState = indicatorController.state;
                // Each strip starts at half progress and is invalidated so it redraws with that
                // value.
                indicatorState.progress =  0.5f;
                ViewUtils.invalidateView(this, indicatorState.view);
                IndicatorController.IndicatorState storedState = this.cpuViews[type.ordinal()].getManager().state;
                storedState.progress = 0.5f;
                ViewUtils.invalidateView(this, storedState.view);
                // Hidden until something makes it visible.
                this.cpuViews[type.ordinal()].setVisibility(View.GONE);
            }
        }
        this.rootView = new OverlayLayout(this);
        FrameLayout.LayoutParams params2 =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT
                        , ViewGroup.LayoutParams.MATCH_PARENT
                );
        this.rootView.setLayoutParams(params2);
        this.rootView.setTag(getString(R.string.j42tag_DYNAMIC_COLOR_BYPASS));

        this.rootView.addView(overlay);

        // The superclass receives the OverlayLayout root rather than the caller's view, so
        // rootView is the top of the hierarchy after this call.
        super.setContentView(this.rootView);
    }

    /**
     * Set on each setContentView(View) call; null before the first one.
     */
    public OverlayLayout rootView;
}
