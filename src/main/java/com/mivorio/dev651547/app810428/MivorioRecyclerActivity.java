/*
 * Fills a RecyclerView with one text row per name from getActivityNames. Binding turns each name
 * into a class name inside this package and shows that activity's manifest label. A tap starts
 * that class through IntentLauncher, so an interstitial may come first.
 */
package com.mivorio.dev651547.app810428;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base of the dashboards: lists the screens named by getActivityNames() by their labels, and a tap
 * opens that screen.
 */
public abstract class MivorioRecyclerActivity extends AppCompatActivity {
    protected DetachingRecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 1));
        // The names array is read once, at creation, and the adapter holds it from then on.
        recyclerView.setAdapter(new ScreenAdapter(getActivityNames()));
    }

    /** Class names of the listed screens, relative to the package. */
    public abstract String[] getActivityNames();

    private final class ScreenAdapter extends RecyclerView.Adapter<ScreenHolder> {
        private final String[] names;

        ScreenAdapter(String[] names) {
            this.names = names;
        }

        @Override
        public int getItemCount() {
            return names.length;
        }

        @Override
        public ScreenHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The root of simple_list_item_1 is a TextView, which onBindViewHolder relies on when
            // it casts itemView.
            return new ScreenHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false));
        }

        @Override
        public void onBindViewHolder(ScreenHolder holder, int position) {
            // Example: the name Gallery155434 becomes this package plus ".Gallery155434"; names
            // must therefore be relative to the package, not fully qualified.
            holder.className = getPackageName() + "." + names[position];
            CharSequence label = names[position];
            try {
                PackageManager packageManager = getPackageManager();
                // loadLabel gives the activity's label, or the application's label when the
                // activity declares none.
                label = packageManager.getActivityInfo(
                        new ComponentName(MivorioRecyclerActivity.this, holder.className), 0)
                        .loadLabel(packageManager);
            } catch (PackageManager.NameNotFoundException ex) {
                // Not declared: show the class name
            }
            ((TextView) holder.itemView).setText(label);
        }
    }

    /**
     * The click listener is set once, when the holder is created; className is rewritten on every
     * bind, so a recycled row opens the entry it now shows.
     */
    private final class ScreenHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        String className;

        ScreenHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The intent names this app's package and the full class name; the dashboard test
            // checks that one tap starts exactly one activity.
            IntentLauncher.start(MivorioRecyclerActivity.this,
                    new Intent().setClassName(MivorioRecyclerActivity.this, className));
        }
    }
}
