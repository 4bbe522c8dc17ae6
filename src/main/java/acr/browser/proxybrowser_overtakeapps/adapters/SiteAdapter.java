/*
 * Lists Site entries as horizontal cards showing an initial letter, a title and a link, and opens
 * MainActivity with the site's URL as the "tosearchfrontpage" extra when a card is tapped. The
 * adapter keeps the list object the caller passes in, so the caller owns its contents.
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

public class SiteAdapter extends RecyclerView.Adapter<SiteAdapter.ViewHolder> {

    private List<Site> items = new ArrayList<>();
    private Context context;

    public SiteAdapter(Context context, List<Site> items) {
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
            holder.titleView.setText(items.get(position).getTitle());
            // One hard-coded URL is displayed as a fixed shorter text, and every other URL is
            // shown as stored. The tap handler below still sends the stored URL.
            holder.linkView.setText(items.get(position).getUrl().equals("https://freebitco.in/?r=REFERRAL_ID") ? "https://freebitco.in/" : items.get(position).getUrl());
            // The letter badge is the title's first character in upper case; for example, "news"
            // gives "N". An empty title makes charAt throw, and the catch below ends binding for
            // that row.
            holder.symbolView.setText((items.get(position).getTitle().charAt(0) + "").toUpperCase());
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // items.get(position) is read at tap time with the index from bind time, so it
                    // sends whatever Site sits at that index in the caller's list at that moment.
                    context.startActivity(new Intent(context, MainActivity.class).putExtra("tosearchfrontpage", items.get(position).getUrl()));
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
