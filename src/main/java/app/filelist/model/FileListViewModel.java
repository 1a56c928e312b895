package app.filelist.model;

import app.gamezone.viewmodel.LoadingViewModel;

import c.p.MutableLiveData;

import info.obralio.contra.models.FileListResponse;

public final class FileListViewModel extends LoadingViewModel {

    public MutableLiveData<FileListResponse> fileList = new MutableLiveData<FileListResponse>();
}
