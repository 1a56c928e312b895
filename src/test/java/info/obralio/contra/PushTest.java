/*
 * Robolectric tests that call the push messaging service's onMessageReceived and onNewToken
 * directly and then check what the shadowed NotificationManager holds and what the app's
 * preferences store. message builds each incoming message from alternating key and value strings.
 * posted reads back every notification posted so far.
 */
package info.obralio.contra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import info.obralio.contra.modules.lobby.MoreGames;
import info.obralio.contra.notification.fcm.AppFireBaseIdService;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * JUnit creates a new test instance for each test method, so each test gets a service freshly
     * built and started through Robolectric.
     */
    private final AppFireBaseIdService service = Robolectric.setupService(AppFireBaseIdService.class);

    /**
     * Pairs are read two at a time as key, then value. So ("from", "sender", "title", "New game")
     * gives two entries, and an odd count throws at pairs[i + 1].
     */
    private static RemoteMessage message(String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    private static List<Notification> posted() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void aDataMessageIsPostedAndItsTapOpensTheLobby() {
        service.onMessageReceived(message("from", "sender", "title", "New game", "message", "Contra is in"));
        // The message carries no gcm.n. keys, so this is a data-only message; its title and
        // message entries must become the notification's title and text.
        Notification notification = posted().get(0);
        assertEquals("New game", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Contra is in", notification.extras.getString(Notification.EXTRA_TEXT));
        assertNull(notification.extras.get(Notification.EXTRA_PICTURE));
        // The shadow exposes the intents the PendingIntent was built from; the first one must open
        // MoreGames and carry a "notification" extra.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntents()[0];
        assertEquals(MoreGames.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.hasExtra("notification"));
    }

    @Test
    public void aNotificationPartIsPostedWithItsPicture() throws Exception {
        Lobby lobby = new Lobby();
        // The 4x4 PNG is written into the lobby's folder so that the image URL below, built on the
        // lobby server's base URL, serves it.
        try (FileOutputStream out = new FileOutputStream(new File(lobby.folder, "cover.png"))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        service.onMessageReceived(message("from", "sender", "gcm.n.e", "1", "gcm.n.title", "Weekend",
                "gcm.n.body", "Two new games", "gcm.n.image", lobby.server.url() + "gamefiles/cover.png"));
        // The server stops once onMessageReceived has returned, so the picture must have been
        // fetched during that call for EXTRA_PICTURE to be set.
        lobby.stop();
        Notification notification = posted().get(0);
        assertEquals("Weekend", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Two new games", notification.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
    }

    @Test
    public void aMessageFromNoOnePostsNothing() {
        // With no "from" entry the service throws a NullPointerException, and the next assertion
        // shows that nothing was posted before the throw.
        assertThrows(NullPointerException.class, () -> service.onMessageReceived(message("title", "New game")));
        assertEquals(0, posted().size());
    }

    @Test
    public void aNewTokenIsStored() {
        service.onNewToken("token-1");
        // The key must keep the exact "FCM_TOCKEN" spelling the service writes under, or the
        // lookup gives null.
        assertEquals("token-1", Mario.getInstance().sharedPreferences.getString("FCM_TOCKEN", null));
    }
}
