/*
 * Static helpers for the app cover a network check, dp/px conversion, a persisted sort type, a
 * background thread runner, debug logging, a timestamp title, printing, and window security. The
 * dialog style and popup menu theme come from a dark-theme flag stored in shared preferences.
 * Printing takes two steps: initPrintJob loads HTML into a new off-screen WebView, and its
 * onPageFinished callback passes that view to createWebPrintJob. The static printWebView field
 * holds the pending view between those steps.
 */
package zennetro.securenotepad.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import zennetro.securenotepad.R;
import zennetro.securenotepad.helpers.DateFormatters;
import zennetro.securenotepad.helpers.SharedHelper;

import java.text.DateFormat;
import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class Utils {

    public static String WARNING_MESSAGE = "WARNING_MESSAGE";
    public static String LAST_BACKUP_DAY = "LAST_BACKUP_DAY";
    public static String PREFS_AUTOBACKUP = "PREFS_AUTOBACKUP";
    public static String SAVED_ACCOUNT = "SAVED_ACCOUNT";
    public static String SORT_TYPE = "SORT_TYPE";
    public static String SHARED_SORT_NAME = "SHARED_SORT";
    public static int CODE_TRASH = 1111;

    public static int TYPE_NOTE = 0;
    public static int TYPE_DRAW = 1;
    public static int TYPE_LIST = 2;

    /**
     * Holds the pending print WebView until onPageFinished sets it back to null; only one is
     * tracked, so a second initPrintJob before the first finishes overwrites it.
     */
    private static WebView printWebView;

    public static boolean isDeviceOnline(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which the check below
        // reports as offline.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        
        return (networkInfo != null && networkInfo.isConnected());
    }


    public static int convertPixelsToDp(float px){
        // densityDpi / 160 is the scale factor, so at 480 dpi 90 px becomes 30 dp; the cast
        // truncates toward zero, and the system display metrics are used rather than the caller's
        // context.
        return (int)(px / (Resources.getSystem().getDisplayMetrics().densityDpi / 160f));
    }

    public static int convertDpToPx(float dp){
        // Inverse of convertPixelsToDp: at 480 dpi, 10 dp becomes 30 px, again truncated.
        return (int)(dp * (Resources.getSystem().getDisplayMetrics().densityDpi / 160f));
    }


    public static AlertDialog createWarningDialog(Context context, DialogInterface.OnClickListener okButtonClickListener){

        AlertDialog.Builder dialog;
        int currentTheme = R.style.SettingDialog;
        // Picks the black dialog style when the stored dark-theme flag is on.
        if (isDarkThemeEnabled(context)) currentTheme = R.style.SettingDialogBlack;

        dialog = new AlertDialog.Builder(context, currentTheme);
        dialog.setTitle(R.string.edit_dialog_title);
        dialog.setMessage(R.string.edit_dialog_mess);
        dialog.setPositiveButton(R.string.exit, okButtonClickListener);
        // A null listener means the stay button only dismisses the dialog; the caller must still
        // show the returned dialog.
        dialog.setNegativeButton(R.string.dialog_button_stay, null);
        return dialog.create();
    }

    public static void saveSortType(Context context, int sortType){
        // apply commits asynchronously, so the value is readable from memory right away but
        // written to disk later.
        context.getSharedPreferences(SHARED_SORT_NAME, Activity.MODE_PRIVATE).edit().putInt(SORT_TYPE, sortType).apply();
    }

    public static int getSortType(Context context){
        // Returns 0 when no sort type has been saved yet.
        return context.getSharedPreferences(SHARED_SORT_NAME, Activity.MODE_PRIVATE).getInt(SORT_TYPE, 0);
    }

    public static void runInBackground(final Function0<Unit> function0){
        // Each call starts a new, unpooled thread; the caller gets no result, completion signal or
        // exception back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                function0.invoke();
            }
        }).start();
    }

    public static void logData(String data){
        Log.d("sec_", data);
    }

    static public String getStandardTitleForNote(){
        DateFormat dateFormat = DateFormatters.INSTANCE.getNotifyTimeFormatter();
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }


    private static void createWebPrintJob(WebView webView) {

        PrintManager printManager = (PrintManager) webView.getContext()
                .getSystemService(Context.PRINT_SERVICE);


        PrintDocumentAdapter printAdapter =
                webView.createPrintDocumentAdapter("NotePrinting");

        String jobName = "Note Printing";

        // If either the adapter or the print service is unavailable, nothing is printed and no
        // error is raised.
        if (printAdapter != null && printManager != null)
            printManager.print(jobName, printAdapter,
                new PrintAttributes.Builder().build());
    }

    public static void initPrintJob(String html, Context context) {

        WebView webView = new WebView(context);
        printWebView = webView;
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView load any navigated URL itself instead of
                // passing it elsewhere.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The print job starts only after the page has loaded, so the adapter prints the
                // rendered content.
                createWebPrintJob(view);
                printWebView = null;
            }

        });

        // A null base URL and history URL are passed, so the HTML is rendered on its own with
        // UTF-8 encoding.
        webView.loadDataWithBaseURL(null, html, "text/HTML", "UTF-8", null);


    }


    public static boolean isDarkThemeEnabled(Context context){
       // Reads from the "sec_notes" preferences file, not the sort file, and defaults to light
       // theme.
       return context.getSharedPreferences("sec_notes", Activity.MODE_PRIVATE).getBoolean("SHARED_ENABLE_DT", false);
    }

    public static int getCurrentDialogStyle(Context context){
        if (isDarkThemeEnabled(context)) return R.style.WarningDialogDark; else {
            return R.style.WarningDialog;
        }
    }

    public static PopupMenu createMainListMenu(View v, boolean isPinned) {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(v.getContext(), R.style.AppThemeWithWindow);
        PopupMenu popupMenu = new PopupMenu(wrapper, v);

        // The first item's label toggles between unpin and pin depending on the current state.
        String pin = isPinned ? v.getContext().getString(R.string.unpin) : v.getContext().getString(R.string.pin);
        // item ids: 1 = pin/unpin, 2 = delete
        popupMenu.getMenu().add(Menu.NONE, 1, 0, pin);
        popupMenu.getMenu().add(Menu.NONE, 2, 1, v.getContext().getString(R.string.delete));

        return popupMenu;
    }

    public static void secureWindow(Activity activity) {
        boolean disable = SharedHelper.Companion.isLockScreenDisabled(activity);
        // FLAG_SECURE blocks screenshots and display on non-secure screens; it is added unless
        // SharedHelper reports the setting disabled.
        if (!disable) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
}
