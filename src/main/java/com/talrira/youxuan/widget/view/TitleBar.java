/*
 * Builds a reusable title bar from the vw_titlebar layout: a left back area with an icon, a middle
 * title, a row of up to two right text buttons and a row of up to two right icons, plus a bottom
 * divider. XML attributes set the first state in init. After that, the setter families switch on
 * one right-hand style at a time, fill in text and icons, and attach callbacks from the nested
 * listener interfaces. All setters work on the same child views, and every setOnClickListener call
 * replaces the one attached before. So the last call made for a view decides both what it shows
 * and what a click does.
 */
package com.talrira.youxuan.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sdk.common.toolbox.StringUtils;
import com.android.sdk.common.toolbox.ViewUtils;
import com.talrira.youxuan.widget.R;

/**
 * 描述: 通用标题栏
 */
public class TitleBar extends RelativeLayout
{
    /**
     * Opaque ARGB grey, used when the right-text colour attributes are absent from XML.
     */
    private static final int DEFAULT_TEXT_COLOR = 0xff666666;

    //默认字体
    static final int FONT_DEFAULT = 0;

    //字体
    static final int FONT_SOURCEHANSANSCN = 1;

    /**
     * Public, so callers can style the middle title directly as well as through getTitle and
     * getMiddleTitleView, which return the same view.
     */
    public TextView title;
	private RelativeLayout rl_top;
	private RelativeLayout rl_left;
	private ImageView iv_rightbutton;
	private ImageView iv_rightbutton2;
	private RelativeLayout middle_content;
    private Context mContext;
    private String middle_text;
    private View bottom_divider;
    /**
     * Holds the last value applied to the divider. Visibility is always pushed to the view at the
     * same time.
     */
    private boolean hasDivider;
    private View titleContainerLayout;
    private int leftImgRes;
    private boolean hasLeft;
    private ImageView iv_left_button;
    private int middleTextColor;
    private LinearLayout ll_icons;
    private TextView text_rightbutton;
    private String right_text;
    private int rightButtonTextColor;
	private String right_text2;
	private int rightButtonText2Color;
	private TextView text_rightbutton2;
	private LinearLayout ll_right_texts;

	public TitleBar(Context context)
	{
		super(context);
		init(context, null);
	}

	public TitleBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}

	public TitleBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * Shared by all constructors. The one-argument constructor passes null attrs, so every
	 * attribute then takes its default: divider shown, left area shown, no texts, grey right text
	 * and the c_333333 title colour.
	 */
	private void init(Context context, AttributeSet attrs)
	{
		this.mContext = context;
		// Inflating with attachToRoot true makes the layout's views children of this bar, which is
		// what lets the findViewById calls below find them.
		LayoutInflater.from(mContext).inflate(R.layout.vw_titlebar, this,
				true);

		titleContainerLayout = findViewById(R.id.titlebar_container);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        middle_content = (RelativeLayout) findViewById(R.id.middle_content);
        bottom_divider = (View) findViewById(R.id.bottom_divider);
		title = (TextView) findViewById(R.id.titlebar_title);
		rl_left = (RelativeLayout) findViewById(R.id.titlebar_leftbutton);
		iv_left_button = (ImageView) findViewById(R.id.iv_left_button);
		ll_right_texts = (LinearLayout)findViewById(R.id.ll_right_texts);
		text_rightbutton = (TextView)findViewById(R.id.text_rightbutton);
		text_rightbutton2 = (TextView)findViewById(R.id.text_rightbutton2);
		ll_icons = (LinearLayout) findViewById(R.id.ll_icons);
		iv_rightbutton = (ImageView) findViewById(R.id.iv_rightbutton);
		iv_rightbutton2 = (ImageView) findViewById(R.id.iv_rightbutton2); 
		// Default state: left area and icon visible, and all right-hand views hidden. The text row
		// is INVISIBLE, so it keeps its layout space, while the icon row is GONE and takes none.
		// The attribute handling below only turns things on.
		ViewUtils.setVisibility(rl_left, View.VISIBLE);
		ViewUtils.setVisibility(iv_left_button, View.VISIBLE);
		ViewUtils.setVisibility(ll_right_texts, View.INVISIBLE);
		ViewUtils.setVisibility(text_rightbutton, View.GONE);
		ViewUtils.setVisibility(ll_icons, View.GONE);
		ViewUtils.setVisibility(iv_rightbutton, View.GONE);
		ViewUtils.setVisibility(iv_rightbutton2, View.GONE);

        // Default back behaviour for the left area. Any later setter that attaches a listener to
        // rl_left replaces it.
        rl_left.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only a FragmentActivity context gets a back press here. Any other context,
                // Activity or not, makes the click do nothing.
                if (mContext != null && mContext instanceof Activity)
                {
                    if (mContext instanceof FragmentActivity)
                    {
                        ((FragmentActivity) mContext).onBackPressed();
                    }
                }
            }
        });

        // With null attrs, obtainStyledAttributes still returns an array, so the reads below just
        // give their defaults.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        hasDivider = array.getBoolean(R.styleable.TitleBar_hasDivider, true);
        // -1 marks "no attribute". The check below applies the icon only for ids above zero, so
        // the layout's own left icon stays otherwise.
        leftImgRes = array.getResourceId(R.styleable.TitleBar_leftImgRes, -1);
        middle_text = array.getString(R.styleable.TitleBar_middleText);
		right_text = array.getString(R.styleable.TitleBar_rightButtonText);
		rightButtonTextColor = array.getColor(R.styleable.TitleBar_rightButtonTextColor, DEFAULT_TEXT_COLOR);
		right_text2 = array.getString(R.styleable.TitleBar_rightButtonText2);
		rightButtonText2Color = array.getColor(R.styleable.TitleBar_rightButtonText2Color, DEFAULT_TEXT_COLOR);
        middleTextColor = array.getColor(R.styleable.TitleBar_tb_middle_text_color, ContextCompat.getColor(mContext, R.color.c_333333));
        hasLeft = array.getBoolean(R.styleable.TitleBar_hasLeft, true);
        // The TypedArray must be recycled, and only after the last read from it.
        array.recycle();
        ViewUtils.setVisibility(bottom_divider, hasDivider ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the left slot's width, so the title position does not
        // shift when the back area is hidden.
        ViewUtils.setVisibility(rl_left, hasLeft ? View.VISIBLE : View.INVISIBLE);
        if (leftImgRes > 0)
        {
            iv_left_button.setImageResource(leftImgRes);
        }

        title.setTextColor(middleTextColor);

		// With no middleText, the title is neither shown nor changed here; it keeps whatever
		// visibility the layout gives it.
		if (StringUtils.isNotEmpty(middle_text))
        {
			ViewUtils.setVisibility(title, View.VISIBLE);
            title.setText(middle_text);
        }

		text_rightbutton.setTextColor(rightButtonTextColor);
		if(StringUtils.isNotEmpty(right_text))
		{
			// Either right text alone is enough to reveal the shared row. Setting rightButtonText2
			// without rightButtonText shows only the second text.
			ViewUtils.setVisibility(ll_right_texts, View.VISIBLE);
			ViewUtils.setVisibility(text_rightbutton, View.VISIBLE);
			text_rightbutton.setText(right_text);
		}
		
		text_rightbutton2.setTextColor(rightButtonText2Color);
		if(StringUtils.isNotEmpty(right_text2))
		{
			ViewUtils.setVisibility(ll_right_texts, View.VISIBLE);
			ViewUtils.setVisibility(text_rightbutton2, View.VISIBLE);
			text_rightbutton2.setText(right_text2);
		}
	}
	
	public void setHasDivider(boolean hasDivider)
	{
		this.hasDivider = hasDivider;
        ViewUtils.setVisibility(bottom_divider, hasDivider ? View.VISIBLE : View.GONE);
    }

    public View getBottom_divider()
    {
        return bottom_divider;
    }

    public View getLeftIconView()
    {
        return iv_left_button;
    }

	/**
	 * Uses INVISIBLE, like init, so hiding the left area keeps its space.
	 */
	public void setLeftVisible(boolean hasLeft)
	{
		this.hasLeft = hasLeft;
		ViewUtils.setVisibility(rl_left, hasLeft ? View.VISIBLE : View.INVISIBLE);
	}

	public void setTitleTextVisible(boolean visibility)
	{
		ViewUtils.setVisibility(title, visibility?View.VISIBLE :View.INVISIBLE);
	}
	
	/**
	 * Toggles only the container row; the text views inside it keep their own visibility.
	 */
	public void setRightTextVisible(boolean visibility)
	{
		ViewUtils.setVisibility(ll_right_texts, visibility?View.VISIBLE :View.INVISIBLE);
	}
	
	public void setRightImageVisible(boolean visibility)
	{
		ViewUtils.setVisibility(ll_icons, visibility?View.VISIBLE :View.INVISIBLE);
	}
    
	/**
	 * Title and icon setters follow different empty rules. A title id of 0 or less hides the
	 * title, while the left icon is hidden only for exactly -1; any other value is passed to
	 * setImageResource.
	 */
	public void setTitleInfo(int leftFracBtId , int titleText) {
		setTitle(title, titleText);
		setLeftButton(iv_left_button, leftFracBtId);
	}
	
	public void setTitleInfo(int leftFracBtId , String titleText) {
		setTitle(title, titleText);
		setLeftButton(iv_left_button, leftFracBtId);
	}
	
	/**
	 * This listener goes on the icon view itself, not on rl_left, so rl_left keeps the back-press
	 * handler set in init.
	 */
	public void setTitleInfo(int leftFracBtId , int titleText, final TitleBarClickListener listener) {
		setTitle(title, titleText);
		setLeftButton(iv_left_button, leftFracBtId);
		
    	if(listener != null)
    	{
    		iv_left_button.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				    listener.onLeftClick();
				}
			});
    	}
	}

    /**
     * 获取标题View
     * @return
     */
    public TextView getTitle()
    {
        return title;
    }
	
	public void setTitleInfo(int leftFracBtId , String titleText, final TitleBarClickListener listener) {
		setTitle(title, titleText);
		setLeftButton(iv_left_button, leftFracBtId);
		
    	if(listener != null)
    	{
    		iv_left_button.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				    listener.onLeftClick();
				}
			});
    	}
	}

	/**
	 * 设置标题栏右按钮及标题信息，隐藏左按钮。
	 * @param titleText
     */
    public void setTitleInfoOnlyRightBtn(int titleText , int rightBtnId, final TitleBarClickListener listener)
    {
        // Right-icon-only style: shows the second icon, hides the left area but keeps its space,
        // and leaves the text row as it was. The icon id is applied without a range check.
        ViewUtils.setVisibility(ll_icons, View.VISIBLE);
        ViewUtils.setVisibility(iv_rightbutton2, View.VISIBLE);
        ViewUtils.setVisibility(rl_left, View.INVISIBLE);
        setTitle(title, titleText);
        setRightButton(iv_rightbutton2, rightBtnId);
        if (listener != null)
        {
            iv_rightbutton2.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    listener.onRightClick();
                }
            });
        }

    }

    /**
     * Same as the int-title overload, except the title is a string. The id passed as leftFracBtId
     * is drawn on the second right icon.
     */
    public void setTitleInfoOnlyRightBtn(String titleText, int leftFracBtId, final TitleBarClickListener listener)
    {
        ViewUtils.setVisibility(ll_icons, View.VISIBLE);
        ViewUtils.setVisibility(iv_rightbutton2, View.VISIBLE);
        ViewUtils.setVisibility(rl_left, View.INVISIBLE);
        setTitle(title, titleText);
        setRightButton(iv_rightbutton2, leftFracBtId);
        if (listener != null)
        {
            iv_rightbutton2.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    listener.onRightClick();
                }
            });
        }
    }

    /**
     * Text style: the left area is forced visible, and the icon row is GONE so the text row owns
     * the right side. A rightTextId of 0 or less hides the first text while leaving its row
     * visible.
     */
    public void setTitleInfoOnlyRightText(int titleText , int rightTextId, final TitleBarClickListener listener)
    {
        ViewUtils.setVisibility(ll_right_texts, View.VISIBLE);
		ViewUtils.setVisibility(ll_icons, View.GONE);
		ViewUtils.setVisibility(rl_left, View.VISIBLE);
        setTitle(title, titleText);
        setRightButton(text_rightbutton, rightTextId);
        if (listener != null)
        {
        	rl_left.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    listener.onLeftClick();
                }
            });
        	text_rightbutton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    listener.onRightClick();
                }
            });
        }
    }
   
    /**
     * Fills both right texts independently; each one hides if its id is 0 or less. The title and
     * left icon are left untouched. A null listener leaves every existing click handler in place.
     */
    public void setRightTexts(int text1,int text2,final TitleBarRightTextListener listener)
    {
    	ViewUtils.setVisibility(ll_right_texts,View.VISIBLE);
    	ViewUtils.setVisibility(ll_icons, View.GONE);
    	setRightButton(text_rightbutton, text1);
    	setRightButton(text_rightbutton2, text2);
    	 if (listener != null)
         {
         	// This replaces the default back handler on rl_left, so a caller wanting back
         	// navigation must do it in onLeftClick.
         	rl_left.setOnClickListener(new OnClickListener()
             {
                 @Override
                 public void onClick(View v)
                 {
                     listener.onLeftClick();
                 }
             });
         	text_rightbutton.setOnClickListener(new OnClickListener()
             {
                 @Override
                 public void onClick(View v)
                 {
                     listener.onRightClick();
                 }
             });
         	text_rightbutton2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.onRightText2Click();
				}
			});
         }
    }
    
    /**
     * Like setTitleInfoOnlyRightText, but the left area is hidden.
     */
    public void setTitleInfoOnlyHasRightText(int titleText , int rightTextId, int rightTextColorId, final TitleBarClickListener listener)
    {
        ViewUtils.setVisibility(ll_right_texts, View.VISIBLE);
		ViewUtils.setVisibility(ll_icons, View.GONE);
		ViewUtils.setVisibility(rl_left, View.INVISIBLE);
        setTitle(title, titleText);
        // rightTextColorId must be a colour resource id; it is resolved through
        // Resources.getColor, not used as a raw colour.
        text_rightbutton.setTextColor(mContext.getResources().getColor(rightTextColorId));
        setRightButton(text_rightbutton, rightTextId);
        if (listener != null)
        {
        	rl_left.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    listener.onLeftClick();
                }
            });
        	text_rightbutton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    listener.onRightClick();
                }
            });
        }
    }
    
    

	public void setTitleInfoWithRightBtn(int title,int leftIcon, final TitleBarClickListener listener) {
		
        // The text row is made INVISIBLE, not GONE, so the icon row shares the right side with its
        // empty space.
        ViewUtils.setVisibility(ll_right_texts, View.INVISIBLE);
		ViewUtils.setVisibility(ll_icons, View.VISIBLE);
		ViewUtils.setVisibility(iv_rightbutton2, View.VISIBLE);
		ViewUtils.setVisibility(rl_left, View.VISIBLE);
        // The parameter title shadows the field, hence this.title for the view.
        setTitle(this.title, title);
        setRightButton(iv_rightbutton2, leftIcon);
		if(listener!=null)
		{
			rl_left.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.onLeftClick();
				}
			});
			iv_rightbutton2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.onRightClick();
				}
			});
		}
	}
	
	
	public void setTitleInfoWithRightBtn(String title,int leftIcon, final TitleBarClickListener listener) {
		
        ViewUtils.setVisibility(ll_right_texts, View.INVISIBLE);
		ViewUtils.setVisibility(ll_icons, View.VISIBLE);
		ViewUtils.setVisibility(iv_rightbutton2, View.VISIBLE);
		ViewUtils.setVisibility(rl_left, View.VISIBLE);
        setTitle(this.title, title);
        setRightButton(iv_rightbutton2, leftIcon);
		if(listener!=null)
		{
			rl_left.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.onLeftClick();
				}
			});
			iv_rightbutton2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.onRightClick();
				}
			});
		}
	}

	/**
	 * 设置标题中间文字
	 * @param middleText
     */
    public void setMiddleText(int middleText)
    {
        setTitle(title, middleText);
    }

	/**
	 * Uses the first right icon, and leaves the left area and text row as they are, unlike the
	 * WithRightBtn variants.
	 */
	public void setTitleInfoRightBtn(String title ,int rightBtn, final TitleBarClickListener listener) {
		
        setTitle(this.title, title);
        ViewUtils.setVisibility(this.ll_icons, View.VISIBLE);
        ViewUtils.setVisibility(this.iv_rightbutton, View.VISIBLE);
        setRightButton(iv_rightbutton, rightBtn);
		if(listener!=null)
		{
			iv_rightbutton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.onRightClick();
				}
			});
		}
	}
	
	/**
	 * -1 for either argument hides only that icon and never the row. For example, (-1,
	 * R.drawable.x) hides the first icon, shows the row and sets the second. (-1, -1) leaves the
	 * row in whatever state it had.
	 */
	public void setRightImageRes(int res1 ,int res2)
	{
		if(res1==-1)
		{
			ViewUtils.setVisibility(iv_rightbutton, View.GONE);
		}
		else
		{
			ViewUtils.setVisibility(ll_icons, View.VISIBLE);
			ViewUtils.setVisibility(iv_rightbutton, View.VISIBLE);
			iv_rightbutton.setImageResource(res1);	
		}
		
		if(res2==-1)
		{
			ViewUtils.setVisibility(iv_rightbutton2, View.GONE);
		}
		else
		{
			ViewUtils.setVisibility(ll_icons, View.VISIBLE);
			ViewUtils.setVisibility(iv_rightbutton2, View.VISIBLE);
			iv_rightbutton2.setImageResource(res2);	
		}
	}
	
	public void setRightImageRes1(int res1 )
	{
		if(res1==-1)
		{
			ViewUtils.setVisibility(iv_rightbutton, View.GONE);
		}
		else
		{
			ViewUtils.setVisibility(ll_icons, View.VISIBLE);
			ViewUtils.setVisibility(iv_rightbutton, View.VISIBLE);
			iv_rightbutton.setImageResource(res1);	
		}
	}
	
	/**
	 * The listener is checked at click time, so passing null still swaps any earlier handler for
	 * one that does nothing.
	 */
	public void setRightImageRes1(int res1 ,final RightImageClickListener listener)
	{
		if(res1==-1)
		{
			ViewUtils.setVisibility(iv_rightbutton, View.GONE);
		}
		else
		{
			ViewUtils.setVisibility(ll_icons, View.VISIBLE);
			ViewUtils.setVisibility(iv_rightbutton, View.VISIBLE);
			iv_rightbutton.setImageResource(res1);	
			iv_rightbutton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener!=null)
					{
					listener.onImageClick();
					}
				}
			});
		}
	}
	
	public void setRightImageRes2(int res2 ,final RightImageClickListener listener)
	{
		 if(res2==-1)
		{
			ViewUtils.setVisibility(iv_rightbutton2, View.GONE);
		}
		else
		{
			ViewUtils.setVisibility(ll_icons, View.VISIBLE);
			ViewUtils.setVisibility(iv_rightbutton2, View.VISIBLE);
			iv_rightbutton2.setImageResource(res2);	
			iv_rightbutton2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener!=null)
					{
					listener.onImageClick();
					}
				}
			});
		}
	}

    /**
     * Both margins are in dp and are converted to pixels along with a fixed 45dp. Only the right
     * padding of the second icon is set; its other three sides are zeroed.
     */
    public void setRightImageRes2Margin(float leftMargin, float rightMargin)
    {
        int padding45Dp = (int) (com.android.sdk.common.toolbox.DensityUtils.dp2px(getContext(),45));
        int leftMarginPx = com.android.sdk.common.toolbox.DensityUtils.dp2px(getContext(),leftMargin);
        int rightMarginPx = com.android.sdk.common.toolbox.DensityUtils.dp2px(getContext(),rightMargin);
        // Right padding equals right minus (45 minus left minus right), all in pixels. For
        // example, at density 1 with left 20 and right 15: 15 − (45 − 20 − 15) = 15 − 10 = 5px.
        iv_rightbutton2.setPadding(0,0,rightMarginPx - (padding45Dp - leftMarginPx - rightMarginPx), 0);
    }
	
	public void setRightImageRes2(int res2 )
	{
		if(res2==-1)
		{
			ViewUtils.setVisibility(iv_rightbutton2, View.GONE);
		}
		else
		{
			ViewUtils.setVisibility(ll_icons, View.VISIBLE);
			ViewUtils.setVisibility(iv_rightbutton2, View.VISIBLE);
			iv_rightbutton2.setImageResource(res2);	
		}
	}
	
	/**
	 * -1 hides the whole text row, keeping its space, but leaves the first text's content and
	 * handler as they were. Any other value is set with setText(int), so it must be a string
	 * resource id.
	 */
	public void setRightTextRes(int res1,final RightTextClickListener listener)
	{
		if(res1==-1)
		{
			ViewUtils.setVisibility(ll_right_texts, View.INVISIBLE);
		}
		else
		{
			ViewUtils.setVisibility(ll_right_texts, View.VISIBLE);
			ViewUtils.setVisibility(text_rightbutton, View.VISIBLE);
			text_rightbutton.setText(res1);	
			text_rightbutton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener!=null)
					{
						listener.onTextClick();
					}
				}
			});
		}
	}
	
	/**
	 * The default style: the given title plus the icon_arrow_left drawable. Click behaviour stays
	 * as already set, which after init is the FragmentActivity back press.
	 */
	public void setDefaultTitleInfo(String titleText) {
		setTitle(title, titleText);
		setLeftButton(iv_left_button, R.drawable.icon_arrow_left);
	}

	public void setDefaultTitleInfo(int titleText) {
		setTitle(title, titleText);
		setLeftButton(iv_left_button, R.drawable.icon_arrow_left);
	}
	
	public void setDefaultTitleInfo(int titleText , final TitleBarClickListener listener) {
		setTitle(title, titleText);
		setLeftButton(iv_left_button, R.drawable.icon_arrow_left);
		
    	if(listener != null)
    	{
    		// Replaces the back-press handler from init with the caller's callback.
    		rl_left.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.onLeftClick();
				}
			});
    	}
	}
	
	public void setDefaultTitleInfo(final TitleBarClickListener listener) {
		setLeftButton(iv_left_button, R.drawable.icon_arrow_left);
		
    	if(listener != null)
    	{
    		rl_left.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.onLeftClick();
				}
			});
    	}
	}
	
	/**
	 * When isFinishActivity is true, the left click finishes the Activity directly instead of
	 * going through onBackPressed. When it is false, the existing handler is kept.
	 */
	public void setDefaultTitleInfo(int titleText , boolean isFinishActivity) {
		setTitle(title, titleText);
		setLeftButton(iv_left_button, R.drawable.icon_arrow_left);
		
    	if(isFinishActivity)
    	{
    		rl_left.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mContext != null && mContext instanceof Activity)
					{
					    ((Activity) mContext).finish();
					}
				}
			});
    	}
	}
	
	public void setDefaultTitleInfo(String titleText , boolean isFinishActivity) {
		setTitle(title, titleText);
		setLeftButton(iv_left_button, R.drawable.icon_arrow_left);
		
    	if(isFinishActivity)
    	{
    		rl_left.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
                    if(mContext!=null && mContext instanceof Activity)
                    {
                        ((Activity)mContext).finish();
                    }
				}
			});
    	}
	}

	public TextView getMiddleTitleView() {
		return title;
	}
	
	public View getMiddleContentView()
	{
		return middle_content;
	}
	
	public View getContainerView()
	{
		return rl_top;
	}

	public TextView getRightTextView1()
	{
		return text_rightbutton;	
	}

	public TextView getRightTextView2()
	{
		return text_rightbutton2;	
	}

	/**
	 * Callbacks for the left area and the first right button or icon. Which view triggers
	 * onRightClick depends on the setter used.
	 */
	public static interface TitleBarClickListener
    {
        void onLeftClick();

        void onRightClick();
    }

	/**
	 * Adds a callback for the second right text; only setRightTexts invokes it.
	 */
	public static interface TitleBarRightTextListener extends TitleBarClickListener{
		void onRightText2Click();
	}
    public static interface RightTextClickListener{
    	void onTextClick();
    }
    
    public static interface RightImageClickListener{
    	void onImageClick();
    }
    
    /**
     * Checks visibility at call time, so it must run after the setters that show rl_left or the
     * text row. A view hidden now gets no handler, even if it is shown later.
     */
    public void setTitleBarClickListener(final TitleBarClickListener listener)
    {
        if (listener != null)
        {
            if (this.rl_left != null)
            {
                if (rl_left.getVisibility() == View.VISIBLE)
                {
                	rl_left.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							listener.onLeftClick();
						}
					});
                }
            }
            
            if(this.ll_right_texts!=null && ll_right_texts.getVisibility()== View.VISIBLE)
            {
            	// The right handler goes on the text row container, not on either text. Any
            	// handlers already on the texts remain attached.
            	ll_right_texts.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						listener.onRightClick();
					}
				});
            }
        }
    }
    
    /**
     * The left icon goes through setLeftButton, so only -1 hides it; a title id of 0 or less hides
     * the title, and a right text id of 0 or less hides the first text. The icon row is GONE so
     * the text row owns the right side.
     */
    public void setTitleInfo(int iconLeftId, int titleTextId, int rightTextId, final TitleBarClickListener listener) {
    	setLeftButton(iv_left_button, iconLeftId);
    	setTitle(title, titleTextId);
    	ViewUtils.setVisibility(ll_right_texts, View.VISIBLE);
    	setRightButton(text_rightbutton, rightTextId);
    	ViewUtils.setVisibility(ll_icons, View.GONE);
    	
    	if(listener != null)
    	{
    		rl_left.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.onLeftClick();
				}
			});
    		
    		text_rightbutton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.onRightClick();
				}
			});
    	}
	}
    
    /**
	 * @param iconLeftId		左侧图标Id
	 * @param title				标题
	 * @param rightTextId		右侧文字Id
	 * @param listener			点击事件
	 */
	public void setTitleInfo(int iconLeftId , String title, int rightTextId, final TitleBarClickListener listener) {
		setLeftButton(iv_left_button, iconLeftId);
		setTitle(this.title, title);
    	ViewUtils.setVisibility(ll_right_texts, View.VISIBLE);
    	setRightButton(text_rightbutton, rightTextId);
    	ViewUtils.setVisibility(ll_icons, View.GONE);
    	
    	if(listener != null)
    	{
    		rl_left.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.onLeftClick();
				}
			});
    		
    		text_rightbutton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.onRightClick();
				}
			});
    	}
	}
    
	/**
	 * Resolves the id to a string before setting it. Ids of 0 or less hide the view instead, so 0
	 * can mean "no text".
	 */
	private void setRightButton(TextView textView, int resId) {
		if (resId > 0) {
			ViewUtils.setVisibility(textView, View.VISIBLE);
			textView.setText(mContext.getResources().getString(resId));
		} else {
			ViewUtils.setVisibility(textView, View.GONE);
		}
	}
	
	public void setRightTextButton(int resId)
	{
		ViewUtils.setVisibility(ll_right_texts, View.VISIBLE);
    	setRightButton(text_rightbutton, resId);
	}
	
	public void setRightTextButtonStatus(boolean hasRight){
		ViewUtils.setVisibility(ll_right_texts, hasRight ? View.VISIBLE : View.INVISIBLE);
	}
	
	/**
	 * Ids of 0 or less hide the title; a positive id shows it and sets the resource text.
	 */
	private void setTitle(TextView textView, int resId) {
		if (resId > 0) {
			ViewUtils.setVisibility(textView, View.VISIBLE);
			textView.setText(resId);
		} else {
			ViewUtils.setVisibility(textView, View.GONE);
		}
	}

	/**
	 * Always shows the title. A null text keeps the previous text rather than clearing it, while
	 * an empty string clears it.
	 */
	private void setTitle(TextView textView, String text)
	{
		ViewUtils.setVisibility(textView, View.VISIBLE);
		if(text != null)
		{
			textView.setText(text);
		}
	}

	private void setButton(View button, OnClickListener clickListener) {
		button.setVisibility(View.VISIBLE);
		if (clickListener != null) {
			button.setOnClickListener(clickListener);
		}
	}

	private void setLeftButton(Button button, int resId) {
		button.setBackgroundResource(resId);
	}

	/**
	 * Only -1 hides the icon. Other values, 0 included, are passed to setImageResource.
	 */
	private void setLeftButton(ImageView imageViewButton, int resId)
	{
		if(resId!=-1){
			ViewUtils.setVisibility(imageViewButton, View.VISIBLE);
			imageViewButton.setImageResource(resId);
		}else{
			ViewUtils.setVisibility(imageViewButton, View.GONE);
		}

	}

	private void setRightButton(Button button, int resId) {
		button.setBackgroundResource(resId);
	}
	
	/**
	 * No range check: the id is applied as given, and visibility is left to the caller.
	 */
	private void setRightButton(ImageView imageViewButton, int resId)
	{
		imageViewButton.setImageResource(resId);
	}

}
