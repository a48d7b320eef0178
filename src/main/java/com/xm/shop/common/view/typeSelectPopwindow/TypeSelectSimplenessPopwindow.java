/*
 * Slide-in selection overlay that lists KeyValueInfo entries over a dimmed background and reports
 * the tapped entry to a SelectListener. Given an origin view, it moves that view into a new
 * FrameLayout and stacks itself on top. The inner panel starts hidden, and its visibility is what
 * isShowing reads. showSelectItem stores the listener and list, animates the panel and dim layer
 * in and installs a new adapter. Tapping an item, the clear label or the dim view calls
 * hideSelectItem, which fades everything out and sets the whole overlay GONE when the dim view's
 * exit animation ends.
 */
package com.xm.shop.common.view.typeSelectPopwindow;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xm.shop.common.R;
import com.xm.shop.common.node.KeyValueInfo;

import java.util.ArrayList;
import java.util.List;

public class TypeSelectSimplenessPopwindow extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener
{
    public interface SelectListener
    {
        public void onCreate(KeyValueInfo info);
    }
    
    /**
     * Start and end colors of the background fade: fully transparent black, and black at alpha
     * 0x55 (85 of 255), the same shade showSelectItem sets directly.
     */
    public static final int COLORA = Color.parseColor("#00000000");
    public static final int COLORB = Color.parseColor("#55000000");
    
    private Context context;
    
    private View convertView;
    private LinearLayout linearLayout_root_pop_selectitem;
    private LinearLayout popupWindowSelectItem;
    private View view;
    private View orginView;
    ListView listview;
    
    KeyValueInfo info = new KeyValueInfo("0", "", false);
    
    /**
     * Replaced by the list given to showSelectItem, which also hands that list to the adapter, so
     * onItemClick positions line up with it.
     */
    List<KeyValueInfo> values = new ArrayList<KeyValueInfo>();
    private SelectListener mListener;
    
    public TypeSelectSimplenessPopwindow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        
        init();
    }
    
    public TypeSelectSimplenessPopwindow(Context context, View orginView)
    {
        super(context);
        this.context = context;
        this.orginView = orginView;
        
        init();
        
    }
    
    private void init()
    {
        removeAllViews();
        convertView = LayoutInflater.from(context).inflate(R.layout.pop_selectsimplenessitem, null, true);
        linearLayout_root_pop_selectitem =
                (LinearLayout) convertView.findViewById(R.id.linearLayout_root_pop_selectitem);
        popupWindowSelectItem = (LinearLayout) convertView.findViewById(R.id.popupWindow);
        popupWindowSelectItem.setVisibility(View.GONE);
        TextView clear = (TextView) convertView.findViewById(R.id.clear);
        view = convertView.findViewById(R.id.view);
        view.setVisibility(View.GONE);
        
        LinearLayout linearlayout_rood_pop =
                (LinearLayout) convertView.findViewById(R.id.linearlayout_rood_pop);
        
        // A listener makes the root clickable, so taps on it go to onClick, where they match
        // neither id and do nothing, instead of reaching views underneath.
        linearlayout_rood_pop.setOnClickListener(this);
        
        clear.setOnClickListener(this);
        view.setOnClickListener(this);
        
        this.addView(convertView, 0);
        if (null != orginView)
        {
            restartDraw(orginView);
        }
        
        listview = (ListView) convertView.findViewById(R.id.listView);
        listview.setOnItemClickListener(this);
        
    }
    
    public Boolean isShowing()
    {
        // Reads the inner panel, not this view: hideSelectItem sets the panel GONE at once but
        // this view only after the exit animation, so a second hide during that animation returns
        // early.
        if (View.GONE != popupWindowSelectItem.getVisibility())
        {
            return true;
        }
        else
        {
            return false;
        }
        
    }
    
    // Wraps the original view in a FrameLayout so this popup can overlay it
    private void restartDraw(View originView)
    {
        
        // The origin view must already sit in a ViewGroup; with no parent, root is null and
        // indexOfChild throws NullPointerException.
        ViewGroup.LayoutParams params = originView.getLayoutParams();
        ViewParent root = originView.getParent();
        
        FrameLayout wrapper = new FrameLayout(context);
        ViewGroup parent = (ViewGroup) root;
        int index = parent.indexOfChild(originView);
        
        parent.removeView(originView);
        
        // The wrapper takes the origin's old index and layout params, so siblings keep their order
        // and the slot keeps its size; the origin is added first so this overlay, added second,
        // draws above it.
        parent.addView(wrapper, index, params);
        wrapper.addView(originView);
        wrapper.addView(this);
        parent.invalidate();
        
    }
    
    public void showSelectItem(SelectListener listener, List<KeyValueInfo> values)
    {
        this.mListener = listener;
        this.values = values;
        bindingData();
        
        // The animator below starts from COLORA, so although 85-alpha black is set here, the
        // visible fade runs from transparent up to it.
        setVisibility(View.VISIBLE);
        linearLayout_root_pop_selectitem.setBackgroundColor(Color.argb(85, 0, 0, 0));
        popupWindowSelectItem.setVisibility(View.VISIBLE);
        popupWindowSelectItem.startAnimation(AnimationUtils.loadAnimation(context, R.anim.pop_show));
        view.setVisibility(View.VISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.popwindow_show_null));
        setBackgroundColorAnimator(linearLayout_root_pop_selectitem, COLORA, COLORB);
        
        // A new adapter is built on every show from the list just passed in.
        TypeSelectSimplenessAdapter adapter =
                new TypeSelectSimplenessAdapter(values, TypeSelectSimplenessPopwindow.this.getContext());
        listview.setAdapter(adapter);
    }
    
    public void hideSelectItem()
    {
        if (isShowing())
        {
            
            linearLayout_root_pop_selectitem.setBackgroundColor(Color.argb(0, 0, 0, 0));
            popupWindowSelectItem.setVisibility(View.GONE);
            popupWindowSelectItem.startAnimation(AnimationUtils.loadAnimation(context, R.anim.pop_hiden));
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.pop_hiden_taskhall);
            animation.setAnimationListener(new Animation.AnimationListener()
            {
                
                @Override
                public void onAnimationStart(Animation animation)
                {
                    
                }
                
                @Override
                public void onAnimationRepeat(Animation animation)
                {
                    
                }
                
                @Override
                public void onAnimationEnd(Animation animation)
                {
                    // Only this callback hides the whole overlay, so it stays visible and takes
                    // touches until the dim view's animation finishes.
                    view.setVisibility(View.GONE);
                    setVisibility(View.GONE);
                }
            });
            view.startAnimation(animation);
            setBackgroundColorAnimator(linearLayout_root_pop_selectitem, COLORB, COLORA);
            
        }
        
    }
    
    public void bindingData()
    {
        
    }
    
    // 背景颜色自动渐变显示
    public static void setBackgroundColorAnimator(View view, int colorFrom, int colorTo)
    {
        // Any exception while creating or starting the animator is swallowed and the fade simply
        // does not run.
        try
        {
            // ObjectAnimator calls setBackgroundColor from the property name; ArgbEvaluator blends
            // each channel separately, so COLORB to COLORA fades alpha from 85 to 0 rather than
            // stepping through raw packed int values.
            ObjectAnimator backColorAnimator =
                    ObjectAnimator.ofInt(view, "backgroundColor", colorFrom, colorTo);
            backColorAnimator.setEvaluator(new ArgbEvaluator());
            if (null != backColorAnimator)
            {
                backColorAnimator.start();
            }
        }
        catch (Exception e)
        {
        }
    }
    
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.clear || id == R.id.view)
        {
            hideSelectItem();
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // A null list or a position past its end gives no callback; otherwise the listener sees
        // the item before hideSelectItem starts closing.
        if (values == null)
        {
            return;
        }
        if (position >= values.size())
        {
            return;
        }
        
        KeyValueInfo item = values.get(position);
        
        if (this.mListener != null)
        {
            this.mListener.onCreate(item);
        }
        
        hideSelectItem();
    }
    
}
