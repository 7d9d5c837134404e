/*
 * Base class for the low-power widgets. It stores the position, size and model number passed to
 * the constructor and loads image byte arrays from the app assets for digits, date digits and
 * weekdays. In every loader and picture getter, model 1 selects one asset location and any other
 * value selects a second one. The constructor fills only the digit array; subclasses that need
 * date or weekday images call initDefaultDateMem or initDefaultWeekMem themselves. The getters
 * return the shared arrays themselves, and subclasses implement getWidgetView to build their view
 * tree from these pieces.
 */
package com.normezo.watch.watchface.widget.slpt;

import android.content.Context;

import com.normezo.watch.watchface.util.Util;
import com.solvodor.iwds.slpt.view.core.SlptPictureView;
import com.solvodor.iwds.slpt.view.core.SlptViewComponent;
import com.solvodor.iwds.slpt.view.utils.SimpleFile;

public abstract class SlptDefaultWidget {
	private Context mContext;
	private int x;
	private int y;
	private int width;
	private int height;
	private int model = 0;
	/**
	 * Placement offsets shared by every subclass: the icon sits iconPadTop below the widget top
	 * and the data dataPadTop below it, while linear layouts pad the data dataPadLeft from the
	 * icon. These fields are static and not final, so a change affects every widget built
	 * afterwards.
	 */
	public static int iconPadTop = 14;
	public static int dataPadTop = 42;
	public static int dataPadLeft = 5;
	public static int POWER_LEVLE_MODE_0 = 10;
	public static int POWER_LEVEL_MODE_1 = 11;
	/**
	 * Slot i holds the image read with %d replaced by i, so default_num[3] comes from
	 * default_3.png. default_week has seven slots, indexed 0 to 6.
	 */
	public  byte[][] default_num = new byte[10][];
	public  byte[][] default_date = new byte[10][];
	public  byte[][] default_week = new byte[7][];

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getModel() {
		return model;
	}

	public int getWidth(){
		return width;
	}
	public int getHeight(){
		return height;
	}

	public abstract	SlptViewComponent getWidgetView();

	public SlptDefaultWidget(Context context,int x,int y,int width,int height,
			int model) {
		// The model must be assigned before initDefaultNumMem runs, because that loader reads it
		// to choose the font folder.
		this.mContext = context;
		this.x = x;
		this.y = y;
		this.model = model;
		this.width = width;
		this.height = height;
		initDefaultNumMem();
	}

	private void initDefaultNumMem() {
		StringBuilder sb = null;
		switch(this.getModel()){
		case 1:
			// The %d pattern is filled by String.format in the loop below; for example, i=7 gives
			// datawidget/font/02/default_7.png.
			sb = new StringBuilder("datawidget/font/02/default_%d.png");
			break;
		default:
			sb = new StringBuilder("datawidget/font/01/default_%d.png");
		}

		for (int i = 0; i < 10; i++) {
			String filename = String.format(sb.toString(), i);
			default_num[i] = SimpleFile.readFileFromAssets(mContext, filename);
		}
	}

	/**
	 * Not called by the constructor. A subclass must call it before getDefaultDateMem returns
	 * filled slots.
	 */
	public void initDefaultDateMem() {
		StringBuilder sb = null;
		switch(this.getModel()){
		case 1:
			sb = new StringBuilder("datawidget/font/02/default_%d.png");
			break;
		default:
			sb = new StringBuilder("guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/android/date_%d.png");
		}
		for (int i = 0; i < 10; i++) {
			String filename = String.format(sb.toString(), i);
			default_date[i] = SimpleFile.readFileFromAssets(mContext, filename);
		}
	}

	public byte[][] getDefaultDateMem() {
		return default_date;
	}

	public void initDefaultWeekMem() {
		StringBuilder sb = null;
		switch(this.getModel()){
		case 1:
			// Util.needEnAssets chooses between the en subfolder and the base folder, in both
			// model branches.
			sb = Util.needEnAssets() ? new StringBuilder("datawidget/date_2/en/week_%d.png") : new StringBuilder("datawidget/date_2/week_%d.png");
			break;
		default:
			sb  = Util.needEnAssets() ? new StringBuilder("guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/en/week_%d.png") : new StringBuilder("guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/week_%d.png");
		}

		for (int i = 0; i < 7; i++) {
			String filename = String.format(sb.toString(), i);
			default_week[i] = SimpleFile.readFileFromAssets(mContext,filename);
		}
	}

	/**
	 * Returns the array itself rather than a copy, so every view given it shares the same image
	 * data.
	 */
	public byte[][] getDefaultNumMem() {
		return default_num;
	}


	public byte[][] getDefaultWeekMem() {
		return default_week;
	}


	/**
	 * The percent, minus and dot getters each return a new picture view. Model 1 reads from
	 * datawidget/font/02, and other models read from a second location.
	 */
	public SlptPictureView getPercentView(){
		SlptPictureView pv = new SlptPictureView();
		byte[] data = null;
		switch(this.getModel()){
		case 1:
			data = SimpleFile.readFileFromAssets(mContext, "datawidget/font/02/percent_icon.png");
			break;
		default:
			data = SimpleFile.readFileFromAssets(mContext, "datawidget/font/01/percent_icon.png");
			break;
		}
		pv.setImagePicture(data);
		return pv;
	}

	public SlptPictureView getMinusView(){
		SlptPictureView pv = new SlptPictureView();
		byte[] data = null;
		switch(this.getModel()){
		case 1:
			data = SimpleFile.readFileFromAssets(mContext, "datawidget/font/02/minus.png");
			break;
		default:
			data =  SimpleFile.readFileFromAssets(mContext,"guard/com.normezo.watch.watchface.AnalogWatchFaceThirteen/android/minus.png");
		}
		pv.setImagePicture(data);
		return pv;
	}


	public SlptPictureView getDotView(){
		SlptPictureView pv = new SlptPictureView();
		byte[] data = null;
		switch(this.getModel()){
		case 1:
			data = SimpleFile.readFileFromAssets(mContext, "datawidget/font/02/dot.png");
			break;
		default:
			data = SimpleFile.readFileFromAssets(mContext, "datawidget/font/01/dot.png");
			break;
		}
		pv.setImagePicture(data);
		return pv;
	}




}
