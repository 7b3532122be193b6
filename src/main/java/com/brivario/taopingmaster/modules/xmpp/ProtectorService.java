/*
 * Watchdog service that restarts each service listed in guardedServices, here only
 * CloudPublishMsgService, when it is missing from the platform's running-service list. Monitoring
 * starts in onCreate and stops in onDestroy, and each check runs on the main thread.
 * CloudPublishMsgService runs the mirror check on this service, so each one restarts the other.
 */
package com.brivario.taopingmaster.modules.xmpp;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.gardetro.mylibrary.gallery.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ProtectorService extends Service {
    /**
     * Fully qualified class names. Each is matched against running services and also loaded with
     * Class.forName to build the restart intent, so every entry must name a service class in this
     * app.
     */
    private String[] guardedServices={CloudPublishMsgService.class.getName()};
    /**
     * Scratch list rebuilt on every tick. Clearing it first keeps a service seen on an earlier
     * tick from counting as running now.
     */
    private List<String> runningServices=new ArrayList<>();
    private Subscription monitorSubscription;

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        startMonitoring();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        stopMonitoring();
        super.onDestroy();
    }

    private void stopMonitoring(){
        if(monitorSubscription!=null){
            monitorSubscription.unsubscribe();
        }
    }
    // Every minute, restarts any guarded service that is not running
    private void startMonitoring(){
        // interval emits its first tick only after 60 seconds, so no check happens during the
        // first minute after creation.
        monitorSubscription= Observable.interval(60, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        checkRunningServices((Long) o);
                    }
                    private void checkRunningServices(Long tick){
                        runningServices.clear();
                        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
                        for(ActivityManager.RunningServiceInfo info : serviceList){
                            // A name may be added more than once if it matches several running
                            // entries. The later check only needs its presence.
                            for(String service:guardedServices){
                                if(service.equals(info.service.getClassName())){
                                    runningServices.add(service);
                                }
                            }
                        }
                        for(String service:guardedServices){
                            if(!runningServices.contains(service)){
                                // A failing Class.forName or startService is caught and logged,
                                // and the loop goes on to the remaining names.
                                try {
                                    LogUtil.error(service+"没有运行，启动该后台");
                                    Intent protectorIntent = new Intent(ProtectorService.this, Class.forName(service));
                                    startService(protectorIntent);
                                } catch (Exception e) {
                                    LogUtil.error("Service no found!!!");
                                }
                            }
                        }
                    }
                });
    }
}
