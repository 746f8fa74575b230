/*
 * Bottom-anchored list dialog filled from the picker_string array. The layout is set in the
 * constructor, so its views exist without waiting for onCreate. The window is stretched to the
 * screen width, pinned to the bottom and given a custom animation. Only the first row triggers the
 * listener; every row closes the dialog.
 */
package com.lanlera.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanlera.android.husky.R;
import com.lanlera.android.util.DeviceUtil;

public class PickerDialog extends Dialog implements AdapterView.OnItemClickListener {
    
    private Context context;
    private String[] items;
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private PickerListener listener;
    
    public PickerDialog(Context context, PickerListener listener) {
        super(context, R.style.dialog_style);
        this.setContentView(R.layout.picker_figure_layout);

        this.context = context;
        this.listener = listener;
        
        listView = (ListView) this.findViewById(R.id.menu_list);
        items = context.getResources().getStringArray(R.array.picker_string);
        adapter = new ArrayAdapter<String>(context, R.layout.picker_figure_item,
                R.id.item_name, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Setting the width to the screen width makes the list span the whole bottom edge.
        lp.width = DeviceUtil.getScreenWidth();
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim_style);
    }
    
    public interface PickerListener {
        public void onFirstItemSelected();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The listener must be non-null when the first row is tapped, because it is called without
        // a check.
        if(position == 0) {
            listener.onFirstItemSelected();
            super.dismiss();
        } else {
            super.dismiss();
        }
    }
}
