/*
 * Builds a battery widget for a low-power watch-face view tree from asset images. getWidgetView is
 * the entry point. It gets fresh components from getDataView, getIconView (called twice) and
 * getProgressView, then picks a layout by getModel(). Model 1 puts the icon before the number in a
 * linear layout. Any other model stacks a second icon, the number, the positioned icon and a
 * circular arc over the widget rect in an absolute layout. Every image is read from the app assets
 * through the stored Context.
 */
package com.normezo.watch.watchface.widget.slpt;

import android.content.Context;

import com.solvodor.iwds.slpt.view.arc.SlptPowerArcAnglePicView;
import com.solvodor.iwds.slpt.view.core.SlptAbsoluteLayout;
import com.solvodor.iwds.slpt.view.core.SlptBatteryView;
import com.solvodor.iwds.slpt.view.core.SlptLinearLayout;
import com.solvodor.iwds.slpt.view.core.SlptPictureView;
import com.solvodor.iwds.slpt.view.core.SlptViewComponent;
import com.solvodor.iwds.slpt.view.sport.SlptPowerNumView;
import com.solvodor.iwds.slpt.view.utils.SimpleFile;

public class SlptPowerWidget extends SlptDefaultWidget {
	private Context mContext;
	/**
	 * Frame count of the battery icon, rewritten by each getIconView call. It sizes both the asset
	 * array and the SlptBatteryView, so the two match.
	 */
	private int BATTERY_LEVEL;

	public SlptPowerWidget(Context context, int startX, int startY,
			int widgetW, int widgetH, int model) {
		super(context, startX, startY, widgetW, widgetH, model);
		mContext = context;
	}

	/**
	 * A number view fed with getDefaultNumMem digit images, followed by getPercentView's component
	 * in one linear layout, so the percent view comes right after the digits.
	 */
	public SlptViewComponent getDataView() {
		SlptPowerNumView sv = new SlptPowerNumView();
		sv.setImagePictureArray(getDefaultNumMem());
		SlptLinearLayout sl = new SlptLinearLayout();
		sl.add(sv);
		sl.add(getPercentView());
		return sl;
	}

	public SlptViewComponent getIconView() {
		SlptBatteryView sv;
		byte[][] models = null;
		String fname;
		// Model 1 reads POWER_LEVEL_MODE_1 frames named battery1_1, battery1_2 and so on; other
		// models read POWER_LEVLE_MODE_0 frames named battery1, battery2 and so on. The index is
		// shifted by one, so i = 0 loads the file ending in 1.
		switch (getModel()) {
		case 1:
			BATTERY_LEVEL = POWER_LEVEL_MODE_1;
			models = new byte[BATTERY_LEVEL][];
			for (int i = 0; i < BATTERY_LEVEL; i++) {
				fname = String
						.format("datawidget/slpt/watchface_custom_fun_icon_slpt_battery1_%d.png",
								i + 1);
				models[i] = SimpleFile.readFileFromAssets(mContext, fname);
			}
			break;
		default:
			BATTERY_LEVEL = POWER_LEVLE_MODE_0;
			models = new byte[BATTERY_LEVEL][];
			for (int i = 0; i < BATTERY_LEVEL; i++) {
				fname = String
						.format("datawidget/slpt/watchface_custom_fun_icon_slpt_battery%d.png",
								i + 1);
				models[i] = SimpleFile.readFileFromAssets(mContext, fname);
			}
			break;
		}
		sv = new SlptBatteryView(BATTERY_LEVEL);
		sv.setImagePictureArray(models);

		return sv;
	}

	/**
	 * The background circle_bg picture is added first, then an arc view drawing circle_r over the
	 * same widget rect. Start 0 and full 360 span the whole circle, and len_angle starts at 0.
	 */
	public SlptViewComponent getProgressView() {
		SlptAbsoluteLayout layout = new SlptAbsoluteLayout();
		byte[] bg = SimpleFile
				.readFileFromAssets(mContext,
						"datawidget/slpt/watchface_custom_fun_icon_slpt_circle_r.png");

		SlptPowerArcAnglePicView pnv = new SlptPowerArcAnglePicView();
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
		SlptViewComponent dataView = getDataView();
		SlptViewComponent iconView = getIconView();
		// A second, separate icon instance built by a fresh getIconView call, so the battery
		// assets are read again. Unlike iconView, it is never passed to setIconPosition.
		SlptViewComponent bottomIconView = getIconView();
		SlptViewComponent progressView = getProgressView();
		SlptViewComponent comp;

		switch (getModel()) {
		case 1:
			SlptLinearLayout layout = new SlptLinearLayout();
			layout.add(iconView);
			layout.add(dataView);
			// Only the number is padded on the left, so dataPadLeft is the gap between the icon
			// and the digits.
			dataView.setPadding(dataPadLeft, 0, 0, 0);
			layout.setStart(getX(), getY());
			layout.setRect(getWidth(), getHeight());
			layout.alignX = 2;
			layout.alignY = 2;
			comp = layout;
			break;
		default:
			SlptAbsoluteLayout layout0 = new SlptAbsoluteLayout();
			// Icon and number share the full widget rect and are offset only downward, by
			// iconPadTop and dataPadTop.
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
	 * Keeps the widget's x and width but starts the component iconPadTop lower, inside a rect of
	 * full widget height; alignX = 2 is the same value the linear layout uses.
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
