package app.filelist;

import app.gamezone.BaseFactory;
import app.gamezone.viewmodel.LoadingViewModel;

import i.d.b.Intrinsics;

public final class FileListViewModelFactory extends BaseFactory {

    public final LoadingViewModel viewModel;

    public FileListViewModelFactory(LoadingViewModel mGameViewModel) {
        Intrinsics.c(mGameViewModel, "mGameViewModel");
        viewModel = mGameViewModel;
    }
}
