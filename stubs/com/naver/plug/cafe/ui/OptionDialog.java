// Stand-in for the Naver cafe SDK's option dialog: a plain AlertDialog listing labelled actions.
package com.naver.plug.cafe.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class OptionDialog {

    private final Context context;
    private AlertDialog lastDialog;

    public OptionDialog(Context context) {
        this.context = context;
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    /**
     * Shows a list of options. Each element is a {@code Pair<String, Runnable>}: the label is
     * shown and the runnable runs when that item is picked.
     */
    public void showOptionsDialog(String title, List<?> options) {
        final List<Runnable> actions = new ArrayList<>();
        CharSequence[] labels = new CharSequence[options.size()];
        for (int i = 0; i < labels.length; i++) {
            Pair<?, ?> option = (Pair<?, ?>) options.get(i);
            labels[i] = String.valueOf(option.first);
            actions.add((Runnable) option.second);
        }
        lastDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Runnable action = actions.get(which);
                        if (action != null) {
                            action.run();
                        }
                    }
                })
                .create();
        lastDialog.show();
    }

    /** The dialog the last {@link #showOptionsDialog} call showed, or null. */
    public AlertDialog getLastDialog() {
        return lastDialog;
    }
}
