/*
 * Builds a title bar by inflating base_title_layout into this LinearLayout and looking up its left
 * and right image buttons, its title, its time text and its car-type row. The two-argument
 * constructor, which XML inflation uses, wires these views and then reads the MyCustomTitlebar
 * attributes in init. Callers then change texts and click handlers through the setters and
 * getters.
 */
package com.mivevel.handdriver.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivevel.handdriver.R;

public class CustomTitlebar  extends LinearLayout {
	
	private ImageView btnLeft;
	private ImageView btnRight;
	private TextView txtTitle;
	private TextView tv_time;
	/**
	 * Kept from the constructor, because the default left-button handler casts it to
	 * FragmentActivity.
	 */
	private Context context;
	private LinearLayout carTypeLayout;
	private TextView carTypeText;
	public CustomTitlebar(Context context) {
		super(context);
	}

	public CustomTitlebar(Context context,AttributeSet attrs) {
		super(context, attrs);
		
		// Inflating with this as the root makes the layout's children children of the title bar,
		// so findViewById below can find them.
		LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vi.inflate(R.layout.base_title_layout, this);
		
		this.context = context;
		
		btnLeft	=  (ImageView)findViewById(R.id.pu_top_btn_left);
		btnRight =  (ImageView)findViewById(R.id.pu_top_btn_right);
		txtTitle =  (TextView)findViewById(R.id.pu_top_txt_title);
		tv_time = (TextView)findViewById(R.id.tv_time);
		carTypeLayout = (LinearLayout)findViewById(R.id.ll_car_type);
		carTypeText = (TextView)findViewById(R.id.tv_car_type);
		// By default a tap on the left button finishes the hosting activity, so the context must
		// be a FragmentActivity or the cast throws ClassCastException; setOnBtnLeft replaces this
		// listener.
		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((FragmentActivity)context).finish();
			}
		});
		// Must run after the views are found, because init writes into txtTitle, btnLeft and
		// btnRight.
		init(attrs);
	}
	
	
	/*自定义标题title组建*/
	private void init(AttributeSet attrs)
	{
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MyCustomTitlebar);
		String title		= typedArray.getString(R.styleable.MyCustomTitlebar_titl);
		if(title!=null){
			txtTitle.setText(title);
			
		}
		// A resource id of 0 means the attribute was not set, so the layout's own background
		// stays.
		int leftimgid		= typedArray.getResourceId(R.styleable.MyCustomTitlebar_leftimageid, 0);
		if(leftimgid!=0){
			btnLeft.setBackgroundResource(leftimgid);
		}
		int rightimgid		= typedArray.getResourceId(R.styleable.MyCustomTitlebar_rightimageid, 0);
		if(rightimgid!=0){
			btnRight.setBackgroundResource(rightimgid);
		}
		typedArray.getBoolean(R.styleable.MyCustomTitlebar_showtype, false);
		
		// Hands the TypedArray back to the system; it must not be read after this call.
		typedArray.recycle();
	}
	/*自定义标题title组建*/
	public void setOnBtnLeft(OnClickListener onleftClickListener){

		// Replaces the default listener that finishes the activity.
		btnLeft.setOnClickListener(onleftClickListener);
	}
	/*自定义标题title组建*/
	public void setOnBtnRight(OnClickListener onRightClickListener){

		btnRight.setOnClickListener(onRightClickListener);
	}
	/*自定义标题title组建*/
	public void setOnTxtTitle(OnClickListener onTitleClickListener){

		txtTitle.setOnClickListener(onTitleClickListener);
	}
	/*自定义标题title组建*/
	public ImageView getBtnLeft(){
		return this.btnLeft;
	}
	/*自定义标题title组建*/
	public ImageView getBtnRight(){
		return this.btnRight;
	}

	public TextView getCarTypeText(){
		return this.carTypeText;
	}
	public LinearLayout getCarTypeLayout(){
		return this.carTypeLayout;
	}
	public void setCarType(String carType){
		this.carTypeText.setText(carType);
	}
	public void setCarType(int id){
		// The id must name a string resource, or getString throws Resources.NotFoundException.
		this.carTypeText.setText(getResources().getString(id));
	}

	public TextView getTitleTextView(){
		return this.txtTitle;
	}
	public TextView getTimeTextView(){
		return this.tv_time;
	}
	public void setTitle(String title){
		this.txtTitle.setText(title);
	}
	public void setTitle(int id){
		this.txtTitle.setText(getResources().getString(id));
	}
	public void setTitleColor(int color){
		this.txtTitle.setTextColor(color);
	}
}
