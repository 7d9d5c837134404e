/*
 * Builds the low-power date widget from the base class's date-digit and weekday images. It can
 * show a month–minus–day row, a weekday picture, or a row of holiday images. The constructor loads
 * the week and date arrays before any view is built, because getDateView and getWeekView only pass
 * those arrays on. getWidgetView picks content by model: 1 gives the date row, 2 the weekday, 3
 * the holiday row, and any other value the date row followed by the weekday. Each case fills the
 * monthLayout field, which is then placed at the widget origin and sized to the widget rectangle.
 */
package com.normezo.watch.watchface.widget.slpt;

import android.content.Context;
import android.util.Log;

import com.normezo.watch.watchface.util.CalendarUtil;
import com.normezo.watch.watchface.util.Util;
import com.solvodor.iwds.slpt.view.core.SlptLayout;
import com.solvodor.iwds.slpt.view.core.SlptLinearLayout;
import com.solvodor.iwds.slpt.view.core.SlptPictureView;
import com.solvodor.iwds.slpt.view.core.SlptViewComponent;
import com.solvodor.iwds.slpt.view.digital.SlptDayHView;
import com.solvodor.iwds.slpt.view.digital.SlptDayLView;
import com.solvodor.iwds.slpt.view.digital.SlptMonthHView;
import com.solvodor.iwds.slpt.view.digital.SlptMonthLView;
import com.solvodor.iwds.slpt.view.digital.SlptWeekView;
import com.solvodor.iwds.slpt.view.utils.SimpleFile;

import java.util.ArrayList;

public class SlptDateWidget extends SlptDefaultWidget {

	private Context mContext;


	public SlptDateWidget(Context context,int x,int y,int width,int height,
			int model) {
		super(context, x, y,width,height, model);
		// Both loaders read the model that super has already stored, so these calls must come
		// after the super call.
		this.initDefaultWeekMem();
		this.initDefaultDateMem();
		this.mContext = context;
	}

	/**
	 * This is a field, so every call to getWidgetView adds children to the same layout instance.
	 */
	SlptLinearLayout monthLayout  = new SlptLinearLayout();
	private SlptLayout getHolidayView(Context context){
		String holiday = new CalendarUtil(context.getResources()).getHolidayString();
		SlptLinearLayout lineLayout = new SlptLinearLayout();
		byte[] data = null;
		// Each list element becomes the name of a PNG under datawidget/font/lunar/, and its
		// picture is appended to a horizontal row in list order.
		ArrayList<String> list = Util.chinaToUnicode(holiday);
		
		Log.d(this.getClass().getCanonicalName(), "holiday string"+holiday);
		for(int i = 0;i<list.size();i++){
			// If reading or adding one entry throws, the stack trace is printed and that entry is
			// skipped; the remaining entries are still added.
			try{
			data = SimpleFile.readFileFromAssets(context, "datawidget/font/lunar/"+list.get(i)+".png");
			SlptPictureView slptPictureView = new SlptPictureView();
			slptPictureView.setImagePicture(data);
			lineLayout.add(slptPictureView);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return lineLayout;
	}

	public SlptViewComponent getDateView(){
		SlptLinearLayout monthView =  new SlptLinearLayout();
		SlptMonthHView hMonth = new SlptMonthHView();
		SlptMonthLView lMonth = new SlptMonthLView();
		
		SlptDayHView hDay = new SlptDayHView();
		SlptDayLView lDay = new SlptDayLView();
		
		monthView.add(hMonth);
		monthView.add(lMonth);
		// The minus image comes from the base class and separates the two month views from the two
		// day views.
		monthView.add(getMinusView());
		monthView.add(hDay);
		monthView.add(lDay);
		
		// All four digit views share the same ten-image array from initDefaultDateMem.
		hMonth.setImagePictureArray(getDefaultDateMem());
		lMonth.setImagePictureArray(getDefaultDateMem());
		hDay.setImagePictureArray(getDefaultDateMem());
		lDay.setImagePictureArray(getDefaultDateMem());

		return monthView;
	}

	public SlptViewComponent getWeekView(){
		SlptWeekView weekView = new SlptWeekView();
		weekView.setImagePictureArray(this.getDefaultWeekMem());
		return weekView;
	}


	@Override
	public SlptViewComponent getWidgetView() {
		SlptViewComponent monthView = this.getDateView();
		SlptViewComponent weekView = this.getWeekView();

		switch(getModel()) {
		case 1:
			monthLayout.add(monthView);
			monthLayout.alignX = 2;
			break;
		case 2:
			monthLayout.add(weekView);
			monthLayout.alignX = 2;
			break;
		case 3:
			monthLayout.add(getHolidayView(mContext));
			monthLayout.alignX = 2;
			break;
		default:
			// In the combined case, the weekday is padded 8 to the right of the date row.
			weekView.setPadding( 8,0, 0, 0);
			monthLayout.add(monthView);
			monthLayout.add(weekView);
			monthLayout.alignX = 2;
		}
		monthLayout.setStart(getX(), getY());
		monthLayout.setRect(getWidth(),getHeight());
		monthLayout.alignY = 2;
		return monthLayout;
	}
}
