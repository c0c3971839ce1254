package com.ixtedex.superheroes.mcpe.utilities;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class Utils {

    /**
     * The wait dialog shown while an interstitial opens. It comes back not yet shown.
     */
    public static Dialog showDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        return dialog;
    }
}
