/*
 * RecyclerView adapter that shows category icons, optionally preceded by one header view at
 * position 0. When a header is set, every position shifts by one: view type 0 marks the header,
 * type 1 a category, and getItemPosition subtracts one to index the category list. Clicking an
 * icon logs an event and replaces the fragment container's content with a QuizFragment for that
 * category, added to the back stack.
 */
package app.quiz;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import common.Analytics;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {
    private List categories;
    private Activity activity;
    private View header = null;
    private int limit = 100;
    
    public CategoryAdapter(Activity activity, List categories) {
        this.activity = activity;
        this.categories = categories;
    }
    
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        public CategoryViewHolder(View itemView) {
            super(itemView);
            // The header view is reused as it is and has no icon, so the lookup is skipped and its
            // holder's icon stays null.
            if (itemView == header) return;
            icon = itemView.findViewById(Ids.category_icon);
        }
    }

    public void setHeader(View view) {
        header = view;
        // Reports an insertion at 0 so the list shifts the existing rows down by one.
        notifyItemInserted(0);
    }

    @Override
    public long getItemId(int position) {
        
        return 0;
    }

    public int getItemPosition(RecyclerView.ViewHolder holder){
        // Example: with a header, layout position 3 maps to categories index 2.
        int position =  holder.getLayoutPosition();
        if(header != null){
            position --;
        }
        return position;
    }

    public int getItemViewType(int position) {
        if (header == null) {
            return 1;
        } else if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        return header == null? categories.size() : categories.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header holder is left as built; binding it would index the category list with -1.
        if (getItemViewType(position) == 0) return;
        int pos = getItemPosition(holder);
        final Category category = (Category)categories.get(pos);
        if(holder instanceof CategoryViewHolder){
            CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
            viewHolder.icon.setImageResource(category.getIconRes());
            viewHolder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.logEvent("Category_Clicked","category", "" + category.getTitle());
                    QuizFragment fragment = new QuizFragment();
                    fragment.setCategory(category);
                    FragmentManager manager = activity.getFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.setCustomAnimations(Animators.enter, Animators.exit, Animators.pop_enter, Animators.pop_exit);
                    transaction.replace(Ids.fragment_container, fragment);
                    transaction.addToBackStack("Question");
                    // Commits even after the state was saved, so a late click still navigates,
                    // though the transaction may be lost if the state is restored.
                    transaction.commitAllowingStateLoss();
                }
            });
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Without a header every row is a category; with one, type 0 returns the single header
        // view.
        if (header == null || viewType != 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(Layouts.item_category, parent, false);
            return new CategoryViewHolder(itemView);
        }
        return new CategoryViewHolder(header);
    }
}
