/*
 * String constants naming backup work tags and one data key; all eight values are distinct.
 */
package zennetro.securenotepad.backup

const val WORKS_TAG = "BACKUP_WORK"
const val CHECK_WORK_TAG = "CHECK_WORK"
const val DELETE_WORK_TAG = "DELETE_WORK"
/**
 * The value is "SYNC_NOTE", not "CREATE_WORK", so searches should match the value.
 */
const val CREATE_WORK_TAG = "SYNC_NOTE"
const val UPDATE_WORK_TAG = "UPDATE_WORK"
const val SYNC_WORK_TAG = "SYNC_WORK"
const val INITIAL_WORK_TAG = "INITIAL_WORK"
const val WORK_DATA_UID = "WORK_DATA_UID"
