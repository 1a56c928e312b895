package app.gamezone.viewmodel;

import c.p.MutableLiveData;
import c.p.z;

import app.filelist.FileListViewModelFactory;

public class LoadingViewModel extends z {
    public final MutableLiveData<Boolean> loading = new MutableLiveData<Boolean>();
    public final MutableLiveData<String> error = new MutableLiveData<>();
    public FileListViewModelFactory state;

    public final void setLoading(boolean loading) {
        this.loading.j(Boolean.valueOf(loading));
    }

    @Override
    public void a() {
    }

    /**
     * Field initializers run before this body, so loading and error already exist when the factory
     * receives this.
     */
    public LoadingViewModel() {
        this.state = new FileListViewModelFactory(this);
    }
}
