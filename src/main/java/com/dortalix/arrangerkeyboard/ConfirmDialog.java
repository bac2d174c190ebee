/*
 * Asks the user to confirm. On Yes it delivers the caller's prepared Message to its handler and
 * closes. On No it closes without sending the reply, first showing an interstitial ad when
 * ActivityMain reports that audio is not ready.
 */
package com.dortalix.arrangerkeyboard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Message;
import android.view.View;
import android.widget.Button;


public class ConfirmDialog extends Dialog {
    /**
     * Only the confirm button sends this; what confirming does is decided by the Message's target
     * handler and contents.
     */
    private final Message reply;

    public ConfirmDialog(Context context, Resources r, String message, Message reply) {
        super(context);
        setContentView(com.dortalix.arrangerkeyboard.R.layout.confirmdialog);
        setTitle(R.string.app_name);
        Button confirmButton = (Button) findViewById(com.dortalix.arrangerkeyboard.R.id.confirm_yes);
        confirmButton.setOnClickListener(confirmListener);
        Button cancelButton = (Button) findViewById(com.dortalix.arrangerkeyboard.R.id.confirm_no);
        cancelButton.setOnClickListener(cancelListener);
        this.reply = reply;
        // Cancelling with back or by touching outside runs this empty listener, so the reply is
        // not sent.
        setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface paramDialogInterface) {

            }
        });
    }

    private final View.OnClickListener confirmListener = new View.OnClickListener() {
        public void onClick(View v) {
            reply.sendToTarget();
            ConfirmDialog.this.dismiss();
        }
    };

    private final View.OnClickListener cancelListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Relies on ActivityMain having an instance.
            if (!ActivityMain.getInstance().isAudioReady()) AdManager.getInstance(ActivityMain.getInstance()).showInterstitial();
            ConfirmDialog.this.dismiss();
        }
    };
}
