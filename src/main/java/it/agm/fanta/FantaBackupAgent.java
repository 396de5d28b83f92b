/*
 * Adds the shared preferences file named by PREFS_BACKUP_KEY to Android's key-value backup,
 * registering its helper under that same key.
 */
package it.agm.fanta;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;

public class FantaBackupAgent extends BackupAgentHelper {

    static final String PREFS_BACKUP_KEY = "fantaserviceFile";

    @Override
    public void onCreate() {
        SharedPreferencesBackupHelper helper = new SharedPreferencesBackupHelper(this, PREFS_BACKUP_KEY);
        addHelper(PREFS_BACKUP_KEY, helper);
    }

}
