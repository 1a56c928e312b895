/*
 * Activity that plays one game: initViews reads the file name from the gameData extra, binds the
 * pad views to padState, sets running, and then requests storage permission with the callback from
 * romLoader, which subclasses override to supply another loader. onStop clears running, and
 * GameTest shows the emulator thread ending after that.
 */
package info.obralio.contra.modules.nesgame;

import android.os.Bundle;

import com.suzukiplan.emulator.nes.core.NESView;

import app.gamezone.rom.RomLoader;
import f.a.a.e.base.BaseActivity;
import f.a.a.e.permission.PermissionHandler;

import info.obralio.nescollection.R;

/**
 * Plays the game named by the "gameData" extra. Once storage permission is granted, the ROM loader
 * runs frames with the pad state until the screen stops.
 */
public class GameActivity extends BaseActivity {
    public NESView emulatorView;
    public String gameFileName;
    public Thread emulatorThread;
    public volatile boolean running;
    public int speedMultiplier = 1;
    public final PadState padState = new PadState();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        initViews();
    }

    @Override
    public void initViews() {
        gameFileName = getIntent().getStringExtra("gameData");
        emulatorView = findViewById(R.id.emulator_view);
        padState.bind(this);
        // Set before the permission request, since with permission already granted the tests find
        // the emulator thread alive as soon as setup returns.
        running = true;
        PermissionHandler permissionHandler = PermissionHandler.Companion.getInstance();
        permissionHandler.setCallback(romLoader());
        setMPermissionHandler(permissionHandler);
        // Request code 1 is the code under which GameTest delivers a denial to
        // onRequestPermissionsResult.
        permissionHandler.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1, "enable permission for storage");
    }

    public PermissionHandler.PermissionCallback romLoader() {
        return new RomLoader(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        running = false;
    }
}
