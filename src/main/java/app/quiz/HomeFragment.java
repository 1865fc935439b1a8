/*
 * Home screen fragment that lists the repository's categories in a two-column vertical grid, with
 * a settings header taking the whole first row. onCreateView builds the adapter and the grid
 * layout manager, attaches both to the RecyclerView, and then adds the header. A span lookup makes
 * the header span both columns, and the header's button opens SettingsActivity.
 */
package app.quiz;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.spell.SettingsActivity;

import common.Analytics;

import java.util.List;

public class HomeFragment extends Fragment{
    private RecyclerView recyclerView;
    private List categories;
    private BroadcastReceiver refreshReceiver =  new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    
                }
            });
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    GridLayoutManager layoutManager;
    private CategoryAdapter adapter;
    private ImageView settingsButton;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Layouts.fragment_home, container, false);
        // The list is the repository singleton's own field, so the adapter works on that same
        // instance.
        categories = QuizRepository.getInstance().getCategories();
        adapter = new CategoryAdapter(getActivity(), categories);
        recyclerView = view.findViewById(Ids.category_list);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setReverseLayout(false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // The header spans the whole row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header type 0 takes getSpanCount, here 2 columns; each category takes one, so
                // categories fill two per row below the header.
                int type = adapter.getItemViewType(position);
                return type == 0 ? layoutManager.getSpanCount() : 1;
            }
        });
        
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);     
        // The adapter must already exist here, since addSettingsHeader hands the header to it.
        addSettingsHeader(recyclerView);
        return view;
    }

    private void addSettingsHeader(RecyclerView recyclerView) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflating with the RecyclerView as parent but attachToRoot false gives the header
        // suitable layout params without adding it to the list directly.
        View headerView = inflater.inflate(Layouts.header_home, recyclerView, false);
        settingsButton = headerView.findViewById(Ids.settings_button);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intent);
                Analytics.logEvent("Home_Settings_Clicked");
            }
        });
        // From here on the adapter reports one extra item and shifts category positions by one.
        adapter.setHeader(headerView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
