package com.belnetia.unserhamburg.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ToggleButton;

import com.belnetia.unserhamburg.R;

/**
 * Seven toggle buttons act as a tab bar. Button btn_tabN stands for position N, and exactly one is
 * shown pressed after a tap or switchTab.
 */
public class TabsView extends FrameLayout implements View.OnTouchListener {
    private AdapterView.OnItemClickListener onTabClickListener;

    private final ToggleButton btn_tab0;
    private final ToggleButton btn_tab1;
    private final ToggleButton btn_tab2;
    private final ToggleButton btn_tab3;
    private final ToggleButton btn_tab4;
    private final ToggleButton btn_tab5;
    private final ToggleButton btn_tab6;

    public TabsView(Context context) {
        this(context, null);
    }

    public TabsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating with this view as root adds the layout's children directly, so all seven ids must
     * exist in view_tabs.
     */
    public TabsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_tabs, this);

        btn_tab0 = (ToggleButton) findViewById(R.id.btn_tab0);
        btn_tab0.setOnTouchListener(this);
        btn_tab5 = (ToggleButton) findViewById(R.id.btn_tab5);
        btn_tab5.setOnTouchListener(this);
        btn_tab3 = (ToggleButton) findViewById(R.id.btn_tab3);
        btn_tab3.setOnTouchListener(this);
        btn_tab2 = (ToggleButton) findViewById(R.id.btn_tab2);
        btn_tab2.setOnTouchListener(this);
        btn_tab4 = (ToggleButton) findViewById(R.id.btn_tab4);
        btn_tab4.setOnTouchListener(this);
        btn_tab1 = (ToggleButton) findViewById(R.id.btn_tab1);
        btn_tab1.setOnTouchListener(this);
        btn_tab6 = (ToggleButton) findViewById(R.id.btn_tab6);
        btn_tab6.setOnTouchListener(this);
    }

    /**
     * This sets the pressed look for a programmatic selection without notifying the listener.
     * Positions outside 0 to 6 change nothing.
     */
    public void switchTab(int position) {
        switch (position) {
            case 0:
                btn_tab0.setPressed(true);
                btn_tab1.setPressed(false);
                btn_tab2.setPressed(false);
                btn_tab3.setPressed(false);
                btn_tab4.setPressed(false);
                btn_tab5.setPressed(false);
                btn_tab6.setPressed(false);
                break;
            case 1:
                btn_tab0.setPressed(false);
                btn_tab1.setPressed(true);
                btn_tab2.setPressed(false);
                btn_tab3.setPressed(false);
                btn_tab4.setPressed(false);
                btn_tab5.setPressed(false);
                btn_tab6.setPressed(false);
                break;
            case 2:
                btn_tab0.setPressed(false);
                btn_tab1.setPressed(false);
                btn_tab2.setPressed(true);
                btn_tab3.setPressed(false);
                btn_tab4.setPressed(false);
                btn_tab5.setPressed(false);
                btn_tab6.setPressed(false);
                break;
            case 3:
                btn_tab0.setPressed(false);
                btn_tab1.setPressed(false);
                btn_tab2.setPressed(false);
                btn_tab3.setPressed(true);
                btn_tab4.setPressed(false);
                btn_tab5.setPressed(false);
                btn_tab6.setPressed(false);
                break;
            case 4:
                btn_tab0.setPressed(false);
                btn_tab1.setPressed(false);
                btn_tab2.setPressed(false);
                btn_tab3.setPressed(false);
                btn_tab4.setPressed(true);
                btn_tab5.setPressed(false);
                btn_tab6.setPressed(false);
                break;
            case 5:
                btn_tab0.setPressed(false);
                btn_tab1.setPressed(false);
                btn_tab2.setPressed(false);
                btn_tab3.setPressed(false);
                btn_tab4.setPressed(false);
                btn_tab5.setPressed(true);
                btn_tab6.setPressed(false);
                break;
            case 6:
                btn_tab0.setPressed(false);
                btn_tab1.setPressed(false);
                btn_tab2.setPressed(false);
                btn_tab3.setPressed(false);
                btn_tab4.setPressed(false);
                btn_tab5.setPressed(false);
                btn_tab6.setPressed(true);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consuming ACTION_DOWN is what makes this listener receive the later ACTION_UP. Returning
        // true also keeps the ToggleButton from running its own click and check toggling, so the
        // pressed state set here is the only selection shown. Other actions such as move or cancel
        // are passed on unconsumed.
        boolean consume = false;
        //Did the finger touch down on this button?
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            consume = true;
            //Did the finger lift off this button?
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // An unknown view id falls back to position 0.
            int position = 0;
            // The listener gets a null parent and 0 as position, and the tab index travels in the
            // id argument. setOnItemClickListener must be called before the first tap.
            switch (v.getId()) {
                case R.id.btn_tab0:
                    btn_tab0.setPressed(true);
                    btn_tab1.setPressed(false);
                    btn_tab2.setPressed(false);
                    btn_tab3.setPressed(false);
                    btn_tab4.setPressed(false);
                    btn_tab5.setPressed(false);
                    btn_tab6.setPressed(false);
                    break;
                case R.id.btn_tab5:
                    position = 5;
                    btn_tab0.setPressed(false);
                    btn_tab1.setPressed(false);
                    btn_tab2.setPressed(false);
                    btn_tab3.setPressed(false);
                    btn_tab4.setPressed(false);
                    btn_tab5.setPressed(true);
                    btn_tab6.setPressed(false);
                    break;
                case R.id.btn_tab3:
                    position = 3;
                    btn_tab0.setPressed(false);
                    btn_tab1.setPressed(false);
                    btn_tab2.setPressed(false);
                    btn_tab3.setPressed(true);
                    btn_tab4.setPressed(false);
                    btn_tab5.setPressed(false);
                    btn_tab6.setPressed(false);
                    break;
                case R.id.btn_tab2:
                    position = 2;
                    btn_tab0.setPressed(false);
                    btn_tab1.setPressed(false);
                    btn_tab2.setPressed(true);
                    btn_tab3.setPressed(false);
                    btn_tab4.setPressed(false);
                    btn_tab5.setPressed(false);
                    btn_tab6.setPressed(false);
                    break;
                case R.id.btn_tab4:
                    position = 4;
                    btn_tab0.setPressed(false);
                    btn_tab1.setPressed(false);
                    btn_tab2.setPressed(false);
                    btn_tab3.setPressed(false);
                    btn_tab4.setPressed(true);
                    btn_tab5.setPressed(false);
                    btn_tab6.setPressed(false);
                    break;
                case R.id.btn_tab1:
                    position = 1;
                    btn_tab0.setPressed(false);
                    btn_tab1.setPressed(true);
                    btn_tab2.setPressed(false);
                    btn_tab3.setPressed(false);
                    btn_tab4.setPressed(false);
                    btn_tab5.setPressed(false);
                    btn_tab6.setPressed(false);
                    break;
                case R.id.btn_tab6:
                    position = 6;
                    btn_tab0.setPressed(false);
                    btn_tab1.setPressed(false);
                    btn_tab2.setPressed(false);
                    btn_tab3.setPressed(false);
                    btn_tab4.setPressed(false);
                    btn_tab5.setPressed(false);
                    btn_tab6.setPressed(true);
                    break;

                default:
                    break;
            }

            // notify the listener about the selected tab position
            onTabClickListener.onItemClick(null, v, 0, position);
            consume = true;
        }
        return consume;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onTabClickListener = listener;
    }

    /**
     * The blink drawable must be an AnimationDrawable for this cast. Tab 3 carries the messages
     * icon.
     */
    public void startBlink() {
        btn_tab3.setBackgroundResource(R.drawable.actionbar_icon_messages_blink);
        AnimationDrawable frameAnimation = (AnimationDrawable) btn_tab3.getBackground();
        frameAnimation.start();
    }

    /**
     * This replaces the animated background with the static messages icon.
     */
    public void stopBlink() {
        btn_tab3.setBackgroundResource(R.drawable.actionbar_icon_messages);
    }

}
