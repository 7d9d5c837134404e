/*
 * Builds the low-power view tree for a calorie widget from three parts: a today-calories number
 * drawn with the base class's digit images, a calorie icon, and a circular background image.
 * getWidgetView gets the parts from getDataView, getIconView and getProgressView, then arranges
 * them by the model value given to the constructor. Model 1 places icon and number side by side in
 * a linear layout. Any other model uses an absolute layout and stacks icon, number and background
 * at fixed vertical offsets from the widget origin, taken from the base class's static padding
 * values.
 */
package com.normezo.watch.watchface.widget.slpt;

import android.content.Context;

import com.solvodor.iwds.slpt.view.core.SlptAbsoluteLayout;
import com.solvodor.iwds.slpt.view.core.SlptLayout;
import com.solvodor.iwds.slpt.view.core.SlptLinearLayout;
import com.solvodor.iwds.slpt.view.core.SlptPictureView;
import com.solvodor.iwds.slpt.view.core.SlptViewComponent;
import com.solvodor.iwds.slpt.view.sport.SlptTodayCaloriesView;
import com.solvodor.iwds.slpt.view.utils.SimpleFile;

public class SlptCalorieWidget extends SlptDefaultWidget {

	/**
	 * Kept here because the base class's context field is private; every asset read in this class
	 * goes through it.
	 */
	private Context mContext;


	public SlptCalorieWidget(Context context,int x,int y,int width,int height,
            int model) {
		super(context, x, y,width,height, model);
		this.mContext = context;
	}




	public SlptViewComponent getDataView(){
		SlptTodayCaloriesView todayCalorie = new SlptTodayCaloriesView();
		// The digit array was filled by the base constructor, so its font folder already matches
		// this widget's model.
		todayCalorie.setImagePictureArray(this.getDefaultNumMem());
		return todayCalorie;
	}


	public SlptViewComponent getIconView(){
		SlptPictureView pv = new SlptPictureView();
		byte[] data=null;
		switch(getModel()) {
		case 1:
			data = SimpleFile.readFileFromAssets(mContext, "datawidget/slpt/watchface_custom_fun_icon_slpt_calories_1.png");
			break;
		default:
			data = SimpleFile.readFileFromAssets(mContext, "datawidget/slpt/watchface_custom_fun_icon_slpt_calories.png");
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
		// The background starts at the widget origin and spans the full widget rectangle, so the
		// offset icon and number fall inside it.
		pv.setStart(this.getX(), this.getY());
		pv.setRect(this.getWidth(), this.getHeight());
		return pv;
	}


	@Override
	public SlptViewComponent getWidgetView() {
		SlptViewComponent todayCalorie = this.getDataView();
		SlptViewComponent calorieIcon = this.getIconView();
		// getIconView is called twice so the layout receives two distinct icon objects. In the
		// default branch only calorieIcon is repositioned; this copy keeps its default position.
		SlptViewComponent bottomCalorieIcon = this.getIconView();
		SlptViewComponent progressView = this.getProgressView();
		SlptLayout layout = null;

		switch(getModel()) {
			case 1:
				layout = new SlptLinearLayout();
				((SlptLinearLayout)layout).add(calorieIcon);
				((SlptLinearLayout)layout).add(todayCalorie);
				// Puts dataPadLeft (5 unless changed) of left padding between the icon and the
				// number.
				todayCalorie.setPadding( dataPadLeft,0, 0, 0);
				layout.setStart(getX(), getY());
				layout.setRect(getWidth(),getHeight());
				layout.alignX  = 2;
				layout.alignY  = 2;
				break;
			default:
				layout = new SlptAbsoluteLayout();
				// The icon starts iconPadTop below the widget top and the number starts dataPadTop
				// below it. With the defaults 14 and 42, a widget at y=100 puts the icon at 114
				// and the number at 142.
				setIconPosition(calorieIcon);
				setDataPosition(todayCalorie);
				((SlptAbsoluteLayout) layout).add(bottomCalorieIcon);
				((SlptAbsoluteLayout) layout).add(todayCalorie);
				((SlptAbsoluteLayout) layout).add(calorieIcon);
				((SlptAbsoluteLayout) layout).add(progressView);
				break;

		}
		return layout;

	}

	/**
	 * Gives the component the full widget width and height, so alignX is applied across the whole
	 * widget width rather than the component's own size.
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
