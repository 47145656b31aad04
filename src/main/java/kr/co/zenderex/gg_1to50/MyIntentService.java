/*
 * Handles push messages through the GCM base service. A registration id is stored in
 * GameInfo.pushId, and each incoming message's "msg" extra becomes a system notification that
 * opens MainActivity when tapped. The error and unregister callbacks do nothing.
 */
package kr.co.zenderex.gg_1to50;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.gcm.GCMBaseIntentService;

public class MyIntentService extends GCMBaseIntentService{

    String  pushmsg = "";
   public MyIntentService() {
      super("MyIntentService");
   }

   /**
    * Retargets the caller's intent at this service before starting it, so its extras reach the
    * service unchanged.
    */
   static void runIntentInService(Context context, Intent intent) {
      intent.setClassName(context, MyIntentService.class.getName());
      context.startService(intent);
   }

   @Override
   public IBinder onBind(Intent intent) {
      // Returning null means the service cannot be bound.
      return null;
   }

   private void handleMessage(Context context,Intent intent) {
      String c2dm_msg = intent.getExtras().getString("msg");

      NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
      PendingIntent contentIntent = PendingIntent.getActivity(context, 0,new Intent(context, MainActivity.class), 0);

      Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.icon)
            .setTicker("1to50_WorldChampion").setWhen(System.currentTimeMillis())
            .setContentTitle("1to50_WorldChampion").setContentText(c2dm_msg).setContentIntent(contentIntent).build();

      notification.defaults |= Notification.DEFAULT_SOUND;
      notification.defaults |= Notification.DEFAULT_VIBRATE;

      // Auto-cancel removes the notification once the user taps it.
      notification.flags |= Notification.FLAG_AUTO_CANCEL;

      // The fixed id 1 makes each new message replace the previous notification instead of adding
      // another.
      mNotificationManager.notify(1, notification);
   }

   @Override
   protected void onError(Context context, String errorId) {
   }

   @Override
   protected void onMessage(Context context, Intent intent) {
      handleMessage(context,intent);
   }

   @Override
   protected void onRegistered(Context context, String registrationId) {
      // A null id is ignored, so any earlier id in GameInfo.pushId is kept.
      if(registrationId != null){
       GameInfo.pushId = registrationId;
      }
   }

   @Override
   protected void onUnregistered(Context context, String registrationId) {
   }
}
