/*
 * Holds the LoadingViewModel that FileListCallback updates and rejects a null one at construction
 * through Kotlin's parameter check.
 */
package app.filelist;

import app.gamezone.BaseFactory;
import app.gamezone.viewmodel.LoadingViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class FileListViewModelFactory extends BaseFactory {

    public final LoadingViewModel viewModel;

    public FileListViewModelFactory(LoadingViewModel mGameViewModel) {
        Intrinsics.checkParameterIsNotNull(mGameViewModel, "mGameViewModel");
        viewModel = mGameViewModel;
    }
}
