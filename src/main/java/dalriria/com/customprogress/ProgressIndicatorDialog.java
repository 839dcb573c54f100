/*
 * Builds and shows a full-width progress dialog with a title, an animated spinner, an optional
 * message and a status line. The static show method sets the title, hides or fills the message,
 * sets cancelling and dimming, stretches the window across the screen, then shows it. The spinner
 * starts on focus changes, and setMessage and setStatus update the text while the dialog is
 * showing. show never touches the status view, so the layout decides how it first looks.
 */
package dalriria.com.customprogress;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class ProgressIndicatorDialog extends Dialog {

    public ProgressIndicatorDialog(Context context) {
        super(context);
    }

    public ProgressIndicatorDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Fires whether focus is gained or lost. The background of spinnerImageView must be an
     * AnimationDrawable, or the cast throws.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ImageView imgView = (ImageView) findViewById(R.id.spinnerImageView);
        AnimationDrawable imgAnim = (AnimationDrawable) imgView.getBackground();
        imgAnim.start();
    }

    public void setMessage(CharSequence message) {
        if (message != null && message.length()>0) {
            findViewById(R.id.message).setVisibility(View.VISIBLE);
            TextView txt = (TextView) findViewById(R.id.message);
            txt.setText(message);
            txt.invalidate();
        }
    }

    /**
     * Works like setMessage but on the status view. Null or empty text is ignored rather than
     * hiding the line, so a shown status stays on screen.
     */
    public void setStatus(CharSequence message) {
        if (message != null && message.length()>0) {
            findViewById(R.id.status).setVisibility(View.VISIBLE);
            TextView txt = (TextView) findViewById(R.id.status);
            txt.setText(message);
            txt.invalidate();
        }
    }

    public static ProgressIndicatorDialog show(Context context, CharSequence title, CharSequence message,
                                               boolean indeterminate,boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        ProgressIndicatorDialog dialog = new ProgressIndicatorDialog(context, R.style.CustomProgress);
        dialog.setContentView(R.layout.progressbar_with_text);
        TextView textView = (TextView) dialog.findViewById(R.id.title);
        // The title is set unconditionally. Unlike the message, an empty title keeps its view
        // visible.
        textView.setText(title);
        if (message == null || message.length() == 0) {
            dialog.findViewById(R.id.message).setVisibility(View.GONE);
        } else {
            TextView txt = (TextView) dialog.findViewById(R.id.message);
            txt.setText(message);
        }
        dialog.setCancelable(cancelable);
        // Outside touches never cancel. Back cancels only when cancelable is true, and then calls
        // cancelListener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // 0.4 dims the screen behind twice as much as CustomProgress does with 0.2.
        lp.dimAmount = 0.4f;
        dialog.getWindow().setAttributes(lp);
        // This runs after setContentView, so the window fills the screen width while its height
        // follows the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        return dialog;
    }
}
