/*
 * Builds and posts one notification per call, optionally using an image fetched from the given uri
 * as its expanded picture. The image download runs first, on the calling thread, and any failure
 * leaves the notification text-only. The builder then gets icons, text, vibration, lights and a
 * "View" action; on Android O and later a channel is also created and carries the sound, lights
 * and vibration. Last, a content intent that opens MoreGames with the push payload in a fresh task
 * is attached before building and posting.
 */
@file:JvmName("NotificationHelper")

package app.config

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import app.gamezone.GameZoneSingleton
import androidx.core.app.NotificationCompat
import info.obralio.contra.Mario
import info.obralio.contra.models.Notifications
import info.obralio.contra.modules.lobby.MoreGames
import info.obralio.nescollection.R
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Random

/**
 * If uri is null, toString gives the text "null", URL construction throws, and the catch leaves
 * bitmap null, so a plain text notification is still posted.
 */
fun showNotification(title: String?, uri: Uri?, message: String?, pushNotification: Notifications, context: Context) {
    var bitmap: Bitmap? = null
    val urls: String = uri.toString()
    try {
        val url = URL(urls)
        val connection = url.openConnection() as HttpURLConnection
        connection.doInput = true
        connection.connect()
        val input: InputStream = connection.inputStream
        // use closes the stream after decoding; decodeStream returns null for data it cannot
        // decode, which also yields a text-only notification.
        bitmap = input.use { BitmapFactory.decodeStream(it) }
        connection.disconnect()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    /// BUILD NOTIFICATION ACTION
    GameZoneSingleton.getInstance()
    Mario.getInstance().getPreference("IS_LOGGEDIN")
    var intent: Intent = Intent(context, MoreGames::class.java)
    // The "View" action's intent has no extras, and request code 0 is the same on every call, so
    // FLAG_UPDATE_CURRENT keeps reusing one PendingIntent for that action.
    val notificationIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    val defaultSound: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    // These attributes are used only by the channel's sound on Android O and later.
    val attribution:AudioAttributes = AudioAttributes.Builder()
        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
        .setUsage(AudioAttributes.USAGE_NOTIFICATION).build()

    /// BUILD NOTIFICATION BUITLER
    val notifBuilder = NotificationCompat.Builder(context)
    notifBuilder.setSmallIcon(R.drawable.ic_notify) /// REQUIRED
    notifBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
    // A null title falls back to "Game Zone"; a null message just leaves the text empty.
    notifBuilder.setContentTitle(title ?: "Game Zone")
    notifBuilder.setColor(context.getResources().getColor(R.color.colorPrimary))
    notifBuilder.setContentText(message)
    notifBuilder.setPriority(NotificationCompat.PRIORITY_HIGH)
    // Values are milliseconds alternating wait and vibrate, starting with a wait: 100 off, 200 on,
    // 300 off, and so on.
    notifBuilder.setVibrate(longArrayOf( 100, 200, 300, 400, 500, 400, 300, 200, 400))
    // On Android O and later, the channel's red light and its vibration pattern apply instead of
    // these builder values.
    notifBuilder.setLights(Color.BLUE, 3000, 3000)
    notifBuilder.setAutoCancel(true)
    notifBuilder.addAction(NotificationCompat.Action(R.mipmap.ic_launcher, "View", notificationIntent))
    val bigTextStyle = NotificationCompat.BigTextStyle()
    bigTextStyle.bigText(message)
    notifBuilder.setStyle(bigTextStyle)
    // Below O the sound is set on the builder; from O on only the channel's sound counts.
    if(Build.VERSION.SDK_INT<Build.VERSION_CODES.O){
        notifBuilder.setSound(defaultSound)
    }
    // setStyle keeps one style, so a downloaded picture replaces the BigTextStyle set above and
    // the expanded view shows the image instead of the long text.
    if (bitmap != null) {
        val bigPictureStyle = NotificationCompat.BigPictureStyle()
        bigPictureStyle.bigPicture(bitmap)
        notifBuilder.setStyle(bigPictureStyle)
    }

    //FOR NOTIFICATION PANEL
    val notificationManagers: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
        // The id "10001" must match setChannelId below; creating a channel that already exists
        // does not apply most of these settings again.
        val notificationChannel : NotificationChannel = NotificationChannel("10001", "notification name", NotificationManager.IMPORTANCE_DEFAULT)
        notificationChannel.enableLights(true)
        notificationChannel.lightColor = Color.RED
        notificationChannel.enableVibration(true)
        notificationChannel.vibrationPattern = longArrayOf( 100, 200, 300, 400, 500, 400, 300, 200, 400)
        notificationChannel.setSound(defaultSound,attribution)
        notifBuilder.setChannelId("10001")
        notificationManagers.createNotificationChannel(notificationChannel)
    }

    GameZoneSingleton.getInstance()
    Mario.getInstance().getPreference("IS_LOGGEDIN")
    intent = Intent(context, MoreGames::class.java)

    // This second intent, unlike the action's, carries the payload under the key "notification".
    intent.putExtra("notification", pushNotification)

    val intents = mutableListOf<Intent>()
    intents.add(intent)

    // Each notification gets its own request code, so its PendingIntent keeps its own extras.
    val requestID = System.currentTimeMillis().toInt()

    // Task stack pending intent: the first intent starts a new, cleared task
    if (intents.isEmpty()) {
        throw IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent")
    }
    val intentArray = intents.toTypedArray()
    // The first intent is copied so the flags go on the copy; NEW_TASK lets a non-activity context
    // start it, CLEAR_TASK drops activities already in that task, and TASK_ON_HOME puts the home
    // screen behind it for Back.
    intentArray[0] = Intent(intentArray[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_TASK_ON_HOME)
    notifBuilder.setContentIntent(PendingIntent.getActivities(context, requestID, intentArray, PendingIntent.FLAG_UPDATE_CURRENT, null))

    // build() takes the builder's state at this point, so every setter and the content intent must
    // come before it.
    val notification: Notification = notifBuilder.build()
    // The notify id below is drawn separately, in 65..79, so it need not equal requestID. A
    // repeated id replaces a notification that is still shown.
    notification.defaults = notification.defaults or Notification.DEFAULT_SOUND
    (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(Random().nextInt(15).plus(65), notification)
}
