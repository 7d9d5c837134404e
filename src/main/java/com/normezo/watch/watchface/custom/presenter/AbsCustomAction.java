/*
 * Manages the pages of user-supplied custom images for one watch face. The CustomTask callback
 * onFileListFound fills the holder list through LoadResManager, and the adapter then reads it
 * through getCount and getAdapterViewHolder. removeView drops a page and deletes its files.
 * saveCustomResult copies the chosen image and its Slpt counterpart into app storage and records
 * the choice through DataManager. Subclasses supply the folder names. destroyView recycles
 * everything and must come last.
 */
package com.normezo.watch.watchface.custom.presenter;

import android.content.Context;
import android.view.LayoutInflater;

import com.normezo.watch.watchface.custom.model.AbsCustomViewHolder;
import com.normezo.watch.watchface.custom.model.PathInfo;
import com.normezo.watch.watchface.custom.model.WatchFaceResType;
import com.normezo.watch.watchface.custom.synctask.CustomTask;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public abstract class AbsCustomAction implements CustomTask.ICustomListener{
    private static final String TAG = CustomBackgroundAction.class.getName();
    protected Context mContext = null;
    private List<AbsCustomViewHolder> mViewHolders = null;
    private String mWatchFaceName = null;
    private LayoutInflater mInflater = null;
    private int mResType = WatchFaceResType.NORMAL;

    private List<PathInfo> mFilePaths;   // List of file path

    public abstract String getDestResPath();
    public abstract String getDestSlptPath();
    public abstract String getSrcSlptPathName();
    public abstract String getFolderName();

    public AbsCustomAction(Context context, String watchFaceName, int resType){
        init();
        mContext = context;
        mInflater  = LayoutInflater.from(context);
        mWatchFaceName = watchFaceName;
        mResType = resType;
    }

    private void init() {
        mViewHolders = new LinkedList<AbsCustomViewHolder>();
        mFilePaths = new LinkedList<PathInfo>();
    }

    /**
     * Recycles every holder's bitmap, then drops both lists; afterwards getCount returns 0 and
     * getAdapterViewHolder returns null.
     */
    public void destroyView() {
        if (mViewHolders != null) {
            AbsCustomViewHolder viewHolder;
            for (int i = 0; i < mViewHolders.size(); i++) {
                viewHolder = mViewHolders.get(i);
                viewHolder.destroy();
            }
        }
        mViewHolders.clear();
        mViewHolders = null;

        if (mFilePaths != null) mFilePaths.clear();
        mFilePaths = null;
    }

    public AbsCustomViewHolder getAdapterViewHolder(int position) {
        // Returns null after destroyView or when position is at or past the end of the list.
        return (mViewHolders == null || position >= mViewHolders.size()) ? null : mViewHolders.get(position);
    }

    public int getCount() {
        return mFilePaths == null ? 0 : mViewHolders.size();
    }

    @Override
    public void onFileListFound(List<String> filePath) {
        mViewHolders = LoadResManager.getInstance(mContext).loadWatchFaceCustomSDcardRes(filePath);
    }

    public void removeView(int position) {
        if (mViewHolders != null && mViewHolders.size() > position) {
            AbsCustomViewHolder viewHolder = mViewHolders.remove(position);
            viewHolder.destroy();
            // The substring keeps the leading separator: '/sdcard/.watchface/customBg/a.png' gives
            // '/a.png', which deleteRes appends to each of its four folders.
            DataManager.getInstance(mContext).deleteRes(viewHolder.getPathInfo().path.substring(viewHolder.getPathInfo().path.lastIndexOf(File.separator)));
        }
    }

    public void saveCustomResult(int index) {
        // index must lie within the holder list, and the list must still exist, that is,
        // destroyView has not run.
        String srcResPath = mViewHolders.get(index).getPathInfo().path;

        if (srcResPath != null) {
            DataManager.getInstance(mContext).copyCustomRes(srcResPath, mContext.getFilesDir().getAbsolutePath() + getDestResPath());

            // replaceFirst treats the folder name as a regex; for the background action
            // '.../customBg/a.png' becomes '.../customSlptBg/a.png'.
            String srcSlptPath = srcResPath.replaceFirst(getFolderName(), getSrcSlptPathName());
            DataManager.getInstance(mContext).copyCustomRes(srcSlptPath, mContext.getFilesDir().getAbsolutePath() + getDestSlptPath());

            // The key and the '@customBg/' prefix are fixed here, so the stored value is
            // '@customBg/a.png' whatever folder names the subclass returns.
            DataManager.getInstance(mContext).saveCustomReslut(mWatchFaceName, "Background", "@customBg/" + srcResPath.substring(srcResPath.lastIndexOf(File.separator) + 1), mResType);
        }
    }
}
