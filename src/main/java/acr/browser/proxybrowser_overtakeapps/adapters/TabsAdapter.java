/*
 * Lists the open browser tabs in a dialog and lets the user close one or switch to one. The tab
 * list comes from TabList.getTabs() at construction. Closing a tab removes it from that list,
 * calls TabList.save(), sends two local broadcasts and refreshes the RecyclerView. Picking a tab
 * closes the dialog, then either starts MainActivity with the tab index, when the context is
 * FrontHome, or broadcasts the index instead.
 */
package acr.browser.proxybrowser_overtakeapps.adapters;

import acr.browser.proxybrowser_overtakeapps.R;
import acr.browser.proxybrowser_overtakeapps.activity.FrontHome;
import acr.browser.proxybrowser_overtakeapps.activity.MainActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabsAdapter extends RecyclerView.Adapter<TabsAdapter.ViewHolder> {

    private List<BrowserTab> tabs = new ArrayList<>();
    private Context context;
    private Dialog dialog;
    private RecyclerView recyclerView;

    public TabsAdapter(Context context, RecyclerView recyclerView, Dialog dialog) {
        this.tabs = TabList.getTabs();
        this.context = context;
        this.dialog = dialog;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    public ViewHolder inflateItem(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tabsitem, parent, false);
        return new ViewHolder(v);
    }

    public void bindItem(final ViewHolder holder, final int position) {
        final BrowserTab tab = tabs.get(position);

        holder.titleView.setText(tab.getTitle());
        holder.linkView.setText(tab.getUrl());

        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabs.remove(position);
                TabList.save();
                // Both broadcasts go through LocalBroadcastManager, so only receivers registered
                // in this app's process get them.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("refreshtabscount"));
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("tabschanged"));
                // A full notifyDataSetChanged rebinds every visible row, which replaces the index
                // each row's listeners captured. For example, after index 1 of three tabs is
                // removed, the row that was index 2 rebinds as index 1.
                recyclerView.getAdapter().notifyDataSetChanged();
                // TabList.getTabs() is asked again here, and the dialog closes once no tabs
                // remain.
                if (TabList.getTabs().isEmpty())
                    dialog.dismiss();
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (context instanceof FrontHome) {
                    context.startActivity(new Intent(context, MainActivity.class).putExtra("openTab", position));
                } else
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("opentabatpos").putExtra("pos", position));

            }
        });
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
        public ImageButton cancelButton;
        public TextView linkView;
        public TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
            cancelButton = itemView.findViewById(R.id.cancel);
            linkView = itemView.findViewById(R.id.link);
            titleView = itemView.findViewById(R.id.title);
        }
    }
}
