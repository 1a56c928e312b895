/*
 * Holds loading and error LiveData for observers, and builds a FileListViewModelFactory bound to
 * this view model.
 */
package app.gamezone.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.filelist.FileListViewModelFactory;

public class LoadingViewModel extends ViewModel {
    public final MutableLiveData<Boolean> loading = new MutableLiveData<Boolean>();
    public final MutableLiveData<String> error = new MutableLiveData<>();
    public FileListViewModelFactory state;

    public final void setLoading(boolean loading) {
        // setValue has to run on the main thread; the boolean is boxed before it is stored.
        this.loading.setValue(Boolean.valueOf(loading));
    }

    @Override
    public void onCleared() {
    }

    public LoadingViewModel() {
        this.state = new FileListViewModelFactory(this);
    }
}
