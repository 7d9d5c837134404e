/*
 * Builds today's distance widget. The distance is drawn as digits before a dot and digits after
 * it, next to a run icon and a ring whose arc view draws over a background circle. getWidgetView
 * builds fresh components and arranges them by getModel(). Model 1 puts the icon before the number
 * row in a linear layout aligned on both axes. Other models stack a second icon, the number row,
 * the positioned icon and the ring in an absolute layout over the widget rect. All images come
 * from the assets through the stored Context.
 */
package com.normezo.watch.watchface.widget.slpt;

import android.content.Context;

import com.solvodor.iwds.slpt.view.arc.SlptTodayDistanceArcAnglePicView;
import com.solvodor.iwds.slpt.view.core.SlptAbsoluteLayout;
import com.solvodor.iwds.slpt.view.core.SlptLinearLayout;
import com.solvodor.iwds.slpt.view.core.SlptPictureView;
import com.solvodor.iwds.slpt.view.core.SlptViewComponent;
import com.solvodor.iwds.slpt.view.sport.SlptSportUtil;
import com.solvodor.iwds.slpt.view.sport.SlptTodaySportDistanceFView;
import com.solvodor.iwds.slpt.view.sport.SlptTodaySportDistanceLView;
import com.solvodor.iwds.slpt.view.utils.SimpleFile;

public class SlptTodayDistanceWidget extends SlptDefaultWidget {
	private Context mContext;

	public SlptTodayDistanceWidget(Context context, int startX, int startY,
			int widgetW, int widgetH, int model) {
		super(context, startX, startY, widgetW, widgetH, model);
		mContext = context;
	}

	/**
	 * The F view, the dot picture and the L view are laid out left to right. The dot from
	 * getDotView is first handed to SlptSportUtil.setTodayDistanceDotView, and each digit view
	 * gets its own getDefaultNumMem result.
	 */
	public SlptViewComponent getDataView() {
		SlptLinearLayout layout = new SlptLinearLayout();
		SlptPictureView dotView = getDotView();
		SlptSportUtil.setTodayDistanceDotView(dotView);
		SlptTodaySportDistanceFView first = new SlptTodaySportDistanceFView();
		SlptTodaySportDistanceLView last = new SlptTodaySportDistanceLView();
		first.setImagePictureArray(getDefaultNumMem());
		last.setImagePictureArray(getDefaultNumMem());
		layout.add(first);
		layout.add(dotView);
		layout.add(last);

		return layout;
	}

	public SlptViewComponent getIconView() {
		SlptPictureView pv = new SlptPictureView();
		byte[] bg;
		// Model 1 uses the run_1 icon; any other model uses the plain run icon.
		switch (getModel()) {
		case 1:
			bg = SimpleFile
					.readFileFromAssets(mContext,
							"datawidget/slpt/watchface_custom_fun_icon_slpt_run_1.png");
			break;
		default:
			bg = SimpleFile
					.readFileFromAssets(mContext,
							"datawidget/slpt/watchface_custom_fun_icon_slpt_run.png");
			break;
		}
		pv.setImagePicture(bg);

		return pv;
	}

	/**
	 * A background ring, then the distance arc over it using circle_r. Both cover the widget rect,
	 * the arc spans 0 to 360, and len_angle starts at 0.
	 */
	public SlptViewComponent getProgressView() {
		SlptAbsoluteLayout layout = new SlptAbsoluteLayout();
		byte[] bg = SimpleFile
				.readFileFromAssets(mContext,
						"datawidget/slpt/watchface_custom_fun_icon_slpt_circle_r.png");

		SlptTodayDistanceArcAnglePicView pnv = new SlptTodayDistanceArcAnglePicView();
		pnv.setImagePicture(bg);
		pnv.setStart(getX(), getY());
		pnv.setRect(getWidth(), getHeight());
		pnv.start_angle = 0;
		pnv.full_angle = 360;
		pnv.len_angle = 0;

		bg = SimpleFile
				.readFileFromAssets(mContext,
						"datawidget/slpt/watchface_custom_fun_icon_slpt_circle_bg.png");
		SlptPictureView pv = new SlptPictureView();
		pv.setImagePicture(bg);
		pv.setStart(getX(), getY());
		pv.setRect(getWidth(), getHeight());

		layout.add(pv);
		layout.add(pnv);
		return layout;
	}

	@Override
	public SlptViewComponent getWidgetView() {
		SlptViewComponent comp;
		SlptViewComponent dataView = getDataView();
		SlptViewComponent iconView = getIconView();
		// A second icon from a separate asset read. It is added below without a call to
		// setIconPosition.
		SlptViewComponent bottomIconView = getIconView();
		SlptViewComponent progressView = getProgressView();

		switch (getModel()) {
		case 1:
			SlptLinearLayout layout = new SlptLinearLayout();
			// dataPadLeft pads the whole F-dot-L row, so the gap sits between the icon and the
			// first digit view.
			dataView.setPadding(dataPadLeft, 0, 0, 0);
			layout.add(iconView);
			layout.add(dataView);
			layout.setStart(getX(), getY());
			layout.setRect(getWidth(), getHeight());
			layout.alignX = 2;
			// alignY is set to the same value 2 as alignX.
			layout.alignY = 2;
			comp = layout;
			break;
		default:
			SlptAbsoluteLayout layout0 = new SlptAbsoluteLayout();
			// Icon and number row are offset downward by their own pads within the same full-size
			// rect, so both sit on the widget's x.
			setIconPosition(iconView);
			setDataPosition(dataView);
			layout0.add(bottomIconView);
			layout0.add(dataView);
			layout0.add(iconView);
			layout0.add(progressView);
			comp = layout0;
			break;
		}
		return comp;
	}

	public void setIconPosition(SlptViewComponent component) {
		component.setStart(getX(), getY() + iconPadTop);
		component.setRect(getWidth(), getHeight());
		component.alignX = 2;
	}

	/**
	 * Example: with getY() = 50 and dataPadTop = 40, the number row starts at y = 90 and keeps the
	 * full widget height.
	 */
	public void setDataPosition(SlptViewComponent component) {
		component.setStart(getX(), getY() + dataPadTop);
		component.setRect(getWidth(), getHeight());
		component.alignX = 2;
	}

}
