/*
 * Shows saved search strings in a RecyclerView, newest first, and reopens MainActivity with a
 * tapped string as the "tosearchfrontpage" extra. The list is read once from Paper storage under
 * the "searches" key when the adapter is built, so searches saved later appear only in a new
 * adapter.
 */
package acr.browser.proxybrowser_overtakeapps.adapters;

import acr.browser.proxybrowser_overtakeapps.R;
import acr.browser.proxybrowser_overtakeapps.activity.MainActivity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder> {

    private List<String> searches = new ArrayList<>();
    private Context context;

    @Override
    public int getItemCount() {
        return searches.size();
    }

    public ViewHolder inflateItem(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.searches_item_rv, parent, false);
        return new ViewHolder(v);
    }

    public void bindItem(final ViewHolder holder, final int position) {

        holder.titleView.setText(searches.get(position));

        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index at bind time. context must be an AppCompatActivity,
                // because the next statement casts it to apply the fade transition; any other
                // Context type throws ClassCastException on tap.
                context.startActivity(new Intent(context, MainActivity.class).putExtra("tosearchfrontpage", searches.get(position)));
                ((AppCompatActivity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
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
        public TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
        }
    }

    public SearchHistoryAdapter(Context context) {
        this.context = context;
        // Paper returns the given empty ArrayList when nothing is stored under "searches", so the
        // list shows no rows instead of failing.
        searches = Paper.book().read("searches", new ArrayList<String>());
        // newest searches first
        Collections.reverse(searches);
    }
}
