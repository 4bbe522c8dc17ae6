/*
 * Shows stored suggestion names as horizontal cards and, when one is tapped, opens MainActivity
 * with the value AppUtils.getPreference returns for that name. Each item string is both the card
 * title and the preference key, so the shown link and the launched value come from that lookup,
 * not from the list itself.
 */
package acr.browser.proxybrowser_overtakeapps.adapters;

import acr.browser.proxybrowser_overtakeapps.R;
import acr.browser.proxybrowser_overtakeapps.activity.MainActivity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.ViewHolder> {

    private List<String> items = new ArrayList<>();
    private Context context;

    public SuggestionAdapter(Context context, List<String> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ViewHolder inflateItem(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_item, parent, false);
        return new ViewHolder(v);
    }

    public void bindItem(final ViewHolder holder, final int position) {
        try {
            holder.titleView.setText(items.get(position));
            // Only the domain of the looked-up value is displayed, through AppUtils.getDomainName.
            // Any exception from the lookup, or from the later charAt on an empty name, is
            // swallowed by the catch below, which leaves the row partly bound.
            holder.linkView.setText(AppUtils.getDomainName(AppUtils.getPreference(context, items.get(position))));
            holder.symbolView.setText((items.get(position).charAt(0) + "").toUpperCase());
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preference is read again at tap time, so a value changed after binding
                    // is the one launched. The full value is sent, not the domain shown on the
                    // card.
                    context.startActivity(new Intent(context, MainActivity.class).putExtra("tosearchfrontpage", AppUtils.getPreference(context, items.get(position))));
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItem(parent, viewType);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView symbolView;
        public TextView linkView;
        public LinearLayout mainLayout;
        public TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
            symbolView = itemView.findViewById(R.id.symbol);
            linkView = itemView.findViewById(R.id.link);
            mainLayout = itemView.findViewById(R.id.main);
            titleView = itemView.findViewById(R.id.title);
        }
    }
}
