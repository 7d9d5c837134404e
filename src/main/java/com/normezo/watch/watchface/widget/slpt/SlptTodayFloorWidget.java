/*
 * Builds today's floors widget: a floor number paired with a placeholder picture, a stairs icon
 * and a plain background circle with no arc. getWidgetView builds fresh components and arranges
 * them by getModel(). Model 1 puts the icon before the number in a linear layout. Other models
 * stack a second icon, the data, the positioned icon and the circle in an absolute layout over the
 * widget rect. Images are read from the assets through the stored Context.
 */
package com.normezo.watch.watchface.widget.slpt;

import android.content.Context;

import com.solvodor.iwds.slpt.view.core.SlptAbsoluteLayout;
import com.solvodor.iwds.slpt.view.core.SlptLinearLayout;
import com.solvodor.iwds.slpt.view.core.SlptPictureView;
import com.solvodor.iwds.slpt.view.core.SlptViewComponent;
import com.solvodor.iwds.slpt.view.sport.SlptSportUtil;
import com.solvodor.iwds.slpt.view.sport.SlptTodayFloorNumView;
import com.solvodor.iwds.slpt.view.utils.SimpleFile;

public class SlptTodayFloorWidget extends SlptDefaultWidget {
	private Context mContext;

	public SlptTodayFloorWidget(Context context, int startX, int startY,
			int widgetW, int widgetH, int model) {
		super(context, startX, startY, widgetW, widgetH, model);
		mContext = context;
	}

	/**
	 * The floor digits and a picture read from datawidget/--.png share an absolute layout. The
	 * picture is handed to SlptSportUtil.setTodayFloorInvalidView. Neither child gets a start
	 * position here, so both sit at the layout's origin.
	 */
	public SlptViewComponent getDataView() {
		SlptAbsoluteLayout layout = new SlptAbsoluteLayout();
		SlptTodayFloorNumView sv = new SlptTodayFloorNumView();
		sv.setImagePictureArray(getDefaultNumMem());

		SlptPictureView pv = new SlptPictureView();
		byte[] data = SimpleFile.readFileFromAssets(mContext,
				"datawidget/--.png");
		pv.setImagePicture(data);
		SlptSportUtil.setTodayFloorInvalidView(pv);

		layout.add(sv);
		layout.add(pv);
		return layout;

	}

	public SlptViewComponent getIconView() {
		SlptPictureView pv = new SlptPictureView();
		byte[] bg;
		// Model 1 uses the stairs_1 icon; every other model uses the plain stairs icon.
		switch (getModel()) {
		case 1:
			bg = SimpleFile
					.readFileFromAssets(mContext,
							"datawidget/slpt/watchface_custom_fun_icon_slpt_stairs_1.png");
			break;
		default:
			bg = SimpleFile
					.readFileFromAssets(mContext,
							"datawidget/slpt/watchface_custom_fun_icon_slpt_stairs.png");
			break;
		}
		pv.setImagePicture(bg);
		return pv;
	}

	/**
	 * Only the circle_bg picture at the widget rect, with no arc view, so this ring does not
	 * change with the floor count.
	 */
	public SlptViewComponent getProgressView() {
		byte[] bg = SimpleFile
				.readFileFromAssets(mContext,
						"datawidget/slpt/watchface_custom_fun_icon_slpt_circle_bg.png");
		SlptPictureView pv = new SlptPictureView();
		pv.setImagePicture(bg);
		pv.setStart(getX(), getY());
		pv.setRect(getWidth(), getHeight());
		return pv;
	}

	@Override
	public SlptViewComponent getWidgetView() {
		SlptViewComponent comp;
		SlptViewComponent dataView = getDataView();
		SlptViewComponent iconView = getIconView();
		SlptViewComponent bottomIconView = getIconView();
		SlptViewComponent progressView = getProgressView();

		switch (getModel()) {
		case 1:
			SlptLinearLayout layout = new SlptLinearLayout();
			layout.add(iconView);
			layout.add(dataView);
			// The left padding covers the digits and placeholder together, since both live in the
			// data layout.
			dataView.setPadding(dataPadLeft, 0, 0, 0);
			layout.setStart(getX(), getY());
			layout.setRect(getWidth(), getHeight());
			layout.alignX = 2;
			comp = layout;
			break;
		default:
			SlptAbsoluteLayout layout0 = new SlptAbsoluteLayout();
			// bottomIconView, added first below, gets no position; the circle keeps the start from
			// getProgressView.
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
	 * Starts the data dataPadTop below the widget top with a full-size rect; for example getY() =
	 * 10 with dataPadTop = 30 gives y = 40.
	 */
	public void setDataPosition(SlptViewComponent component) {
		component.setStart(getX(), getY() + dataPadTop);
		component.setRect(getWidth(), getHeight());
		component.alignX = 2;
	}
}
