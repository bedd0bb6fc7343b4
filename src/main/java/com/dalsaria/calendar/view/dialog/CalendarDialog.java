/*
 * Shows a plain Dialog holding either a calendar widget or a web page, and passes the caller's
 * dismiss listener through so the caller learns when the dialog closes.
 */
package com.dalsaria.calendar.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.CalendarView;

public class CalendarDialog {

    public static void show(Context context, String url, DialogInterface.OnDismissListener onDismissListener) {
        View content;
        // A null url picks the built-in CalendarView. Any other url goes to a WebView that starts
        // loading before the dialog is shown.
        if (url == null) {
            content = new CalendarView(context);
        } else {
            WebView webView = new WebView(context);
            webView.loadUrl(url);
            content = webView;
        }
        Dialog dialog = new Dialog(context);
        dialog.setContentView(content);
        dialog.setOnDismissListener(onDismissListener);
        dialog.show();
    }
}
