/*
 * Turns incoming Firebase Cloud Messaging messages into notifications and saves refreshed
 * registration tokens. onMessageReceived prefers a data payload that contains a title key, reading
 * message, date, title and image from it. Otherwise it falls back to the notification payload's
 * title, image URL and body, and both paths end in NotificationHelper.showNotification. onNewToken
 * writes the token into the shared preferences held by the Mario singleton.
 */
package info.obralio.contra.notification.fcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.config.NotificationHelper;

import app.gamezone.GameZoneSingleton;

import kotlin.jvm.internal.Intrinsics;

import info.obralio.contra.Mario;
import info.obralio.contra.models.Notifications;

import java.util.Map;

/**
 * Application FireBase Background Service
 * <p>onMessageReceived shows a notification for each received Fcm message</p>
 * <p>onNewToken stores the refreshed Fcm token</p>
 */
public final class AppFireBaseIdService extends FirebaseMessagingService {

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Intrinsics.checkParameterIsNotNull(remoteMessage, "remoteMessage");
		String from = remoteMessage.getFrom();
		// A message without a sender throws here, and no notification is shown.
		Intrinsics.checkNotNull(from);
		Log.d("FireBaseIDService", "From: " + from);
		Log.d("FireBaseIDService", "Message data payload: " + remoteMessage.getData());
		Log.d("FireBaseIDService", "Message notification payload: " + remoteMessage.getData());
		Context context = getApplicationContext();
		Intrinsics.checkExpressionValueIsNotNull(context, "applicationContext");
		Map<String, String> data = remoteMessage.getData();
		RemoteMessage.Notification remoteNotification = remoteMessage.getNotification();
		String body = "";
		Uri uri = null;
		// Filled with message text and date only on the data path; the notification-payload path
		// passes it unfilled.
		Notifications notifications = new Notifications();

		if (data != null) {
			// The title key alone selects the data path; message and date may be absent, so these
			// setters can receive null.
			if (data.containsKey("title")) {
				notifications.setEmnMessage(data.get("message"));
				notifications.setEmnCrDt(data.get("date"));
				String title = data.get("title");
				Intrinsics.checkNotNull(title);

				// Without an image key the uri stays null and the notification has no picture.
				String url = data.get("image");
				Uri imageUri = uri;
				if(url!=null) {
					imageUri = Uri.parse(url);
					Intrinsics.checkExpressionValueIsNotNull(imageUri, "Uri.parse(this)");
				}

				// The body stays empty without a message key; for example, data holding only title
				// "Hi" shows "Hi" with an empty body.
				if (data.containsKey("message")) {
					body = data.get("message");
					Intrinsics.checkNotNull(body);
				}

				NotificationHelper.showNotification(title, imageUri, body, notifications, context);
			} else if (remoteNotification != null) {
				String title = remoteNotification.getTitle();
				uri = remoteNotification.getImageUrl();
				NotificationHelper.showNotification(title, uri, remoteNotification.getBody(), notifications, context);
			}
		} else if (remoteNotification != null) {
			String title = remoteNotification.getTitle();
			uri = remoteNotification.getImageUrl();
			NotificationHelper.showNotification(title, uri, remoteNotification.getBody(), notifications, context);
		}
	}

	@Override
	public void onNewToken(String token) {
		Intrinsics.checkParameterIsNotNull(token, "token");

		// The returned instance is not used; only Mario's preferences are written.
		GameZoneSingleton.getInstance();
		Mario mario = Mario.getInstance();

		String FCM_TOCKEN = "FCM_TOCKEN";
		SharedPreferences sharedPreferences = mario.sharedPreferences;
		// Throws if the Mario singleton has no preferences yet, so the token is not saved.
		Intrinsics.checkNotNull(sharedPreferences);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		Intrinsics.checkExpressionValueIsNotNull(edit, "sharedPreferences!!.edit()");
		edit.putString(FCM_TOCKEN, token);
		// commit writes synchronously, so the token is stored when this method returns.
		edit.commit();
	}
}
