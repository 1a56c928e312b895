/*
 * Tests the lobby's download path against a two-game server. Tapping a page's action button saves
 * the ROM into nesfilePath and relabels the button, and DownloadTask reports only on the main
 * thread. A file missing on the server or a name leading out of the folder writes nothing, and a
 * denied storage permission shows a toast. Each test starts a fresh Lobby and MoreGames in setUp,
 * and tearDown stops the server.
 */
package info.obralio.contra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.download.DownloadTask;

import info.obralio.contra.modules.lobby.MoreGames;
import info.obralio.nescollection.R;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Lobby lobby;
    private MoreGames games;

    @Before
    public void setUp() throws Exception {
        lobby = new Lobby("contra.nes", "mario.nes");
        games = lobby.start().get();
    }

    @After
    public void tearDown() {
        lobby.stop();
    }

    private List<String> tapDownload(String game) {
        Lobby.page(games, game).findViewById(R.id.game_action).performClick();
        // The page's texts are read only once the progress dialog has closed, which the tests take
        // as the download having ended.
        Lobby.await(() -> !games.progressDialog.isShowing());
        return Lobby.texts(Lobby.page(games, game));
    }

    @Test
    public void downloadsTheGameAndItsPageThenSaysPlay() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        assertEquals("Download", Lobby.texts(Lobby.page(games, "mario.nes")).get(1));
        List<String> page = tapDownload("mario.nes");
        // Lobby.rom gives the same bytes for the same name, so the saved file must match the
        // server's copy byte for byte.
        assertArrayEquals(Lobby.rom("mario.nes"), Files.readAllBytes(new File(games.nesfilePath, "mario.nes").toPath()));
        assertEquals("Play", page.get(1));
        assertEquals(1, games.mPager.getCurrentItem());
    }

    /** Records what a download task reports, marking what it reports off the main thread. */
    private static final class Reports implements DownloadTask.DownloadListener {
        final List<String> calls = new CopyOnWriteArrayList<>();

        private void add(String call) {
            // Looper.myLooper equals the main looper only on the main thread. Any other thread
            // gets the " off main" suffix, so the exact lists asserted below also prove that every
            // report came on the main thread.
            calls.add(call + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
        }

        public void onComplete(int resultCode) { add("complete " + resultCode); }

        public void onProgress(int progress) { add("progress " + progress); }

        public void onDownloadStart() { add("start"); }
    }

    @Test
    public void aTaskReportsOnTheMainThreadAndAFailureOnlyOnce() {
        Reports found = new Reports(), missing = new Reports();
        new DownloadTask(games, found, "mario.nes", 1).execute();
        new DownloadTask(games, missing, "missing.nes", 1).execute();
        // Waits until the found task has completed with code 1 and the missing one has reported
        // something after start.
        Lobby.await(() -> found.calls.contains("complete 1") && missing.calls.size() > 1);
        assertEquals(List.of("start", "progress 100", "complete 1"), found.calls);
        // A missing file gives start and a single completion with -1, with no progress report in
        // between.
        assertEquals(List.of("start", "complete -1"), missing.calls);
    }

    @Test
    public void aGameMissingOnTheServerWritesNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Deleting the file after the lobby has listed it makes the server answer 404 for a game
        // the page still shows.
        assertTrue(new File(lobby.folder, "contra.nes").delete());
        assertEquals("Download", tapDownload("contra.nes").get(1));
        assertFalse(new File(games.nesfilePath, "contra.nes").exists());
        // This test's own server answered 404, which HttpURLConnection reports as the missing file's address.
        assertTrue(ShadowLog.getLogsForTag("Error: ").stream().anyMatch(log -> log.msg.equals(lobby.server.url() + "gamefiles/contra.nes")));
    }

    @Test
    public void aNameThatLeavesTheFolderWritesNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Renames the first listed game to a path with a parent step, then selects item 0 directly
        // instead of tapping its button.
        games.mViewModel.fileList.getValue().getFileList().get(0).file_name = "../x.nes";
        games.onSelected(0);
        Lobby.await(() -> !games.progressDialog.isShowing());
        assertFalse(new File(games.getFilesDir(), "x.nes").exists());
        // nesfilePath itself must also stay empty, so the name was not turned into some other
        // local file either.
        assertEquals(0, new File(games.nesfilePath).list().length);
    }

    @Test
    public void aDenialAsksToEnablePermission() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        Lobby.page(games, "mario.nes").findViewById(R.id.game_action).performClick();
        // With permissions denied, the tap requests them under code 1, the code that the result
        // below is delivered with.
        assertEquals(1, shadowOf(games).getLastRequestedPermission().requestCode);
        // Robolectric does not answer permission requests by itself, so the test delivers the
        // denial by calling onRequestPermissionsResult.
        games.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("enable permission", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(games.nesfilePath, "mario.nes").exists());
    }
}
