/*
 * A RecyclerView adapter that reports zero items, so the list draws no rows. Its holder wraps an
 * empty-text TextView from WidgetFactory, and its binding sets nothing.
 */
package app.ui;

import android.view.Gravity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lists the developer messages. There are none, so the list has no rows.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final WidgetFactory factory;

    public RecyclerAdapter(final WidgetFactory factory, final WidgetFactory.Marker host) {
        this.factory = factory;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(factory.createTextView(parent.getContext(), "", Gravity.LEFT)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
