/*
 * Builds the total distance widget. The distance is shown as digits before a dot and digits after
 * it, next to a mileage icon and a plain background circle with no arc. getWidgetView builds fresh
 * components and arranges them by getModel(). Model 1 puts the icon before the number row in a
 * linear layout. Other models stack a second icon, the number row, the positioned icon and the
 * circle in an absolute layout over the widget rect. Images are read from the assets through the
 * stored Context.
 */
package com.normezo.watch.watchface.widget.slpt;

import android.content.Context;

import com.solvodor.iwds.slpt.view.core.SlptAbsoluteLayout;
import com.solvodor.iwds.slpt.view.core.SlptLinearLayout;
import com.solvodor.iwds.slpt.view.core.SlptPictureView;
import com.solvodor.iwds.slpt.view.core.SlptViewComponent;
import com.solvodor.iwds.slpt.view.sport.SlptSportUtil;
import com.solvodor.iwds.slpt.view.sport.SlptTotalDistanceFView;
import com.solvodor.iwds.slpt.view.sport.SlptTotalDistanceLView;
import com.solvodor.iwds.slpt.view.utils.SimpleFile;

public class SlptTotalDistanceWidget extends SlptDefaultWidget {

	private Context mContext;

	public SlptTotalDistanceWidget(Context context, int startX, int startY,
			int widgetW, int widgetH, int model) {
		super(context, startX, startY, widgetW, widgetH, model);
		mContext = context;
	}

	/**
	 * The F view, dot and L view are laid out left to right. The dot from getDotView is registered
	 * through SlptSportUtil.setTotalDistanceDotView before it is added, and each digit view gets
	 * its own getDefaultNumMem result.
	 */
	public SlptViewComponent getDataView() {
		SlptLinearLayout layout = new SlptLinearLayout();

		SlptPictureView dotView = getDotView();
		SlptSportUtil.setTotalDistanceDotView(dotView);

		SlptTotalDistanceFView first = new SlptTotalDistanceFView();
		SlptTotalDistanceLView last = new SlptTotalDistanceLView();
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
		// Model 1 uses the mileage_1 icon; other models use the plain mileage icon.
		switch (getModel()) {
		case 1:
			bg = SimpleFile
					.readFileFromAssets(mContext,
							"datawidget/slpt/watchface_custom_fun_icon_slpt_mileage_1.png");
			break;
		default:
			bg = SimpleFile
					.readFileFromAssets(mContext,
							"datawidget/slpt/watchface_custom_fun_icon_slpt_mileage.png");
			break;
		}
		pv.setImagePicture(bg);

		return pv;
	}

	/**
	 * A single circle_bg picture at the widget rect with no arc view, so the ring is static.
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
			// dataPadLeft pads the whole F-dot-L row as one block, spacing it from the icon.
			dataView.setPadding(dataPadLeft, 0, 0, 0);
			layout.setStart(getX(), getY());
			layout.setRect(getWidth(), getHeight());
			layout.alignX = 2;
			layout.alignY = 2;
			comp = layout;
			break;
		default:
			SlptAbsoluteLayout layout0 = new SlptAbsoluteLayout();
			// iconView and dataView get vertical offsets; bottomIconView, a separate instance, is
			// added without one.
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
	 * Keeps the widget's x and full size but moves the start down by dataPadTop; alignX = 2 is the
	 * same value the model 1 layout uses.
	 */
	public void setDataPosition(SlptViewComponent component) {
		component.setStart(getX(), getY() + dataPadTop);
		component.setRect(getWidth(), getHeight());
		component.alignX = 2;
	}
}
