/*
 * Shows one customization category of a watch face as a vertical pager of preview drawables.
 * getCorrespondingFragment packs the arguments, and onCreateView reads them back, picks a
 * selected-item presenter by config type, builds the preview list from the presenter's background
 * configs and then wires the pager, so the presenter must exist before initPreviewList and init
 * run. A page-change listener forwards scroll state, direction and the incoming preview to the
 * listener given to setPageScrollListener. For type 0 the list ends with an extra page that opens
 * a separate activity; refreshUI rebuilds the list after that, and saveSelectedItem stores the
 * current index.
 */
package com.normezo.watch.watchface.custom.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.normezo.watch.common.widget.VerticalViewPager;
import com.normezo.watch.scrollbar.ArcScrollbarHelper;
import com.normezo.watch.watchface.custom.listener.ICustomChangeListener;
import com.normezo.watch.watchface.custom.model.ConfigInfo;
import com.normezo.watch.watchface.custom.model.WatchFaceResType;
import com.normezo.watch.watchface.custom.presenter.AbsCustomSelectedItem;
import com.normezo.watch.watchface.custom.presenter.CustomBackgroundSelectedItem;
import com.normezo.watch.watchface.custom.presenter.CustomDataWidgetSelectedItem;
import com.normezo.watch.watchface.custom.presenter.CustomGradutionSelectedItem;
import com.normezo.watch.watchface.custom.presenter.CustomTimeDigitalSelectedItem;
import com.normezo.watch.watchface.custom.presenter.CustomTimeHanderSelectedItem;
import com.normezo.watch.watchface.util.WatchFaceConfigTemplate;

import it.drbourbon.mywatchfaces.R;

import java.util.LinkedList;
import java.util.List;

public class WatchFaceSettingsFragment extends Fragment {

    private static final String TAG = WatchFaceSettingsFragment.class.getName();

    /**
     * One drawable per pager page; the adapter's count is this list's size, so the list must be
     * rebuilt before notifyDataSetChanged is called.
     */
    private List<Drawable> mPreviewsList;

    private ConfigInfo mInfo;
    private AbsCustomSelectedItem mCustomSelectedItem;
    /**
     * Config type read from the arguments, 0 to 4, and -1 until onCreateView runs; type 0 adds the
     * trailing extra page.
     */
    private int mCustomType;
    /**
     * Passed unchanged to every onBackgroundChanged callback.
     */
    private int mPosition;
    private int mResType;
    private String mWatchFaceName;

    private VerticalViewPager mPager;
    private WatchFaceFragmentAdapter mAdapter;

    private ICustomChangeListener mPageScrollListener;
    private WatchFaceSettingsActivity mActivity;

    /**
     * Page index updated on selection and when a drag starts; getCurDrawable, getTitle and
     * saveSelectedItem all read it, so it can differ from the pager's own current item.
     */
    private int mCurItem;
    /**
     * Set when a drag starts so that only the first scrolled callback with a nonzero offset
     * reports the incoming preview and direction; it is cleared after that report or when the
     * state moves past dragging.
     */
    private boolean isChangeBackground;

    /**
     * Static, so it is shared by every instance; when false, the trailing type 0 page gets no
     * click or touch handling.
     */
    public static boolean SHOWN_CUSTOM_USER = true;

    public WatchFaceSettingsFragment() {
        mCustomSelectedItem = null;
        mCustomType = -1;
        mPosition = -1;
        mResType = WatchFaceResType.NORMAL;

        mWatchFaceName = null;

        mPager = null;
        mAdapter = null;
        mCurItem = 0;

        isChangeBackground = false;
    }

    /**
     * Horizontal scrolling is forced on only while a type 0 fragment shows its last page, the
     * extra page; mAdapter must already be set.
     */
    private void forceCanScrollHorizontally(){
        if(mCustomType == 0 && mCurItem == mAdapter.getCount() - 1){
            mPager.setForceCanScrollHorizontally(true);
        }else{
            mPager.setForceCanScrollHorizontally(false);
        }
    }

    /**
     * The bundle keys must match the ones read in onCreateView, or the fragment sees missing
     * values there.
     */
    public static WatchFaceSettingsFragment getCorrespondingFragment(
            ConfigInfo info, String watchFaceName, int position, int watchFaceResType) {

        WatchFaceSettingsFragment fragment = new WatchFaceSettingsFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("custom_info", info);
        bundle.putString("watch_name", watchFaceName);
        bundle.putInt("watch_position", position);
        bundle.putInt("watch_face_res_type", watchFaceResType);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * init pager
     */
    private void init() {
        mAdapter = new WatchFaceFragmentAdapter();
        mPager.setAdapter(mAdapter);

        mPager.addOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mPageScrollListener != null) {
                    // State 0 (idle) reports the settled page as not scrolling; state 1 (drag)
                    // records the page the drag started from; any other state drops a pending
                    // report.
                    if (state == 0) {
                        mPageScrollListener.onBackgroundChanged(mPreviewsList.get(mPager.getCurrentItem()), false, mPosition);
                    } else if (state == 1) {
                        mCurItem = mPager.getCurrentItem();
                        isChangeBackground = true;
                    } else {
                        isChangeBackground = false;
                    }
                    mPageScrollListener.onPageScrollStateChanged(state);

                    // Rechecked on every state change because the current page may now be the
                    // extra page or may have left it.
                    forceCanScrollHorizontally();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mPageScrollListener != null) {
                    if (positionOffsetPixels != 0) {
                        if (isChangeBackground) {
                            // When the reported position equals the start page, the next page is
                            // coming in (DOWN), clamped to the last index; otherwise the page at
                            // position is coming in (UP). Example: drag from page 2 toward page 3
                            // gives index 3, DOWN; toward page 1 gives position 1, UP.
                            int privewIndex = position;
                            if (position == mCurItem) {
                                privewIndex = position + 1;
                                if (privewIndex > mAdapter.getCount() - 1) {
                                    privewIndex = mAdapter.getCount() - 1;
                                }
                                mPageScrollListener.onScrollDirectionChange(ICustomChangeListener.ScrollDirection.DOWN);
                            } else {
                                mPageScrollListener.onScrollDirectionChange(ICustomChangeListener.ScrollDirection.UP);
                            }
                            mPageScrollListener.onBackgroundChanged(mPreviewsList.get(privewIndex), true, mPosition);
                            isChangeBackground = false;
                        }
                        mPageScrollListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    } else {
                        mPageScrollListener.onBackgroundChanged(mPreviewsList.get(position), false, mPosition);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                mCurItem = position;
            }

        });
        // Restores the index the presenter saved earlier, so onCreateView must create the
        // presenter first.
        mPager.setCurrentItem(mCustomSelectedItem.getSavedIndex());
    }

    /**
     * init previews list
     */
    private void initPreviewList() {
        if(mPreviewsList == null) {
            mPreviewsList = new LinkedList<>();
        }
        // Cleared on each call so that refreshUI does not append duplicates to the reused list.
        mPreviewsList.clear();

        List<? extends WatchFaceConfigTemplate.BasePreviewConfig> list = mCustomSelectedItem.getBackground();

        if(list != null) {
            for(WatchFaceConfigTemplate.BasePreviewConfig item : list) {
                mPreviewsList.add(item.getPreviewDrawable());
            }
        }

        // background type ends with an extra page for adding a custom background
        if(mCustomType == 0) {
            // Appends the preview for the extra page, which sits after every real background.
            mPreviewsList.add(getActivity().getDrawable(2130837752));
        }
    }

    public int getCount(){
        // Returns 0 before onCreateView has built the list.
        return mPreviewsList != null ? mPreviewsList.size() : 0;
    }

    public ConfigInfo getCurConfig(){
        return mInfo;
    }

    public Drawable getCurDrawable(){
        // Needs the list built; mCurItem must be within its range.
        return mPreviewsList.get(mCurItem);
    }

    public int getCurrentItem(){
        return mPager != null ? mPager.getCurrentItem() : 0;
    }

    public int getItemType(){
        return mCustomType;
    }

    public String getTitle() {
        List<? extends WatchFaceConfigTemplate.BasePreviewConfig> list = mCustomSelectedItem.getBackground();
        // For the type 0 extra page, mCurItem equals the config list's size, so the string
        // resource is used instead of a config title.
        return list != null && mCurItem < list.size() ?
                list.get(mCurItem).getTitle() :
                getActivity().getString(R.string.abc_action_bar_home_subtitle_description_format);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host must be a WatchFaceSettingsActivity; any other activity fails this cast with
        // ClassCastException.
        mActivity = (WatchFaceSettingsActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if(bundle != null) {
            mInfo = bundle.getParcelable("custom_info");
            mPosition = bundle.getInt("watch_position");
            mWatchFaceName = bundle.getString("watch_name");
            mResType = bundle.getInt("watch_face_res_type");
            // A bundle without "custom_info" leaves mInfo null and fails here.
            mCustomType = mInfo.getConfigType();
        }

        // Also reached when there are no arguments at all, because the name then stays null.
        if(mWatchFaceName == null) {
            throw new IllegalArgumentException("err custom watch face name");
        }

        View view = inflater.inflate(2130903050, container, false);

        if(mCustomType == 0) {
            mCustomSelectedItem = new CustomBackgroundSelectedItem(getActivity(), mWatchFaceName, mResType);
        } else if(mCustomType == 1) {
            mCustomSelectedItem = new CustomTimeHanderSelectedItem(getActivity(), mWatchFaceName, mResType);
        } else if(mCustomType == 2) {
            mCustomSelectedItem = new CustomGradutionSelectedItem(getActivity(), mWatchFaceName, mResType);
        } else if(mCustomType == 3) {
            // Type 3 also needs the data widget position config at mInfo.position from the host
            // activity's template.
            mCustomSelectedItem = new CustomDataWidgetSelectedItem(getActivity(), mWatchFaceName, mActivity.getTemplate().getDataWidgetPositionConfigs().get(mInfo.position), mResType);
        } else if(mCustomType == 4) {
            mCustomSelectedItem = new CustomTimeDigitalSelectedItem(getActivity(), mWatchFaceName, mResType);
        } else {
            throw new IllegalArgumentException("err custom type");
        }

        mCustomSelectedItem.setTemplate(mActivity.getTemplate());

        view.findViewById(R.id.custom_view_bg).setBackground(mCustomSelectedItem.getBgDrawable());

        view.findViewById(R.id.custom_view_front).setBackground(mCustomSelectedItem.getFgDrawable());

        mPager = (VerticalViewPager) view.findViewById(R.id.custom_view_pager);
        ArcScrollbarHelper.setArcScrollBarDrawable(mPager);

        // The list must exist before init, because the adapter reads its size as the page count.
        initPreviewList();

        init();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * With back set, jumps to the second-to-last page, which for type 0 is the last real
     * background. Example: 5 pages gives index 3. Otherwise mCurItem points at the last page but
     * the pager is not moved.
     */
    public void refreshUI(boolean back){
        initPreviewList();
        Log.i(TAG, "list size: " + mPreviewsList.size());

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        if (back){
            int index = 0;
            if (mAdapter.getCount() >= 2){
                index = mAdapter.getCount() - 2;
            } else {
                // With fewer than two pages the pager stays on its current page.
                index = mPager.getCurrentItem();
            }
            mPager.setCurrentItem(index);
            mCurItem = index;
        } else {
            mCurItem = mPreviewsList.size() - 1;
        }

        forceCanScrollHorizontally();
    }

    /**
     * For type 0 the extra page is not a real background, so it is saved as 0. Example: 4
     * backgrounds plus the extra page, mCurItem 4, saves 0.
     */
    public void saveSelectedItem() {
        if(mCustomSelectedItem != null) {
            if(mCustomType == 0
                    && mCurItem == mPreviewsList.size() - 1) {
                mCurItem = 0;
            }
            mCustomSelectedItem.saveSelectedItem(mCurItem);
        }
    }

    public void setPageScrollListener(ICustomChangeListener listener) {
        this.mPageScrollListener = listener;
    }

    /**
     * Pages are tagged with their position, and instantiateItem returns that position as the page
     * key; isViewFromObject matches a view to a page by comparing its tag with that key.
     */
    private class WatchFaceFragmentAdapter extends PagerAdapter {

        final int mTouchSlop;

        public WatchFaceFragmentAdapter() {
            super();

            // Uses the system's scaled touch slop, the distance a finger can move before the touch
            // counts as a drag.
            mTouchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();
        }

        @Override
        public int getCount() {
            return mPreviewsList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view.getTag() == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(getActivity()).inflate(2130903049, null);
            view.setTag(position);

            // Only the last page of a type 0 fragment gets this handling, and only while
            // SHOWN_CUSTOM_USER is true.
            if(mCustomType == 0
                    && position == getCount() - 1
                    && SHOWN_CUSTOM_USER) {

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(),
                                WatchFaceCustomActivity.class);
                        intent.putExtra("normezo.watchface.servicename", mWatchFaceName);
                        intent.putExtra("normezo.watchface.customtype", mCustomType);
                        intent.putExtra("watch_face_res_type", mResType);
                        // Started from the activity, so the result with code 256 is delivered to
                        // the host activity's onActivityResult.
                        getActivity().startActivityForResult(intent, 256);
                    }

                });
                view.setOnTouchListener(new View.OnTouchListener(){

                    float downX;
                    float downY;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch(event.getAction()){
                            case MotionEvent.ACTION_DOWN:
                                downX = event.getX();
                                downY = event.getY();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                // Moving past the slop on either axis cancels the long press and
                                // the pressed state, so a swipe across the page does not leave it
                                // highlighted; returning false lets the view's normal touch
                                // handling go on.
                                if(Math.abs(event.getY() - downY) > mTouchSlop) {
                                    view.cancelLongPress();
                                    view.setPressed(false);
                                } else if(Math.abs(event.getX() - downX) > mTouchSlop) {
                                    view.cancelLongPress();
                                    view.setPressed(false);
                                }
                                break;
                        }
                        return false;
                    }

                });
            }

            container.addView(view);

            return position;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            // Finds the page by its position tag and clears the tag before removing the view.
            View view = container.findViewWithTag(position);
            view.setTag(null);
            container.removeView(view);
        }

        @Override
        public int getItemPosition(Object obj) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, which
            // refreshUI relies on after rebuilding the list.
            return POSITION_NONE;
        }

    }//WatchFaceFragmentAdapter

}//WatchFaceSettingsFragment
