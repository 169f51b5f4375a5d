/*
 * Shows a rationale dialog for a Dexter permission request and settles its token in one of two
 * ways.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.gardalix.storymaker.R;
import com.karumi.dexter.PermissionToken;

/**
 * Tells why a permission is needed. The positive button continues the request; the negative button
 * or a cancel cancels it.
 */
public class PermissionDialogs {

    /**
     * OK continues the request, so the system prompt follows. Cancel calls dialog.cancel(), which
     * fires the OnCancelListener. That listener is also reached through back or an outside tap,
     * and it is the single place that cancels the token.
     */
    public static void showRationale(Activity activity, final PermissionToken token) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.need_permission)
                .setMessage(R.string.permission_rationale)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // dismiss does not fire the cancel listener, so this path continues the
                        // token and never cancels it.
                        dialog.dismiss();
                        token.continuePermissionRequest();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        token.cancelPermissionRequest();
                    }
                })
                .show();
    }
}
