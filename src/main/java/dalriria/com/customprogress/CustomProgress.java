/*
 * Builds and shows a centred progress dialog with an animated spinner and an optional message. The
 * static show method fills the layout, hides the message when it is empty, sets cancelling and
 * dimming, then shows the dialog. The spinner starts when window focus changes, and setMessage can
 * replace the text later.
 */
package dalriria.com.customprogress;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomProgress extends Dialog {

    public CustomProgress(Context context) {
        super(context);
    }

    public CustomProgress(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Runs whether focus is gained or lost. The spinner's background must be an AnimationDrawable,
     * or the cast throws.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ImageView imgView = (ImageView) findViewById(R.id.spinnerImageView);
        AnimationDrawable imgAnim = (AnimationDrawable) imgView.getBackground();
        imgAnim.start();
    }

    /**
     * Only ever reveals the message view. Null or empty text changes nothing, so a message hidden
     * by show stays hidden until it gets real text.
     */
    public void setMessage(CharSequence message) {
        if (message != null && message.length()>0) {
            findViewById(R.id.message).setVisibility(View.VISIBLE);
            TextView txt = (TextView) findViewById(R.id.message);
            txt.setText(message);
            txt.invalidate();
        }
    }

    public static CustomProgress show(Context context, CharSequence message, boolean indeterminate,
                                      boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        CustomProgress dialog = new CustomProgress(context, R.style.CustomProgress);
        dialog.setTitle("");
        dialog.setContentView(R.layout.custom_progress);
        if (message == null || message.length() == 0) {
            dialog.findViewById(R.id.message).setVisibility(View.GONE);
        } else {
            TextView txt = (TextView) dialog.findViewById(R.id.message);
            txt.setText(message);
        }
        dialog.setCancelable(cancelable);
        // Touching outside never cancels. Back cancels only when cancelable is true, and then
        // calls cancelListener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        // This is the same attributes object whose gravity was just set. setAttributes applies
        // both changes, with 0.2 giving a light dim from 0 (none) to 1 (full).
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        return dialog;
    }
}
