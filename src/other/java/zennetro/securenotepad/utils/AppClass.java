/*
 * Application class that links the whole process's foreground and background changes to the
 * database, sync and the app lock. In onCreate it registers itself as an observer of
 * ProcessLifecycleOwner's lifecycle, so the annotated onStart, onResumed and onStop handlers run
 * as the process moves between foreground and background. On each start it opens the shared static
 * database if needed, passes it to SyncManager.init, and shows PasswordActivity when locking is
 * enabled and PasswordActivity.locked is set. On each stop it stops sync and calls
 * LockManager.lockApp.
 */
package zennetro.securenotepad.utils;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import zennetro.securenotepad.PasswordActivity;
import zennetro.securenotepad.room.AppDatabase;
import zennetro.securenotepad.sync.SyncManager;

public class AppClass extends MultiDexApplication
        implements LifecycleObserver, LifecycleOwner {
    // 追踪应用状态
    LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    // 数据库
    public static AppDatabase database;

    // 访问应用状态
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 递交应用状态为创建
        lifecycleRegistry.a(Lifecycle.State.CREATED);
        // 监听应用状态
        ProcessLifecycleOwner.get().getLifecycle().a(this);
        // 初始化同步状态
        SyncManager.instance.getSyncStatus().setActive(true);
    }

    // 当整个程序跳转到前台时
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResumed() {
        lifecycleRegistry.a(Lifecycle.State.RESUMED);
    }

    // 当整个应用程序处于后台时，而用户打开处于前台时
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart() {
        lifecycleRegistry.a(Lifecycle.State.STARTED);
        // 数据库
        if (database == null) {
            // Only the first start creates the database; later starts reuse it, so
            // SyncManager.init gets the same instance every time.
            database = AppDatabase.Companion.getInstance(this);
        }
        // 初始化同步
        SyncManager.instance.init(database);

        // 锁定软件
        SharedPreferences sharedPref = getSharedPreferences("sec_notes", Context.MODE_PRIVATE);
        // A missing key reads as false, so the lock screen is on by default.
        boolean disableLockScreenChoose = sharedPref.getBoolean("SHARED_DISABLE_LS", false);
        if (!disableLockScreenChoose) {
            if (PasswordActivity.locked) {
                Intent passActivityIntent = new Intent(this, PasswordActivity.class);
                passActivityIntent.setAction(Intent.ACTION_MAIN);
                passActivityIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                passActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // FLAG_ACTIVITY_NEW_TASK is needed because this starts an activity from an
                // Application context rather than an Activity.
                startActivity(passActivityIntent, ActivityOptions.makeCustomAnimation(this, android.R.anim.fade_in, android.R.anim.fade_out).toBundle());
            }
        }
    }

    // 当整个应用程序完全进入后台
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop() {
        // 停止同步
        SyncManager.instance.stop();
        // Sync is stopped before the app is locked.
        lifecycleRegistry.a(Lifecycle.State.DESTROYED);
        // 锁定
        LockManager.lockApp(this);
    }
}
