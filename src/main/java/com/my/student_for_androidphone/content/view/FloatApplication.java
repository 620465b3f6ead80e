package com.my.student_for_androidphone.content.view;

import android.app.Application;
import android.util.Log;

import com.my.student_for_androidphone.content.dto.MessageEvent;
import com.my.student_for_androidphone.content.greenDao.DaoMaster;
import com.my.student_for_androidphone.content.greenDao.DaoSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The app: keeps the study reminder, which offers a restart ("重启应用") after the chosen study
 * time and again at each further interval; holds the local database's session.
 */
public class FloatApplication extends Application {
    public static FloatApplication instances;
    private Timer reminder;
    private DaoSession daoSession;

    public static FloatApplication getInstence() {
        return instances;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instances = this;
        EventBus.getDefault().register(this);
    }

    /** The session of the app's local database (greenDAO), opened on first use. */
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "student.db", null).getWritableDb()).newSession();
        }
        return daoSession;
    }

    /** Starts the reminder anew: first after remindMs, then every secondMs (milliseconds). */
    public synchronized void timerTask(String remindMs, String secondMs) {
        if (reminder != null) {
            reminder.cancel();
        }
        reminder = new Timer(true);
        reminder.schedule(new TimerTask() {
            @Override
            public void run() {
                EventBus.getDefault().postSticky(new MessageEvent("重启应用"));
            }
        }, Long.parseLong(remindMs), Long.parseLong(secondMs));
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        Log.d("FloatApplication", "event: " + event.getMessage());
    }
}
