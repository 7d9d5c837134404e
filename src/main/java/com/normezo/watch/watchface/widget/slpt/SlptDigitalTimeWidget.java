/*
 * Builds a low-power digital clock as a single horizontal row: four digit views and a colon image,
 * followed by AM/PM marker images when the device is not set to 24-hour time. No images are loaded
 * here. Callers supply them through setTimeView, setColonView and setAPMview before calling
 * getWidgetView. Marker views exist only when their data was non-null, so markers must be set
 * beforehand to appear in the row.
 */
package com.normezo.watch.watchface.widget.slpt;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;

import com.solvodor.iwds.slpt.view.core.SlptLinearLayout;
import com.solvodor.iwds.slpt.view.core.SlptPictureView;
import com.solvodor.iwds.slpt.view.core.SlptViewComponent;
import com.solvodor.iwds.slpt.view.digital.SlptHourHView;
import com.solvodor.iwds.slpt.view.digital.SlptHourLView;
import com.solvodor.iwds.slpt.view.digital.SlptMinuteHView;
import com.solvodor.iwds.slpt.view.digital.SlptMinuteLView;
import com.solvodor.iwds.slpt.view.sport.SlptSportUtil;

public class SlptDigitalTimeWidget extends SlptDefaultWidget {

	private Context mContext;


	public SlptDigitalTimeWidget(Context context,int x,int y,int width,int height,
			int model) {
		super(context, x, y,width,height, model);
		this.mContext = context;
	}

	/**
	 * The row and its digit and colon views are created once with the object, so the setters and
	 * getWidgetView work on the same instances.
	 */
	SlptLinearLayout layout = new SlptLinearLayout();
	SlptHourHView hourHView = new SlptHourHView();
	SlptHourLView hourLView = new SlptHourLView();
	SlptMinuteHView minuteHView = new SlptMinuteHView();
	SlptMinuteLView minuteLView = new SlptMinuteLView();
	SlptPictureView colonView = new SlptPictureView();
	SlptPictureView aView;
	SlptPictureView mView;
	SlptPictureView pView;

	@Override
	public SlptViewComponent getWidgetView() {
		
		Log.d("slptdebug", "x="+getX() +" y=" + getY() +" width="+ getWidth() +" height="+ getHeight());
		
		layout.add(hourHView);
		layout.add(hourLView);
		layout.add(colonView);
		layout.add(minuteHView);
		layout.add(minuteLView);
		// The 24-hour setting is read each time the view is built; in 24-hour mode no marker is
		// added, even if one was set.
		if(!DateFormat.is24HourFormat(mContext)){
			if(aView != null){
				layout.add(aView);
				aView.alignY  = 0;
			}
			if(pView != null){
				layout.add(pView);
				pView.alignY  = 0;
			}
			if(mView != null){
				layout.add(mView);
				mView.alignY  = 0;
			}
		}
		layout.setStart(getX(), getY());
		return layout;

	}

	/**
	 * One array is shared by all four digit views.
	 */
	public void setTimeView(byte[][] data){
		this.hourHView.setImagePictureArray(data);
		this.hourLView.setImagePictureArray(data);
		this.minuteHView.setImagePictureArray(data);
		this.minuteLView.setImagePictureArray(data);
	}
	public void setColonView(byte[] data){
		this.colonView.setImagePicture(data);
	}
	/**
	 * A null argument clears that marker. Non-null data creates a new picture view that replaces
	 * any earlier one. The a and p views are also passed to SlptSportUtil through setAmBgView and
	 * setPmBgView; the third view is not.
	 */
	public void setAPMview(byte[] aMdata,byte[] pMdata ,byte[] mMdata){
		if(aMdata == null){
			this.aView = null;
		}else{
			this.aView = new SlptPictureView();
			this.aView.setImagePicture(aMdata);
			SlptSportUtil.setAmBgView(aView);
		}
		if(pMdata == null){
			this.pView = null;
		}else{
			this.pView = new SlptPictureView();
			this.pView.setImagePicture(pMdata);
			SlptSportUtil.setPmBgView(pView);
		}

		if(mMdata == null){
			this.mView = null;
		}else{
			this.mView = new SlptPictureView();
			this.mView.setImagePicture(mMdata);
		}
	}



}
