/*
 * Drives GameActivity and its landscape subclass on a ROM written into the app's nesfiles folder.
 * With storage granted, the emulator thread starts, pad touches set and clear bits in padState,
 * and stopping the activity lets the thread end within two seconds. A file that is not a game
 * image shows a failure dialog, and a denied permission shows a toast and finishes the activity.
 */
package info.obralio.contra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import info.obralio.contra.modules.nesgame.GameActivity;
import info.obralio.contra.modules.nesgame.GameLandscapeMode;
import info.obralio.nescollection.R;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Writes the ROM as contra.nes under filesDir/nesfiles and sets the storage permissions before
     * the activity is built, so its permission request sees them. The activity is then run through
     * setup with that file named in the gameData extra.
     */
    private <T extends GameActivity> ActivityController<T> play(Class<T> player, byte[] rom, boolean granted) throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "nesfiles");
        folder.mkdirs();
        Files.write(new File(folder, "contra.nes").toPath(), rom);
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), player).putExtra("gameData", "contra.nes");
        return Robolectric.buildActivity(player, intent).setup();
    }

    private static void push(android.view.View view, int action) {
        // Delivers the touch straight to onTouchEvent with only the action set and zero times and
        // coordinates, so no window dispatch is involved.
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    @Test
    public void runsFramesWithThePadUntilTheScreenStops() throws Exception {
        ActivityController<GameActivity> controller = play(GameActivity.class, Lobby.rom("contra.nes"), true);
        GameActivity game = controller.get();
        assertTrue(game.running);
        assertTrue(game.emulatorThread.isAlive());

        push(game.findViewById(R.id.pad_a), MotionEvent.ACTION_DOWN);
        push(game.findViewById(R.id.pad_start), MotionEvent.ACTION_DOWN);
        // In PadState's order A is bit 0 (value 1) and START is bit 3 (value 8), so holding both
        // gives 9, and releasing A leaves 8.
        assertEquals(1 | 8, game.padState.getKeyState());
        push(game.findViewById(R.id.pad_a), MotionEvent.ACTION_UP);
        assertEquals(8, game.padState.getKeyState());

        // Stopping clears running; join then waits up to two seconds for the emulator loop to end.
        controller.pause().stop();
        game.emulatorThread.join(2000);
        assertFalse(game.emulatorThread.isAlive());
    }

    @Test
    public void theLandscapePlayerRunsFramesToo() throws Exception {
        ActivityController<GameLandscapeMode> controller = play(GameLandscapeMode.class, Lobby.rom("contra.nes"), true);
        assertTrue(controller.get().emulatorThread.isAlive());
        controller.pause().stop();
        controller.get().emulatorThread.join(2000);
        assertFalse(controller.get().emulatorThread.isAlive());
    }

    @Test
    public void aFileThatIsNoNesImageFailsLoading() throws Exception {
        // The text lacks the header bytes that Lobby.rom writes at the start, so loading it must
        // fail.
        GameActivity game = play(GameActivity.class, "not a rom at all, just text".getBytes(), true).get();
        game.emulatorThread.join(2000);
        // The thread is joined first and the main looper is then run until a dialog exists, so the
        // dialog check does not race the load.
        Lobby.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Failed loading ROM", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aDenialSaysSoAndCloses() throws Exception {
        GameActivity game = play(GameActivity.class, Lobby.rom("contra.nes"), false).get();
        // Request code 1 matches the one initViews passes to the permission handler.
        game.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Enable storage permission to load", ShadowToast.getTextOfLatestToast());
        // A denial closes the player as well as showing the toast.
        assertTrue(game.isFinishing());
    }
}
