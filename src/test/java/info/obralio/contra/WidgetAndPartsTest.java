/*
 * Four Robolectric checks on separate parts of the app. They cover the home screen widget's text,
 * the connectivity receiver's logging, activity results reaching fragments, and the merging and
 * equality of an Attributes set.
 */
package info.obralio.contra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import g.b.Attributes;
import info.obralio.contra.modules.HomeScreenWidget;
import info.obralio.contra.modules.lobby.MoreGames;
import info.obralio.nescollection.R;

@RunWith(RobolectricTestRunner.class)
public class WidgetAndPartsTest {

    @Test
    public void eachWidgetSaysHiThere() {
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        // createWidgets makes two widgets with the given layout and returns their ids; each one's
        // rendered view must show the greeting.
        for (int id : shadowOf(manager).createWidgets(HomeScreenWidget.class, R.layout.home_screen_widget, 2)) {
            assertEquals("Hi there", ((TextView) shadowOf(manager).getViewFor(id).findViewById(R.id.appwidget_apptext1)).getText().toString());
        }
    }

    /**
     * The active network is set first, and null means there is none. The log is cleared so that
     * entries from earlier broadcasts can't count, and the result is true only if the exact "on
     * network connection" message appears under the "Sync Service" tag.
     */
    private static boolean loggedAfterBroadcast(NetworkInfo network) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).clearAllNetworks();
        shadowOf(manager).setActiveNetworkInfo(network);
        ShadowLog.clear();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered through the main looper, so without idling the receiver would
        // not have run before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("Sync Service").stream().anyMatch(log -> log.msg.equals("on network connection"));
    }

    @Test
    public void connectivityIsLoggedOnlyWhenANetworkIsUp() {
        // A receiver must be registered for the connectivity action, or neither of the outcomes
        // below would say anything.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        assertTrue(loggedAfterBroadcast(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));
        // With no active network, the broadcast must leave no such log entry.
        assertTrue(!loggedAfterBroadcast(null));
    }

    /**
     * The fragment is public and static so the FragmentManager can create it with its no-argument
     * constructor.
     */
    public static final class ResultFragment extends Fragment {
        int resultCode;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Both codes are packed into one number: request 7 with RESULT_OK (-1) gives 7 * 10 -
            // 1 = 69.
            this.resultCode = requestCode * 10 + resultCode;
        }
    }

    @Test
    public void anActivityResultReachesTheFragments() throws Exception {
        Lobby lobby = new Lobby();
        MoreGames games = lobby.start().get();
        ResultFragment fragment = new ResultFragment();
        // commitNow attaches the fragment synchronously, so it is already in the manager when the
        // result arrives.
        games.getSupportFragmentManager().beginTransaction().add(fragment, "result").commitNow();
        Intent pick = new Intent(Intent.ACTION_PICK);
        games.startActivityForResult(pick, 7);
        // The result is handed to the activity; the assertion shows it reaches the fragment with
        // request code 7 unchanged.
        shadowOf(games).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals(7 * 10 + Activity.RESULT_OK, fragment.resultCode);
        lobby.stop();
    }

    @Test
    public void theAttributeSetMergesOntoItsBase() {
        Attributes.Key<String> name = new Attributes.Key<>("name");
        Attributes.Key<String> port = new Attributes.Key<>("port");
        Attributes base = Attributes.newBuilder().set(name, "lobby").set(port, "80").build();
        // toBuilder starts from the base's entries, so only port is replaced; the base itself
        // still holds "80", as the assertion after the next one shows.
        Attributes merged = base.toBuilder().set(port, "8080").build();
        assertEquals("lobby", merged.data.get(name));
        assertEquals("8080", merged.data.get(port));
        assertEquals("80", base.data.get(port));
        // The same entries set in the other order must give an equal set with the same hash, so
        // equality does not depend on insertion order.
        Attributes same = Attributes.newBuilder().set(port, "8080").set(name, "lobby").build();
        assertEquals(merged, same);
        assertEquals(merged.hashCode(), same.hashCode());
        assertNotEquals(base, merged);
    }
}
