package zennetro.securenotepad;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.accounts.GoogleAccountManager;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAuthIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.FileContent;
import com.google.api.client.util.IOUtils;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.FileList;

import zennetro.securenotepad.room.AppDatabase;
import zennetro.securenotepad.room.LabelModel;
import zennetro.securenotepad.room.NoteDataSource;
import zennetro.securenotepad.room.NoteModel;
import zennetro.securenotepad.utils.AccountCheckTask;
import zennetro.securenotepad.utils.AppSettings;
import zennetro.securenotepad.utils.BackupCallback;

import pub.devrel.easypermissions.EasyPermissions;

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

public class BackupActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    private static final String PREF_ACCOUNT_NAME = "accountName";
    private static final int REQUEST_ACCOUNT_PICKER = 1000;
    private static final int REQUEST_AUTHORIZATION = 1001;
    private static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    private static final int REQUEST_BACKUP_OFFLINE = 1004;
    private static final int REQUEST_CODE_RESOLUTION = 1005;

    Button gdBackupButton, gdRestoreButton, sdBackupButton, sdRestoreButton;
    ProgressBar progressBar;
    CheckBox autoBackupCheckBox;
    private AppDatabase appDatabase;
    private NoteDataSource noteDataSource;
    GoogleAccountCredential credential;
    Boolean saveToDrive = true, sdBackupPending = false;
    public static String backupFileName = "notes_backup.db";
    private boolean autoBackupPending = false;

    public BackupActivity() {
        // The device name is read but not used
        String device = Build.DEVICE;
    }

    private void backupToSdCard(Context context) {
        try {
            AppDatabase.Companion.closeInstance();
            progressBar.setVisibility(View.VISIBLE);
            File sdCard = new File(Environment.getExternalStorageDirectory() + "/NotesBackup/");
            if (!sdCard.exists()) {
                sdCard.mkdirs();
            }
            if (sdCard.canWrite()) {
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                String backupFName = "notes-" + timeStamp + ".db";
                File currentDb = getDatabasePath("SecuredNotes.db");
                File backupDb = new File(sdCard, backupFName);
                FileChannel src = new FileInputStream(currentDb).getChannel();
                FileChannel dst = new FileOutputStream(backupDb).getChannel();
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
                Toast.makeText(this, getString(R.string.saved_in) + sdCard.getPath(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.error_backup, Toast.LENGTH_SHORT).show();
            }
            progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, R.string.error_backup, Toast.LENGTH_SHORT).show();
        } finally {
            progressBar.setVisibility(View.GONE);
        }
    }


    private void restoreFromFile(String filePath) {
        try {
            if (Environment.getExternalStorageDirectory().canWrite()) {
                File currentDb = new File(getCacheDir() + "/" + backupFileName);
                File backupDb = new File(filePath);
                FileChannel src = new FileInputStream(backupDb).getChannel();
                FileChannel dst = new FileOutputStream(currentDb).getChannel();
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
                importNotes();
                Toast.makeText(getApplicationContext(), R.string.success, Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                returnToMain();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.error_backup, Toast.LENGTH_SHORT).show();
        }
    }

    private String copyToCache(Uri uri) {
        File file = new File(getCacheDir(), "picked_" + backupFileName);
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            IOUtils.copy(in, out);
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        }
        return file.getAbsolutePath();
    }

    private boolean isSqliteFile(String filePath) {
        File file = new File(filePath);
        FileReader fileReader;
        if (file.exists() && file.canRead()) {
            try {
                fileReader = new FileReader(file);
                // SQLite database files start with this 16-character header
                char[] header = new char[16];
                fileReader.read(header, 0, 16);
                String sHeader = String.valueOf(header);
                fileReader.close();
                return sHeader.equals("SQLite format 3\u0000");
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    private void checkPlayServices() {
        final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        final int statusCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (googleApiAvailability.isUserResolvableError(statusCode)) {
            Toast.makeText(this, R.string.error_no_gp, Toast.LENGTH_SHORT).show();
        }
    }

    private void backupToDrive() {
        if (!isPlayServicesAvailable()) {
            checkPlayServices();
        } else if (credential.getSelectedAccountName() == null) {
            chooseAccount();
        } else if (!isNetworkAvailable()) {
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
        } else {
            new AccountCheckTask(credential, new BackupCallback() {
                @Override
                public void onStart() {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResult(boolean errorCode, Intent mIntent) {
                    Log.d("result", "errorCode: " + errorCode + ", " + mIntent);
                    if (errorCode) {
                        progressBar.setVisibility(View.GONE);
                        if (mIntent == null) {
                            Toast.makeText(BackupActivity.this, getString(R.string.error_backup), Toast.LENGTH_SHORT).show();
                        } else {
                            startActivityForResult(mIntent, 1005);
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        autoBackupCheckBox.setChecked(true);
                        setAutoBackupEnabled(true);
                    }
                }
            }).execute();
        }
    }


    private void chooseAccount() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.GET_ACCOUNTS)) {
            String accountName = getSharedPreferences(AppSettings.PREFS_NAME, Context.MODE_PRIVATE)
                    .getString(PREF_ACCOUNT_NAME, null);
            if (accountName != null) {
                Account account = new Account(accountName, GoogleAccountManager.ACCOUNT_TYPE);
                credential.setSelectedAccount(account);
                if (autoBackupPending)
                    backupToDrive();
                else
                    syncWithDrive();
            } else {
                // Start a dialog from which the user can choose an account
                startActivityForResult(credential.newChooseAccountIntent(), 1000);
            }
        } else {
            // Request the GET_ACCOUNTS permission via a user dialog
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_backup), 1003, Manifest.permission.GET_ACCOUNTS);
        }
    }

    private void syncWithDrive() {
        autoBackupPending = false;
        if (!isPlayServicesAvailable()) {
            checkPlayServices();
        } else if (credential.getSelectedAccountName() == null) {
            chooseAccount();
        } else if (!isNetworkAvailable()) {
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
        } else {
            new BackupTask(credential).execute(saveToDrive);
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    private boolean isPlayServicesAvailable() {
        final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        final int statusCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        return statusCode == ConnectionResult.SUCCESS;
    }

    private void importNotes() {
        appDatabase = AppDatabase.Companion.getInstance(this);
        noteDataSource = new NoteDataSource(this);
        // TODO: проверить на повтор и багаг удаления и добавл к глобалку база
        for (NoteModel noteModel : noteDataSource.getNotes()) {
            if (noteModel.get_id() != null ) {
                if(appDatabase.noteDao().countByIdAndTitle(noteModel.get_id(), noteModel.getTitle()) != 1) {
                    noteModel.set_id(appDatabase.noteDao().countByTitle(noteModel.getTitle()) == 1 ? appDatabase.noteDao().getIdByTitle(noteModel.getTitle()) : null);
                }
            }
                appDatabase.noteDao().insert(noteModel);
        }

        for (LabelModel labelModel : noteDataSource.getLabels()) {
            appDatabase.labelDao().insert(labelModel);
        }
    }


    private void returnToMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onPermissionsDenied(int i, List<String> list) {

    }

    void logMessage(String msg) {
        Log.d("message.privatenotepad", msg);
    }

    void setAutoBackupEnabled(boolean b) {
        (b ? getSharedPreferences(AppSettings.PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(AppSettings.PREFS_NAME, true) :
                getSharedPreferences(AppSettings.PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(AppSettings.PREFS_NAME, false)).apply();
    }

    boolean isAutoBackupEnabled() {
        return getSharedPreferences(AppSettings.PREFS_NAME, Context.MODE_PRIVATE).getBoolean(AppSettings.PREFS_NAME, false);
    }

    public void openFilePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("file/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // Offer the Samsung file manager picker when it is installed
        Intent secondIntent = new Intent("com.sec.android.app.myfiles.PICK_DATA");
        secondIntent.putExtra("CONTENT_TYPE", "file/*");
        secondIntent.addCategory(Intent.CATEGORY_DEFAULT);

        Intent chooserIntent;
        if (getPackageManager().resolveActivity(secondIntent, 0) != null) {
            chooserIntent = Intent.createChooser(secondIntent, getString(R.string.browse));
            chooserIntent.putExtra
                    (
                            Intent.EXTRA_INITIAL_INTENTS,
                            new Intent[] { intent }
                    );
        } else {
            chooserIntent = Intent.createChooser(intent, getString(R.string.browse));
        }

        try {
            startActivityForResult(chooserIntent, 6);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(),
                    "No suitable File Manager was found.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPermissionsGranted(int i, List<String> list) {
        switch (i) {
            case 1003:
                if (autoBackupPending)
                    backupToDrive();
                else
                    syncWithDrive();
                break;
            case 1004:
                if (sdBackupPending)
                    backupToSdCard(this);
                else
                    showBackupChooser();
                break;
        }
    }

    void showBackupChooser(){
        String path = Environment.getExternalStorageDirectory().toString()+"/NotesBackup";
        final File directory = new File(path);
        final File[] files = directory.listFiles();
        if (files != null) {
            final String[] filesNames = new String[files.length];
            for (int i = 0; i < files.length; i++) {
                filesNames[i] = files[i].getName();
            }
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(R.string.choose_backup);
            final ListView listView = new ListView(this);
            ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, filesNames);
            listView.setAdapter(arrayAdapter);
            dialogBuilder.setView(listView);
            dialogBuilder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            dialogBuilder.setNeutralButton(R.string.browse, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openFilePicker();
                }
            });
            final Dialog dialog = dialogBuilder.create();
            dialog.show();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    restoreFromFile(files[i].getAbsolutePath());
                    dialog.dismiss();
                }
            });
        } else {
            openFilePicker();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_ACCOUNT_PICKER:
                if (resultCode == RESULT_OK && data != null &&
                        data.getExtras() != null) {
                    String accountName =
                            data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName != null) {
                        SharedPreferences.Editor editor =
                                getSharedPreferences(AppSettings.PREFS_NAME, Context.MODE_PRIVATE).edit();
                        editor.putString(PREF_ACCOUNT_NAME, accountName);
                        editor.apply();
                        Account account = new Account(accountName, GoogleAccountManager.ACCOUNT_TYPE);
                        credential.setSelectedAccount(account);
                        if (autoBackupPending) {
                            autoBackupPending = false;
                            backupToDrive();
                        } else {
                            syncWithDrive();
                        }
                    }
                }
                break;
            case REQUEST_GOOGLE_PLAY_SERVICES:
                if (resultCode == RESULT_OK) {
                    syncWithDrive();
                } else {
                    Toast.makeText(this, R.string.error_no_gp, Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_AUTHORIZATION:
                if (resultCode == RESULT_OK) {
                    syncWithDrive();
                }
                break;
            case REQUEST_CODE_RESOLUTION:
                if (resultCode == RESULT_OK) {
                    new BackupTask(credential).execute(true);
                    autoBackupCheckBox.setChecked(true);
                    setAutoBackupEnabled(true);
                }
                break;
            case 6:
                if (resultCode == RESULT_OK) {
                    String path = copyToCache(data.getData());
                    if (isSqliteFile(path)) {
                        restoreFromFile(path);
                    } else {
                        Toast.makeText(this, R.string.not_db, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case REQUEST_BACKUP_OFFLINE:
                if (resultCode == RESULT_OK) {
                    new BackupTask(credential).execute(saveToDrive);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        returnToMain();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppSettings.isDarkTheme(this) ? R.style.AppThemeWithWindowBlack : R.style.AppThemeWithWindow);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);

        gdBackupButton = findViewById(R.id.gd_backup);
        gdRestoreButton = findViewById(R.id.gd_restore);
        sdBackupButton = findViewById(R.id.sd_backup);
        sdRestoreButton = findViewById(R.id.sd_restore);
        progressBar = findViewById(R.id.progress_bar);
        autoBackupCheckBox = findViewById(R.id.cb_auto_backup);
        credential = GoogleAccountCredential.usingOAuth2(getApplicationContext(), Collections.singletonList(DriveScopes.DRIVE_APPDATA));
        gdBackupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveToDrive = true;
                syncWithDrive();
            }
        });

        gdRestoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveToDrive = false;
                syncWithDrive();
            }
        });

        sdBackupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressBar.setVisibility(View.VISIBLE);
                if (EasyPermissions.hasPermissions(BackupActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    backupToSdCard(BackupActivity.this);
                } else {
                    EasyPermissions.requestPermissions(BackupActivity.this,
                            getString(R.string.rationale_backup_offline), 1004, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    sdBackupPending = true;
                }
            }
        });

        sdRestoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressBar.setVisibility(View.VISIBLE);
                if (EasyPermissions.hasPermissions(BackupActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showBackupChooser();
                } else {
                    EasyPermissions.requestPermissions(BackupActivity.this,
                            getString(R.string.rationale_backup_offline), 1004, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    sdBackupPending = false;
                }
            }
        });

        autoBackupCheckBox.setChecked(isAutoBackupEnabled());
        autoBackupCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (autoBackupCheckBox.isChecked()) {
                    autoBackupCheckBox.setChecked(false);
                    autoBackupPending = true;
                    backupToDrive();
                } else {
                    progressBar.setVisibility(View.GONE);
                    setAutoBackupEnabled(false);
                }
            }
        });

        findViewById(R.id.text_auto_backup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BackupActivity.this);
                builder.setTitle(R.string.auto_backup);
                builder.setMessage(getString(R.string.autobackup_desc));
                builder.setPositiveButton(R.string.understand, null);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        TextView syncEnableText = (TextView) findViewById(R.id.backupSyncEnable);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                returnToMain();
                break;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    private class BackupTask extends AsyncTask<Boolean, Void, Boolean> {
        private Drive drive;
        File databaseFile;
        File backupFile;
        FileList fileList;
        int errorCode = -1;// -1 - none, 1 - authorization requested, 2 - auth error,
                            // 3 - other I/O error


        BackupTask(GoogleAccountCredential credential) {
            backupFile = new File(getCacheDir().getAbsolutePath() + "/" + backupFileName);
            drive = new Drive.Builder(
                    AndroidHttp.newCompatibleTransport(),
                    new b.b.c.a.d.j.a_2(),
                    credential
            ).setApplicationName(BackupActivity.this.getString(R.string.app_name)).build();
            databaseFile = BackupActivity.this.getDatabasePath("SecuredNotes.db");
        }


        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Boolean... boolean_backup) {
            if (boolean_backup[0]) {
                AppDatabase.Companion.closeInstance();
                com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File();
                fileMetadata.setName("notes_database.db");
                fileMetadata.setParents(Collections.singletonList("appDataFolder"));
                FileContent fileContent = new FileContent("application/x-sqlite3", databaseFile);
                Drive.Files.List listRequest = null;
                try {
                    listRequest = drive.files().list();
                    listRequest.setSpaces("appDataFolder");
                    fileList = listRequest.execute();
                    Drive.Files.Create request;
                    if (fileList.getFiles().size() == 0) {
                        request = drive.files().create(fileMetadata, fileContent);
                        request.execute();
                    } else {
                        request = drive.files().create(fileMetadata, fileContent);
                        request.execute();
                        // Remove the previous backups after uploading the new one
                        for (com.google.api.services.drive.model.File mfile : fileList.getFiles()) {
                            drive.files().delete(mfile.getId()).execute();
                        }
                    }
                } catch (UserRecoverableAuthIOException exception) {
                    exception.printStackTrace();
                    errorCode = 1;
                    BackupActivity.this.startActivityForResult(exception.getIntent(), REQUEST_BACKUP_OFFLINE);
                    return true;
                } catch (GoogleAuthIOException exception) {
                    errorCode = 2;
                    exception.printStackTrace();
                    return true;
                } catch (IOException io) {
                    errorCode =3;
                    io.printStackTrace();
                    return true;
                }
            } else {
                Drive.Files.List listRequest = null;
                try {
                    listRequest = drive.files().list();
                    listRequest.setSpaces("appDataFolder");
                    fileList = listRequest.execute();
                    boolean found = false;
                    for (com.google.api.services.drive.model.File mfile : fileList.getFiles()) {
                        logMessage(mfile.getName());
                        if (mfile.getName().equals("notes_database.db")) {
                            try (InputStream inputStream = drive.files().get(mfile.getId()).executeMediaAsInputStream();
                                 OutputStream outputStream = new FileOutputStream(backupFile)) {
                                IOUtils.copy(inputStream, outputStream);
                            }
                            importNotes();
                            found = true;
                        }
                    }
                    if (!found) {
                        errorCode = 3;
                        return true;
                    }
                } catch (UserRecoverableAuthIOException exception) {
                    exception.printStackTrace();
                    BackupActivity.this.startActivityForResult(exception.getIntent(), REQUEST_BACKUP_OFFLINE);
                    errorCode = 1;
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                    errorCode = 3;
                    return true;
                }
            }
            return false;
        }

        @Override
        protected void onCancelled() {

        }

        @Override
        protected void onPostExecute(Boolean result) {
            progressBar.setVisibility(View.GONE);
            if (result != null) {
                if (result) {
                    if (errorCode > 1)
                        Toast.makeText(BackupActivity.this, getString(R.string.error_backup), Toast.LENGTH_SHORT).show();
                } else {
                    if (saveToDrive) {
                        Toast.makeText(BackupActivity.this, R.string.suc_saved_gd, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(BackupActivity.this, R.string.suc_rest_gd, Toast.LENGTH_SHORT).show();
                        returnToMain();
                    }
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
    }
}
