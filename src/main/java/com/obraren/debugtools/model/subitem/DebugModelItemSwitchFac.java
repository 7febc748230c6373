/*
 * Switch rows for debug topics. The factory turns an ISettingSwitch into a DebugModelItemSwitch
 * through the inherited createItem. The item later builds a horizontal row with a title and a
 * Switch whose state, enabled flag and change handling all come from that setting.
 */
package com.obraren.debugtools.model.subitem;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.obraren.debugtools.model.IDebugModelItemSetting;

/**
 * 开关条目的工厂
 */
public class DebugModelItemSwitchFac extends DebugModelItemCreator<DebugModelItemSwitchFac.DebugModelItemSwitch.ISettingSwitch> {

    public DebugModelItem create(DebugModelItemSwitch.ISettingSwitch setting) {
        return createItem(setting);
    }

    @Override
    protected DebugModelItem<DebugModelItemSwitch.ISettingSwitch> newDebugModelItem(DebugModelItemSwitch.ISettingSwitch setting) {
        return new DebugModelItemSwitch();
    }

    /**
     * 标题加开关：开关初始为 defaultValue()，canClick() 为 false 时不能拨动，拨动后回调 onChangeValue
     */
    public static class DebugModelItemSwitch extends DebugModelItem<DebugModelItemSwitch.ISettingSwitch> {

        @Override
        public View createView(Context context) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            // 12 dp converted to pixels: at density 2.0 this is 24 px, and fractional results are
            // cut toward zero.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            layout.setPadding(padding, padding, padding, padding);

            TextView title = new TextView(context);
            // setting is dereferenced here, so createView must run only after a setting has been
            // attached.
            title.setText(setting.showTitle());
            // Zero width with weight 1 lets the title take all the space the Switch leaves.
            layout.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

            Switch switchView = new Switch(context);
            // The initial state is set before the listener is attached, so setting it does not
            // trigger onChangeValue.
            switchView.setChecked(setting.defaultValue());
            switchView.setEnabled(setting.canClick());
            switchView.setOnCheckedChangeListener((buttonView, isChecked) ->
                    setting.onChangeValue(buttonView.getContext(), isChecked));
            layout.addView(switchView);
            return layout;
        }

        public interface ISettingSwitch extends IDebugModelItemSetting {
            boolean defaultValue();

            void onChangeValue(Context context, boolean open);

            String showTitle();

            boolean canClick();
        }
    }
}
