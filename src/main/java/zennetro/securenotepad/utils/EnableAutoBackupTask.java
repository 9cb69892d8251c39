package zennetro.securenotepad.utils;

import android.content.Intent;
import android.os.AsyncTask;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;

import zennetro.securenotepad.R;

import java.io.IOException;

// таска для проверки возможности включения автобекапа на указанный аккаунт google
public class EnableAutoBackupTask extends AsyncTask<Void, Void, Void> {

    private Drive mService; // get access to Google Drive API
    /**
     * Written in doInBackground and read in onPostExecute. AsyncTask makes the write visible
     * there.
     */
    private int errorCode = 0; // 0 - good, 1 - permission needed, 2 - error
    private Intent resolutionIntent; // intent for resolve access problem
    private EnableAutoBackupResult listener; // receives check result

    // called when object created
    // set current google account credential, create connection
    public EnableAutoBackupTask(GoogleAccountCredential googleAccount, EnableAutoBackupResult listener) {
        // The application name comes from the app_name string resource.
        mService = new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), googleAccount)
                .setApplicationName(googleAccount.getContext().getString(R.string.app_name)).build();
        this.listener = listener;
    }

    // notify listener that the check has started
    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground.
        listener.onStartAutoBackupCheck();
    }

    /**
     * Codes 1 and 2 both report needPermission true. The listener can tell them apart only by
     * whether the intent is null.
     */
    @Override
    protected void onPostExecute(Void aVoid) {
        // if error code = 0 - everything is good
        // if error code = 1 - user has to grant access, pass resolution intent
        // otherwise - error without resolution

        if (errorCode == 0)
            listener.enableAutoBackupResult(false, null);
        else if (errorCode == 1)
            listener.enableAutoBackupResult(true, resolutionIntent);
        else
            listener.enableAutoBackupResult(true, null);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // UserRecoverableAuthIOException is a subclass of IOException, so its catch must come
        // first.
        try {
            // This listing is only an access probe; its result is discarded. Success means the
            // app-data space can be reached.
            mService.files().list().setSpaces("appDataFolder").execute();
        } catch (UserRecoverableAuthIOException e) {
            // if user was not be auth
            // set error code - 1
            // set intent for resolve
            e.printStackTrace();
            errorCode = 1;
            resolutionIntent = e.getIntent();
        } catch (IOException e) {
            // if other error while accessing drive folder
            // set error code - 2
            e.printStackTrace();
            errorCode = 2;
        }

        return null;
    }
}
