/*
 * Shows custom images for one watch-face element in a two-column grid, where the user can pick one
 * to save or switch to an edit mode to delete images. On view creation it builds the action for
 * the requested type and starts a CustomTask that scans the action's folder. The task's callback
 * hands the paths to the action and only then sets up the RecyclerView. Rows are a full-width
 * header, the action's items, then a full-width footer, so a data index is the adapter position
 * minus one. A SparseArray of bound holders lets clicks update marks on visible rows without
 * rebinding.
 */
package com.normezo.watch.watchface.custom.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.normezo.watch.watchface.custom.model.WatchFaceResType;
import com.normezo.watch.watchface.custom.presenter.AbsCustomAction;
import com.normezo.watch.watchface.custom.presenter.CustomBackgroundAction;
import com.normezo.watch.watchface.custom.synctask.CustomTask;

import it.drbourbon.mywatchfaces.R;

import java.util.List;

public class WatchFaceCustomFragment extends Fragment
        implements View.OnClickListener, CustomTask.ICustomListener{
    public static final String WATCH_FACE_RES_TYPE = "watch_face_res_type";
    private static final String ARGUMENTS_DATA_WATCH_FACE_SERVICE_NAME = "normezo.watchface.servicename";
    private static final String ARGUMENTS_DATA_WATCH_FACE_CUSTOMIZE_TYPE = "normezo.watchface.customtype";
    /**
     * Row height in pixels for content rows; initView replaces it with a dimension resource before
     * any row is created.
     */
    private int itemHeight = 104;

    private RecyclerView mRecycleView = null;
    private CustomAdapter mAdapter = null;
    private Button mControlBtn = null;
    private View mControlContainer = null;
    private View mNoContentContainer = null;
    /**
     * Bound content holders, keyed by the adapter position they had when last bound; header and
     * footer holders are never added.
     */
    private SparseArray<RecyclerView.ViewHolder> mViewHolders;
    private CustomState mState = CustomState.NORMAL;
    private String mWatchName = null;
    /**
     * Selected data index (adapter position minus one), or -1 when nothing is selected.
     */
    private int mSeletedPos = -1;
    private int mCustomType = -1;
    private int mResType = WatchFaceResType.NORMAL;

    private AbsCustomAction mCustomAction = null;

 
    public static WatchFaceCustomFragment newInstance(String name, int type, int resType) {
        WatchFaceCustomFragment mContent = new WatchFaceCustomFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARGUMENTS_DATA_WATCH_FACE_SERVICE_NAME, name);
        arguments.putInt(ARGUMENTS_DATA_WATCH_FACE_CUSTOMIZE_TYPE, type);
        arguments.putInt(WATCH_FACE_RES_TYPE, resType);
        mContent.setArguments(arguments);
        return mContent;
    }

    
    private class CustomContentViewHolder extends RecyclerView.ViewHolder {
        private ImageView contentView;
        private ImageView selectedView;
        private View mDeleteView = null;

        public CustomContentViewHolder(View itemView) {
            super(itemView);
            // Width wraps the content and height is itemHeight, so every content row gets the same
            // height whatever the inflated layout declares.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight));
            contentView = (ImageView) itemView.findViewById(R.id.iv_content);
            selectedView = (ImageView) itemView.findViewById(R.id.iv_selected);
            mDeleteView = itemView.findViewById(R.id.iv_delete);
        }

        private void showDeletedView(boolean visible) {
            mDeleteView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }

        private void showSelectedView(boolean visible) {
            selectedView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private class CustomHeaderViewHolder extends RecyclerView.ViewHolder {

        public CustomHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class CustomAdapter extends RecyclerView.Adapter {
        private OnItemClickLitener mOnItemClickLitener;

        @Override
        public int getItemCount() {
            // Two extra rows for the header and footer, so even with no action the grid shows
            // both.
            return mCustomAction != null ? (mCustomAction.getCount() + 2) : 2;
        }


        // 0: 头部, 3: 尾部, 2: 偶数位置的内容, 1: 奇数位置的内容
        @Override
        public int getItemViewType(int position) {
            // With three items the count is five: position 0 is type 0, 1 is type 1, 2 is type 2,
            // 3 is type 1 and 4 is type 3; the header and footer checks come first, so parity only
            // decides the content rows.
            int type = 0;
            if (position == 0) {
                type = 0;
            } else if (position == getItemCount() - 1) {
                type = 3;
            }
            else {
                type = position % 2 == 0 ? 2 : 1;
            }
            return type;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                     final int position) {
            // Header and footer rows have no bound data, and without a listener content rows are
            // left unbound.
            if (mOnItemClickLitener == null
                    || getItemViewType(position) == 3
                    || getItemViewType(position) == 0) {
                return;
            }

            // 更新holder与当前位置的对应关系
            int index = mViewHolders.indexOfValue(holder);
            if (index >= 0)
                mViewHolders.removeAt(index);
            // A recycled holder is first removed under its old key, so each holder appears at most
            // once; any entry another holder left at the same key is overwritten.
            mViewHolders.put(holder.getAdapterPosition(), holder);

            ((CustomContentViewHolder) holder).contentView.setBackground(
                    mCustomAction.getAdapterViewHolder(position - 1).getDrawable());
            ((CustomContentViewHolder) holder).showDeletedView(mState == CustomState.EDIT);

            // mSeletedPos is a data index, so the selected row sits one position further down.
            if (position == (mSeletedPos + 1)) {
                ((CustomContentViewHolder) holder).showSelectedView(true);
            } else {
                ((CustomContentViewHolder) holder).showSelectedView(false);
            }

            ((CustomContentViewHolder) holder).contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder's current position, since notifyItemRemoved does not rebind the
                    // rows after a removal.
                    mOnItemClickLitener.onItemClick(holder, holder.getAdapterPosition());
                }
            });

            ((CustomContentViewHolder) holder).contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickLitener.onItemLongClick(holder, holder.getAdapterPosition());
                    // Returning false leaves the long press unconsumed, so the view may still
                    // report a click when the press ends.
                    return false;
                }
            });
            ((CustomContentViewHolder) holder).mDeleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemDeleteClick(holder, holder.getAdapterPosition());
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            RecyclerView.ViewHolder holder = null;
            // Odd and even content rows use different layouts, both wrapped in
            // CustomContentViewHolder; the footer reuses the header holder class.
            if (viewType == 0) {
                View headerView = LayoutInflater.from(getActivity()).inflate(
                        2130903045, parent, false);
                holder = new CustomHeaderViewHolder(headerView);
            } else if (viewType == 3) {
                View footerView = LayoutInflater.from(getActivity()).inflate(
                        2130903044, parent, false);
                holder = new CustomHeaderViewHolder(footerView);
            } else if (viewType == 1) {
                View itemView = LayoutInflater.from(getActivity()).inflate(
                        2130903042, parent, false);
                holder = new CustomContentViewHolder(itemView);
            } else {
                View itemView = LayoutInflater.from(getActivity()).inflate(
                        2130903043, parent, false);
                holder = new CustomContentViewHolder(itemView);
            }

            return holder;
        }

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }
    }

    public static interface OnItemClickLitener {
        void onItemClick(RecyclerView.ViewHolder holder, int postion);

        void onItemLongClick(RecyclerView.ViewHolder holder, int position);

        void onItemDeleteClick(RecyclerView.ViewHolder holder, int position);
    }

    //---------------------------
    // 初始化RecyclerView相关view
    //----------------------------
    private void initView() {
        // The row height must be set before setAdapter below, because content holders read it when
        // they are created.
        itemHeight = getResources().getDimensionPixelOffset(R.dimen.abc_control_inset_material);
        mViewHolders = new SparseArray<RecyclerView.ViewHolder>();
        mAdapter = new CustomAdapter();
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        // Header and footer span both columns of the two-column grid, while each content row takes
        // one, so items fill the grid in pairs.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                return (mAdapter.getItemViewType(position) == 0
                        || mAdapter.getItemViewType(position) == 3) ? 2 : 1;
            }
        });
        mRecycleView.setLayoutManager(manager);
        // With no item animator, changes such as the removal in onItemDeleteClick are applied
        // without animation.
        mRecycleView.setItemAnimator(null);

        mRecycleView.setAdapter(mAdapter);
        mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            //---------------------------
            //  单击事件
            //---------------------------
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int postion) {
                if (mViewHolders == null) return;
                // In normal mode a click selects the item, whose data index is the clicked
                // position minus one.
                if (mState == CustomState.NORMAL) {
                    mSeletedPos = postion - 1;
                    mControlBtn.setText(getActivity().getString(R.string.abc_searchview_description_clear));
                    final int size = mViewHolders.size();
                    for (int index = 0; index < size; index++) {
                        int key = mViewHolders.keyAt(index);
                        final CustomContentViewHolder viewHolder =
                                (CustomContentViewHolder) mViewHolders.get(key);
                        final int position = viewHolder.getAdapterPosition();

                        // 部分holder时被回收了，但是这个回调没有及时删除
                        if (position < 0) continue;
                        // Only the holder now at the clicked position shows the selection mark;
                        // every other tracked holder hides its mark.
                        if ((position == postion) &&
                                mState == CustomState.NORMAL) {
                            viewHolder.showSelectedView(true);
                        } else {
                            viewHolder.showSelectedView(false);
                        }
                    }
                } else {
                    // In edit mode a click only clears the selection.
                    mSeletedPos = -1;
                }
            }

            @Override
            public void onItemDeleteClick(RecyclerView.ViewHolder holder, int position) {
                // The selection stays on the same item: with the selection at data index 3,
                // deleting the row at position 2 (index 1) moves it to 2, deleting index 3 clears
                // it, and deleting a later index leaves it alone.
                int current = holder.getAdapterPosition();
                if (mSeletedPos == (current - 1))
                    mSeletedPos = -1;
                else if (mSeletedPos > (current - 1))
                    mSeletedPos--;
                // The data is removed before notifyItemRemoved, so getItemCount already reflects
                // the removal when the grid is notified.
                mCustomAction.removeView(current - 1);
                mViewHolders.remove(current);
                // Empty-state check counts the remaining data.
                if (mCustomAction.getCount() <= 0)
                    mNoContentContainer.setVisibility(View.VISIBLE);
                mAdapter.notifyItemRemoved(current);
            }

            //---------------------------
            // 长按事件
            //---------------------------
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder, int position) {
                // A long press in normal mode switches to edit mode, hiding selection marks and
                // showing delete marks on every tracked holder; in edit mode it does nothing.
                if (mState == CustomState.NORMAL) {
                    if (mViewHolders != null) {
                        final int size = mViewHolders.size();
                        for (int index = 0; index < size; index++) {
                            int key = mViewHolders.keyAt(index);
                            final CustomContentViewHolder viewHolder =
                                    (CustomContentViewHolder) mViewHolders.get(key);
                            viewHolder.showSelectedView(false);
                            viewHolder.showDeletedView(true);
                        }
                    }
                    mState = CustomState.EDIT;
                    mControlBtn.setText(getActivity().getString(R.string.abc_searchview_description_query));
                }
            }
        });
    }

    //---------------------------
    // Fragment时交互监听器，主要是进行button点击事件
    //---------------------------
    @Override
    public void onClick(View v) {
        // Only clicks on the control container are handled.
        if (v.getId() != R.id.ll_control_btn) return;

        switch (mState) {
            case NORMAL:
                // Saving needs both an action and a selection; otherwise the click does nothing.
                if (mCustomAction == null || mSeletedPos == -1) return;
                mCustomAction.saveCustomResult(mSeletedPos);
                Intent intent = new Intent();
                // The caller receives RESULT_OK with this flag, and the activity closes.
                intent.putExtra("custom_refresh_ui", true);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                break;
            case EDIT:
                // Leaving edit mode hides the delete and selection marks on tracked holders and
                // restores the button text.
                if (mViewHolders != null) {
                    final int size = mViewHolders.size();
                    for (int index = 0; index < size; index++) {
                        int key = mViewHolders.keyAt(index);
                        final CustomContentViewHolder viewHolder =
                                (CustomContentViewHolder) mViewHolders.get(key);
                        viewHolder.showSelectedView(false);
                        viewHolder.showDeletedView(false);
                    }
                }
                mState = CustomState.NORMAL;
                mControlBtn.setText(getActivity().getString(R.string.abc_activitychooserview_choose_application));
                break;
            default:
                break;
        }
    }


    //---------------------------
    //  创建View，在调用init()前创建Action对象
    //---------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getArguments() != null) {
            mWatchName = getArguments().getString(ARGUMENTS_DATA_WATCH_FACE_SERVICE_NAME);
            mCustomType = getArguments().getInt(ARGUMENTS_DATA_WATCH_FACE_CUSTOMIZE_TYPE);
            mResType = getArguments().getInt(WATCH_FACE_RES_TYPE);
        }
        // A type of -1 also results when arguments are absent, since the field then keeps its
        // default.
        if (mCustomType == -1) {
            throw new IllegalArgumentException("err custom type");
        }

        // 创建Action对象
        if (mCustomType == 0) {
            mCustomAction = new CustomBackgroundAction(getActivity(),
                    mWatchName, mResType);
        }
        View contentView = inflater.inflate(2130903046, null, false);
        mRecycleView = (RecyclerView) contentView.findViewById(R.id.rece_view);
        mControlBtn = (Button) contentView.findViewById(R.id.control_btn);
        mControlContainer = contentView.findViewById(R.id.ll_control_btn);
        mNoContentContainer = contentView.findViewById(R.id.no_content_rl);
        mControlContainer.setOnClickListener(this);
        mControlBtn.setText(getActivity().getString(R.string.abc_activitychooserview_choose_application));
        // Scanning starts before the view is returned, and the grid is configured later in
        // onFileListFound.
        init();
        return contentView;
    }

    //---------------------------
    // 启动线程查找sdcard资源
    //---------------------------
    private void init() {
        // The task reads its listener in onPostExecute, so the listener is set before execute.
        CustomTask customTask = new CustomTask(getActivity());
        customTask.setCustomListener(this);
        customTask.execute(mCustomAction.getFolderName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The tracked holders belong to the destroyed view and are dropped; the action is also
        // notified through destroyView.
        if (mViewHolders != null)
            mViewHolders.clear();
        if (mCustomAction != null)
            mCustomAction.destroyView();
    }

    //---------------------------
    //  线程查找sdcard资源回调函数，主要是更新界面以及初始化界面
    //---------------------------
    @Override
    public void onFileListFound(final List<String> list) {

        // This runs on the main thread after the scan; a null list, delivered when storage is
        // unavailable or the folder was just created, also shows the empty view.
        if ((list != null) && (list.size() > 0)) {
            mNoContentContainer.setVisibility(View.INVISIBLE);
        } else {
            mNoContentContainer.setVisibility(View.VISIBLE);
        }
        if (mCustomAction != null)
            mCustomAction.onFileListFound(list);
        // The grid is set up only after the action has received the file list.
        initView();
    }

    /**
     * 自定义列表选择时的两种状态
     */
    public enum CustomState {
        /**
         * NORMAL selects and saves an item; EDIT shows delete marks and deletes items.
         */
        NORMAL, EDIT
    }
}
