/*
 * Quiz category with a title, a drawable chosen by its id, and a progress level kept in Prefs
 * under the key <id>_level. The constructor resolves the drawable category_<id>, and each level
 * read or write goes straight to the preferences.
 */
package app.quiz;

import common.AppState;
import common.Prefs;

public class Category {
    private String title;
    private int iconRes;
    private int id;

    /**
     * 这个类只能从这个包里创建
     */
    Category(int id, String title){
        this.id = id;
        this.title = title;
        String path = "category_" + this.id;
        this.iconRes = AppState.getContext().getResources().getIdentifier(path.toLowerCase(), "drawable", AppState.getContext().getPackageName());
        // getIdentifier returns 0 when no drawable named, for example, category_7 exists, so the
        // default icon is used.
        if(this.iconRes == 0){
            this.iconRes = Drawables.category_default;
        }
    }

    public String getTitle(){
        return this.title;
    }

    public int getIconRes(){
        return this.iconRes;
    }

    public int getLevel(){
        return Prefs.getInstance().getInt(id + "_level",  0);
    }

    public void setLevel(int level){
        Prefs.getInstance().putInt(id + "_level", level);
    }
}
