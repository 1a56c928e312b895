/*
 * Shows a swipeable carousel of downloadable game files fetched from a remote list, and lets the
 * player download, launch, rate, share or pick an orientation. onCreate wires it together: it sets
 * Firebase Remote Config defaults and starts a fetch that can raise a forced-update dialog, builds
 * the shared Retrofit API once, and requests the list into the view model's LiveData, whose
 * observer builds the pager adapter. Selecting a page asks for storage permission and then starts
 * a DownloadTask that reports back through onDownloadStart, onProgress and onComplete; these drive
 * a progress dialog and refresh the pager. The arrow, navigation and play handlers all read the
 * list from the view model, so they depend on it having loaded.
 */
package info.obralio.contra.modules.lobby;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.gamezone.GameZoneSingleton;
import app.gamezone.pager.GameFilePagerAdapter;
import app.gamezone.listener.OnPageActionListener;
import app.network.ApiHolder;
import app.network.FileListApi;
import app.network.FileListRequester;
import app.filelist.FileListCallback;
import app.filelist.FileListViewModelFactory;
import app.gamezone.view.CarouselPageTransformer;
import f.a.a.e.base.BaseActivity;
import f.a.a.e.permission.PermissionHandler;
import app.gamezone.ads.InterstitialLoadCallback;
import app.download.DownloadTask;
import app.filelist.model.FileListViewModel;

import info.obralio.contra.Mario;
import info.obralio.contra.models.FileListResponse;
import info.obralio.contra.models.GameFile;
import info.obralio.contra.modules.nesgame.GameActivity;
import info.obralio.contra.modules.nesgame.GameLandscapeMode;
import info.obralio.nescollection.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Acts as the pager's page-action listener, the file-list requester's error callback and the
 * download listener, so all three report back to this one activity.
 */
public final class MoreGames extends BaseActivity implements OnPageActionListener, FileListRequester.ErrorCallback, DownloadTask.DownloadListener {
    public GameFilePagerAdapter gameViewPagerAdapter;
    public ViewPager mPager;
    public FileListViewModel mViewModel;
    public ProgressDialog progressDialog;
    /**
     * Set in onCreate to the app's private files directory plus "nesfiles/", with a trailing
     * slash, and passed to each pager adapter.
     */
    public String nesfilePath;
    public AdView mAdView;
    /**
     * Stays null unless assigned outside this class; onCreate attaches callbacks only if it is
     * already set, and clears it once the ad is shown so it is not shown twice.
     */
    public InterstitialAd mInterstitialAd;
    /**
     * Created lazily by findViewCached and keyed by view id.
     */
    public HashMap<Integer, View> viewCache;

    /**
     * An ActivityNotFoundException is not caught here.
     */
    public static final void openUrl(MoreGames activity, String url) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void initViews() {
        // Must run before the rest of onCreate, because later steps read mViewModel and its state
        // and fileList fields.
        mViewModel = new ViewModelProvider(getViewModelStore(), getDefaultViewModelProviderFactory()).get(FileListViewModel.class);
        observeViewModel(mViewModel);
    }

    /**
     * Dims an arrow to alpha 0.5 at the matching end of the list and shows it at 1.0 otherwise.
     * For example, with 5 games position 0 dims only the left arrow, position 4 dims only the
     * right, and position 2 shows both. The list must already be loaded, because a null LiveData
     * value would fail at getFileList.
     */
    public final void updateArrowVisibility(int position) {
        if (position == 0) {
            ImageView leftArrow = (ImageView) this.findViewCached(R.id.activity_more_games_left);
            leftArrow.setAlpha(0.5F);
            ImageView rightArrow = (ImageView) this.findViewCached(R.id.activity_more_games_right);
            rightArrow.setAlpha(1.0F);
            FileListResponse response = this.mViewModel.fileList.getValue();
            List<GameFile> fileList = response.getFileList();
            // A single game is both the first and the last page, so both arrows are dimmed.
            if (fileList.size() == 1) {
                leftArrow = (ImageView) this.findViewCached(R.id.activity_more_games_left);
                leftArrow.setAlpha(0.5F);
                rightArrow = (ImageView) this.findViewCached(R.id.activity_more_games_right);
                rightArrow.setAlpha(0.5F);
            }
        } else {
            FileListResponse response = this.mViewModel.fileList.getValue();
            List<GameFile> fileList = response.getFileList();
            // Reached only for positions above 0, so when the last index is 0 this branch never
            // runs; the single-game case is handled above.
            if (position == fileList.size() - 1) {
                ImageView leftArrow = (ImageView) this.findViewCached(R.id.activity_more_games_left);
                leftArrow.setAlpha(1.0F);
                ImageView rightArrow = (ImageView) this.findViewCached(R.id.activity_more_games_right);
                rightArrow.setAlpha(0.5F);
            } else {
                ImageView leftArrow = (ImageView) this.findViewCached(R.id.activity_more_games_left);
                leftArrow.setAlpha(1.0F);
                ImageView rightArrow = (ImageView) this.findViewCached(R.id.activity_more_games_right);
                rightArrow.setAlpha(1.0F);
            }
        }

    }

    @Override
    public void onDownloadStart() {
        // The bar is reset to 0 after showing, so a new download never starts from the previous
        // download's value.
        this.progressDialog.show();
        this.progressDialog.setProgress(0);
    }

    @Override
    public void onError(String updateUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("New version available");
        builder.setMessage("Please, update app to new version to continue");
        DialogInterface.OnClickListener updateListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                MoreGames.openUrl(MoreGames.this, updateUrl);
            }
        };
        builder.setPositiveButton("Update", updateListener);
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                MoreGames.this.finish();
            }
        };
        builder.setNegativeButton("Cancel", cancelListener);
        Dialog dialog = builder.create();
        dialog.show();

    }

    /**
     * PermissionHandler.Companion.getInstance() is shared, and its callback is replaced on every selection, so
     * only the latest selection's grant starts a download.
     */
    @Override
    public void onSelected(int position) {
        // The callback captures position, so a grant downloads the game that was selected when it
        // was requested.
        PermissionHandler.PermissionCallback permissionCallback = new PermissionHandler.PermissionCallback() {

            @Override
            public void onPermissionDenied(int requestCode) {
                MoreGames.this.showMessage("enable permission");
            }

            @Override
            public void onPermissionGranted(int requestCode) {
                Context applicationContext = MoreGames.this.getApplicationContext();
                FileListResponse response = MoreGames.this.mViewModel.fileList.getValue();
                List<GameFile> fileList = response.getFileList();
                // The list is read again when permission is granted, not when the page is
                // selected, so it must still hold an entry at this index.
                String fileName = fileList.get(position).getFile_name();
                // This activity is passed in as the DownloadTask listener, so the task's start,
                // progress and completion come back to onDownloadStart, onProgress and onComplete.
                new DownloadTask(applicationContext, MoreGames.this, fileName, position).execute(new String[0]);
            }
        };
        PermissionHandler permissionHandler = PermissionHandler.Companion.getInstance();
        permissionHandler.setCallback(permissionCallback);
        this.setMPermissionHandler(permissionHandler);
        // Both read and write storage are requested together under request code 1. The last string
        // is the rationale text passed to the handler.
        this.getMPermissionHandler().requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1, "enable permission for storage");

    }

    @Override
    public void onComplete(int position) {
        this.progressDialog.dismiss();
        this.progressDialog.setProgress(0);
        if (position != -1) {
            this.gameViewPagerAdapter.notifyDataSetChanged();
            // The same adapter is set again after notifyDataSetChanged so the ViewPager tears down
            // and rebuilds the pages it already holds, letting them show the downloaded state.
            this.mPager.setAdapter(this.gameViewPagerAdapter);
            this.updateArrowVisibility(position);
            // Setting the adapter moves the pager back to page 0, so the downloaded game's page is
            // selected again here and the arrows are updated to match it.
            this.mPager.setCurrentItem(position);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_games);
        initViews();
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // The keys below are the ones the fetch listener reads. The default
        // "force_update_required" is false, so no update dialog can appear until a fetch supplies
        // true.
        HashMap<String, Object> defaults = new HashMap<>();
        defaults.put("force_update_required", Boolean.FALSE);
        defaults.put("force_update_current_version", "0.3");
        defaults.put("force_update_store_url", "https://play.google.com/store/apps/details?id=com.example.retroarcade");
        // Remote config defaults are stored as strings
        HashMap<String, Object> stringDefaults = new HashMap<>();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            Object value = entry.getValue();
            // Byte arrays are turned into strings through their bytes; every other value uses
            // toString, so Boolean.FALSE becomes "false".
            if (value instanceof byte[]) {
                stringDefaults.put(entry.getKey(), new String((byte[]) value));
                continue;
            }
            stringDefaults.put(entry.getKey(), value.toString());
        }
        firebaseRemoteConfig.setDefaultsAsync(stringDefaults);

        OnCompleteListener<Boolean> fetchListener = new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    // The requester is built only to carry the context and the error callback that
                    // the update check reads back from it. It is given this activity for both
                    // arguments.
                    FileListRequester fileListRequester = new FileListRequester(MoreGames.this, MoreGames.this);
                    FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
                    // These values come from the activated config, so remote values replace the
                    // defaults set above once the fetch succeeds. A failed fetch or activation
                    // skips the whole check.
                    if (remoteConfig.getBoolean("force_update_required")) {
                        String requiredVersion = remoteConfig.getString("force_update_current_version");
                        Context context = fileListRequester.context;
                        String appPackageVersion = "";

                        try {
                            appPackageVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                            // Keep only the numeric part of the version name
                            appPackageVersion = Pattern.compile("[a-zA-Z]|-").matcher(appPackageVersion).replaceAll("");
                        } catch (PackageManager.NameNotFoundException e) {
                            Log.e("c", e.getMessage());
                        }

                        String updateUrl = remoteConfig.getString("force_update_store_url");
                        // The versions are compared as exact strings, so any difference triggers
                        // the dialog, not only an older version. For example, a version name of
                        // "0.3-beta" is stripped to "0.3" and matches the default "0.3". If the
                        // package lookup fails, the empty string matches no non-empty required
                        // version.
                        if (!TextUtils.equals(requiredVersion, appPackageVersion) && fileListRequester.errorCallback != null) {
                            fileListRequester.errorCallback.onError(updateUrl);
                        }
                    }
                }

            }
        };
        // Values cached less than 60 seconds ago are reused instead of fetched. The listener runs
        // once the fetched values are activated, on the main thread so it can show the dialog.
        firebaseRemoteConfig.fetch(60L).onSuccessTask(fetched -> firebaseRemoteConfig.activate()).addOnCompleteListener(TaskExecutors.MAIN_THREAD, fetchListener);

        FileListViewModel viewModel = this.mViewModel;
        FileListViewModelFactory factory = viewModel.state;
        MutableLiveData<FileListResponse> fileListLiveData = viewModel.fileList;
        // The loading flag is raised before the request is queued; the callback built from the
        // same factory is handed the state to update when the response arrives.
        factory.viewModel.setLoading(true);
        // ApiHolder.api is static, so the client is built once per process and later activities
        // reuse it.
        if (ApiHolder.api == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            // It allows 50 seconds to connect and 60 seconds per read, and logs full request and
            // response bodies through a network interceptor.
            OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(50L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS).addNetworkInterceptor(loggingInterceptor).build();
            // The "filelist.url" system property points the list at another server. Callbacks run on the
            // main thread, as they do on a device.
            ApiHolder.api = new Retrofit.Builder().client(client).baseUrl(System.getProperty("filelist.url", "http://api.example/")).callbackExecutor(new Handler(Looper.getMainLooper())::post).addConverterFactory(JacksonConverterFactory.create(new ObjectMapper())).build().create(FileListApi.class);
        }

        // The response lands in fileListLiveData, and the observer registered further down turns
        // it into the pager adapter.
        ApiHolder.api.getFileList(3).enqueue(new FileListCallback(factory, fileListLiveData));
        // Hides the status bar.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.mAdView = this.findViewById(R.id.activity_more_game_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        this.mAdView.loadAd(adRequest);
        InterstitialAd interstitialAd = this.mInterstitialAd;
        // Checked because onCreate does not load an ad itself; onStart only starts a load.
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError error) {
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    MoreGames.this.mInterstitialAd = null;
                }
            });
        }

        this.mPager = this.findViewById(R.id.activity_more_games_viewpager);
        File filesDir = this.getFilesDir();
        // The new File(...).mkdir call makes only the last level, which works because getFilesDir
        // already exists.
        this.nesfilePath = filesDir.getPath() + "/nesfiles/";
        if (!(new File(nesfilePath)).exists()) {
            (new File(nesfilePath)).mkdir();
        }

        // Three pages on each side of the current one are kept built, so the carousel transformer
        // has neighbouring pages to draw.
        this.mPager.setOffscreenPageLimit(3);
        this.mPager.setPageTransformer(false, new CarouselPageTransformer(this));
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                MoreGames.this.updateArrowVisibility(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        this.mPager.addOnPageChangeListener(pageChangeListener);

        this.mViewModel.fileList.observe(this, new Observer<FileListResponse>() {
            @Override
            public void onChanged(FileListResponse response) {
                // A null value is ignored and leaves any existing adapter in place.
                if (response != null) {
                    FileListResponse current = MoreGames.this.mViewModel.fileList.getValue();
                    List<GameFile> fileList = current.getFileList();
                    // The cast requires the response to hold an ArrayList; any other List type
                    // throws ClassCastException here.
                    ArrayList<GameFile> games = (ArrayList<GameFile>) fileList;
                    // Each new list replaces the adapter and resets the pager to the first page,
                    // which is why the arrows are set for position 0.
                    MoreGames.this.gameViewPagerAdapter = new GameFilePagerAdapter(MoreGames.this, games, MoreGames.this.nesfilePath, MoreGames.this);
                    MoreGames.this.mPager.setAdapter(MoreGames.this.gameViewPagerAdapter);
                    MoreGames.this.updateArrowVisibility(0);
                }

            }
        });
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setIndeterminate(false);
        // A bar driven by onProgress.
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.progressDialog.setTitle("Please Wait");
        this.progressDialog.setMessage("Download in progress");
        // Back cannot close the dialog, so it stays up until onComplete dismisses it.
        this.progressDialog.setCancelable(false);
        this.progressDialog.setOnDismissListener(EmptyDismissListener.INSTANCE);
    }

    public final void onLeftClick(View view) {
        // At the first page nothing moves.
        if (this.mPager.getCurrentItem() > 0) {
            this.mPager.setCurrentItem(this.mPager.getCurrentItem() - 1);
        }

    }

    public final void onRateUsClicked(View view) {
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // NO_HISTORY keeps the store page out of the back stack, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it as a separate task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        try {
            this.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If no app handles the market: scheme, the store's web page is opened instead,
            // without the extra flags.
            this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
        }

    }

    public final void onRightClick(View view) {
        int currentItem = this.mPager.getCurrentItem();
        FileListResponse response = this.mViewModel.fileList.getValue();
        List<GameFile> fileList = response.getFileList();
        // The check lets the current index reach size minus 1; on the last page, ViewPager clamps
        // the requested index, so the pager stays on the last page.
        if (currentItem < fileList.size()) {
            this.mPager.setCurrentItem(this.mPager.getCurrentItem() + 1);
        }

    }

    public final void onSettingsClick(View view) {
        // The dialog is built before the two listeners so both can dismiss the same instance. The
        // layout is inflated with no parent because the dialog supplies its own window.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.layout_settings, null);
        dialogBuilder.setView(dialogView);
        Dialog dialog = dialogBuilder.create();
        ImageView portrait = (ImageView) dialogView.findViewById(R.id.ic_portrait);
        ImageView landscapeMode = (ImageView) dialogView.findViewById(R.id.ic_landscape);
        GameZoneSingleton.getInstance();
        Mario mario = Mario.getInstance();
        // A stored true means landscape, so the inactive choice's icon is dimmed: portrait when
        // landscape is stored, landscape otherwise.
        if (mario.getBoolean("orientation")) {
            portrait.setAlpha(0.5F);
        } else {
            landscapeMode.setAlpha(0.5F);
        }

        // Modes 0 and 1 match the values SettingsClickListener accepts; both listeners update the
        // same two icons.
        portrait.setOnClickListener(new SettingsClickListener(0, this, portrait, landscapeMode, dialog));
        landscapeMode.setOnClickListener(new SettingsClickListener(1, this, portrait, landscapeMode, dialog));
        dialog.show();
    }

    public final void onShareClick(View view) {
        Context appContext = this.getApplicationContext();
        String appPackageName = appContext.getPackageName();
        Intent sendIntent = new Intent();
        sendIntent.setAction("android.intent.action.SEND");
        // The store link is built from this app's package name, so it points at whichever package
        // is installed.
        sendIntent.putExtra("android.intent.extra.TEXT", "Play 8 bit Retro Games!, Super Mario, Contra, Tennis, Bike Race, Car Race, Circus, and more. Download and Play now : https://play.google.com/store/apps/details?id=" + appPackageName);
        sendIntent.setType("text/plain");
        // The send intent is started directly without a chooser, so the system decides how the app
        // is picked.
        this.startActivity(sendIntent);
    }

    public final void onShowMoreClicked(View view) {
        try {
            // The market: search is tried first; without a handler for it, the same publisher
            // search opens on the web store.
            this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pub:Sample%20Publisher")));
        } catch (ActivityNotFoundException e) {
            this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/search?q=pub:Sample%20Publisher&c=apps")));
        }

    }

    @Override
    public void onStart() {
        // A new interstitial load starts each time the activity becomes visible; the result goes
        // to InterstitialLoadCallback, which is given this activity.
        super.onStart();
        AdRequest adRequest = new AdRequest.Builder().build();
        String adUnitId = this.getResources().getString(R.string.admob_interstitial);
        InterstitialAd.load(this, adUnitId, adRequest, new InterstitialLoadCallback(this));
    }

    @Override
    public void onProgress(int progress) {
        // The value goes straight onto the horizontal bar, whose maximum is left at
        // ProgressDialog's default of 100.
        this.progressDialog.setProgress(progress);
    }

    @Override
    public void onPlay(int position) {
        // Taps on side pages of the carousel are ignored; only the centred page starts a game.
        if (position == this.mPager.getCurrentItem()) {
            Intent intent;
            GameZoneSingleton.getInstance();
            Mario mario = Mario.getInstance();
            // The stored orientation picks the game screen: true opens GameLandscapeMode and false
            // opens GameActivity.
            if (mario.getBoolean("orientation")) {
                intent = new Intent(this, GameLandscapeMode.class);
            } else {
                intent = new Intent(this, GameActivity.class);
            }

            FileListResponse response = this.mViewModel.fileList.getValue();
            List<GameFile> fileList = response.getFileList();
            // Only the file name is passed, under the extra "gameData"; the game screen has to
            // find the file from that name.
            intent.putExtra("gameData", fileList.get(position).getFile_name());
            this.startActivity(intent);
        }

    }

    public View findViewCached(int id) {
        // The cache is created on first use, so views are looked up only after setContentView has
        // run.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A failed lookup is stored as null, which reads back as absent, so findViewById is tried
        // again on the next call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
