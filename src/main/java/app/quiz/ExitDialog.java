/*
 * Dialog with a close button that dismisses it and, when hosted by MainActivity, also runs the
 * activity's back handling. The layout and the button are set up in onCreate, so closeButton is
 * null until the dialog is created.
 */
package app.quiz;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galrifen.spell.MainActivity;

public class ExitDialog extends Dialog {   
    ImageView closeButton;
    Activity activity;

    public ExitDialog(Activity context, int themeResId) {
        super(context, themeResId);
        activity = context;   
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.dialog_finish);
        closeButton = findViewById(Ids.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (activity instanceof MainActivity) {
                    activity.onBackPressed();
                }
            }
        });

    }

}
