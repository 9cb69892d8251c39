package zennetro.securenotepad.utils;

import android.content.Intent;

// интрейс для ответа при проверке возможности включения автобекапа
public interface EnableAutoBackupResult {
    /**
     * Called before the check runs.
     */
    void onStartAutoBackupCheck();
    /**
     * needPermission is true on any failure. The intent is non-null only when the user can grant
     * access.
     */
    void enableAutoBackupResult(boolean needPermission, Intent intent);
}
