/*
 * Builds the step-count widget: today's step number, a walk icon and a ring whose arc view draws
 * over a background circle. getWidgetView creates fresh components from the three builder methods
 * and arranges them by getModel(). Model 1 puts the icon before the number in a linear layout.
 * Other models stack a second icon, the number, the positioned icon and the ring in an absolute
 * layout over the widget rect. Images are read from the assets through the stored Context on every
 * builder call.
 */
package com.normezo.watch.watchface.widget.slpt;

import android.content.Context;

import com.solvodor.iwds.slpt.view.arc.SlptTodayStepArcAnglePicView;
import com.solvodor.iwds.slpt.view.core.SlptAbsoluteLayout;
import com.solvodor.iwds.slpt.view.core.SlptLinearLayout;
import com.solvodor.iwds.slpt.view.core.SlptPictureView;
import com.solvodor.iwds.slpt.view.core.SlptViewComponent;
import com.solvodor.iwds.slpt.view.sport.SlptTodayStepNumView;
import com.solvodor.iwds.slpt.view.utils.SimpleFile;

public class SlptStepWidget extends SlptDefaultWidget {
	private Context mContext;

	public SlptStepWidget(Context context, int startX, int startY,
			int widgetW, int widgetH, int model) {
		super(context, startX, startY, widgetW, widgetH, model);
		mContext = context;
	}

	/**
	 * Only the bare number view is returned, with no layout around it, so model 1's left padding
	 * lands on the digits themselves.
	 */
	public SlptViewComponent getDataView() {
		SlptTodayStepNumView sv = new SlptTodayStepNumView();
		sv.setImagePictureArray(getDefaultNumMem());
		return sv;
	}

	public SlptViewComponent getIconView() {
		SlptPictureView pv = new SlptPictureView();
		byte[] bg;
		// Model 1 uses the walk_1 icon; every other model value falls through to the plain walk
		// icon.
		switch (getModel()) {
		case 1:
			bg = SimpleFile
					.readFileFromAssets(mContext,
							"datawidget/slpt/watchface_custom_fun_icon_slpt_walk_1.png");
			break;
		default:
			bg = SimpleFile
					.readFileFromAssets(mContext,
							"datawidget/slpt/watchface_custom_fun_icon_slpt_walk.png");
			break;
		}
		pv.setImagePicture(bg);

		return pv;
	}

	/**
	 * The circle_bg picture is added first, then the step arc using circle_r. Both are given the
	 * full widget rect at (getX(), getY()), with the arc spanning 0 to 360 and len_angle starting
	 * at 0.
	 */
	public SlptViewComponent getProgressView() {
		SlptAbsoluteLayout layout = new SlptAbsoluteLayout();
		byte[] bg = SimpleFile
				.readFileFromAssets(mContext,
						"datawidget/slpt/watchface_custom_fun_icon_slpt_circle_r.png");

		SlptTodayStepArcAnglePicView pnv = new SlptTodayStepArcAnglePicView();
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
		// A separate second icon from another asset read. Only iconView below gets a position.
		SlptViewComponent bottomIconView = getIconView();
		SlptViewComponent progressView = getProgressView();

		switch (getModel()) {
		case 1:
			SlptLinearLayout layout = new SlptLinearLayout();
			layout.add(iconView);
			layout.add(dataView);
			dataView.setPadding(dataPadLeft, 0, 0, 0);
			layout.setStart(getX(), getY());
			layout.setRect(getWidth(), getHeight());
			// Only alignX is set on this layout, so vertical placement stays at whatever the
			// layout defaults to.
			layout.alignX = 2;
			comp = layout;
			break;
		default:
			SlptAbsoluteLayout layout0 = new SlptAbsoluteLayout();
			// Only iconView and dataView are positioned here; progressView already carries the
			// widget start from getProgressView.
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

	/**
	 * Example: with getY() = 100 and iconPadTop = 20, the icon starts at y = 120 but keeps the
	 * full widget width and height.
	 */
	public void setIconPosition(SlptViewComponent component) {
		component.setStart(getX(), getY() + iconPadTop);
		component.setRect(getWidth(), getHeight());
		component.alignX = 2;
	}

	public void setDataPosition(SlptViewComponent component) {
		component.setStart(getX(), getY() + dataPadTop);
		component.setRect(getWidth(), getHeight());
		component.alignX = 2;

	}

}
