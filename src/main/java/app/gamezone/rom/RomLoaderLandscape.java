/*
 * Drives NES emulation for a GameLandscapeMode activity once storage permission is answered. On
 * denial it shows a message and finishes the activity. On grant it creates a worker thread, stores
 * it in activity.emulatorThread and starts it. The thread loads the ROM file named by
 * activity.gameFileName from the nesfiles folder under the app's files directory into
 * activity.emulatorView, then loops over frames, rereading the activity's running, speedMultiplier
 * and padState on each pass. A null view or a rejected ROM ends in an ErrorDialogRunnableLandscape
 * posted to the UI thread.
 */
package app.gamezone.rom;

import com.suzukiplan.emulator.nes.core.NESView;

import f.a.a.e.permission.PermissionHandler;

import kotlin.jvm.internal.Intrinsics;

import info.obralio.contra.modules.nesgame.GameLandscapeMode;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class RomLoaderLandscape implements PermissionHandler.PermissionCallback {
    public final GameLandscapeMode activity;

    @Override
    public void onPermissionDenied(int requestCode) {
        this.activity.showMessage("Enable storage permission to load");
        this.activity.finish();
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        this.activity.emulatorThread = new Thread(new Runnable() {
            public final void run() {
                // Taken once before loading; when it is null, control falls through to the error
                // dialog at the end.
                NESView emulatorView = RomLoaderLandscape.this.activity.emulatorView;

                if (emulatorView != null) {
                    String gameFileName = RomLoaderLandscape.this.activity.gameFileName;
                    // A null name throws here, and the thread ends before posting a dialog.
                    if (gameFileName == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("gameFileName");
                        throw null;
                    } else {
                        GameLandscapeMode gameActivity = RomLoaderLandscape.this.activity;
                        if (gameActivity == null) {
                            throw null;
                        } else {
                                   Intrinsics.checkExpressionValueIsNotNull(gameActivity.getFilesDir(), "getFilesDir()");
                            // With gameFileName set to game.nes, the path is
                            // <filesDir>/nesfiles/game.nes.
                            String binPath = RomLoaderLandscape.this.activity.getFilesDir().getPath() + "/nesfiles/" + gameFileName;
                            File romFile = new File(binPath);
                            // length() is 0 for a missing file, so load then gets a zero-length
                            // array.
                            byte[] binData = new byte[(int) romFile.length()];

                            // Read failures are only printed. The buffer, zero where unread, is
                            // still passed to emulatorView.load.
                            try {
                                BufferedInputStream romStream = new BufferedInputStream(new FileInputStream(romFile));
                                romStream.read(binData, 0, binData.length);
                                romStream.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            if (emulatorView.load(binData)) {
                                int pad;
                                int coef;
                                int[] padMultiple;
                                int i;

                                // Runs frames until the activity stops the emulator
                                do {
                                    // Checked at the top of every pass; clearing running makes the
                                    // thread return quietly, with no dialog.
                                    if (!RomLoaderLandscape.this.activity.running) {
                                        return;
                                    }

                                    // Taken fresh on each pass, so changing the multiplier takes
                                    // effect on the next frame.
                                    coef = RomLoaderLandscape.this.activity.speedMultiplier;
                                    if (1 == coef) {
                                        emulatorView = RomLoaderLandscape.this.activity.emulatorView;
                                        if (emulatorView != null) {
                                            emulatorView.tick(RomLoaderLandscape.this.activity.padState.getKeyState());
                                        }
                                    } else {
                                        // One key sample fills every slot: speedMultiplier 2
                                        // yields {k, k} for multiTicks, and 0 yields an empty
                                        // array.
                                        pad = RomLoaderLandscape.this.activity.padState.getKeyState();
                                        padMultiple = new int[coef];
                                        i = 0;

                                        for (int count = coef; i < count; ++i) {
                                            padMultiple[i] = pad;
                                        }

                                        // Reread on each pass; if the view has become null this
                                        // pass is skipped, but the loop keeps running.
                                        emulatorView = RomLoaderLandscape.this.activity.emulatorView;
                                        if (emulatorView != null) {
                                            emulatorView.multiTicks(padMultiple);
                                        }
                                    }
                                } while (true);
                            }
                        }
                    }
                }

                // Reached only when the view was null at the start or load returned false.
                RomLoaderLandscape.this.activity.runOnUiThread(new ErrorDialogRunnableLandscape(RomLoaderLandscape.this.activity, "Failed loading ROM", null));
            }
        });
        // Started after being stored, so activity.emulatorThread already names the running thread.
        Thread emulatorThread = this.activity.emulatorThread;
        if (emulatorThread != null) {
            emulatorThread.start();
        }

    }

    public RomLoaderLandscape(GameLandscapeMode activity) {
        this.activity = activity;
    }
}
