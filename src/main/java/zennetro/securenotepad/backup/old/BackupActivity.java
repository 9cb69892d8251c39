/*
 * Backs up and restores the notes database, either in the Drive app data folder or as a local
 * file. The Drive buttons set isDriveBackup and call getResultsFromApi, which checks Play
 * services, the chosen account and the network in turn. Each check re-enters through
 * onActivityResult or the permission callbacks until MakeRequestTask can run off the main thread.
 * Local backup checkpoints the database, copies it to a timestamped file in app storage and offers
 * to share it. Local restore lets the user pick a file and copies it on a worker thread. Both
 * restore paths fill the cache file named by DB_IN_CACHE_NAME, call restoreNotes and return to
 * MainActivity on success.
 */
package zennetro.securenotepad.backup.old;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.accounts.GoogleAccountManager;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAuthIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.IOUtils;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.FileList;

import zennetro.securenotepad.R;
import zennetro.securenotepad.app.AppClass;
import zennetro.securenotepad.helpers.StylingHelper;
import zennetro.securenotepad.main.MainActivity;
import zennetro.securenotepad.room.AppDatabase;
import zennetro.securenotepad.room.RestoreDBHelper;
import zennetro.securenotepad.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the permission callbacks so EasyPermissions can report grants for the account and
 * storage requests made here.
 */
public class BackupActivity extends AppCompatActivity
        implements EasyPermissions.PermissionCallbacks {

    String TAG = Build.DEVICE;

    /**
     * Name of the cache file that both restore paths fill before restoreNotes runs.
     */
    public static String DB_IN_CACHE_NAME = "notes_backup.db";

    GoogleAccountCredential mCredential;
    Button backupGD;
    Button restoreGD;
    Button backupSD;
    Button restoreSD;
    ProgressBar progressBar;

    final int REQUEST_CONTACTS = 1212;
    final int REQUEST_PERM_STORAGE = 1004;
    /**
     * True selects a Drive backup and false a restore. It is a field so that it survives the
     * account and permission round trips before the task starts.
     */
    Boolean isDriveBackup = true;
    /**
     * Chooses export over the file picker when the storage permission is granted. The restore
     * button sets it to false.
     */
    Boolean offlineBackup = false;
    private final String folderName = "NotesBackup";
    /**
     * Local Room database file. The Drive copy is stored under databaseOnGDName, and each local
     * export is named database_pref plus a timestamp.
     */
    private final String databaseName = "SecuredNotes.db";
    private final String databaseOnGDName = "notes_database.db";
    private final String database_pref = "notes-";

    private RestoreDBHelper restoreDBHelper;
    /**
     * Key for the chosen account name in the PREFS_AUTOBACKUP preferences, so later runs can skip
     * the account picker.
     */
    private static final String PREF_ACCOUNT_NAME = "accountName";
    /**
     * Request codes for onActivityResult and the permission callbacks. The file picker uses the
     * literal 6 instead.
     */
    static final int REQUEST_ACCOUNT_PICKER = 1000;
    static final int REQUEST_AUTHORIZATION = 1001;
    static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    static final int REQUEST_PERMISSION_GET_ACCOUNTS = 1003;
    static final int REQUEST_SIGNIN_REQUIRED = 1004;
    static final int REQUEST_SIGNIN_REQUIRED_AUTO = 1005;

    private final String appPackage = "zennetro.securenotepad";
    private AppDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so that the inflated
        // views pick it up.
        if(Utils.isDarkThemeEnabled(this))
            this.setTheme(R.style.AppThemeWithWindowBlack);
        else
            this.setTheme(R.style.AppThemeWithWindow);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);
        Utils.secureWindow(this);

        backupGD = findViewById(R.id.gd_backup);
        restoreGD = findViewById(R.id.gd_restore);
        backupSD = findViewById(R.id.sd_backup);
        restoreSD = findViewById(R.id.sd_restore);
        progressBar = findViewById(R.id.progress_bar);

        // Initialize credentials
        mCredential = GoogleAccountCredential.usingOAuth2(
                getApplicationContext(), Collections.singletonList(DriveScopes.DRIVE_APPDATA));

        // Both Drive buttons only set the direction and start the checks. At this point the
        // credential has no account yet, and the DRIVE_APPDATA scope limits it to the app data
        // folder the task uses.
        backupGD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDriveBackup = true;
                getResultsFromApi();
            }
        });

        restoreGD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDriveBackup = false;
                getResultsFromApi();
            }
        });

        // Export runs on the main thread with no permission check, because it writes into the
        // app's own files directory.
        backupSD.setOnClickListener(view -> {
            progressBar.setVisibility(View.VISIBLE);
            exportDB(this);
        });

        restoreSD.setOnClickListener(view -> {
            progressBar.setVisibility(View.VISIBLE);

            // Without the read permission, the request is made first and onPermissionsGranted then
            // opens the picker. offlineBackup set to false makes that callback choose the picker
            // rather than export.
            if (EasyPermissions.hasPermissions(BackupActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE))
                openFile();
            else {
                EasyPermissions.requestPermissions(BackupActivity.this, getString(R.string.rationale_backup_offline),
                        REQUEST_PERM_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                offlineBackup = false;
            }
        });
    }

    /**
     * Each branch handles one missing precondition and stops. The step that resolves it calls this
     * method again, so the task starts only once Play services, an account and a network are all
     * present.
     */
    private void getResultsFromApi() {
        if (!isGooglePlayServicesAvailable())
            acquireGooglePlayServices();
         else if (mCredential.getSelectedAccountName() == null)
            chooseAccount();
         else if (!isDeviceOnline())
             Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
        else
             new MakeRequestTask(mCredential).execute(isDriveBackup);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 6 is the file picker started in openFile.
        switch (requestCode) {
            case 6:
                if (resultCode == RESULT_OK) {
                    Uri selectedFile = data.getData();
                    String selectedExtension = MimeTypeMap.getFileExtensionFromUrl(selectedFile.toString());
                    if (selectedExtension.isEmpty())
                        selectedExtension = getDisplayExtension(selectedFile);
                    // The extension comes from the URI text or, when that has none, from the
                    // file's display name, so a file with no "db" in its extension is rejected.
                    if(selectedExtension.contains("db")) {
                        // The copy runs on a new thread to keep the main thread free. importDB
                        // posts its UI updates back with runOnUiThread.
                        Executors.defaultThreadFactory().newThread(new Runnable() {
                            @Override
                            public void run() {
                                importDB(selectedFile);
                            }
                        }).start();

                    } else {
                        Toast.makeText(this,R.string.not_db, Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                        return;
                    }
                }
                break;
            case REQUEST_GOOGLE_PLAY_SERVICES:
                if (resultCode != RESULT_OK)
                    Toast.makeText(this, R.string.error_no_gp, Toast.LENGTH_SHORT).show();
                else
                    getResultsFromApi();
                break;
            case REQUEST_ACCOUNT_PICKER:
                // The picker returns the account name in its extras. The name is saved before use
                // so that chooseAccount can reuse it next time without showing the picker.
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName != null) {
                        SharedPreferences settings =
                                this.getSharedPreferences(Utils.PREFS_AUTOBACKUP, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString(PREF_ACCOUNT_NAME, accountName);
                        editor.apply();
                        // A Google account, as the picker lists. chooseAccount builds the account
                        // the same way, so both paths select an identical account.
                        Account account = new Account(accountName, GoogleAccountManager.ACCOUNT_TYPE);
                        mCredential.setSelectedAccount(account);
                        getResultsFromApi();
                    }
                }
                break;
            // After the user grants access, the whole check chain runs again.
            case REQUEST_AUTHORIZATION:
                if (resultCode == RESULT_OK)
                    getResultsFromApi();
                break;
            // Raised from inside MakeRequestTask after a recoverable auth error. When the user
            // consents, the task reruns directly in the current direction.
            case REQUEST_SIGNIN_REQUIRED:
                if (resultCode == RESULT_OK)
                    new MakeRequestTask(mCredential).execute(isDriveBackup);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Looks only at the active network. No network, or a network that is not yet connected, counts
     * as offline.
     */
    private boolean isDeviceOnline() {
        ConnectivityManager connMgr =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    private boolean isGooglePlayServicesAvailable() {
        final int connectionStatusCode =
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);

        return connectionStatusCode == ConnectionResult.SUCCESS;
    }

    /**
     * Shows a message only when the user could resolve the error. Any other status code leaves the
     * Drive action without feedback.
     */
    private void acquireGooglePlayServices() {
        final GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        final int connectionStatusCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (apiAvailability.isUserResolvableError(connectionStatusCode))
            Toast.makeText(this, R.string.error_no_gp, Toast.LENGTH_SHORT).show();
    }

    /**
     * GET_ACCOUNTS is needed first. Once it is granted, onPermissionsGranted reruns
     * getResultsFromApi, which arrives here again. A saved name is reused directly, and
     * setSelectedAccount also sets the account name, so the rerun passes the account check instead
     * of returning here.
     */
    private void chooseAccount() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.GET_ACCOUNTS)) {

            String accountName = getSharedPreferences(Utils.PREFS_AUTOBACKUP,
                    Context.MODE_PRIVATE).getString(PREF_ACCOUNT_NAME, null);

            if (accountName != null) {
                Account account = new Account(accountName, GoogleAccountManager.ACCOUNT_TYPE);
                mCredential.setSelectedAccount(account);
                getResultsFromApi();
            } else {
                startActivityForResult(mCredential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
            }
        } else EasyPermissions.requestPermissions(this, getString(R.string.rationale_backup),
                REQUEST_PERMISSION_GET_ACCOUNTS, Manifest.permission.GET_ACCOUNTS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Sends each granted request back to the step that asked for it.
        switch (requestCode) {
            case REQUEST_PERMISSION_GET_ACCOUNTS:
                getResultsFromApi();
                break;
            case REQUEST_PERM_STORAGE:
                if(offlineBackup)
                    exportDB(this);
                else openFile();
                break;
        }
    }

    /**
     * Denials are ignored, so the user retries by pressing a button again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Runs one Drive backup or restore off the main thread. The Boolean result is inverted: false
     * means success and true means failure. errorCode says why it failed: 1 for a recoverable
     * sign-in error whose consent screen is already open, 2 for another auth failure, and 3 for an
     * I/O error or a restore that found no file.
     */
    private class MakeRequestTask extends AsyncTask<Boolean, Void, Boolean> {
        private Drive mService;
        FileList fileList;
        File databasePath;
        File tempDB;
        int errorCode = -1;

        MakeRequestTask(GoogleAccountCredential credential) {
            // Same cache path that importDB writes to, so both restore paths leave their data in
            // one place for restoreNotes.
            tempDB = new File(getCacheDir().getAbsolutePath() + "/" + DB_IN_CACHE_NAME);

            // The Drive client is built on the thread that creates the task. The credential
            // supplies the OAuth token for each request.
            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            JsonFactory jsonFactory = new GsonFactory();
            com.google.api.services.drive.Drive.Builder builder = new com.google.api.services.drive.Drive.Builder(transport, jsonFactory, credential)
                    .setApplicationName(getString(R.string.app_name));
            // As in BackupHelper.init: "drive.rootUrl" points at the Drive stand-in, with the
            // sign-in stand-in's token.
            String standInUrl = System.getProperty("drive.rootUrl");
            if (standInUrl != null)
                builder.setRootUrl(standInUrl).setHttpRequestInitializer(r -> r.getHeaders().setAuthorization("Bearer local:" + credential.getSelectedAccountName()));
            mService = builder.build();
            databasePath = getDatabasePath(databaseName);

        }

        @Override
        protected Boolean doInBackground(Boolean... params) {
            Boolean sendStatus = false;
            Boolean errorStatus = true;

            // true means back up to Drive and false means restore from Drive. The value is
            // isDriveBackup as it was when the task was started.
            if (params[0]) {

                // A full WAL checkpoint moves pending changes from the write-ahead log into the
                // main database file, so uploading that one file captures every committed note.
                AppClass.db.notesDao().checkpoint(new SimpleSQLiteQuery("pragma wal_checkpoint(full)"));

                com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File();
                fileMetadata.setName(databaseOnGDName);
                fileMetadata.setParents(Collections.singletonList("appDataFolder"));
                FileContent mediaContent = new FileContent("application/x-sqlite3", databasePath);
                try {
                    // Drive allows several files with the same name. Every earlier match in the app
                    // data space is deleted after the new file is created, so after a backup exactly
                    // one copy exists, whether zero or many were there before.
                    fileList = mService.files().list().setSpaces("appDataFolder").setQ("name='"+ databaseOnGDName + "'").execute();
                    // The ids to delete come from the list taken before create, so the new file is
                    // never among them. Creating first also leaves the old copies in place if the
                    // upload fails.
                    if (fileList.getFiles().size() == 0)
                        mService.files().create(fileMetadata, mediaContent).execute();
                    else {
                        mService.files().create(fileMetadata, mediaContent).execute();
                        for (com.google.api.services.drive.model.File google_file : fileList.getFiles())
                            mService.files().delete(google_file.getId()).execute();
                    }
                } catch (UserRecoverableAuthIOException e) {
                    // UserRecoverableAuthIOException extends GoogleAuthIOException, which extends
                    // IOException, so these catches must stay in this order to compile.
                    e.printStackTrace();
                    errorCode = 1;
                    // The consent result comes back as REQUEST_SIGNIN_REQUIRED, which reruns the
                    // task.
                    startActivityForResult(e.getIntent(), REQUEST_SIGNIN_REQUIRED);
                    return errorStatus;
                } catch (GoogleAuthIOException e) {
                    errorCode = 2;
                    e.printStackTrace();
                    return errorStatus;
                } catch (IOException e) {
                    errorCode = 3;
                    e.printStackTrace();
                    return errorStatus;
                }

                sendStatus = false;
            } else {
                try {
                    // Lists the whole app data space and restores each file whose name matches
                    // exactly. When nothing matches, nothing is written and the method returns
                    // errorStatus.
                    sendStatus = errorStatus;
                    // errorCode stays 3 when no file matches, so onPostExecute reports that case
                    // as an error.
                    errorCode = 3;
                    fileList = mService.files().list().setSpaces("appDataFolder").execute();
                    for (com.google.api.services.drive.model.File file : fileList.getFiles()) {
                        showLogMessage(file.getName());
                        if (file.getName().equals(databaseOnGDName)) {
                            // The streams are closed when this block ends, so the cache file is
                            // fully written before restoreNotes runs.
                            try (InputStream input = mService.files().get(file.getId()).executeMediaAsInputStream();
                                 OutputStream outputStream =  new FileOutputStream(tempDB)) {
                                IOUtils.copy(input, outputStream);
                            }

                            restoreNotes();
                            sendStatus = false;
                        }
                    }

                } catch (UserRecoverableAuthIOException e) {
                    e.printStackTrace();
                    startActivityForResult(e.getIntent(), REQUEST_SIGNIN_REQUIRED);
                    errorCode = 1;
                    return errorStatus;
                } catch (IOException e) {
                    e.printStackTrace();
                    errorCode = 3;
                    return errorStatus;
                }
            }
            return sendStatus;
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the main thread before doInBackground starts.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Boolean output) {
            progressBar.setVisibility(View.GONE);
            if (output == null)
                return;

            if (output) {
                // With errorCode 1 no message is shown, because the sign-in screen has already
                // been started.
                if (errorCode > 1)
                    Toast.makeText(BackupActivity.this, getString(R.string.error_backup), Toast.LENGTH_SHORT).show();
            }
            else {
                // The message follows isDriveBackup as it stands now. Only a restore moves on to
                // MainActivity.
                if(isDriveBackup)
                    Toast.makeText(BackupActivity.this, R.string.suc_saved_gd,
                            Toast.LENGTH_SHORT).show();
                else {
                    Toast.makeText(BackupActivity.this, R.string.suc_rest_gd,
                            Toast.LENGTH_SHORT).show();
                    startMainActivity();
                }
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onCancelled() {}
    }

    /**
     * Runs on the main thread. The checkpoint completes the main file, which is then copied with a
     * channel transfer into the app's files directory. The name is notes- followed by
     * yyyyMMdd_HHmmss and .db, so exports made in different seconds don't overwrite each other.
     */
    private void exportDB(final Context context) {
        try {
            AppClass.db.notesDao().checkpoint(new SimpleSQLiteQuery("pragma wal_checkpoint(full)"));
            progressBar.setVisibility(View.VISIBLE);
            String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String fileName = database_pref + timestamp + ".db";

            File dbFile = getDatabasePath(databaseName);
            File exportFile = new File(getFilesDir(), fileName);
            try (FileChannel src = new FileInputStream(dbFile).getChannel();
                 FileChannel dst = new FileOutputStream(exportFile).getChannel()) {
                dst.transferFrom(src, 0, src.size());
            }

            AlertDialog.Builder dialog = new AlertDialog.Builder(this, StylingHelper.INSTANCE.getDialogStyle(this));
            dialog.setTitle(R.string.db_exported_title);
            dialog.setMessage(R.string.db_exported_message);
            // FileProvider, under the authority formed from the package plus .fileprovider, turns
            // the private export file into a content URI for the send intent.
            dialog.setPositiveButton(R.string.share, (dialog1, which) -> {
                Uri path = FileProvider.getUriForFile(context, appPackage + ".fileprovider", exportFile);
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_STREAM, path);
                sendIntent.setType("file/*");
                startActivity(sendIntent);
            });

            dialog.setNegativeButton(R.string.close, null);
            dialog.create().show();

            progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, R.string.error_backup, Toast.LENGTH_SHORT).show();
        }
        finally {
            // The finally block hides the progress bar on every path, repeating the earlier calls.
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the worker thread started in onActivityResult. The picked content is copied into the
     * cache file one byte at a time until read returns -1, and then restoreNotes runs. Views are
     * touched only through runOnUiThread, because they belong to the main thread.
     */
    private void importDB(Uri uri) {
        try {
            File databasePath = new File(getCacheDir()+"/"+DB_IN_CACHE_NAME);

            try (java.io.InputStream input = getContentResolver().openInputStream(uri);
                 java.io.OutputStream output = new FileOutputStream(databasePath)) {
                int nextChar;
                while ((nextChar = input.read()) != -1)
                    output.write(nextChar);
                output.flush();
            }
            restoreNotes();
            this.runOnUiThread(() ->{
                Toast.makeText(getApplicationContext(), R.string.success, Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                startMainActivity();
            });

        } catch (Exception e) {
            e.printStackTrace();
            this.runOnUiThread(() ->{
                Toast.makeText(this, R.string.error_backup, Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            });
        }
    }

    /**
     * Accepts any file type and leaves the filtering to the extension check in onActivityResult,
     * case 6.
     */
    public void openFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        try {
            startActivityForResult(intent, 6);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(),"No suitable File Manager was found.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Falls back on the provider's display name when the URI text has no extension. For a name
     * such as backup.notes.db it returns db, the text after the last dot. A name with no dot, a
     * null name, a null cursor or an empty cursor gives an empty string.
     */
    private String getDisplayExtension(Uri uri) {
        try (Cursor cursor = getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String name = cursor.getString(0);
                if (name != null && name.lastIndexOf('.') >= 0)
                    return name.substring(name.lastIndexOf('.') + 1);
            }
        }
        return "";
    }

    /**
     * Compares the first 16 characters with the SQLite header text, SQLite format 3 followed by a
     * NUL. A missing or unreadable file, or any exception while reading, returns false.
     */
    private boolean isDatabase(String filename) {
        File file = new File(filename);
        if (file.exists() && file.canRead()) {
            try {
                FileReader fr = new FileReader(file);
                char[] buffer = new char[16];
                fr.read(buffer, 0, 16);
                String str = String.valueOf(buffer);

                fr.close();
                return str.equals("SQLite format 3\0");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back returns to MainActivity through startMainActivity instead of only closing this
        // screen.
        startMainActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            startMainActivity();
        }
        // Reports every item as handled. Only the home arrow does anything, and it returns to
        // MainActivity.
        return true;
    }

    /**
     * Logs each Drive file name seen during a restore under a fixed tag.
     */
    void showLogMessage(String message) {
        Log.d("message.privatenotepad", message);
    }

    private void startMainActivity() {
        Intent main = new Intent(this, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity and removes the activities above
        // it. finish closes this screen in either case.
        main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(main);
        finish();
    }

    /**
     * Passes a new RestoreDBHelper to RestoreHelper, with a callback that makes an initial backup
     * through AppClass.backupManager. The callback returns null because its type expects a return
     * value. Both callers, the Drive task and importDB, call it from a worker thread.
     */
    private void restoreNotes() {
        restoreDBHelper = new RestoreDBHelper(this);
        RestoreHelper.INSTANCE.restoreNotes(restoreDBHelper, () -> {
            AppClass.backupManager.makeInitialBackup();
            return null;
        });
    }
}
