/*
 * Adds to LoadingViewModel a LiveData for the latest file list response, null until a value is
 * set.
 */
package app.filelist.model;

import app.gamezone.viewmodel.LoadingViewModel;

import androidx.lifecycle.MutableLiveData;

import info.obralio.contra.models.FileListResponse;

public final class FileListViewModel extends LoadingViewModel {

    public MutableLiveData<FileListResponse> fileList = new MutableLiveData<FileListResponse>();
}
