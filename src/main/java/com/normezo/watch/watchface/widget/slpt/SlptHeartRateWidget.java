/*
 * Builds the low-power heart-rate widget. Its parts are the last measured heart rate drawn with
 * the base class's digit images, a placeholder image layered in the same data layout and
 * registered with SlptSportUtil as the invalid-value view, a heart icon, and a circular
 * background. getWidgetView gets the parts from getDataView, getIconView and getProgressView and
 * arranges them by model. Model 1 places icon and value in a linear row. Other models stack them
 * at fixed offsets below the widget origin, with a second icon and the background.
 */
package com.normezo.watch.watchface.widget.slpt;

import android.content.Context;

import com.solvodor.iwds.slpt.view.core.SlptAbsoluteLayout;
import com.solvodor.iwds.slpt.view.core.SlptLayout;
import com.solvodor.iwds.slpt.view.core.SlptLinearLayout;
import com.solvodor.iwds.slpt.view.core.SlptPictureView;
import com.solvodor.iwds.slpt.view.core.SlptViewComponent;
import com.solvodor.iwds.slpt.view.sport.SlptLastHeartRateView;
import com.solvodor.iwds.slpt.view.sport.SlptSportUtil;
import com.solvodor.iwds.slpt.view.utils.SimpleFile;

public class SlptHeartRateWidget extends SlptDefaultWidget {

	private Context mContext;

	/**
	 * One placeholder view per widget. Each getDataView call reloads its image and registers it
	 * again with SlptSportUtil.
	 */
	private SlptPictureView invalidView = new SlptPictureView();

	public SlptHeartRateWidget(Context context,int x,int y,int width,int height,
            int model) {
		super(context, x, y,width,height, model);
		this.mContext = context;
	}

	public SlptViewComponent getDataView(){
		SlptAbsoluteLayout layout = new SlptAbsoluteLayout();
		SlptLastHeartRateView lastHeartRate = new SlptLastHeartRateView();
		lastHeartRate.setImagePictureArray(this.getDefaultNumMem());
		// The --.png placeholder is added after the number in the same absolute layout. It is
		// registered through setLastHeartRateInvalidView, which makes it SlptSportUtil's invalid
		// heart-rate view.
		byte[] data=SimpleFile.readFileFromAssets(mContext, "datawidget/--.png");
		invalidView.setImagePicture(data);
		SlptSportUtil.setLastHeartRateInvalidView(invalidView);
		layout.add(lastHeartRate);
		layout.add(invalidView);
		return layout;
	}

	public SlptViewComponent getIconView(){
		SlptPictureView pv = new SlptPictureView();
		byte[] data = null;
		switch(getModel()) {
		case 1:
			data = SimpleFile.readFileFromAssets(mContext, "datawidget/slpt/watchface_custom_fun_icon_slpt_heart_rate_1.png");
			break;
		default:
			data = SimpleFile.readFileFromAssets(mContext, "datawidget/slpt/watchface_custom_fun_icon_slpt_heart_rate.png");
			break;
		}
		pv.setImagePicture(data);
		return pv;
	}

	public SlptViewComponent getProgressView(){
		String filename = "datawidget/slpt/watchface_custom_fun_icon_slpt_circle_bg.png";
		byte[] data = SimpleFile.readFileFromAssets(mContext, filename);
		SlptPictureView pv = new SlptPictureView();
		pv.setImagePicture(data);
		pv.setStart(this.getX(), this.getY());
		pv.setRect(this.getWidth(), this.getHeight());
		return pv;
	}

	@Override
	public SlptViewComponent getWidgetView() {
		SlptViewComponent heartRate = this.getDataView();
		SlptViewComponent heartIcon = this.getIconView();
		// A second, separately built icon. In the default branch only heartIcon is repositioned,
		// and this copy keeps its default position.
		SlptViewComponent bottomHeartIcon = this.getIconView();
		SlptViewComponent progressView = this.getProgressView();
		SlptLayout layout = null;
		switch(getModel()) {

		case 1:
			layout = new SlptLinearLayout();
			((SlptLinearLayout)layout).add(heartIcon);
			((SlptLinearLayout)layout).add(heartRate);
			// Puts dataPadLeft (5 unless changed) of left padding between the icon and the value.
			heartRate.setPadding(  dataPadLeft,0, 0, 0);
			layout.setStart(getX(), getY());
			layout.setRect(getWidth(),getHeight());
			layout.alignX  = 2;
			layout.alignY  = 2;
			break;
		default:
			layout = new SlptAbsoluteLayout();
			// With the default offsets 14 and 42, a widget at y=60 puts the icon at 74 and the
			// value at 102. Both span the full widget width.
			setIconPosition(heartIcon);
			setDataPosition(heartRate);
			((SlptAbsoluteLayout) layout).add(bottomHeartIcon);
			((SlptAbsoluteLayout) layout).add(heartRate);
			((SlptAbsoluteLayout) layout).add(heartIcon);
			((SlptAbsoluteLayout) layout).add(progressView);
			break;
		}
		return layout;
	}

	/**
	 * Uses the full widget width and height, so alignX is applied across the whole widget width
	 * rather than the component's own size.
	 */
	public void setDataPosition(SlptViewComponent viewComponent){
		viewComponent.setStart(this.getX(), this.getY()+dataPadTop);
		viewComponent.setRect(this.getWidth(), this.getHeight());
		viewComponent.alignX  = 2;
	}

	public void setIconPosition(SlptViewComponent viewComponent){
		viewComponent.setStart(this.getX(), this.getY()+iconPadTop);
		viewComponent.setRect(this.getWidth(), this.getHeight());
		viewComponent.alignX  = 2;
	}
}
